/*
 * Tests the Statement jobs: plain, prepared, scrollable, callable and batch statements, statement
 * properties and the results window. They run against table t, which holds three rows and is
 * rebuilt before each test. A create job on main.connection sets main.statement. The SQL or
 * parameters are then typed into the window that job opens, and execute, executeBatch or the
 * results window's buttons run it. Rows are read back from the RecordList in main.results, and
 * messages from output().
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The statement, parameter, batch and results jobs, driven through the windows that JDBCMain
 * and JDBCConnection open, on H2 in memory.
 */
class StatementJobsTest extends ToolFixture {

    @BeforeEach
    void tables() {
        connect();
        sql("CREATE TABLE t(id INT PRIMARY KEY, name VARCHAR(20), born DATE)");
        sql("INSERT INTO t VALUES (1, 'one', NULL), (2, 'two', NULL), (3, 'three', NULL)");
    }

    /** The component just after the label with this text, as a form lays them out. */
    private static Component field(Container c, String label) {
        // The scan stops one short so that k[i + 1] always exists; a label that comes last has no
        // field.
        Component[] k = c.getComponents();
        for (int i = 0; i < k.length - 1; i++) {
            if (k[i] instanceof Label && label.equals(((Label) k[i]).getText())) {
                return k[i + 1];
            }
        }
        throw new AssertionError("no field " + label);
    }

    /** Creates Statement, then Execute with the typed SQL. */
    private void sql(String text) {
        // createStatement must come first so that main.statement exists when execute opens the SQL
        // window, which is closed after the submit.
        main.connection.createStatement();
        main.statement.execute();
        submit("Get Statement SQL", text);
        press(window("Get Statement SQL"), "Close");
    }

    /** The rows shown in the results window (past the header and separator). */
    private String[] rows() {
        List l = find(main.results, RecordList.class, null);
        String[] items = l.getItems();
        // The first two list items are the header and the separator.
        return java.util.Arrays.copyOfRange(items, 2, items.length);
    }

    private void setParam(PreparedStmtParameters p, String type, String value) {
        p.type.select(type);
        p.value.setText(value);
        press(window("Set Prepared Statement Parameters"), "Set");
    }

    @Test
    void statementExecutesQueriesUpdatesAndReportsBadSQL() {
        output();
        sql("UPDATE t SET name = 'x' WHERE id > 1");
        // Only ids 2 and 3 match id > 1, so 2 rows are updated.
        assertTrue(output().contains("execute() 2 Records Updated"));
        sql("SELECT name FROM t ORDER BY id");
        assertNotNull(main.results);
        assertEquals("NAME", find(main.results, RecordList.class, null).getItem(0).trim());
        sql("SELEC nothing");
        String out = output();
        assertTrue(out.contains("execute() Failed") && out.contains("SQLState:     42001"), out);
        assertFalse(out.contains("Records Updated"), out);
    }

    @Test
    void preparedStatementTakesTypedParameters() throws Exception {
        main.connection.createPreparedStatement();
        submit(JDBCConnection.GETPREPSQL, "INSERT INTO t VALUES (?, ?, ?)");
        main.statement.setParameters();
        PreparedStmtParameters p = (PreparedStmtParameters)
            ((NFTransient) window("Set Prepared Statement Parameters")).getUserData();
        setParam(p, "int", "4");
        setParam(p, "String", "four");
        // The three calls fill markers 1 to 3 in order, which the test relies on. Setting
        // nthParameter to 2 then replaces the second entry with Null VARCHAR, so the list keeps
        // three items and the row becomes (4, null, 2024-01-31), as read back later.
        setParam(p, "Date", "2024-01-31");
        p.nthParameter.setText("2");
        p.type.select("Null");
        p.sqlType.select("VARCHAR");
        press(window("Set Prepared Statement Parameters"), "Set");
        assertEquals(3, p.paramList.getItemCount());
        assertEquals("2   Null             VARCHAR", p.paramList.getItem(1));
        main.statement.execute();
        assertTrue(output().contains("execute() 1 Records Updated"));
        press(window("Set Prepared Statement Parameters"), "Close");

        // the JDBC 2.0 form: a scrollable query with a parameter opens the results window
        main.connection.createPreparedScrollStatement();
        // The result set type must be chosen in this window before the SQL is submitted.
        Frame w = window(JDBCConnection.GETSCROLLPREPPROPS);
        ((Choice) field(find(w, PrepareScrollStatement.class, null), "resultSetType:"))
            .select("TYPE_SCROLL_INSENSITIVE");
        submit(JDBCConnection.GETSCROLLPREPPROPS, "SELECT id, name, born FROM t WHERE id = ?");
        main.statement.setParameters();
        p = (PreparedStmtParameters)
            ((NFTransient) window("Set Prepared Statement Parameters")).getUserData();
        setParam(p, "int", "4");
        main.statement.execute();
        assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, main.statement.getResults().getType());
        // Next moves onto the single matching row, id 4, and adds it to the list.
        press(main.results, "Next");
        assertEquals("4  null  2024-01-31", rows()[0].replaceAll(" +", "  ").trim());
    }

    @Test
    void valuesTheTypeCannotTakeAreReportedAndNotListed() {
        main.connection.createPreparedStatement();
        submit(JDBCConnection.GETPREPSQL, "INSERT INTO t VALUES (?, ?, ?)");
        main.statement.setParameters();
        PreparedStmtParameters p = (PreparedStmtParameters)
            ((NFTransient) window("Set Prepared Statement Parameters")).getUserData();
        output();
        setParam(p, "int", "x");
        assertTrue(output().contains("Improper value"));
        p.nthParameter.setText("9");     // the driver refuses an index past the markers
        setParam(p, "String", "a");
        assertTrue(output().contains("setString() Failed"));
        // Neither refused value was added to the parameter list.
        assertEquals(0, p.paramList.getItemCount());
    }

    @Test
    void batchExecutesEachParameterSet() {
        main.connection.createPreparedStatement();
        submit(JDBCConnection.GETPREPSQL, "UPDATE t SET name = ? WHERE id <= ?");
        main.statement.batchParameters();
        BatchParameters b = (BatchParameters) window("Set Batch Parameters");
        // Each set binds a name, then an id bound. id <= 1 updates 1 row and id <= 3 updates 3,
        // giving the two counts checked below.
        String[][] sets = {{"a", "1"}, {"b", "3"}};
        for (String[] set : sets) {
            b.type.select("String");
            b.value.setText(set[0]);
            press(b, "Set");
            b.type.select("int");
            b.value.setText(set[1]);
            press(b, "Set");
            press(b, "Add");
        }
        output();
        main.statement.executeBatch();
        String out = output();
        assertTrue(out.contains("executeBatch() Batch 1: 1 Records Updated\n"
            + "executeBatch() Batch 2: 3 Records Updated"), out);
    }

    @Test
    void callableStatementRunsADatabaseProcedure() {
        // The alias maps a Java method; TO_BIN(5) gives "101".
        sql("CREATE ALIAS TO_BIN FOR 'java.lang.Integer.toBinaryString'");
        main.connection.createCallableStatement();
        submit(JDBCConnection.GETCALLSQL, "{call TO_BIN(?)}");
        main.statement.setParameters();
        PreparedStmtParameters p = (PreparedStmtParameters)
            ((NFTransient) window("Set Prepared Statement Parameters")).getUserData();
        setParam(p, "int", "5");
        main.statement.execute();
        press(main.results, "Next");
        assertEquals("101", rows()[0].trim());
    }

    @Test
    void statementPropertiesGetAndSet() throws Exception {
        main.connection.createStatement();
        main.statement.properties();
        Frame w = window("Statement Properties");
        Container panel = find(w, StatementProperties.class, null);
        press(w, "Get");
        // A new statement has no row limit, shown as 0.
        assertEquals("0", ((TextField) field(panel, "Max Rows:")).getText());
        ((TextField) field(panel, "Max Rows:")).setText("5");
        ((TextField) field(panel, "Query Timeout (seconds):")).setText("7");
        ((TextField) field(panel, "Fetch Size:")).setText("3");
        press(w, "Set");
        Statement stmt = main.connection.getStatement();
        assertEquals(5, stmt.getMaxRows());
        assertEquals(7, stmt.getQueryTimeout());
        ((TextField) field(panel, "Max Rows:")).setText("");
        press(w, "Get");
        assertEquals("5", ((TextField) field(panel, "Max Rows:")).getText());
        assertEquals("3", ((TextField) field(panel, "Fetch Size:")).getText());
        assertFalse(output().contains("Failed"));
        // an empty number field is no number: nothing of the Set is applied
        ((TextField) field(panel, "Max Rows:")).setText("");
        ((TextField) field(panel, "Query Timeout (seconds):")).setText("9");
        press(w, "Set");
        assertTrue(output().contains("String not parsed"));
        // The query timeout stays 7, not 9: the failed parse stops the Set before any setter runs.
        assertEquals(7, stmt.getQueryTimeout());
    }

    @Test
    void resultsWindowScrollsAndShowsProperties() throws Exception {
        main.connection.createScrollStatement();
        Frame w = window(JDBCConnection.GETSCROLLSTMTPROPS);
        ((Choice) field(find(w, CreateScrollStatement.class, null), "resultSetType:"))
            .select("TYPE_SCROLL_INSENSITIVE");
        ((Choice) field(find(w, CreateScrollStatement.class, null),
            "resultSetConcurrency:")).select("CONCUR_UPDATABLE");
        // A scrollable, updatable statement is made first; the query typed next runs on it.
        press(w, "Submit");
        main.statement.execute();
        submit("Get Statement SQL", "SELECT id FROM t ORDER BY id");
        press(window("Get Statement SQL"), "Close");
        for (String b : new String[] {"Next", "Last", "Previous", "First", "Previous"}) {
            press(main.results, b);
        }
        // Each press adds the row it lands on. Next gives 1, Last gives 3, Previous gives 2 and
        // First gives 1. The last Previous moves before the first row, so no current row is shown.
        assertArrayEquals(new String[] {"1", "3", "2", "1", "*** No Current Row ***"},
            java.util.Arrays.stream(rows()).map(String::trim).toArray());

        // H2 keeps no fetch size on a local result and refuses FETCH_REVERSE: Set applies what
        // the driver takes and reports the rest, and Get shows the driver's values again
        press(main.results, "Properties");
        Frame pw = window("ResultSet Properties");
        Container panel = find(pw, ResultSetProperties.class, null);
        press(pw, "Get");
        assertEquals("TYPE_SCROLL_INSENSITIVE",
            ((Choice) field(panel, "ResultSet Type:")).getSelectedItem());
        assertEquals("CONCUR_UPDATABLE",
            ((Choice) field(panel, "ResultSet Concurrency:")).getSelectedItem());
        assertEquals("0", ((TextField) field(panel, "Fetch Size:")).getText());
        ((Choice) field(panel, "Fetch Direction:")).select("FETCH_REVERSE");
        ((TextField) field(panel, "Fetch Size:")).setText("20");
        output();
        press(pw, "Set");
        String out = output();
        assertTrue(out.contains("setFetchDirection() Failed") && out.contains("50100"), out);
        // A refused fetch direction does not stop the fetch size from being applied.
        assertTrue(out.contains("setFetchSize() Succeeded"), out);
        ((TextField) field(panel, "Fetch Size:")).setText("");
        press(pw, "Set");               // an empty fetch size is no number: nothing is set
        assertTrue(output().contains("String not parsed"));
        press(pw, "Get");
        // Get shows FETCH_FORWARD again because the driver refused the reverse direction.
        assertEquals("FETCH_FORWARD", ((Choice) field(panel, "Fetch Direction:")).getSelectedItem());

        // on a forward-only result, Previous is refused by the driver
        sql("SELECT id FROM t");
        output();
        press(main.results, "Previous");
        assertTrue(output().contains("previous() Failed"));
        // The new query opened a fresh window, and the refused Previous adds no row to it.
        assertEquals(0, rows().length);
    }
}
