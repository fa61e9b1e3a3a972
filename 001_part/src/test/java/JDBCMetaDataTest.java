/*
 * Tests the Meta Data menu jobs against a small H2 schema built before each test: DEPT and EMP
 * joined by a foreign key, an index, a Java alias listed as a procedure, and a SELECT grant. Each
 * job is opened from the menu and its form filled through ask before Ok is pressed. The test then
 * reads the ResultSet kept in main.metaData, which must also be the one the results window
 * main.results was opened on. Where the answer depends on H2, a DatabaseMetaData taken straight
 * from the driver gives the expected value. output() is compared to check each job's status lines.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Meta Data menu jobs on H2 in memory: DEPT and EMP joined by a foreign key, an index on
 * EMP and a procedure alias. Each job is picked from the menus of JDBCMain, its panel filled and
 * Ok pressed; the rows are read from the result set that the results window was opened on.
 */
class JDBCMetaDataTest extends ToolFixture {

    /**
     * Taken from the driver directly, not through the tool, so it serves as the reference the
     * tool's reports are checked against.
     */
    private DatabaseMetaData dmd;

    @BeforeEach
    void tables() throws Exception {
        // connect() must come first because the schema is built through the tool's own Connection.
        // Get Meta Data afterwards sets main.metaData for the menu jobs.
        connect();
        Statement s = main.connection.getConnection().createStatement();
        s.execute("CREATE TABLE DEPT(ID INT PRIMARY KEY, NAME VARCHAR(30))");
        s.execute("CREATE TABLE EMP(ID INT PRIMARY KEY, DEPT_ID INT REFERENCES DEPT(ID), NAME VARCHAR(30))");
        s.execute("CREATE INDEX EMP_NAME ON EMP(NAME)");
        // The alias maps a Java method, so H2 lists PARSE_NUM as a procedure with a return column
        // and one VARCHAR parameter.
        s.execute("CREATE ALIAS PARSE_NUM FOR 'java.lang.Integer.parseInt(java.lang.String)'");
        // The grant gives the column and table privilege jobs a row to report.
        s.execute("GRANT SELECT ON EMP TO PUBLIC");
        menu("Connection", "Get Meta Data");
        assertNotNull(main.metaData, output());
        dmd = main.connection.getConnection().getMetaData();
        // The connect and setup messages are drained so each test starts with no text.
        output();
    }

    /**
     * Picks the Meta Data menu item, fills the fields of the panel titled title (name, value
     * pairs; a checkbox is ticked by "true"), presses Ok and returns the current results.
     */
    private ResultSet ask(String item, String title, String... fields) {
        menu("Meta Data", item);
        // The job's window is an NFTransient whose user data is its SimpleForm, and fields are
        // looked up by name through that form.
        NFTransient w = (NFTransient) window(title);
        SimpleForm sf = (SimpleForm) w.getUserData();
        for (int i = 0; i < fields.length; i += 2) {
            Component c = sf.getComponent(fields[i]);
            // A checkbox is ticked only when the value is exactly "true"; any other text unticks
            // it. All other fields take the text as is.
            if (c instanceof Checkbox) {
                ((Checkbox) c).setState(fields[i + 1].equals("true"));
            } else {
                sf.setField(fields[i], fields[i + 1]);
            }
        }
        press(w, "Ok");
        // Ok must hide the panel before the results are read.
        assertFalse(w.isVisible());
        return shown();
    }

    /** The current results, which the results window must show. */
    private ResultSet shown() {
        ResultSet rs = main.metaData.getResults();
        assertNotNull(rs, () -> output());
        // The results window must hold the very ResultSet the job produced, not a copy.
        assertSame(rs, main.results.results);
        return rs;
    }

    /** The values of one column of every row, read to the end. */
    private static List<String> column(ResultSet rs, String name) throws Exception {
        // This reads the ResultSet to its end, so it cannot be read again; a test that needs rows
        // twice asks again.
        List<String> values = new ArrayList<String>();
        while (rs.next()) {
            values.add(rs.getString(name));
        }
        return values;
    }

    @Test
    void reportsDatabaseInformationSupportsConvertAndResultSetType() throws Exception {
        menu("Meta Data", "Database Information");
        String report = output();
        assertTrue(report.contains("Database Product Name:"), report);
        // The product name value ends its line, so " H2\n" matches only the value itself.
        assertTrue(report.contains(" H2\n"), report);
        assertTrue(report.contains("Supports Batch Updates:"), report);
        // No "Can't Get" line may appear: every question in the report was answered.
        assertFalse(report.contains("Can't Get"), report);

        menu("Meta Data", "Supports Convert...");
        NFTransient w = (NFTransient) window("Supports Convert");
        ((SimpleForm) w.getUserData()).setField("from", "INTEGER");
        ((SimpleForm) w.getUserData()).setField("to", "VARCHAR");
        press(w, "Ok");
        // The expected answer is asked of the driver, so the test holds whatever H2 supports.
        assertEquals("supportsConvert() "
                + dmd.supportsConvert(java.sql.Types.INTEGER, java.sql.Types.VARCHAR) + "\n", output());

        menu("Meta Data", "Result Set Type...");
        w = (NFTransient) window("ResultSetType");
        ((SimpleForm) w.getUserData()).setField("type", "TYPE_SCROLL_SENSITIVE");
        press(w, "Ok");
        report = output();
        // The panel takes the constant's name. The report line may be padded after the colon and
        // must end with the driver's own answer.
        assertTrue(report.matches("(?s).*supportsResultSetType\\(ResultSet.TYPE_SCROLL_SENSITIVE\\): *"
                + dmd.supportsResultSetType(ResultSet.TYPE_SCROLL_SENSITIVE) + "\n.*"), report);
        assertFalse(report.contains("Can't Get"), report);
    }

    @Test
    void listsCatalogsSchemasTableTypesAndTypeInfo() throws Exception {
        String catalog = main.connection.getConnection().getCatalog();
        menu("Meta Data", "Catalogs");
        assertEquals(Arrays.asList(catalog), column(shown(), "TABLE_CAT"));
        menu("Meta Data", "Schemas");
        // A fresh in-memory database lists just these two schemas, in this order.
        assertEquals(Arrays.asList("INFORMATION_SCHEMA", "PUBLIC"), column(shown(), "TABLE_SCHEM"));
        menu("Meta Data", "Table Types");
        assertTrue(column(shown(), "TABLE_TYPE").contains("BASE TABLE"));
        menu("Meta Data", "Type Info");
        // H2 reports VARCHAR under the name CHARACTER VARYING.
        assertTrue(column(shown(), "TYPE_NAME").containsAll(Arrays.asList("INTEGER", "CHARACTER VARYING")));
        assertEquals("getCatalogs() Succeeded\ngetSchemas() Succeeded\ngetTableTypes() Succeeded\n"
                + "getTypeInfo() Succeeded\n", output());
    }

    @Test
    void listsTablesColumnsAndPrivileges() throws Exception {
        assertEquals(Arrays.asList("DEPT", "EMP"),
                column(ask("Tables...", "Get Tables", "schema", "PUBLIC", "table", "%"), "TABLE_NAME"));
        assertEquals(Arrays.asList("ID", "DEPT_ID", "NAME"),
                column(ask("Columns...", "Get Columns", "schema", "PUBLIC", "table", "EMP"), "COLUMN_NAME"));
        // the same panel under the other title asks for column privileges
        ResultSet rs = ask("Column Privileges...", "Get Column Privileges", "table", "EMP", "pattern", "%NAME");
        assertTrue(rs.next());
        assertEquals("NAME SELECT PUBLIC",
                rs.getString("COLUMN_NAME") + " " + rs.getString("PRIVILEGE") + " " + rs.getString("GRANTEE"));
        assertFalse(rs.next());
        // "E%" matches EMP but not DEPT.
        assertEquals(Arrays.asList("EMP"),
                column(ask("Table Privileges...", "Get Table Privileges", "table", "E%"), "TABLE_NAME"));
        assertEquals("getTables() Succeeded\ngetColumns() Succeeded\ngetColumnPrivileges() Succeeded\n"
                + "getTablePrivileges() Succeeded\n", output());
    }

    @Test
    void listsPrimaryImportedExportedKeysAndCrossReference() throws Exception {
        assertEquals(Arrays.asList("ID"),
                column(ask("Primary Keys...", "Get Primary Keys", "table", "DEPT"), "COLUMN_NAME"));
        ResultSet rs = ask("Imported Keys...", "Get Imported Keys", "table", "EMP");
        assertTrue(rs.next());
        // The single foreign key is written parent column first, as DEPT.ID <- EMP.DEPT_ID.
        assertEquals("DEPT.ID <- EMP.DEPT_ID", rs.getString("PKTABLE_NAME") + "." + rs.getString("PKCOLUMN_NAME")
                + " <- " + rs.getString("FKTABLE_NAME") + "." + rs.getString("FKCOLUMN_NAME"));
        assertFalse(rs.next());
        assertEquals(Arrays.asList("EMP"),
                column(ask("Exported Keys...", "Get Exported Keys", "table", "DEPT"), "FKTABLE_NAME"));
        assertEquals(Arrays.asList("DEPT_ID"), column(ask("Cross Reference...", "Get Cross Reference",
                "table", "DEPT", "foreignTable", "EMP"), "FKCOLUMN_NAME"));
    }

    @Test
    void listsIndexInfoBestRowIdAndVersionColumns() throws Exception {
        // With unique ticked, only the primary key's index is left, and H2 names it starting with
        // PRIMARY_KEY.
        List<String> unique = column(ask("Index Info...", "Get Index Info", "table", "EMP", "unique", "true"),
                "INDEX_NAME");
        assertEquals(1, unique.size());
        assertTrue(unique.get(0).startsWith("PRIMARY_KEY"), unique.toString());
        // Only unique is filled here, and the rows read are EMP's, so the test relies on the panel
        // keeping EMP from the previous ask. With every index included, the columns come out as
        // ID, DEPT_ID, NAME.
        List<String> all = column(ask("Index Info...", "Get Index Info", "unique", "false"), "COLUMN_NAME");
        assertEquals(Arrays.asList("ID", "DEPT_ID", "NAME"), all);

        // The scope field takes the constant's name; the row's SCOPE must carry that constant's
        // number.
        ResultSet rs = ask("Best Row ID...", "Get Best Row ID", "table", "EMP", "scope", "bestRowSession",
                "nullable", "true");
        assertTrue(rs.next());
        assertEquals("ID " + DatabaseMetaData.bestRowSession, rs.getString("COLUMN_NAME") + " " + rs.getInt("SCOPE"));
        assertFalse(rs.next());
        // H2 keeps no version columns: an empty answer, not a failure
        assertFalse(ask("Version Columns...", "Get Version Columns", "table", "EMP").next());
        assertEquals("getIndexInfo() Succeeded\ngetIndexInfo() Succeeded\ngetBestRowIdentifier() Succeeded\n"
                + "getVersionColumns() Succeeded\n", output());
    }

    @Test
    void listsProceduresAndTheirColumns() throws Exception {
        assertEquals(Arrays.asList("PARSE_NUM"), column(ask("Procedures...", "Get Procedures",
                "schema", "PUBLIC", "table", "PARSE%"), "PROCEDURE_NAME"));
        ResultSet rs = ask("Procedure Columns...", "Get Procedure Columns", "table", "PARSE_NUM");
        List<String> cols = new ArrayList<String>();
        while (rs.next()) {
            cols.add(rs.getString("COLUMN_NAME") + " " + rs.getInt("COLUMN_TYPE") + " " + rs.getInt("DATA_TYPE"));
        }
        // The return value comes first, then parameter P1 as an input of type VARCHAR.
        assertEquals(Arrays.asList("RESULT " + DatabaseMetaData.procedureColumnReturn + " " + java.sql.Types.INTEGER,
                "P1 " + DatabaseMetaData.procedureColumnIn + " " + java.sql.Types.VARCHAR), cols);
    }

    @Test
    void refusedQueryIsReportedAndCloseRunsNone() throws Exception {
        ask("Primary Keys...", "Get Primary Keys", "table", "DEPT");
        // The current results window is kept so the test can check that a failed query does not
        // replace it.
        JDBCResults before = main.results;
        output();
        // an emptied table field is null, which H2 refuses for primary keys
        menu("Meta Data", "Primary Keys...");
        NFTransient w = (NFTransient) window("Get Primary Keys");
        ((SimpleForm) w.getUserData()).setField("table", "");
        press(w, "Ok");
        String report = output();
        assertTrue(report.startsWith("getPrimaryKeys() Failed\n"), report);
        assertTrue(report.contains("SQLState:     90008"), report);
        // After the failure the job keeps no results, and main.results stays the earlier window.
        assertNull(main.metaData.getResults());
        assertSame(before, main.results);

        // Close hides the panel and asks nothing
        menu("Meta Data", "Tables...");
        w = (NFTransient) window("Get Tables");
        press(w, "Close");
        assertFalse(w.isVisible());
        // Close prints nothing.
        assertEquals("", output());
        assertNull(main.metaData.getResults());
    }
}
