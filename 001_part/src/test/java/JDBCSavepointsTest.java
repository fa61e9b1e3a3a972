import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The savepoint jobs of the Connection menu, with auto-commit off, driven through the panels. */
class JDBCSavepointsTest {
    static final String SET = "Set Savepoints", ROLLBACK = "Rollback Savepoints", RELEASE = "Release Savepoints";
    static int db;
    JDBCMain main;
    Connection con;

    @BeforeEach
    void connect() throws Exception {
        main = new JDBCMain(new JDBCConfig(null));
        main.connect("jdbc:h2:mem:sp" + db++, "sa", "");
        con = main.connection.getConnection();
        con.setAutoCommit(false);
        con.createStatement().execute("CREATE TABLE T(ID INT)");
    }

    @AfterEach
    void close() throws Exception {
        con.close();
        for (Frame f : Frame.getFrames()) f.dispose();
    }

    static Frame window(String title) {
        for (Frame f : Frame.getFrames()) if (f.isVisible() && title.equals(f.getTitle())) return f;
        return fail("no window " + title);
    }

    static <T extends Component> T find(Container c, Class<T> type, String label) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (label == null || label.equals(((Button) k).getLabel()))) return type.cast(k);
            if (k instanceof Container) { T t = find((Container) k, type, label); if (t != null) return t; }
        }
        return null;
    }

    static void press(String title, String label) {
        Button b = find(window(title), Button.class, label);
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    /** Ticks or unticks the "by name" checkbox as a click would. */
    static void byName(String title, boolean on) {
        Checkbox cb = find(window(title), Checkbox.class, null);
        cb.setState(on);
        cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    static List<String> items(String title) {
        Choice ch = find(window(title), Choice.class, null);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < ch.getItemCount(); i++) l.add(ch.getItem(i));
        return l;
    }

    void setNamed(String name) {
        main.connection.setSavepoint();
        find(window(SET), TextField.class, null).setText(name);
        press(SET, "Apply");
    }

    void insert(int id) throws Exception {
        con.createStatement().executeUpdate("INSERT INTO T VALUES(" + id + ")");
    }

    String rows() throws Exception {
        ResultSet rs = con.createStatement().executeQuery("SELECT ID FROM T ORDER BY ID");
        StringBuilder s = new StringBuilder();
        while (rs.next()) s.append(rs.getInt(1));
        return s.toString();
    }

    String output() { return main.global.getOutputText().getText(); }

    String code() { return main.global.getCodeText().getText(); }

    @Test
    void namedAndUnnamedSavepointsAppearInRollbackAndReleasePanels() {
        setNamed("A");
        byName(SET, false);
        press(SET, "Apply");
        assertTrue(code().contains("con.setSavepoint(\"A\")") && code().contains("con.setSavepoint();"), code());
        assertTrue(output().contains("setSavepoint() Succeeded"), output());

        for (String title : new String[] {ROLLBACK, RELEASE}) {
            if (title == ROLLBACK) main.connection.rollbackSavepoint(); else main.connection.releaseSavepoint();
            assertEquals(Arrays.asList("A"), items(title));
            byName(title, false);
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
        press(ROLLBACK, "Apply");
        assertEquals("1", rows());
        assertEquals(Collections.emptyList(), items(ROLLBACK));
        assertTrue(code().contains("con.rollback(savepoint);"), code());
        assertTrue(output().contains("rollback(Savepoint) Succeeded"), output());
    }

    @Test
    void releaseBySavepointIdDropsItFromTheLists() {
        main.connection.setSavepoint();
        byName(SET, false);
        press(SET, "Apply");
        main.connection.releaseSavepoint();
        byName(RELEASE, false);
        press(RELEASE, "Apply");
        assertEquals(Collections.emptyList(), items(RELEASE));
        main.connection.rollbackSavepoint();
        byName(ROLLBACK, false);
        assertEquals(Collections.emptyList(), items(ROLLBACK));
        assertTrue(code().contains("con.releaseSavepoint(savepoint);"), code());
        assertTrue(output().contains("releaseSavepoint() Succeeded"), output());
    }

    @Test
    void commitAndRollbackEmptyTheLists() {
        setNamed("A");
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
        String out = output(), code = code();
        press(ROLLBACK, "Apply");
        byName(ROLLBACK, false);
        press(ROLLBACK, "Apply");
        main.connection.releaseSavepoint();
        press(RELEASE, "Apply");
        assertEquals("1", rows());
        assertEquals(code, code());
        assertEquals(out, output());
    }
}
