/*
 * Checks the start screen and the File and Connection menu jobs against H2 in memory. Each test
 * drives the real windows through the helpers it inherits (menu, window, find, press, submit) and
 * then reads two texts: output() for the messages the tool prints, and code() for the Java it
 * shows for each call. Most tests call connect() first, which sets main.connection. Because
 * several asserts compare output() with exact text, the tests rely on it returning only what was
 * written since its previous call. One test swaps in a proxied Connection so it can count the
 * Statements a job opens and check that each is closed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start and the connection jobs, driven through the menus of JDBCMain and the windows that
 * it and JDBCConnection open, on H2 in memory.
 */
class ConnectionJobsTest extends ToolFixture {

    /**
     * Reads COUNT(*) through the same Connection the tool uses, so it also sees that session's
     * uncommitted rows. The table name is pasted into the SQL as is.
     */
    private int count(String table) throws Exception {
        ResultSet rs = main.connection.getConnection().createStatement()
            .executeQuery("SELECT COUNT(*) FROM " + table);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    void splashButtonLeadsToMainWindow() {
        // The frame starts with the splash panel as its first child and no menu bar. The main card
        // is expected as the second child.
        Component splash = main.getComponent(0);
        assertTrue(splash instanceof SplashPanel && splash.isVisible());
        assertNull(main.getMenuBar());

        press(main, "Press Here To Continue");

        assertFalse(splash.isVisible());
        assertTrue(main.getComponent(1).isVisible());
        assertEquals("File", main.getMenuBar().getMenu(0).getLabel());
        // This is a reference comparison: the second child must be the very container that holds
        // the output text area.
        assertTrue(main.getComponent(1) == main.global.getOutputText().getParent());
    }

    @Test
    void connectWithListedAndTypedUrls(@TempDir File dir) throws Exception {
        // A complete settings file is written so that JDBCConfig reads a known Databases list. The
        // select dialog must show url and url + "b" in that order.
        File settings = new File(dir, "settings.properties");
        try (FileWriter w = new FileWriter(settings)) {
            w.write("Background=#C0C0C0\nForeground=#000000\nTextBackground=#FFFFFF\n"
                + "TextColor=#000000\nConnectionColor=#000080\nLabelFont=Dialog-PLAIN-12\n"
                + "ButtonFont=Dialog-BOLD-12\nTextFont=Monospaced-PLAIN-12\n"
                + "HighlightBorder=YES\nHighlightText=NO\n"
                + "Databases=" + url + "," + url + "b\n");
        }
        // A fresh JDBCMain built on this file replaces the one already in main. Calling update
        // with MAINCARD skips the splash, so the menus exist.
        main = new JDBCMain(new JDBCConfig(settings.getPath()));
        main.update(null, JDBCMain.MAINCARD);
        menu("File", "Connect...");
        Frame dialog = window("Select A Database");
        List list = find(dialog, List.class, null);
        assertArrayEquals(new String[] {url, url + "b"}, list.getItems());

        // Nothing is typed, and the connection made goes to url, the first listed entry, as the
        // getURL check shows.
        press(dialog, "Connect");
        assertTrue(output().contains("getConnection() Succeeded"));
        assertEquals(url, main.connection.getConnection().getMetaData().getURL());
        assertTrue(code().contains("DriverManager.getConnection(\"" + url + "\""));

        // a typed URL, user name and password
        menu("File", "Connect...");
        dialog = window("Select A Database");
        TextField[] fields = new TextField[3];
        // Only TextFields advance n, so other components between them do not shift the slots. The
        // three fields are taken in layout order as URL, user name and password.
        for (int i = 0, n = 0; i < find(dialog, DBSelect.class, null).getComponentCount(); i++) {
            Component k = find(dialog, DBSelect.class, null).getComponent(i);
            if (k instanceof TextField) {
                fields[n++] = (TextField) k;
            }
        }
        fields[0].setText(url + "typed");
        fields[1].setText("me");
        fields[2].setText("secret");
        // The earlier wrapper is kept so the test can check that a new JDBCConnection replaced it;
        // its Connection is then closed by hand.
        JDBCConnection first = main.connection;
        press(dialog, "Connect");
        assertTrue(output().contains("getConnection() Succeeded"));
        assertNotSame(first, main.connection);
        first.getConnection().close();
        // H2 folds the unquoted user name to upper case, so "me" reads back as ME. This shows the
        // typed fields were used.
        assertEquals("ME", main.connection.getConnection().getMetaData().getUserName());

        JDBCConnection current = main.connection;
        // No registered driver takes this URL. The failure must be reported, and the working
        // main.connection must stay in place.
        main.connect("jdbc:nodriver:x", "", "");
        String out = output();
        assertTrue(out.contains("getConnection() Failed") && out.contains("SQLState:     08001"),
            out);
        assertSame(current, main.connection);
    }

    @Test
    void loadAndGo() throws Exception {
        connect();
        // the statements that the connection makes are kept, to see that each is closed
        Connection real = main.connection.getConnection();
        java.util.List<Statement> made = new ArrayList<>();
        // The dynamic proxy forwards every call to the real Connection and records each Statement
        // it returns. The JDBCConnection built on it routes the Load And Go jobs below through the
        // proxy.
        main.connection = new JDBCConnection(main, (Connection) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {Connection.class}, (proxy, m, args) -> {
                Object result = m.invoke(real, args);
                if (result instanceof Statement) {
                    made.add((Statement) result);
                }
                return result;
            }), main.global);
        menu("Connection", "Load And Go...");
        submit("Get Load And Go SQL", "CREATE TABLE t(id INT, name VARCHAR(20))");
        submit("Get Load And Go SQL", "INSERT INTO t VALUES (1, 'one'), (2, 'two')");
        assertTrue(output().contains("LoadAndGo: 2 Records Updated"));

        submit("Get Load And Go SQL", "SELECT * FROM t ORDER BY id");
        String out = output();
        // (?s) lets . cross newlines. The pattern expects the upper-case header line, then one
        // padded line per row in id order.
        assertTrue(out.matches("(?s).*ID +NAME *\n1 +one *\n2 +two *\n.*"), out);

        submit("Get Load And Go SQL", "SELEKT nothing");
        out = output();
        assertTrue(out.contains("execute() Failed") && out.contains("SQLState:     42"), out);
        assertTrue(code().contains("stmt.execute(\"SELEKT nothing\")"));
        // One Statement is made per submitted SQL, four in all, including the one that failed, and
        // every one must be closed afterwards.
        assertEquals(4, made.size());
        for (Statement stmt : made) {
            assertTrue(stmt.isClosed());
        }
    }

    @Test
    void nativeSqlShowsTheDriversForm() {
        connect();
        menu("Connection", "Native SQL...");
        submit("Get Native SQL", "SELECT {fn UCASE('a')}");
        String out = output();
        // H2 rewrites the {fn ...} escape, so the printed native form must no longer contain it.
        assertTrue(out.startsWith("nativeSQL() ") && !out.contains("{fn"), out);
        assertTrue(code().contains("con.nativeSQL("));
    }

    @Test
    void propertiesGetAndSet() throws Exception {
        connect();
        menu("Connection", "Properties...");
        Frame props = window("Connection Properties");
        Checkbox autoCommit = find(props, Checkbox.class, null);

        press(props, "Get");
        String out = output();
        for (String call : new String[] {"getAutoCommit()", "isReadOnly()", "getCatalog()",
                "getTransactionIsolation()"}) {
            assertTrue(out.contains(call + " Succeeded"), out);
        }
        // A new H2 connection starts in auto-commit, so Get ticks the box.
        assertTrue(autoCommit.getState());

        autoCommit.setState(false);
        press(props, "Set");
        assertTrue(output().contains("setAutoCommit() Succeeded"));
        assertFalse(main.connection.getConnection().getAutoCommit());
        // The box is ticked by hand before Get. When Get unticks it, that shows the state comes
        // from the driver and not from the box.
        autoCommit.setState(true);
        press(props, "Get");
        assertFalse(autoCommit.getState());
        assertTrue(code().contains("con.setAutoCommit(autoCommit);"));
    }

    @Test
    void commitKeepsAndRollbackUndoes() throws Exception {
        connect();
        Connection con = main.connection.getConnection();
        con.createStatement().execute("CREATE TABLE t(id INT)");
        // Auto-commit goes off only after CREATE TABLE, so the table stays while the inserts wait
        // for Commit or Rollback.
        con.setAutoCommit(false);
        menu("Connection", "Load And Go...");

        submit("Get Load And Go SQL", "INSERT INTO t VALUES (1)");
        menu("Connection", "Rollback");
        assertTrue(output().contains("rollback() Succeeded"));
        assertEquals(0, count("t"));

        submit("Get Load And Go SQL", "INSERT INTO t VALUES (2)");
        menu("Connection", "Commit");
        // A Rollback after Commit has nothing left to undo, so the count stays at 1, from the
        // second insert.
        menu("Connection", "Rollback");
        assertTrue(output().contains("commit() Succeeded"));
        assertEquals(1, count("t"));
        assertTrue(code().contains("con.commit();"));
    }

    @Test
    void warningsAndClose() {
        connect();
        menu("Connection", "Get Warnings");
        menu("Connection", "Clear Warnings");
        menu("Connection", "Is Closed");
        // The output must be exactly one line per job, in menu order.
        assertEquals("getWarnings() No Warnings\nclearWarnings() Succeeded\nisClosed() false\n",
            output());
        menu("Connection", "Close");
        menu("Connection", "Is Closed");
        assertEquals("close() Succeeded\nisClosed() true\n", output());
        assertTrue(code().contains("con.getWarnings();") && code().contains("con.close();"));
    }

    @Test
    void menusWithoutAConnectionSaySo() {
        // The main card is shown without connecting, so each menu's job has nothing to work on and
        // reports that.
        main.update(null, JDBCMain.MAINCARD);
        menu("Connection", "Commit");
        menu("Statement", "Execute...");
        menu("Meta Data", "Tables...");
        String out = output();
        assertTrue(out.contains("No connection") && out.contains("No statement")
            && out.contains("No meta data"), out);
    }
}
