/*
 * Tests the savepoint panels of the Connection menu over table T with auto-commit off.
 * setSavepoint, rollbackSavepoint and releaseSavepoint each open their panel. There a savepoint is
 * typed or picked and Apply runs the call. The rollback and release panels list savepoints in a
 * Choice, by name or by id as their checkbox says. Rows in T, code() and output() show what ran.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The savepoint jobs of the Connection menu, with auto-commit off, driven through the panels. */
class JDBCSavepointsTest extends ToolFixture {
    /**
     * These are the window titles the three jobs open.
     */
    static final String SET = "Set Savepoints", ROLLBACK = "Rollback Savepoints", RELEASE = "Release Savepoints";
    Connection con;

    @BeforeEach
    void table() throws Exception {
        connect();
        con = main.connection.getConnection();
        // Auto-commit is off because JDBC savepoints need an open transaction; each test then
        // works inside that transaction.
        con.setAutoCommit(false);
        con.createStatement().execute("CREATE TABLE T(ID INT)");
    }

    /** Ticks or unticks the "by name" checkbox as a click would. */
    static void byName(String title, boolean on) {
        Checkbox cb = find(window(title), Checkbox.class, null);
        cb.setState(on);
        // setState alone notifies no listener, so an ItemEvent is dispatched as well, letting the
        // panel refill its Choice as a click would.
        cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    static List<String> items(String title) {
        Choice ch = find(window(title), Choice.class, null);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < ch.getItemCount(); i++) l.add(ch.getItem(i));
        return l;
    }

    /**
     * The test relies on the set panel starting in by-name mode, so the typed name is used on
     * Apply.
     */
    void setNamed(String name) {
        main.connection.setSavepoint();
        find(window(SET), TextField.class, null).setText(name);
        press(window(SET), "Apply");
    }

    void insert(int id) throws Exception {
        PreparedStatement ps = con.prepareStatement("INSERT INTO T VALUES(?)");
        ps.setInt(1, id);
        ps.executeUpdate();
    }

    String rows() throws Exception {
        ResultSet rs = con.createStatement().executeQuery("SELECT ID FROM T ORDER BY ID");
        StringBuilder s = new StringBuilder();
        while (rs.next()) s.append(rs.getInt(1));
        return s.toString();
    }

    @Test
    void namedAndUnnamedSavepointsAppearInRollbackAndReleasePanels() {
        setNamed("A");
        // With by-name off, the next Apply sets an unnamed savepoint.
        byName(SET, false);
        press(window(SET), "Apply");
        assertTrue(code().contains("con.setSavepoint(\"A\")") && code().contains("con.setSavepoint();"), code());
        String out = output();
        assertTrue(out.contains("setSavepoint() Succeeded"), out);

        for (String title : new String[] {ROLLBACK, RELEASE}) {
            if (title.equals(ROLLBACK)) main.connection.rollbackSavepoint(); else main.connection.releaseSavepoint();
            assertEquals(Arrays.asList("A"), items(title));
            byName(title, false);
            // In by-id mode only the unnamed savepoint is listed, and its entry must parse as an
            // integer; parseInt throws otherwise.
            assertEquals(1, items(title).size());
            Integer.parseInt(items(title).get(0));
        }
    }

    @Test
    void rollbackToSavepointUndoesOnlyLaterRows() throws Exception {
        insert(1);
        setNamed("A");
        insert(2);
        main.connection.rollbackSavepoint();
        press(window(ROLLBACK), "Apply");
        // Row 2 was inserted after savepoint A and is undone, while row 1 stays. A is gone from
        // the rollback list afterwards.
        assertEquals("1", rows());
        assertEquals(Collections.emptyList(), items(ROLLBACK));
        assertTrue(code().contains("con.rollback(savepoint);"), code());
        String out = output();
        assertTrue(out.contains("rollback(Savepoint) Succeeded"), out);
    }

    @Test
    void releaseBySavepointIdDropsItFromTheLists() {
        main.connection.setSavepoint();
        byName(SET, false);
        press(window(SET), "Apply");
        main.connection.releaseSavepoint();
        byName(RELEASE, false);
        press(window(RELEASE), "Apply");
        // A released savepoint leaves both the release list and the rollback list.
        assertEquals(Collections.emptyList(), items(RELEASE));
        main.connection.rollbackSavepoint();
        byName(ROLLBACK, false);
        assertEquals(Collections.emptyList(), items(ROLLBACK));
        assertTrue(code().contains("con.releaseSavepoint(savepoint);"), code());
        String out = output();
        assertTrue(out.contains("releaseSavepoint() Succeeded"), out);
    }

    @Test
    void commitAndRollbackEmptyTheLists() {
        setNamed("A");
        // Commit, and later rollback, end the transaction, and the savepoints listed in it go with
        // it.
        main.connection.commit();
        main.connection.releaseSavepoint();
        assertEquals(Collections.emptyList(), items(RELEASE));
        setNamed("B");
        main.connection.rollback();
        main.connection.rollbackSavepoint();
        assertEquals(Collections.emptyList(), items(ROLLBACK));
    }

    @Test
    void rollbackOrReleaseWithEmptyListChangesNothing() throws Exception {
        insert(1);
        main.connection.rollbackSavepoint();
        output();
        String code = code();
        press(window(ROLLBACK), "Apply");
        byName(ROLLBACK, false);
        press(window(ROLLBACK), "Apply");
        main.connection.releaseSavepoint();
        press(window(RELEASE), "Apply");
        assertEquals("1", rows());
        // With nothing to pick, Apply adds no code, prints nothing and changes no rows.
        assertEquals(code, code());
        assertEquals("", output());
    }
}
