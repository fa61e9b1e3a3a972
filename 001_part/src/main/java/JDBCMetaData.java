/*
 * Exposes JDBC DatabaseMetaData queries to a desktop UI and reports each one both as results and
 * as an equivalent Java code snippet. The instance side creates one input panel per query on first
 * use and shows it. When update is called with that panel, it reads the panel's fields and calls
 * the matching static helper. It then stores any returned ResultSet in the shared results field
 * and notifies observers, the constructor's frame among them, with "GOTRESULTS" so they can read
 * it through getResults. Most static helpers write a snippet through global.writeCode first, then
 * call the driver and report the outcome through global; getMetaData and getResultSetType instead
 * probe many capability methods into a text buffer.
 */
import java.awt.Frame;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;

/**
 * JDBCMetaData acts as an interface to the specific database meta
 *      data panels.
 */

public class JDBCMetaData extends Observable implements Observer {
    // ---------- instance variables -----------
    private DatabaseMetaData dmd = null;
    /**
     * Frame passed to the constructor; the constructor casts it to Observer and registers it, so
     * it is notified each time a fetch stores a non-null ResultSet.
     */
    private Frame topLevel = null;
    private NFHistoryText outputText = null;  // Output text panel
    private NFHistoryText codeText = null;    // Code text panel
    /**
     * Taken from g.getConfig() during construction, so the JDBCGlobal passed in must already be
     * able to supply it at that point.
     */
    private JDBCConfig config = null;         // Configuration variables
    /**
     * Shared helper handed to every panel constructor and every static call; the static methods
     * send generated code, success and failure reports and text output through it.
     */
    private JDBCGlobal global = null;
    // References to the other panels
    private MDBasePanel exportedKeys = null;
    /**
     * Panel fields like these start null, are built on the first request for their query and are
     * then reused. update works out which panel notified by comparing the observable against each
     * field by reference, so a panel only triggers a fetch if it is the very instance stored here.
     */
    private MDBasePanel importedKeys = null;
    private MDBasePanel procedures = null;
    private MDBasePanel tablePrivileges = null;
    private MDBasePanel tables = null;
    private MDBasePanel versionColumns = null;
    private MDBasePanel primaryKeys = null;
    /**
     * The panels with their own classes carry inputs beyond catalog, schema and table: scope and
     * nullability for bestRowID, the foreign key side for crossRef, unique and approximate flags
     * for indexInfo and a column pattern for procCols.
     */
    private BestRowID bestRowID = null;
    /**
     * One ColumnMetaData panel serves both Get Column Privileges and Get Columns; the title given
     * to show and the String argument passed to update decide which query runs.
     */
    private ColumnMetaData colMetaData = null;
    private CrossReference crossRef = null;
    private IndexInfo indexInfo = null;
    private ProcedureCols procCols = null;
    /**
     * The SupportsConvert and ResultSetType panels are built and shown without a title, unlike the
     * others, and their queries print text rather than producing a ResultSet.
     */
    private SupportsConvert supportsConvert = null;
    private ResultSetType resultSetType = null;
    /**
     * Latest ResultSet from a fetch, read by observers through getResults after a GOTRESULTS
     * notification. Every fetch assigns it, even when the helper returned null, so a failed fetch
     * leaves it null. No code in this class closes the set it holds.
     */
    private ResultSet results = null;
    // Commands
    private static final String GETBESTROWID = "Get Best Row ID";
    private static final String GETCOLPRIV = "Get Column Privileges";
    private static final String GETCOLS = "Get Columns";
    private static final String GETCROSSREF = "Get Cross Reference";
    private static final String GETXPORTKEYS = "Get Exported Keys";
    private static final String GETIMPORTKEYS = "Get Imported Keys";
    private static final String GETPRIMARYKEYS = "Get Primary Keys";
    private static final String GETINDEXINFO = "Get Index Info";
    private static final String GETPROCCOLS = "Get Procedure Columns";
    private static final String GETPROCEDURES = "Get Procedures";
    private static final String GETTABLEPRIV = "Get Table Privileges";
    private static final String GETTABLES = "Get Tables";
    private static final String GETVERSCOLS = "Get Version Columns";

    /** ************************************************
     * Constructor
     *@param d Database meta data for this connection
     *@param o Display area for output
     *@param c Display area for contributing source code
     *@param g Global definitions
     */
    public JDBCMetaData(Frame topLevel, DatabaseMetaData d, NFHistoryText o, NFHistoryText c, JDBCGlobal g) {
        this.topLevel = topLevel;
        // dmd is assigned only here, so every query this object runs goes to the metadata of the
        // connection it was built with.
        dmd = d;
        // outputText and codeText are read only by getMetaData; every other query sends its text
        // through global instead.
        outputText = o;  // Output to the output area
        codeText = c;    // Code to the code area
        // Precondition: the frame must implement Observer, or this cast throws ClassCastException
        // and construction fails. Registering here is what lets every later notifyObservers call
        // reach it.
        addObserver((Observer) topLevel); // The top level frame observes this object
        global = g;
        // g must be non-null because getConfig is called on it right away.
        config = g.getConfig();
    }

    /** ***********************************************
     * Cleanups prior to closing a meta data panel.
     */
    public void cleanup() {
    }

    /** ***********************************************
     * Respond to a changed object
     * @param o updated object
     * @param arg object containing update instructions
     */
    public void update(Observable o, Object arg) {
        // Dispatch is by reference identity: the notifying observable is compared against each
        // stored panel in turn, and the first match runs that panel's fetch with the panel itself
        // as the argument. Panel fields that were never built are null, so a non-null observable
        // can only match a panel already created by one of the show methods.
        if ( o == bestRowID )
            getBestRowID(bestRowID);
        else if ( o == supportsConvert )
            getSupportsConvert(supportsConvert);
        else if ( o == resultSetType )
            getResultSetType(resultSetType);
        else if ( o == colMetaData ) {
            // For the shared column panel, arg is cast to String without a check, so it must be a
            // String. Exactly "Get Column Privileges", the GETCOLPRIV text, selects the privileges
            // query, and any other string selects getColumns; a null arg throws
            // NullPointerException here.
            if ( ((String) arg).equals("Get Column Privileges"))
                getColumnPrivileges(colMetaData);
            else
                getColumns(colMetaData);
        } else if ( o == exportedKeys )
            getExportedKeys(exportedKeys);
        else if ( o == importedKeys )
            getImportedKeys(importedKeys);
        else if ( o == procedures )
            getProcedures(procedures);
        else if ( o == tablePrivileges ) 
            getTablePrivileges(tablePrivileges);
        else if ( o == tables )
            getTables(tables);
        else if ( o == versionColumns )
            getVersionColumns(versionColumns);
        else if ( o == primaryKeys )
            getPrimaryKeys(primaryKeys);
        else if ( o == crossRef )
            getCrossReference(crossRef);
        else if ( o == indexInfo )
            getIndexInfo(indexInfo);
        else if ( o == procCols ) 
            getProcedureColumns(procCols);
        else if ( (o.getClass().getName().equals("NFWindowCB"))
                && (arg.getClass().getName().equals("NFTransient"))
                && (((NFTransient)arg).getTitle().equals(""))
                && (((NFTransient)arg).getWhich() == 1)) {
        }
    }

    /** ******************************************************
     * Get the best row info.
     */
    public void getBestRowID() {
        // Lazy panel creation: the first call builds the panel with this object as an argument and
        // shows it. Every later call reuses the same instance and only shows it again, so the
        // panel is never rebuilt for the life of this object.
        if ( bestRowID != null )
            bestRowID.show(GETBESTROWID);
        else {
            // The three strings are the labels for the catalog, schema and table inputs. Passing
            // this gives the panel a reference back to this object, and update then matches the
            // panel by reference against bestRowID.
            bestRowID = new BestRowID(global, this, GETBESTROWID, "Catalog", "Schema", "Table");
            bestRowID.show(GETBESTROWID);
        }
    }

    /** ******************************************************
     * Parse the best row data and fetch
     */
    public void getBestRowID(BestRowID brid) {
        // Reads the inputs from the panel at the moment of notification; update only calls this
        // with the stored bestRowID field.
        String c = brid.getCatalog();
        String s = brid.getSchema();
        String t = brid.getTable();
        // Scope goes straight to getBestRowIdentifier, whose JDBC constants are bestRowTemporary
        // 0, bestRowTransaction 1 and bestRowSession 2; nullable true asks the driver to include
        // columns that may be null.
        int sc = brid.getScope();
        boolean n = brid.getNullable();
        // The static overload writes the code snippet and reports the outcome. Its return value,
        // null on any failure, replaces results even when it is null, so getResults reflects only
        // this latest call.
        results = JDBCMetaData.getBestRowID(global, dmd, c, s, t, sc, n);
        // Observers are notified only when a ResultSet came back. On failure no GOTRESULTS is
        // sent, and the failure has already been reported inside the static call.
        if ( results != null ) {
            // setChanged must come first because Observable.notifyObservers does nothing unless
            // the changed flag is set. The "GOTRESULTS" string is the argument each observer's
            // update receives, after which it can read the set through getResults.
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ****************************************************
     * Get the Supports Convert
     */
    public void getSupportsConvert() {
        // Same lazy pattern as the other panels, but show takes no title here; the single
        // SupportsConvert instance is kept and shown again on later calls.
        if ( supportsConvert != null )
            supportsConvert.show();
        else {
            supportsConvert = new SupportsConvert(global, this);
            supportsConvert.show();
        }
    }

    /** ********************************************************
     * Parse the supports convert data and fetch
     */
    public void getSupportsConvert(SupportsConvert sc) {
        // The from and to values pass unchanged to supportsConvert, which expects java.sql.Types
        // codes. For example, Types.INTEGER (4) to Types.VARCHAR (12) asks whether the database
        // can convert integers to varchar.
        int f = sc.getFromType();
        int t = sc.getToType();
        // The static method reports the boolean answer through global.doResults, and the return
        // value is dropped here. results is not touched and no observer is notified for this
        // query.
        JDBCMetaData.getSupportsConvert(global, dmd, f, t);
    }

    /** ***********************************************************
     * Get the result set type
     */
    public void getResultSetType() {
        // Shows the single ResultSetType panel, creating it on first use; its type input later
        // drives a series of capability probes.
        if ( resultSetType != null )
            resultSetType.show();
        else {
            resultSetType = new ResultSetType(global, this);
            resultSetType.show();
        }
    }

    /** **************************************************************
     * Parse the result type and fetch
     */
    public void getResultSetType(ResultSetType r) {
        // The type is a ResultSet type constant such as TYPE_FORWARD_ONLY (1003),
        // TYPE_SCROLL_INSENSITIVE (1004) or TYPE_SCROLL_SENSITIVE (1005), and it is forwarded
        // unchanged.
        int i = r.getType();
        // Produces text output only; like the convert query, it leaves results alone and sends no
        // GOTRESULTS notification.
        JDBCMetaData.getResultSetType(global, dmd, i);
    }

    /** ***********************************************************
     * Get the column privileges
     */
    public void getColumnPrivileges() {
        // getColumnPrivileges and getColumns share colMetaData, so whichever runs first decides
        // the panel's labels. If this method builds it, the labels read "Schema:" and "Table:",
        // and a later getColumns call only shows that same panel again with the GETCOLS title.
        if ( colMetaData != null )
            colMetaData.show(GETCOLPRIV);
        else {
            colMetaData = new
                    ColumnMetaData(global, this, GETCOLPRIV, "Catalog:", "Schema:", "Table:");
            colMetaData.show(GETCOLPRIV);
        }
    }

    /** ***********************************************************
     * Parse the column privileges and fetch
     */
    public void getColumnPrivileges(ColumnMetaData cmd) {
        // In this branch the table field is the exact table name and pattern filters column names.
        // That matches the argument order getColumnPrivileges expects: catalog, schema, table,
        // column name pattern.
        String catalog = cmd.getCatalog();
        String schema = cmd.getSchema();
        String table = cmd.getTable();
        String pattern = cmd.getPattern();
        // Under JDBC a null catalog or schema does not narrow the search, while an empty string
        // matches objects that have none. The panel values pass through unchanged, so whatever the
        // panel returns decides which case applies.
        results = JDBCMetaData.getColumnPrivileges(global, dmd, catalog, schema, table, pattern);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** *******************************************************************
     * Get column data
     */
    public void getColumns() {
        // Reuses the shared column panel when it exists. If getColumnPrivileges created it first,
        // its labels stay the privilege-style ones even though this call's title is GETCOLS.
        if ( colMetaData != null ) {
            colMetaData.show(GETCOLS);
        } else {
            // These labels name patterns because getColumns accepts search patterns for schema and
            // table, where % matches any run of characters and _ matches exactly one.
            colMetaData = new ColumnMetaData(global, this,
                    GETCOLS, "Catalog:", "Schema Pattern:", "Table Pattern:");
            colMetaData.show(GETCOLS);
        }
    }

    /** *********************************************************************
     * Parse column data and fetch
     */
    public void getColumns(ColumnMetaData cmd) {
        // The same four panel getters carry different meanings here: schema and table are
        // patterns, and pattern filters column names. For example, table "EMP%" with pattern "%"
        // lists every column of each table whose name starts with EMP.
        String catalog = cmd.getCatalog();
        String schema = cmd.getSchema();
        String table = cmd.getTable();
        String pattern = cmd.getPattern();
        // A failure returns null, which clears results and suppresses the notification, exactly as
        // in the other fetches.
        results = JDBCMetaData.getColumns(global, dmd, catalog, schema, table, pattern);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** **************************************************************
     * Get cross reference
     */
    public void getCrossReference() {
        // The CrossReference panel is labelled for the primary side only in its constructor; its
        // foreign catalog, schema and table come from extra getters read when the fetch runs.
        if ( crossRef != null ) 
            crossRef.show(GETCROSSREF);
        else {
            crossRef = new CrossReference(global, this,
                    GETCROSSREF, "Primary Catalog:", "Primary Schema:", "Primary Table:");
            crossRef.show(GETCROSSREF);
        }
    }

    /** ****************************************************************
     * Parse the cross references and fetch
     */
    public void getCrossReference(CrossReference cr) {
        // The primary catalog, schema and table name the table whose key is referenced, and the
        // foreign triple names the table holding the foreign key. All six are passed primary side
        // first, as getCrossReference expects.
        String c = cr.getCatalog();
        String s = cr.getSchema();
        String t = cr.getTable();
        String fc = cr.getForeignCatalog();
        String fs = cr.getForeignSchema();
        String ft = cr.getForeignTable();
        // The driver returns one row per foreign key column linking the two tables; a null from
        // the helper means the call failed and was already reported.
        results = JDBCMetaData.getCrossReference(global, dmd, c, s, t, fc, fs, ft);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ******************************************************************
     * Get exported keys
     */
    public void getExportedKeys() {
        // Exported keys, imported keys, primary keys, procedures, table privileges, tables and
        // version columns all use the plain MDBasePanel class, each with its own instance in its
        // own field.
        if ( exportedKeys != null ) 
            exportedKeys.show(GETXPORTKEYS);
        else { 
            // The labels are exact names, not patterns, because getExportedKeys takes an exact
            // catalog, schema and table.
            exportedKeys = new MDBasePanel(global, this, GETXPORTKEYS, "Catalog:", "Schema:", "Table:");
            exportedKeys.show(GETXPORTKEYS);
        }
    }
    
    /** *******************************************************************
     * Parse exported keys and fetch
     */
    public void getExportedKeys(MDBasePanel md) {
        // Reads exactly three values; update calls this only with the exportedKeys field.
        String c = md.getCatalog();
        String s = md.getSchema();
        String t = md.getTable();
        // getExportedKeys lists the foreign keys in other tables that reference this table's
        // primary key. A null return means failure and leaves results null.
        results = JDBCMetaData.getExportedKeys(global, dmd, c, s, t);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ********************************************************************
     * Get imported keys
     */
    public void getImportedKeys() {
        // Kept in its own field, apart from the exported keys panel, even though both panels are
        // built with identical labels.
        if ( importedKeys != null )
            importedKeys.show(GETIMPORTKEYS);
        else {
            importedKeys = new MDBasePanel(global, this, 
                    GETIMPORTKEYS, "Catalog:", "Schema:", "Table:");
            importedKeys.show(GETIMPORTKEYS);
        }
    }

    /** *******************************************************************
     * Parse imported keys and fetch
     */
    public void getImportedKeys(MDBasePanel md) {
        String c = md.getCatalog();
        String s = md.getSchema();
        String t = md.getTable();
        // getImportedKeys runs the other way from exported keys: it lists the primary key columns
        // that this table's foreign keys reference.
        results = JDBCMetaData.getImportedKeys(global, dmd, c, s, t);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ********************************************************************
     * Get index info
     */
    public void getIndexInfo() {
        // IndexInfo extends the common catalog, schema and table inputs with the unique and
        // approximate flags read in the fetch below.
        if ( indexInfo != null ) 
            indexInfo.show(GETINDEXINFO);
        else {
            indexInfo = new IndexInfo(global, this,
                    GETINDEXINFO, "Catalog:", "Schema:", "Table:");
            indexInfo.show(GETINDEXINFO);
        }
    }

    /** ******************************************************************
     * Parse index info and fetch
     */
    public void getIndexInfo(IndexInfo ii) {
        String c = ii.getCatalog();
        String s = ii.getSchema();
        String t = ii.getTable();
        // unique true limits the rows to unique indexes; approx true lets the driver return
        // approximate or cached statistics instead of exact ones.
        boolean u = ii.getUnique();
        boolean approx = ii.getApprox();
        // The unqualified call resolves by its signature to the static seven-argument overload,
        // not to this one-argument method, so there is no recursion.
        results = getIndexInfo(global, dmd, c, s, t, u, approx);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** *******************************************************************
     * Get Primary keys
     */
    public void getPrimaryKeys() {
        // Primary keys are looked up by exact names; the panel is built once and shown again on
        // later calls.
        if ( primaryKeys != null )
            primaryKeys.show(GETPRIMARYKEYS);
        else {
            primaryKeys = new MDBasePanel(global, this, 
                    GETPRIMARYKEYS, "Catalog:", "Schema:", "Table:");
            primaryKeys.show(GETPRIMARYKEYS);
        }
    }

    /** *********************************************************************
     * Parse primary keys and fetch
     */
    public void getPrimaryKeys(MDBasePanel pk) {
        String c = pk.getCatalog();
        String s = pk.getSchema();
        String t = pk.getTable();
        // The driver returns one row per primary key column; a null result means the call failed,
        // and nothing is announced.
        results = JDBCMetaData.getPrimaryKeys(global, dmd, c, s, t);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ***********************************************************************
     * Get procedures
     */
    public void getProcedures() {
        // The third label reads Procedure Name Pattern, yet that value still travels through the
        // panel's table getter.
        if ( procedures != null )
            procedures.show(GETPROCEDURES);
        else {
            procedures = new MDBasePanel(global, this, 
                    GETPROCEDURES, "Catalog:", "Schema Pattern:", "Procedure Name Pattern:");
            procedures.show(GETPROCEDURES);
        }
    }

    /** **********************************************************************
     * Parse procedure information and fetch
     */
    public void getProcedures(MDBasePanel pp) {
        String c = pp.getCatalog();
        String s = pp.getSchema();
        // getTable holds the procedure name pattern here. For example, schema "%" and table "GET%"
        // match procedures whose names start with GET in any schema.
        String t = pp.getTable();
        results = JDBCMetaData.getProcedures(global, dmd, c, s, t);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** **********************************************************************
     * Get procedure columns
     */
    public void getProcedureColumns() {
        // ProcedureCols adds a column pattern input on top of the catalog, schema and procedure
        // name fields.
        if ( procCols != null )
            procCols.show(GETPROCCOLS);
        else {
            procCols = new ProcedureCols(global, this,
                    GETPROCCOLS, "Catalog:", "Schema Pattern:", "Procedure Name Pattern:");
            procCols.show(GETPROCCOLS);
        }
    }

    /** ********************************************************************
     * Parse procedure columns and fetch
     */
    public void getProcedureColumns(ProcedureCols pc) {
        String c = pc.getCatalog();
        String s = pc.getSchema();
        String t = pc.getTable();
        // The column pattern filters the parameter and result columns of the matching procedures;
        // "%" returns all of them.
        String p = pc.getColPattern();
        // The arguments go catalog, schema pattern, procedure pattern, column pattern, which is
        // the order getProcedureColumns expects.
        results = JDBCMetaData.getProcedureColumns(global, dmd, c, s, t, p);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ********************************************************************
     * Get table privileges
     */
    public void getTablePrivileges() {
        // Table privileges take a schema pattern and a table name pattern, so wildcards typed into
        // the panel reach the driver unchanged.
        if ( tablePrivileges != null )
            tablePrivileges.show(GETTABLEPRIV);
        else {
            tablePrivileges = new MDBasePanel(global, this,
                    GETTABLEPRIV, "Catalog:", "Schema Pattern:", "Table Name Pattern:");
            tablePrivileges.show(GETTABLEPRIV);
        }
    }

    /** *******************************************************************
     * Parse table privileges
     */
    public void getTablePrivileges(MDBasePanel pp) {
        String c = pp.getCatalog();
        String s = pp.getSchema();
        String t = pp.getTable();
        // Returns one row per privilege granted on each matching table; null means failure.
        results = JDBCMetaData.getTablePrivileges(global, dmd, c, s, t);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ******************************************************************
     * Get tables
     */
    public void getTables() {
        // This panel labels schema and table name as patterns because getTables accepts patterns
        // for both.
        if ( tables != null )
            tables.show(GETTABLES);
        else {
            tables = new MDBasePanel(global, this, 
                    GETTABLES, "Catalog:", "Schema Pattern:", "Table Name Pattern:");
            tables.show(GETTABLES);
        }
    }

    /** ***************************************************************
     * Parse the tables and fetch
     */
    public void getTables(MDBasePanel pp) {
        String c = pp.getCatalog();
        String s = pp.getSchema();
        String t = pp.getTable();
        // A null types array asks getTables for tables of every type. The panel has no types
        // input, so this query cannot be narrowed by type.
        String types[] = null;
        // Resolves to the static six-argument getTables by its signature.
        results = getTables(global, dmd, c, s, t, types);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ****************************************************************
     * Get version columns
     */
    public void getVersionColumns() {
        // Version columns are looked up by exact catalog, schema and table.
        if ( versionColumns != null )
            versionColumns.show(GETVERSCOLS);
        else {
            versionColumns = new MDBasePanel(global, this, 
                    GETVERSCOLS, "Catalog:", "Schema:", "Table:");
            versionColumns.show(GETVERSCOLS);
        }
    }

    /** ****************************************************************
     * Parse version columns
     */
    public void getVersionColumns(MDBasePanel pp) {
        String c = pp.getCatalog();
        String s = pp.getSchema();
        String t = pp.getTable();
        // getVersionColumns returns the columns updated automatically when any value in a row
        // changes. The unqualified call resolves to the static overload.
        results = getVersionColumns(global, dmd, c, s, t);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ****************************************************************
     * Get catalog names
     */
    public void getCatalogs() {
        // No panel is needed because the catalog list takes no parameters, so this fetches at once
        // and announces a non-null set.
        results = getCatalogs(global, dmd);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ****************************************************************
     * Get schema names
     */
    public void getSchemas() {
        // Lists schemas immediately with no inputs, following the same store-then-notify steps as
        // the panel fetches.
        results = getSchemas(global, dmd);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ****************************************************************
     * Get table type names
     */
    public void getTableTypes() {
        // The table type names returned, such as TABLE or VIEW, are the values that could go in
        // the types array of getTables.
        results = getTableTypes(global, dmd);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** ****************************************************************
     * Get type information
     */
    public void getTypeInfo() {
        // getTypeInfo returns one row per SQL data type the database supports.
        results = getTypeInfo(global, dmd);
        if ( results != null ) {
            setChanged();
            notifyObservers("GOTRESULTS");
            clearChanged();
        }
    }

    /** **********************************************************
     * Get database meta data
     */
    public void getMetaData() {
        // Writes straight into the two text areas given to the constructor instead of going
        // through observers; results is not changed.
        getMetaData(global, dmd, outputText, codeText);
    }

    /** ********************************************************
     * Get results
     */
    public ResultSet getResults() { return (results); }



    // ************************ Utility functions **********************

    /** **************************************************************************
     * Get the best row id.
     *@param dmd Database meta data about this connection
     *@param catalog Catalog name
     *@param schema Schema name
     *@param table Table name
     *@param scope Scope type
     *@param nullable Whether the row id can be null or not
     *@return Set of rows that identify a best row
     */
    public static ResultSet getBestRowID(JDBCGlobal global, DatabaseMetaData dmd,
                                         String catalog, String schema, String table, int scope, boolean nullable) {
        // The snippet is built and handed to global.writeCode before the real call, so it is
        // written even when the driver call then fails.
        String code = " // META DATA - GET BEST ROW ID \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getBestRowIdentifer(catalog, schema, table,\n";
        code += "                                   scope, nullable);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        // Starts null, so every failure path returns null, which the instance methods treat as no
        // results.
        ResultSet results = null;
        try {
            // Any ResultSet returned stays open. No code in this class closes it, so whoever reads
            // it through getResults is left holding it.
            results = dmd.getBestRowIdentifier(catalog, schema, table, scope, nullable);
            // Success is reported only after the driver call returns without throwing.
            global.doSuccess("getBestRowIdentifier()");
        } catch (SQLException e) {
            // SQLException is caught before the general Exception because it is a subclass;
            // swapping the two catch blocks would not compile. Driver errors go to doFailure with
            // the method label, and any other exception, such as a runtime one, goes to
            // doGeneralFailure.
            global.doFailure("getBestRowIdentifier()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getBestRowIdentifier()", e);

        } finally {
        }
        // Null after any caught exception. Throwables that are not Exceptions are not caught and
        // propagate to the caller.
        return (results);
    }

    /** *************************************************************************
     * Does the database support the specified conversion.
     *@param dmd Database meta data about this connection
     *@param from Convert from this type
     *@param to Convert to this type
     *@return True if supported, false if not
     */
    public static boolean getSupportsConvert(JDBCGlobal global, DatabaseMetaData dmd, int from, int to) {
        // Returns the driver's answer and also reports it, so a caller can either use the boolean
        // or ignore it, as the instance overload does.
        String code = " // META DATA - Supports Convert \n";
        code += "boolean b;\n";
        code += "try {\n";
        code += "    b = dmd.supportsConvert(from, to);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        // Defaults to false, so a failed query returns false, which cannot be told apart from the
        // database saying the conversion is unsupported.
        boolean rc = false;
        try {
            rc = dmd.supportsConvert(from, to);
            // The boolean is reported as the text "true" or "false" through doResults, whereas the
            // ResultSet helpers report bare success.
            global.doResults("supportsConvert()", String.valueOf(rc));
        } catch (SQLException e) {
            global.doFailure("supportsConvert()", e);
        } catch (Exception e) {
            global.doGeneralFailure("supportsConvert()", e);
        } finally {
        }
        return (rc);
    }

    /** **********************************************************************************
     * Write information on whether the database supports various Result Set functions.
     *@param dmd Database meta data about this connection
     *@param type Result set type
     */
    public static void getResultSetType(JDBCGlobal global, DatabaseMetaData dmd, int type) {
        // All probe lines are collected here and sent once at the end, so nothing is shown until
        // every probe has run or failed.
        StringBuffer out = new StringBuffer(); // Output buffer
        String code = " // META DATA - Supports Convert \n";
        code += "boolean b;\n";
        code += "try {\n";
        code += "    b = dmd.supportsResultSetType(type);\n";
        code += "    b = dmd.supportsResultSetConcurrency(type, ResultSet.CONCUR_READ_ONLY);\n";
        code += "    b = dmd.supportsResultSetConcurrency(type, ResultSet.CONCUR_UPDATABLE);\n";
        code += "    b = dmd.ownUpdatesAreVisible(type);\n";
        code += "    b = dmd.ownDeletesAreVisible(type);\n";
        code += "    b = dmd.ownInsertsAreVisible(type);\n";
        code += "    b = dmd.othersUpdatesAreVisible(type);\n";
        code += "    b = dmd.othersDeletesAreVisible(type);\n";
        code += "    b = dmd.othersInsertsAreVisible(type);\n";
        code += "    b = dmd.updatesAreDetected(type);\n";
        code += "    b = dmd.deletesAreDetected(type);\n";
        code += "    b = dmd.insertsAreDetected(type);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        // The code text goes out first through global.writeCode; the output buffer follows at the
        // end through doOutput.
        global.writeCode(code);
        // Width given to sizeField for each label, along with a space fill character and false.
        // Each label embeds the text returned by JDBCConnection.RsTypeToString(type).
        int size = 30; // Size of a field name
        String s; // String holder
        try {
            // Each probe has its own try block, so a failure only swaps its line for a "Can't Get"
            // message and the remaining probes still run. A successful line is the sized label, a
            // space, then true or false.
            boolean b = dmd.supportsResultSetType(type);
            s = global.sizeField("supportsResultSetType(" +JDBCConnection.RsTypeToString(type) + "):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsResultSetType: " + e + "\n");
        } catch (NoSuchMethodError e) {
            // NoSuchMethodError is an Error, not an Exception, so the first catch cannot take it;
            // it arises when the loaded driver classes lack a method this code was compiled
            // against.
            out.append("Can't Get supportsResultSetType: " + e + "\n");
        }
        try {
            // Concurrency is probed twice for the same type: once with CONCUR_READ_ONLY (1007) and
            // once with CONCUR_UPDATABLE (1008).
            boolean b = dmd.supportsResultSetConcurrency(type, ResultSet.CONCUR_READ_ONLY);
            s = global.sizeField("supportsResultSetConcurrency(" + JDBCConnection.RsTypeToString(type) + ", ResultSet.CONCUR_READ_ONLY):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsResultSetConcurrency: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get supportsResultSetConcurrency: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsResultSetConcurrency(type, ResultSet.CONCUR_UPDATABLE);
            s = global.sizeField("supportsResultSetConcurrency(" + JDBCConnection.RsTypeToString(type) + ", ResultSet.CONCUR_UPDATABLE):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsResultSetConcurrency: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get supportsResultSetConcurrency: " + e + "\n");
        }
        try {
            // The own probes ask whether this result set's own updates, deletes and inserts show
            // through it; the others probes further down ask the same about changes made by other
            // transactions.
            boolean b = dmd.ownUpdatesAreVisible(type);
            s = global.sizeField("ownUpdatesAreVisible(" + JDBCConnection.RsTypeToString(type) + "):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get ownUpdatesAreVisible: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get ownUpdatesAreVisible: " + e + "\n");
        }
        try {
            boolean b = dmd.ownDeletesAreVisible(type);
            s = global.sizeField("ownDeletesAreVisible(" + JDBCConnection.RsTypeToString(type) + "):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get ownDeletesAreVisible: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get ownUpdatesAreVisible: " + e + "\n");
        }
        try {
            boolean b = dmd.ownInsertsAreVisible(type);
            s = global.sizeField("ownInsertsAreVisible(" + JDBCConnection.RsTypeToString(type) + "):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get ownInsertsAreVisible: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get ownUpdatesAreVisible: " + e + "\n");
        }
        try {
            boolean b = dmd.othersUpdatesAreVisible(type);
            s = global.sizeField("othersUpdatesAreVisible(" + JDBCConnection.RsTypeToString(type) + "):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get othersUpdatesAreVisible: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get othersUpdatesAreVisible: " + e + "\n");
        }
        try {
            boolean b = dmd.othersDeletesAreVisible(type);
            s = global.sizeField("othersDeletesAreVisible(" + JDBCConnection.RsTypeToString(type) + "):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get othersDeletesAreVisible: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get othersDeletesAreVisible: " + e + "\n");
        }
        try {
            boolean b = dmd.othersInsertsAreVisible(type);
            s = global.sizeField("othersInsertsAreVisible(" + JDBCConnection.RsTypeToString(type) + "):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get othersInsertsAreVisible: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get othersInsertsAreVisible: " + e + "\n");
        }
        try {
            // The AreDetected probes ask whether ResultSet.rowUpdated, rowDeleted and rowInserted
            // can detect such changes for this type.
            boolean b = dmd.updatesAreDetected(type);
            s = global.sizeField("updatesAreDetected(" + JDBCConnection.RsTypeToString(type) + "):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get updatesAreDetected: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get updatesAreDetected: " + e + "\n");
        }
        try {
            boolean b = dmd.deletesAreDetected(type);
            s = global.sizeField("deletesAreDetected(" + JDBCConnection.RsTypeToString(type) + "):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get deletesAreDetected: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get deletesAreDetected: " + e + "\n");
        }
        try {
            boolean b = dmd.insertsAreDetected(type);
            s = global.sizeField("insertsAreDetected(" + JDBCConnection.RsTypeToString(type) + "):", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get insertsAreDetected: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get insertsAreDetected: " + e + "\n");
        }
        // Emitted once, after the last probe. When every probe completes or is caught, the buffer
        // holds twelve lines, each either a value or a failure message.
        global.doOutput(out.toString());
    }

    /**
     * Lists catalog names without any filter: writes its snippet, then returns the driver's
     * ResultSet, or null after a reported failure.
     */
    public static ResultSet getCatalogs(JDBCGlobal global, DatabaseMetaData dmd) {
        String code = " // META DATA - GET CATALOGS \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getCatalogs();\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getCatalogs();
            global.doSuccess("getCatalogs()");
        } catch (SQLException e) {
            global.doFailure("getCatalogs()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getCatalogs()", e);
        } finally {
        }
        return (results);
    }

    /**
     * Lists schema names with the same snippet, call and report sequence; null signals failure.
     */
    public static ResultSet getSchemas(JDBCGlobal global, DatabaseMetaData dmd) {
        String code = " // META DATA - GET SCHEMAS \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getSchemas();\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getSchemas();
            global.doSuccess("getSchemas()");
        } catch (SQLException e) {
            global.doFailure("getSchemas()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getSchemas()", e);
        } finally {
        }
        return (results);
    }
    
    /**
     * Lists table type names; the returned set has one row per type.
     */
    public static ResultSet getTableTypes(JDBCGlobal global, DatabaseMetaData dmd) {
        String code = " // META DATA - GET TABLE TYPES \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getTableTypes();\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getTableTypes();
            global.doSuccess("getTableTypes()");
        } catch (SQLException e) {
            global.doFailure("getTableTypes()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getTableTypes()", e);
        } finally {
        }
        return (results);
    }

    /**
     * Returns the driver's data type descriptions, one row per type, or null on failure.
     */
    public static ResultSet getTypeInfo(JDBCGlobal global, DatabaseMetaData dmd) {
        String code = " // META DATA - GET TYPE INFO \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getTypeInfo();\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getTypeInfo();
            global.doSuccess("getTypeInfo()");
        } catch (SQLException e) {
            global.doFailure("getTypeInfo()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getTypeInfo()", e);
        } finally {   
        }
        return (results);
    }


    /**
     * Catalog and schema are exact, table is an exact name, and pattern filters column names; the
     * panel values arrive here unchanged.
     */
    public static ResultSet getColumnPrivileges(JDBCGlobal global, DatabaseMetaData dmd,
            String catalog, String schema,
            String table, String pattern) {
        String code = " // META DATA - GET COLUMN PRIVILEGES \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getColumnPrivileges(catalog, schema, table, pattern);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getColumnPrivileges(catalog, schema, table, pattern);
            global.doSuccess("getColumnPrivileges()");
        } catch (SQLException e) {
            global.doFailure("getColumnPrivileges()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getColumnPrivileges()", e);
        } finally {  
        }
        return (results);
    }

    /**
     * Unlike getColumnPrivileges, schema and table are search patterns here, with % and _ as
     * wildcards.
     */
    public static ResultSet getColumns(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema,
            String table, String pattern) {
        String code = " // META DATA - GET COLUMNS \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getColumns(catalog, schema, table, pattern);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getColumns(catalog, schema, table, pattern);
            global.doSuccess("getColumns()");
        } catch (SQLException e) {
            global.doFailure("getColumns()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getColumns()", e);
        } finally {  
        }
        return (results);
    }

    /**
     * Takes the primary key table triple first and the foreign key table triple second. The
     * snippet names them fcatalog, fschema and ftable, while the real call passes the foreign
     * parameters in the same positions.
     */
    public static ResultSet getCrossReference(JDBCGlobal global, DatabaseMetaData dmd, 
            String catalog, String schema, String table,
            String foreignCatalog, String foreignSchema, String foreignTable) {
        String code = " // META DATA - GET CROSS REFERENCE \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getCrossReference(catalog, schema, table,\n";
        code += "                                   fcatalog, fschema, ftable);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getCrossReference(catalog, schema, table, 
                    foreignCatalog, foreignSchema, foreignTable); 
            global.doSuccess("getCrossReference()");
        } catch (SQLException e) {
            global.doFailure("getCrossReference()", e); 
        } catch (Exception e) {
            global.doGeneralFailure("getCrossReference()", e);
        } finally {
        }
        return (results);
    }

    /**
     * Exact catalog, schema and table of the table whose primary key is referenced by others.
     */
    public static ResultSet getExportedKeys(JDBCGlobal global, DatabaseMetaData dmd,
            String catalog, String schema, String table) {
        String code = " // META DATA - GET EXPORTED KEYS \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getExportedKeys(catalog, schema, table);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getExportedKeys(catalog, schema, table);
            global.doSuccess("getExportedKeys()");
        } catch (SQLException e) {
            global.doFailure("getExportedKeys()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getExportedKeys()", e);
        } finally {
        }
        return (results);
    }

    /**
     * Exact catalog, schema and table of the table that holds the foreign keys.
     */
    public static ResultSet getImportedKeys(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema,
            String table) {
        String code = " // META DATA - GET IMPORTED KEYS \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getImportedKeys(catalog, schema, table);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getImportedKeys(catalog, schema, table);
            global.doSuccess("getImportedKeys()");
        } catch (SQLException e) {
            global.doFailure("getImportedKeys()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getImportedKeys()", e);
        } finally {
        }
        return (results);
    }

    /**
     * unique and approx pass straight to getIndexInfo. For example, unique false with approx true
     * returns every index, possibly with estimated statistics.
     */
    public static ResultSet getIndexInfo(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema, String table,
            boolean unique,
            boolean approx) {
        String code = " // META DATA - GET INDEX INFO \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getIndexInfo(catalog, schema, table, unique, approx);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getIndexInfo(catalog, schema, table, unique, approx);
            global.doSuccess("getIndexInfo()");
        } catch (SQLException e) {
            global.doFailure("getIndexInfo()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getIndexInfo()", e);
        } finally {
        }
        return (results);
    }

    /**
     * Exact names; each returned row gives one key column along with its position in the key.
     */
    public static ResultSet getPrimaryKeys(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema, String table) {
        String code = " // META DATA - GET PRIMARY KEYS \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getPrimaryKeys(catalog, schema, table);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getPrimaryKeys(catalog, schema, table);
            global.doSuccess("getPrimaryKeys()");
        } catch (SQLException e) {
            global.doFailure("getPrimaryKeys()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getPrimaryKeys()", e);
        } finally {
        }
        return (results);
    }

    /**
     * schemaPattern and procedurePattern accept wildcards; the instance caller fills
     * procedurePattern from the panel's table field.
     */
    public static ResultSet getProcedures(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schemaPattern,
            String procedurePattern) {
        String code = " // META DATA - GET PROCEDURES \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getProcedures(catalog, schemaPattern, procedurePattern);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getProcedures(catalog, schemaPattern, procedurePattern);
            global.doSuccess("getProcedures()");
        } catch (SQLException e) {
            global.doFailure("getProcedures()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getProcedures()", e);
        } finally {
        }
        return (results);
    }

    /**
     * Four filters, from broadest to narrowest: catalog, schema pattern, procedure pattern and
     * column pattern.
     */
    public static ResultSet getProcedureColumns(JDBCGlobal global, DatabaseMetaData dmd, 
            String catalog, String schemaPattern,
            String procedurePattern, String colPattern) {
        String code = " // META DATA - GET PROCEDURES \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getProcedureColumns(catalog, schemaPattern, \n";
        code += "                        procedurePattern, colPattern);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getProcedureColumns(catalog, schemaPattern, 
                    procedurePattern, colPattern);
            global.doSuccess("getProcedureColumns()");
        } catch (SQLException e) {
            global.doFailure("getProcedureColumns()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getProcedureColumns()", e);
        } finally {
        }
        return (results);
    }

    /**
     * Schema and table name are patterns; a null return means the call failed and was reported.
     */
    public static ResultSet getTablePrivileges(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schemaPattern,
            String tableNamePattern) {
        String code = " // META DATA - GET TABLE PRIVILEGES \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getTablePrivileges(catalog, schemaPattern, tableNamePattern);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
            global.doSuccess("getTablePrivileges()");
        } catch (SQLException e) {
            global.doFailure("getTablePrivileges()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getTablePrivileges()", e);
        } finally {
        }
        return (results);
    }

    /**
     * types may be null, as it is when called from getTables(MDBasePanel), which means all table
     * types. The real call passes the pattern parameters even though the snippet names them schema
     * and table.
     */
    public static ResultSet getTables(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schemaPattern,
            String tableNamePattern, String[] types) {
        String code = " // META DATA - GET TABLES \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getTables(catalog, schema, table, types);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getTables(catalog, schemaPattern, tableNamePattern, types);
            global.doSuccess("getTables()");
        } catch (SQLException e) {
            global.doFailure("getTables()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getTables()", e);
        } finally {
        }
        return (results);
    }

    /**
     * Exact catalog, schema and table; returns the version columns, or null on failure.
     */
    public static ResultSet getVersionColumns(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema,
            String table) {
        String code = " // META DATA - GET VERSION COLUMNS \n";
        code += "ResultSet results;\n";
        code += "try {\n";
        code += "    results = dmd.getVersionColumns(catalog, schema, table);\n";
        code += "} catch (SQLException e){\n";
        code += "    System.out.println(e);\n";
        code += "}\n\n";
        global.writeCode(code);
        ResultSet results = null;
        try {
            results = dmd.getVersionColumns(catalog, schema, table);
            global.doSuccess("getVersionColumns()");
        } catch (SQLException e) {
            global.doFailure("getVersionColumns()", e);
        } catch (Exception e) {
            global.doGeneralFailure("getVersionColumns()", e);
        } finally {
        }
        return (results);
    }

    /** ***********************************************************************************
     * Retrieve and write meta data information to the screen.
     *@param dmd Database meta data for this connection
     *@param outputText Area for writing results
     *@param codeText Area for writing the contributing source code
     */
    public static void getMetaData(JDBCGlobal global, DatabaseMetaData dmd, NFHistoryText outputText, NFHistoryText codeText) {
        // Unlike the ResultSet helpers, this writes to the two text areas passed in rather than
        // through global, and it returns nothing to the caller.
        StringBuffer out = new StringBuffer(); // Output buffer
        // The whole code snippet is appended to the code area before any probe runs, so it appears
        // even if every probe later fails.
        codeText.appendText("// GET DATABASE META DATA \n" +
                           "int ival; \n" +
                           "String sval; \n" +
                           "boolean bval; \n" +
                           " \n" +
                           "try { \n" +
                           "    bval = dmd.allProceduresAreCallable(); \n" +
                           "    bval = dmd.allTablesAreSelectable(); \n" +
                           "    bval = dmd.dataDefinitionCausesTransactionCommit(); \n" +
                           "    bval = dmd.doesMaxRowSizeIncludeBlobs(); \n" +
                           "    sval = dmd.getCatalogSeparator(); \n" +
                           "    sval = dmd.getCatalogTerm(); \n" +
                           "    sval = dmd.getDatabaseMajorVersion(); \n" +
                           "    sval = dmd.getDatabaseMinorVersion(); \n" +
                           "    sval = dmd.getDatabaseProductName(); \n" +
                           "    sval = dmd.getDatabaseProductVersion(); \n" +
                           "    ival = dmd.getDefaultTransactionIsolation(); \n" +
                           "    ival = dmd.getDriverMajorVersion(); \n" +
                           "    ival = dmd.getDriverMinorVersion(); \n" +
                           "    sval = dmd.getDriverName(); \n" +
                           "    sval = dmd.getDriverVersion(); \n" +
                           "    sval = dmd.getExtraNameCharacters(); \n" +
                           "    sval = dmd.getIdentifierQuoteString(); \n" +
                           "    ival = dmd.getMaxBinaryLiteralLength(); \n" +
                           "    ival = dmd.getMaxCatalogNameLength(); \n" +
                           "    ival = dmd.getMaxCharLiteralLength(); \n" +
                           "    ival = dmd.getMaxColumnNameLength(); \n" +
                           "    ival = dmd.getMaxColumnsInGroupBy(); \n" +
                           "    ival = dmd.getMaxColumnsInIndex(); \n" +
                           "    ival = dmd.getMaxColumnsInOrderBy(); \n" +
                           "    ival = dmd.getMaxColumnsInSelect(); \n" +
                           "    ival = dmd.getMaxColumnsInTable(); \n" +
                           "    ival = dmd.getMaxConnections(); \n" +
                           "    ival = dmd.getMaxCursorNameLength(); \n" +
                           "    ival = dmd.getMaxIndexLength(); \n" +
                           "    ival = dmd.getMaxProcedureNameLength(); \n" +
                           "    ival = dmd.getMaxRowSize(); \n" +
                           "    ival = dmd.getMaxSchemaNameLength(); \n" +
                           "    ival = dmd.getMaxStatementLength(); \n" +
                           "    ival = dmd.getMaxStatements(); \n" +
                           "    ival = dmd.getMaxTableNameLength(); \n" +
                           "    ival = dmd.getMaxTablesInSelect(); \n" +
                           "    ival = dmd.getMaxUserNameLength(); \n" +
                           "    sval = dmd.getNumericFunctions(); \n" +
                           "    sval = dmd.getProcedureTerm(); \n" +
                           "    ival = dmd.getResultSetHoldability(); \n" +
                           "    sval = dmd.getSQLKeywords(); \n" +
                           "    ival = dmd.getSQLStateType(); \n" +
                           "    sval = dmd.getSchemaTerm(); \n" +
                           "    sval = dmd.getSearchStringEscape(); \n" +
                           "    sval = dmd.getStringFunctions(); \n" +
                           "    sval = dmd.getSystemFunctions(); \n" +
                           "    sval = dmd.getTimeDateFunctions(); \n" +
                           "    sval = dmd.getURL(); \n" +
                           "    sval = dmd.getUserName(); \n" +
                           "    bval = dmd.isCatalogAtStart(); \n" +
                           "    bval = dmd.isReadOnly(); \n" +
                           "    bval = dmd.locatorsUpdateCopy(); \n" +
                           "    bval = dmd.nullPlusNonNullIsNull(); \n" +
                           "    bval = dmd.nullsAreSortedAtEnd(); \n" +
                           "    bval = dmd.nullsAreSortedAtStart(); \n" +
                           "    bval = dmd.nullsAreSortedHigh(); \n" +
                           "    bval = dmd.nullsAreSortedLow(); \n" +
                           "    bval = dmd.storesLowerCaseIdentifiers(); \n" +
                           "    bval = dmd.storesLowerCaseQuotedIdentifiers(); \n" +
                           "    bval = dmd.storesMixedCaseIdentifiers(); \n" +
                           "    bval = dmd.storesMixedCaseQuotedIdentifiers(); \n" +
                           "    bval = dmd.storesUpperCaseIdentifiers(); \n" +
                           "    bval = dmd.storesUpperCaseQuotedIdentifiers(); \n" +
                           "    bval = dmd.supportsANSI92EntryLevelSQL(); \n" +
                           "    bval = dmd.supportsANSI92FullSQL(); \n" +
                           "    bval = dmd.supportsANSI92IntermediateSQL(); \n" +
                           "    bval = dmd.supportsAlterTableWithAddColumn(); \n" +
                           "    bval = dmd.supportsAlterTableWithDropColumn(); \n" +
                           "    bval = dmd.supportsCatalogsInDataManipulation(); \n" +
                           "    bval = dmd.supportsCatalogsInIndexDefinitions(); \n" +
                           "    bval = dmd.supportsCatalogsInPrivilegeDefinitions(); \n" +
                           "    bval = dmd.supportsCatalogsInProcedureCalls(); \n" +
                           "    bval = dmd.supportsCatalogsInTableDefinitions(); \n" +
                           "    bval = dmd.supportsColumnAliasing(); \n" +
                           "    bval = dmd.supportsConvert(); \n" +
                           "    bval = dmd.supportsCoreSQLGrammar(); \n" +
                           "    bval = dmd.supportsCorrelatedSubqueries(); \n" +
                           "    bval = dmd.supportsDataDefinitionAndDataManipulationTransactions(); \n" +
                           "    bval = dmd.supportsDataManipulationTransactionsOnly(); \n" +
                           "    bval = dmd.supportsDifferentTableCorrelationNames(); \n" +
                           "    bval = dmd.supportsExpressionsInOrderBy(); \n" +
                           "    bval = dmd.supportsExtendedSQLGrammar(); \n" +
                           "    bval = dmd.supportsFullOuterJoins(); \n" +
                           "    bval = dmd.supportsGetGeneratedKeys(); \n" +
                           "    bval = dmd.supportsGroupBy(); \n" +
                           "    bval = dmd.supportsGroupByBeyondSelect(); \n" +
                           "    bval = dmd.supportsGroupByUnrelated(); \n" +
                           "    bval = dmd.supportsIntegrityEnhancementFacility(); \n" +
                           "    bval = dmd.supportsLikeEscapeClause(); \n" +
                           "    bval = dmd.supportsLimitedOuterJoins(); \n" +
                           "    bval = dmd.supportsMinimumSQLGrammar(); \n" +
                           "    bval = dmd.supportsMixedCaseIdentifiers(); \n" +
                           "    bval = dmd.supportsMixedCaseQuotedIdentifiers(); \n" +
                           "    bval = dmd.supportsMultipleOpenResults(); \n" +
                           "    bval = dmd.supportsMultipleResultSets(); \n" +
                           "    bval = dmd.supportsMultipleTransactions(); \n" +
                           "    bval = dmd.supportsNamedParameters(); \n" +
                           "    bval = dmd.supportsNonNullableColumns(); \n" +
                           "    bval = dmd.supportsOpenCursorsAcrossCommit(); \n" +
                           "    bval = dmd.supportsOpenCursorsAcrossRollback(); \n" +
                           "    bval = dmd.supportsOpenStatementsAcrossCommit(); \n" +
                           "    bval = dmd.supportsOpenStatementsAcrossRollback(); \n" +
                           "    bval = dmd.supportsOrderByUnrelated(); \n" +
                           "    bval = dmd.supportsOuterJoins(); \n" +
                           "    bval = dmd.supportsPositionedDelete(); \n" +
                           "    bval = dmd.supportsPositionedUpdate(); \n" +
                           "    bval = dmd.supportsResultSetHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT); \n" +
                           "    bval = dmd.supportsResultSetHoldability(ResultSet.CLOSE_CURSORS_AT_COMMIT); \n" +
                           "    bval = dmd.supportsSavepoints(); \n" +
                           "    bval = dmd.supportsSchemasInDataManipulation(); \n" +
                           "    bval = dmd.supportsSchemasInIndexDefinitions(); \n" +
                           "    bval = dmd.supportsSchemasInPrivilegeDefinitions(); \n" +
                           "    bval = dmd.supportsSchemasInProcedureCalls(); \n" +
                           "    bval = dmd.supportsSchemasInTableDefinitions(); \n" +
                           "    bval = dmd.supportsSelectForUpdate(); \n" +
                           "    bval = dmd.supportsStoredProcedures(); \n" +
                           "    bval = dmd.supportsSubqueriesInComparisons(); \n" +
                           "    bval = dmd.supportsSubqueriesInExists(); \n" +
                           "    bval = dmd.supportsSubqueriesInIns(); \n" +
                           "    bval = dmd.supportsSubqueriesInQuantifieds(); \n" +
                           "    bval = dmd.supportsTableCorrelationNames(); \n" +
                           "    bval = dmd.supportsTransactions(); \n" +
                           "    bval = dmd.supportsUnion(); \n" +
                           "    bval = dmd.supportsUnionAll(); \n" +
                           "    bval = dmd.usesLocalFilePerTable(); \n" +
                           "    bval = dmd.usesLocalFiles(); \n" +
                           "    // JDBC 2.0 \n" +
                           "    bval = dmd.supportsBatchUpdates(); \n" +
                           "} catch (Exception e){ \n" +
                           "    System.out.println(\"Get Database Meta Data Failed \"+e); \n" +
                           "} \n");
        // Every probe follows one shape: call the driver, size the label with width 30, then
        // append the label, a space, the value and a newline. A failure appends a "Can't Get" line
        // instead, and the next probe still runs.
        int size = 30; // Size of a field name
        String s; // String holder
        try { 
            // "All Procedures Are Callable:" is 28 characters, under the width of 30 given to
            // sizeField. Several later labels are longer; the holdability labels, for example,
            // reach 54 and 55 characters.
            boolean b = dmd.allProceduresAreCallable();
            s = global.sizeField("All Procedures Are Callable:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get allProceduresAreCallable: " + e + "\n");
        }
        try { 
            boolean b = dmd.allTablesAreSelectable();
            s = global.sizeField("All Tables Are Selectable:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get allTablesAreSelectable: " + e + "\n");
        }
        try {
            // A true answer means a CREATE or ALTER statement inside a transaction forces that
            // transaction to commit.
            boolean b = dmd.dataDefinitionCausesTransactionCommit();
            s = global.sizeField("Data Definition Causes Transaction Commit:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get dataDefinitionCausesTransactionCommit: " + e + "\n");
        }
        try {
            boolean b = dmd.doesMaxRowSizeIncludeBlobs();
            s = global.sizeField("Does Max Row Size Include Blobs:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get doesMaxRowSizeIncludeBlobs: " + e + "\n");
        }
        try {
            // String answers may be null from the driver; Java string concatenation then prints
            // the word null rather than throwing.
            String str = dmd.getCatalogSeparator();
            s = global.sizeField("Catalog Separator:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getCatalogSeparator: " + e + "\n");
        }
        try {
            String str = dmd.getCatalogTerm();
            s = global.sizeField("Catalog Term:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getCatalogTerm: " + e + "\n");
        }
        // Marker lines like this go into the result text, not the code text, ahead of probes for
        // methods added in that JDBC level. Those probes also catch NoSuchMethodError, so a driver
        // without the method produces an error line instead of ending the method.
        out.append("// JDBC 3.0 \n");
        try {
            int i = dmd.getDatabaseMajorVersion();
            s = global.sizeField("Database Major Version:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getDatabaseMajorVersion: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get getDatabaseMajorVersion: " + e + "\n");
        }
        out.append("// JDBC 3.0 \n");
        try {
            int i = dmd.getDatabaseMinorVersion();
            s = global.sizeField("Database Minor Version:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getDatabaseMinorVersion: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get getDatabaseMinorVersion: " + e + "\n");
        }
        try {
            String str = dmd.getDatabaseProductName();
            s = global.sizeField("Database Product Name:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getDatabaseProductName: " + e + "\n");
        }
        try {
            String str = dmd.getDatabaseProductVersion();
            s = global.sizeField("Database Product Version:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getDatabaseProductVersion: " + e + "\n");
        }
        try {
            // Printed as the raw int. Per java.sql.Connection, 0 is TRANSACTION_NONE, 1
            // READ_UNCOMMITTED, 2 READ_COMMITTED, 4 REPEATABLE_READ and 8 SERIALIZABLE.
            int i = dmd.getDefaultTransactionIsolation();
            s = global.sizeField("Default Transaction Isolation:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getDefaultTransactionIsolation: " + e + "\n");
        }
        try {
            // The driver major and minor versions come from int methods that declare no
            // SQLException, yet they use the same try and catch shape as the rest.
            int i = dmd.getDriverMajorVersion();
            s = global.sizeField("Driver Major Version:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getDriverMajorVersion: " + e + "\n");
        }
        try {
            int i = dmd.getDriverMinorVersion();
            s = global.sizeField("Driver Minor Version:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getDriverMinorVersion: " + e + "\n");
        }
        try {
            String str = dmd.getDriverName();
            s = global.sizeField("Driver Name:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getDriverName: " + e + "\n");
        }
        try {
            String str = dmd.getDriverVersion();
            s = global.sizeField("Driver Version:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getDriverVersion: " + e + "\n");
        }
        try {
            String str = dmd.getExtraNameCharacters();
            s = global.sizeField("Extra Name Characters:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getExtraNameCharacters: " + e + "\n");
        }
        try {
            // Printed as returned. JDBC returns a single space when identifier quoting is not
            // supported, which shows as a blank after the label.
            String str = dmd.getIdentifierQuoteString();
            s = global.sizeField("Identifier Quote String:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getIdentifierQuoteString: " + e + "\n");
        }
        try {
            // The Max probes print raw limits; under JDBC, a result of 0 means there is no limit
            // or the limit is unknown.
            int i = dmd.getMaxBinaryLiteralLength();
            s = global.sizeField("Max Binary Literal Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxBinaryLiteralLength: " + e + "\n");
        }
        try {
            int i = dmd.getMaxCatalogNameLength();
            s = global.sizeField("Max Catalog Name Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getCatalogNameLength: " + e + "\n");
        }
        try {
            int i = dmd.getMaxCharLiteralLength();
            s = global.sizeField("Max Char Literal Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxCharLiteralLength: " + e + "\n");
        }
        try {
            int i = dmd.getMaxColumnNameLength();
            s = global.sizeField("Max Column Name Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxColumnNameLength: " + e + "\n");
        }
        try {
            int i = dmd.getMaxColumnsInGroupBy();
            s = global.sizeField("Max Columns In Group By:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxColumnsInGroupBy: " + e + "\n");
        }
        try {
            int i = dmd.getMaxColumnsInIndex();
            s = global.sizeField("Max Columns In Index:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxColumnsInIndex: " + e + "\n");
        }
        try {
            int i = dmd.getMaxColumnsInOrderBy();
            s = global.sizeField("Max Columns In Order By:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxColumnsInOrderBy: " + e + "\n");
        }
        try {
            int i = dmd.getMaxColumnsInSelect();
            s = global.sizeField("Max Columns In Select:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxColumnsInSelect: " + e + "\n");
        }
        try {
            int i = dmd.getMaxColumnsInTable();
            s = global.sizeField("Max Columns In Table:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxColumnsInTable: " + e + "\n");
        }
        try {
            int i = dmd.getMaxConnections();
            s = global.sizeField("Max Connections:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxConnections: " + e + "\n");
        }
        try {
            int i = dmd.getMaxCursorNameLength();
            s = global.sizeField("Max Cursor Name Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxCursorNameLength: " + e + "\n");
        }
        try {
            int i = dmd.getMaxIndexLength();
            s = global.sizeField("Max Index Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxIndexLength: " + e + "\n");
        }
        try {
            int i = dmd.getMaxProcedureNameLength();
            s = global.sizeField("Max Procedure Name Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxProcedureNameLength: " + e + "\n");
        }
        try {
            int i = dmd.getMaxRowSize();
            s = global.sizeField("Max Row Size:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxRowSize: " + e + "\n");
        }
        try {
            int i = dmd.getMaxSchemaNameLength();
            s = global.sizeField("Max Schema Name Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxSchemaNameLength: " + e + "\n");
        }
        try {
            int i = dmd.getMaxStatementLength();
            s = global.sizeField("Max Statement Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxStatementLength: " + e + "\n");
        }
        try {
            int i = dmd.getMaxStatements();
            s = global.sizeField("Max Statements:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxStatements: " + e + "\n");
        }
        try {
            int i = dmd.getMaxTableNameLength();
            s = global.sizeField("Max Table Name Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxTableNameLength: " + e + "\n");
        }
        try {
            int i = dmd.getMaxTablesInSelect();
            s = global.sizeField("Max Tables In Select:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxTablesInSelect: " + e + "\n");
        }
        try {
            int i = dmd.getMaxUserNameLength();
            s = global.sizeField("Max User Name Length:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getMaxUserNameLength: " + e + "\n");
        }
        try {
            // The function lists come back as comma-separated names, so these lines can run much
            // longer than the others.
            String str = dmd.getNumericFunctions();
            s = global.sizeField("Numeric Functions:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getNumericFunctions: " + e + "\n");
        }
        try {
            String str = dmd.getProcedureTerm();
            s = global.sizeField("Procedure Term:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getProcedureTerm: " + e + "\n");
        }
        out.append("// JDBC 3.0 \n");
        try {
            // Printed as a raw int: 1 for HOLD_CURSORS_OVER_COMMIT or 2 for
            // CLOSE_CURSORS_AT_COMMIT.
            int i = dmd.getResultSetHoldability();
            s = global.sizeField("ResultSet Holdability:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getResultSetHoldability: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get getResultSetHoldability: " + e + "\n");
        }
        try {
            String str = dmd.getSQLKeywords();
            s = global.sizeField("SQL Keywords:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getSQLKeywords: " + e + "\n");
        }
        out.append("// JDBC 3.0 \n");
        try {
            // Printed as a raw int: sqlStateXOpen is 1, and sqlStateSQL, the same value as
            // sqlStateSQL99, is 2.
            int i = dmd.getSQLStateType();
            s = global.sizeField("SQL State Type:", ' ', false, size);
            out.append(s + " " + i + "\n");
        } catch (Exception e) {
            out.append("Can't Get getSQLStateType: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get getSQLStateType: " + e + "\n");
        }
        try {
            String str = dmd.getSchemaTerm();
            s = global.sizeField("Schema Term:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getSchemaTerm: " + e + "\n");
        }
        try {
            // The search string escape is the character that makes % or _ literal inside the
            // pattern arguments used by the panel queries.
            String str = dmd.getSearchStringEscape();
            s = global.sizeField("Search String Escape:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getSearchStringEscape: " + e + "\n");
        }
        try {
            String str = dmd.getStringFunctions();
            s = global.sizeField("String Functions:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getStringFunctions: " + e + "\n");
        }
        try {
            String str = dmd.getSystemFunctions();
            s = global.sizeField("System Functions:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getSystemFunctions: " + e + "\n");
        }
        try {
            String str = dmd.getTimeDateFunctions();
            s = global.sizeField("Time Date Functions:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getTimeDateFunctions: " + e + "\n");
        }
        try {
            // The connection URL and, just below, the user name are copied into the output text
            // exactly as the driver reports them.
            String str = dmd.getURL();
            s = global.sizeField("URL:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getURL: " + e + "\n");
        }
        try {
            String str = dmd.getUserName();
            s = global.sizeField("User Name:", ' ', false, size);
            out.append(s + " " + str + "\n");
        } catch (Exception e) {
            out.append("Can't Get getUserName: " + e + "\n");
        }
        try {
            // Tells whether the catalog name comes before the table name in a qualified name,
            // joined by the catalog separator printed earlier.
            boolean b = dmd.isCatalogAtStart();
            s = global.sizeField("Catalog At Start:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get isCatalogAtStart: " + e + "\n");
        }
        try {
            boolean b = dmd.isReadOnly();
            s = global.sizeField("Read Only:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get isReadOnly: " + e + "\n");
        }
        out.append("// JDBC 3.0 \n");
        try {
            // A true answer means LOB updates change a copy rather than the value stored in the
            // database.
            boolean b = dmd.locatorsUpdateCopy();
            s = global.sizeField("Locators Update Copy:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get locatorsUpdateCopy: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get locatorsUpdateCopy: " + e + "\n");
        }
        try {
            // A true answer means concatenating NULL with a non-NULL value yields NULL.
            boolean b = dmd.nullPlusNonNullIsNull();
            s = global.sizeField("Null + Non Null Is Null:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get nullPlusNonNullIsNull: " + e + "\n");
        }
        try {
            // Four null-ordering probes follow, each printed on its own line whatever the others
            // answered.
            boolean b = dmd.nullsAreSortedAtEnd();
            s = global.sizeField("Nulls Are Sorted At End:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get nullsAreSortedAtEnd: " + e + "\n");
        }
        try {
            boolean b = dmd.nullsAreSortedAtStart();
            s = global.sizeField("Nulls Are Sorted At Start:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get nullsAreSortedAtStart: " + e + "\n");
        }
        try {
            boolean b = dmd.nullsAreSortedHigh();
            s = global.sizeField("Nulls Are Sorted High:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get nullsAreSortedHigh: " + e + "\n");
        }
        try {
            boolean b = dmd.nullsAreSortedLow();
            s = global.sizeField("Nulls Are Sorted Low:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get nullsAreSortedLow: " + e + "\n");
        }
        try {
            // Six stores probes follow, covering lower, mixed and upper case, each for unquoted
            // and then quoted identifiers.
            boolean b = dmd.storesLowerCaseIdentifiers();
            s = global.sizeField("Stores Lower Case Identifiers:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get storesLowerCaseIdentifers: " + e + "\n");
        }
        try {
            boolean b = dmd.storesLowerCaseQuotedIdentifiers();
            s = global.sizeField("Stores Lower Case Quoted Identifiers:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get storesLowerCaseQuotedIdentifers: " + e + "\n");
        }
        try {
            boolean b = dmd.storesMixedCaseIdentifiers();
            s = global.sizeField("Stores Mixed Case Identifiers:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get storesMixedCaseIdentifers: " + e + "\n");
        }
        try {
            boolean b = dmd.storesMixedCaseQuotedIdentifiers();
            s = global.sizeField("Stores Mixed Case Quoted Identifiers:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get storesMixedCaseIdentifers: " + e + "\n");
        }
        try {
            boolean b = dmd.storesUpperCaseIdentifiers();
            s = global.sizeField("Stores Upper Case Identifiers:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get storesUpperCaseIdentifers: " + e + "\n");
        }
        try {
            boolean b = dmd.storesUpperCaseQuotedIdentifiers();
            s = global.sizeField("Stores Upper Case Quoted Identifiers:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get storesUpperCaseIdentifers: " + e + "\n");
        }
        try {
            // The three ANSI92 levels are probed separately, in the order entry, full,
            // intermediate.
            boolean b = dmd.supportsANSI92EntryLevelSQL();
            s = global.sizeField("Supports ANSI92 Entry Level SQL:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsANSI92EntryLevelSQL: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsANSI92FullSQL();
            s = global.sizeField("Supports ANSI92 Full SQL:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsANSI92FullSQL: " + e + "\n");
        }
        try {    
            boolean b = dmd.supportsANSI92IntermediateSQL();
            s = global.sizeField("Supports ANSI92 Intermediate SQL:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsANSI92IntermediateSQL: " + e + "\n");
        }
        try { 
            boolean b = dmd.supportsAlterTableWithAddColumn();
            s = global.sizeField("Supports Alter Table With Add Column:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsAlterTableWithAddColumn: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsAlterTableWithDropColumn();
            s = global.sizeField("Supports Alter Table With Drop Column:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsAlterTableWithDropColumn: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsCatalogsInDataManipulation();
            s = global.sizeField("Supports Catalogs In Data Manipulation:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsCatalogsInDataManipulation: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsCatalogsInIndexDefinitions();
            s = global.sizeField("Supports Catalogs In Index Definitions:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsCatalogsInIndexDefinitions: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsCatalogsInPrivilegeDefinitions();
            s = global.sizeField("Supports Catalogs In Privilege Definitions:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsCatalogsInPrivilegeDefinitions: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsCatalogsInProcedureCalls();
            s = global.sizeField("Supports Catalogs In Procedure Calls:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
        out.append("Can't Get supportsCatalogsInProcedureCalls: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsCatalogsInTableDefinitions();
            s = global.sizeField("Supports Catalogs In Table Definitions:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsCatalogsInTableDefinitions: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsColumnAliasing();
            s = global.sizeField("Supports Column Aliasing:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsCatalogsInColumnAliasing: " + e + "\n");
        }
        try {
            // This is the no-argument supportsConvert, which asks whether CONVERT is supported at
            // all; the static getSupportsConvert uses the two-argument form for a specific pair of
            // types.
            boolean b = dmd.supportsConvert();
            s = global.sizeField("Supports Convert:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsConvert: " + e + "\n");
        } 
        try {
            boolean b = dmd.supportsCoreSQLGrammar();
            s = global.sizeField("Supports Core SQL Grammar:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsCoreSQLGrammar: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsCorrelatedSubqueries();
            s = global.sizeField("Supports Correlated Subqueries", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsCorrelatedSubqueries: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsDataDefinitionAndDataManipulationTransactions();
            // This label is 40 characters, beyond the width of 30; how sizeField handles an
            // overlong label decides how this line lines up with the others.
            s = global.sizeField("Supports Data Definition & Manipulation:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsDataDefinitionAndDataManipulationTransactions: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsDataManipulationTransactionsOnly();
            s = global.sizeField("Supports Data Manipulation Only:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsDataManipulationTransactionsOnly: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsDifferentTableCorrelationNames();
            s = global.sizeField("Supports Different Table Correlation Names:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsDifferentTableCorrelationNames: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsExpressionsInOrderBy();
            s = global.sizeField("Supports Expressions In Order By:", ' ', false, size);
                out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsExpressionsInOrderBy: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsExtendedSQLGrammar();
            s = global.sizeField("Supports Extended SQL Grammar:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsExtendedSQLGrammar: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsFullOuterJoins();
            s = global.sizeField("Supports Full Outer Joins:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsFullOuterJoins: " + e + "\n");
        } 
        out.append("// JDBC 3.0 \n");
        try {
            boolean b = dmd.supportsGetGeneratedKeys();
            s = global.sizeField("Supports Get Generated Keys:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsGetGeneratedKeys: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get supportsGetGeneratedKeys: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsGroupBy();
            s = global.sizeField("Supports Group By:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsGroupBy: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsGroupByBeyondSelect();
            s = global.sizeField("Supports Group By Beyond Select:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsGroupByBeyondSelect: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsGroupByUnrelated();
            s = global.sizeField("Supports Group By Unrelated:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsGroupByUnrelated: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsIntegrityEnhancementFacility();
            s = global.sizeField("Supports Integrity Enhancement:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsIntegrityEnhancementFacility: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsLikeEscapeClause();
            s = global.sizeField("Supports Like Escape Clause:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsLikeEscapeClause: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsLimitedOuterJoins();
            s = global.sizeField("Supports Limited Outer Joins:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsLimitedOuterJoins: " + e + "\n");
        }
        try { 
            boolean b = dmd.supportsMinimumSQLGrammar();
            s = global.sizeField("Supports Minimum SQL Grammar:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsMinimumSQLGrammar: " + e + "\n");
        }
        try { 
            boolean b = dmd.supportsMixedCaseIdentifiers();
            s = global.sizeField("Supports Mixed Case Identifiers:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsMixedCaseIdentifiers: " + e + "\n");
        }
        try { 
            boolean b = dmd.supportsMixedCaseQuotedIdentifiers();
            s = global.sizeField("Supports Mixed Case Quoted Identifiers:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsMixedCaseQuotedIdentifiers: " + e + "\n");
        }
        out.append("// JDBC 3.0 \n");
        try {
            // Asks whether a CallableStatement can keep several ResultSets open at the same time.
            boolean b = dmd.supportsMultipleOpenResults();
            s = global.sizeField("Supports Multiple Open Results:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsMultipleOpenResults: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get supportsMultipleOpenResults: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsMultipleResultSets();
            s = global.sizeField("Supports Multiple Result Sets:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsMultipleResultSets: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsMultipleTransactions();
            s = global.sizeField("Supports Multiple Transactions:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsMultipleTransactions: " + e + "\n");
        }
        out.append("// JDBC 3.0 \n");
        try {
            boolean b = dmd.supportsNamedParameters();
            s = global.sizeField("Supports Named Parameters:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsNamedParameters: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get supportsNamedParameters: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsNonNullableColumns();
            s = global.sizeField("Supports Non-Nullable Columns:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsNonNullableColumns: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsOpenCursorsAcrossCommit();
            s = global.sizeField("Supports Open Cursors Across Commit:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsOpenCursorsAcrossCommit: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsOpenCursorsAcrossRollback();
            s = global.sizeField("Supports Open Cursors Across Rollback:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsOpenCursorsAcrossRollback: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsOpenStatementsAcrossCommit();
            s = global.sizeField("Supports Open Statements Across Commit:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsOpenStatementsAcrossCommit: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsOpenStatementsAcrossRollback();
            s = global.sizeField("Supports Open Statements Across Rollback:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsOpenStatementsAcrossRollback: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsOrderByUnrelated();
            s = global.sizeField("Supports Order By Unrelated:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsOrderByUnrelated: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsOuterJoins();
            s = global.sizeField("Supports Outer Joins:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsOuterJoins: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsPositionedDelete();
            s = global.sizeField("Supports Positioned Delete:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsPositionedDelete: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsPositionedUpdate();
            s = global.sizeField("Supports Positioned Update:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsPositionedUpdate: " + e + "\n");
        }
        out.append("// JDBC 3.0 \n");
        try {
            boolean b = dmd.supportsResultSetHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT);
            // The same supportsResultSetHoldability method is probed once with each holdability
            // constant, so two separate lines appear.
            s = global.sizeField("Supports ResultSetHoldability Hold Cursors Over Commit:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsResultSetHoldability: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get supportsResultSetHoldability: " + e + "\n");
        }
        out.append("// JDBC 3.0 \n");
        try {
            boolean b = dmd.supportsResultSetHoldability(ResultSet.CLOSE_CURSORS_AT_COMMIT);
            s = global.sizeField("Supports ResultSetHoldability Close Cursors At Commit:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsResultSetHoldability: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get supportsResultSetHoldability: " + e + "\n");
        }
        out.append("// JDBC 3.0 \n");
        try {
            // Savepoints are probed only as a capability; nothing here creates one.
            boolean b = dmd.supportsSavepoints();
            s = global.sizeField("Supports Savepoints:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSavepoints: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get supportsSavepoints: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsSchemasInDataManipulation();
            s = global.sizeField("Supports Schemas In Data Manipulation:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSchemasInDataManipulation: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsSchemasInIndexDefinitions();
            s = global.sizeField("Supports Schemas In Index Definitions:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSchemasInIndexDefinitions: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsSchemasInPrivilegeDefinitions();
            s = global.sizeField("Supports Schemas In Priviledge Definitions:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSchemasInPrivilegeDefinitions: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsSchemasInProcedureCalls();
            s = global.sizeField("Supports Schemas In Procedure Calls:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSchemasInProcedureCalls: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsSchemasInTableDefinitions();
            s = global.sizeField("Supports Schemas In Table Definitions:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSchemasInPrivilegeDefinitions: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsSelectForUpdate();
            s = global.sizeField("Supports Select For Update:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSelectForUpdate: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsStoredProcedures();
            s = global.sizeField("Supports Stored Procedures:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsStoredProcedures: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsSubqueriesInComparisons();
            s = global.sizeField("Supports Subqueries In Comparisons:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSubqueriesInComparisons: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsSubqueriesInExists();
            s = global.sizeField("Supports Subqueries In Exists:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSubqueriesInExists: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsSubqueriesInIns();
            s = global.sizeField("Supports Subqueries In Ins:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSubqueriesInIns: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsSubqueriesInQuantifieds();
            s = global.sizeField("Supports Subqueries In Quantifieds:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsSubqueriesInQuantifieds: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsTableCorrelationNames();
            s = global.sizeField("Supports Table Correlation Names:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsTableCorrelationNames: " + e + "\n");
        }
        try {
            // Under JDBC, false means commit does nothing and the isolation level is
            // TRANSACTION_NONE.
            boolean b = dmd.supportsTransactions();
            s = global.sizeField("Supports Transactions:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsTransactions: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsUnion();
            s = global.sizeField("Supports Union:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsUnion: " + e + "\n");
        }
        try {
            boolean b = dmd.supportsUnionAll();
            s = global.sizeField("Supports Union All:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsUnionAll: " + e + "\n");
        }
        try {
            boolean b = dmd.usesLocalFilePerTable();
            s = global.sizeField("Uses Local File Per Table:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get usesLocalFilePerTable: " + e + "\n");
        }
        try {
            boolean b = dmd.usesLocalFiles();
            s = global.sizeField("Uses Local Files:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get usesLocalFiles: " + e + "\n");
        }
        // This last probe falls under a JDBC 2.0 marker and, like the JDBC 3.0 probes, also
        // catches NoSuchMethodError.
        out.append("// JDBC 2.0 \n");
        try {
            boolean b = dmd.supportsBatchUpdates();
            s = global.sizeField("Supports Batch Updates:", ' ', false, size);
            out.append(s + " " + b + "\n");
        } catch (Exception e) {
            out.append("Can't Get supportsBatchUpdates: " + e + "\n");
        } catch (NoSuchMethodError e) {
            out.append("Can't Get supportsBatchUpdates: " + e + "\n");
        }
        // The whole buffer is appended in a single call, so if a Throwable escapes a probe that
        // only catches Exception, none of this call's lines reach the output area.
        outputText.appendText(out.toString());
    }
}
