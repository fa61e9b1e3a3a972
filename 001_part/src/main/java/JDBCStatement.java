import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Class that represents the current JDBC statement (Statement, PreparedStatement or
 * CallableStatement), with the static methods that run each statement call.
 */
public class JDBCStatement extends Observable implements Observer {

    private Statement stmt ;                // the statement (may be prepared or callable)
    private ResultSet results = null ;      // latest result set from execute

    private JDBCConfig config = null ;
    private JDBCGlobal global = null ;

    private Color textBG = null ;
    private Color panelBG = null ;
    private Color textFG = null ;
    private Color panelFG = null ;
    private Font textFont = null ;
    private Font labelFont = null ;
    private Font buttonFont = null ;

    private NFTransient sqlTrans = null ;
    private PreparedStmtParameters paramTrans = null ;
    private BatchParameters batchTrans = null ;
    private StatementProperties propTrans = null ;

    private static final String GETSTMTSQL = "Get Statement SQL" ;

    /**
     *  Constructor, takes the statement made by the connection.
     */
    public JDBCStatement (Frame topLevel, Statement stmt, JDBCGlobal global) {
        this.stmt = stmt ;

        // The frame receives "GOTRESULTS" and reads the result set back through getResults().
        addObserver ((Observer)topLevel) ;

        this.global = global ;
        config = global.getConfig () ;

        if (config.getString ("HighlightBorder").equals ("YES")) {
            panelBG = config.getColor ("ConnectionColor") ;
        } else {
            panelBG = config.getColor ("Background") ;
        }

        if (config.getString ("HighlightText").equals ("YES")) {
            textFG = config.getColor ("ConnectionColor") ;
        } else {
            textFG = config.getColor ("TextColor") ;
        }

        textBG = config.getColor ("TextBackground") ;
        panelFG = config.getColor ("Foreground") ;
        labelFont = config.getFont ("LabelFont") ;
        buttonFont = config.getFont ("ButtonFont") ;
        textFont = config.getFont ("TextFont") ;
    }

    /**
     *  Get the latest result set.
     *
     *  @return the result set of the last execute, or null.
     */
    public ResultSet getResults () {
        return (results) ;
    }

    /**
     *  update the observers to process events.
     */
    public void update (Observable o, Object arg) {
        if (o.getClass ().getName ().equals ("NFWindowCB") &&
                    arg.getClass ().getName ().equals ("NFTransient")) {
            NFTransient trans = (NFTransient)arg ;

            // button 2 is the "Close" (apply) button
            if (trans.getTitle ().equals (GETSTMTSQL)) {
                if (trans.getWhich () == 2) {
                    trans.hide () ;
                    return ;
                }
                NFHistoryText hist = (NFHistoryText)trans.getUserData () ;
                execute (hist.getText ()) ;
            }
        }
    }

    /**
     *  Execute the statement: a plain Statement first asks for its SQL, a prepared or callable
     *  one runs with the parameters already set.
     */
    public void execute () {
        if (stmt instanceof PreparedStatement) {
            boolean isResultSet = execute ((PreparedStatement)stmt, global) ;
            showResult (isResultSet) ;
            return ;
        }

        if (sqlTrans != null) {
            sqlTrans.show () ;
            return ;
        }

        NFHistoryText hist = new NFHistoryText (1,
            5, 50) ;
        hist.setLabel ("Enter SQL Here:", 0) ;
        hist.setColors (panelBG, panelFG,
            textBG.darker (), textFG) ;
        hist.setFonts (textFont, buttonFont, labelFont) ;

        sqlTrans = new NFTransient (this, hist) ;
        sqlTrans.setColors (panelBG, panelFG) ;
        sqlTrans.setFonts (buttonFont) ;
        // update() dispatches on this exact title.
        sqlTrans.setTitle (GETSTMTSQL) ;
        sqlTrans.setUserData (hist) ;
        sqlTrans.showCancelButton (false) ;
        sqlTrans.setOKString ("Submit") ;
        sqlTrans.setApplyString ("Close") ;
        sqlTrans.show () ;
    }

    /**
     *  Execute the SQL on the plain statement.
     *
     *  @param text SQL to be sent to DB
     */
    public void execute (String text) {
        boolean isResultSet = executeSQL (text, stmt, global) ;
        showResult (isResultSet) ;
    }

    /**
     *  Tell the observers about a result set, or show the update count.
     */
    private void showResult (boolean isResultSet) {
        if (isResultSet) {
            results = getResultSet (stmt, global) ;
            if (results != null) {
                setChanged () ;
                notifyObservers ("GOTRESULTS") ;
                clearChanged () ;
            }
            return ;
        }

        // -1 means there is no update count, which is also the case after a failed execute
        // (already reported).
        int updated = getUpdateCount (stmt, global) ;
        if (updated != -1) {
            global.doResults ("execute()", updated + " Records Updated") ;
        }
    }

    /**
     *  Execute the batch of parameter sets and show the count of each.
     */
    public void executeBatch () {
        int[] counts = executeBatch (stmt, global) ;

        if (counts == null) {
            return ;
        }

        for (int i = 0 ; i < counts.length ; i++) {
            global.doResults ("executeBatch()",
                "Batch " + (i + 1) + ": " + counts[i] + " Records Updated") ;
        }
    }

    /**
     *  Make a transient to set the parameters of a prepared statement.
     */
    public void setParameters () {
        if (paramTrans == null) {
            paramTrans = new PreparedStmtParameters ((PreparedStatement)stmt, global) ;
        }
        paramTrans.show () ;
    }

    /**
     *  Make a frame to set the batch parameters of a prepared statement.
     */
    public void batchParameters () {
        if (batchTrans == null) {
            batchTrans = new BatchParameters ((PreparedStatement)stmt, global) ;
        }
        batchTrans.show () ;
    }

    /**
     *  Make a transient to get and set the statement properties.
     */
    public void properties () {
        if (propTrans == null) {
            propTrans = new StatementProperties (stmt, global) ;
        }
        propTrans.show () ;
    }

    /**
     *  Close the statement and hide its windows.
     */
    public void close () {
        close (stmt, global) ;

        if (sqlTrans != null) {
            sqlTrans.hide () ;
        }
        if (paramTrans != null) {
            paramTrans.hide () ;
        }
        if (batchTrans != null) {
            batchTrans.hide () ;
        }
        if (propTrans != null) {
            propTrans.hide () ;
        }
    }

    /**
     *  static method to execute SQL on a statement.
     *
     *  @return true when the first result is a ResultSet
     */
    public static boolean executeSQL (String text, Statement stmt,
            JDBCGlobal global) {
        String code ;

        code = "// EXECUTE SQL \n" +
                "boolean isResultSet;\n" +
                "try {\n" +
                "    isResultSet = stmt.execute(\"" + text + "\");\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        boolean isResultSet = false ;

        try {
            isResultSet = stmt.execute (text) ;
            global.doSuccess ("execute()") ;
        } catch (SQLException ex) {
            global.doFailure ("execute()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("execute()", ex) ;
        }
        return (isResultSet) ;
    }

    /**
     *  static method to execute a prepared (or callable) statement.
     *
     *  @return true when the first result is a ResultSet
     */
    public static boolean execute (PreparedStatement prepstmt,
            JDBCGlobal global) {
        String code ;

        code = "// EXECUTE PREPARED STATEMENT \n" +
                "boolean isResultSet;\n" +
                "try {\n" +
                "    isResultSet = prepstmt.execute();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        boolean isResultSet = false ;

        try {
            isResultSet = prepstmt.execute () ;
            global.doSuccess ("execute()") ;
        } catch (SQLException ex) {
            global.doFailure ("execute()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("execute()", ex) ;
        }
        return (isResultSet) ;
    }

    /**
     *  static method to get the update count.
     *
     *  @return the count, or -1 when there is none
     */
    public static int getUpdateCount (Statement stmt, JDBCGlobal global) {
        String code ;

        code = "// GET UPDATE COUNT \n" +
                "int updated;\n" +
                "try {\n" +
                "    updated = stmt.getUpdateCount();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        int updated = -1 ;

        try {
            updated = stmt.getUpdateCount () ;
            global.doSuccess ("getUpdateCount()") ;
        } catch (SQLException ex) {
            global.doFailure ("getUpdateCount()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getUpdateCount()", ex) ;
        }
        return (updated) ;
    }

    /**
     *  static method to get the result set.
     */
    public static ResultSet getResultSet (Statement stmt, JDBCGlobal global) {
        String code ;

        code = "// GET RESULT SET \n" +
                "ResultSet rs;\n" +
                "try {\n" +
                "    rs = stmt.getResultSet();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        ResultSet rs = null ;

        try {
            rs = stmt.getResultSet () ;
            global.doSuccess ("getResultSet()") ;
        } catch (SQLException ex) {
            global.doFailure ("getResultSet()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getResultSet()", ex) ;
        }
        return (rs) ;
    }

    /**
     *  static method to execute the batch.
     *
     *  @return the update count of each batch entry, or null on failure
     */
    public static int[] executeBatch (Statement stmt, JDBCGlobal global) {
        String code ;

        code = "// EXECUTE BATCH \n" +
                "int[] counts;\n" +
                "try {\n" +
                "    counts = stmt.executeBatch();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        int[] counts = null ;

        try {
            counts = stmt.executeBatch () ;
            global.doSuccess ("executeBatch()") ;
        } catch (SQLException ex) {
            global.doFailure ("executeBatch()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("executeBatch()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("executeBatch()", ex) ;
        }
        return (counts) ;
    }

    /**
     *  static method to add the current parameters to the batch.
     */
    public static void addBatch (PreparedStatement prepstmt,
            JDBCGlobal global) {
        String code ;

        code = "// ADD BATCH \n" +
                "try {\n" +
                "    prepstmt.addBatch();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        try {
            prepstmt.addBatch () ;
            global.doSuccess ("addBatch()") ;
        } catch (SQLException ex) {
            global.doFailure ("addBatch()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("addBatch()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("addBatch()", ex) ;
        }
    }

    /**
     *  static method to clear the parameters.
     */
    public static void clearParameters (PreparedStatement prepstmt,
            JDBCGlobal global) {
        String code ;

        code = "// CLEAR PARAMETERS \n" +
                "try {\n" +
                "    prepstmt.clearParameters();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        try {
            prepstmt.clearParameters () ;
            global.doSuccess ("clearParameters()") ;
        } catch (SQLException ex) {
            global.doFailure ("clearParameters()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("clearParameters()", ex) ;
        }
    }

    /**
     *  static method to close the statement.
     */
    public static void close (Statement stmt, JDBCGlobal global) {
        String code ;

        code = "// CLOSE STATEMENT \n" +
                "try {\n" +
                "    stmt.close();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        try {
            stmt.close () ;
            global.doSuccess ("close()") ;
        } catch (SQLException ex) {
            global.doFailure ("close()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("close()", ex) ;
        }
    }

    /**
     *  Write the sample code of one set<Type>() call.
     */
    private static void writeSetCode (String call, JDBCGlobal global) {
        String code ;

        code = "// SET PARAMETER \n" +
                "try {\n" +
                "    prepstmt." + call + ";\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;
    }

    /**
     *  Run one setter call and report it.
     *
     *  @return true when the driver took the call
     */
    static boolean doSet (SetCall call, String name, JDBCGlobal global) {
        try {
            call.set () ;
            global.doSuccess (name) ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure (name, ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure (name, ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError (name, ex) ;
        }
        return (false) ;
    }

    /**
     *  Run one int getter call and report it.
     *
     *  @return the value, or the given default when the call failed
     */
    static int doGet (GetCall call, String name, int failed, JDBCGlobal global) {
        try {
            int value = call.get () ;
            global.doSuccess (name) ;
            return (value) ;
        } catch (SQLException ex) {
            global.doFailure (name, ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure (name, ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError (name, ex) ;
        }
        return (failed) ;
    }

    /**
     *  One setter call on a statement or result set.
     */
    interface SetCall {
        void set () throws SQLException ;
    }

    /**
     *  One int getter call on a statement or result set.
     */
    interface GetCall {
        int get () throws SQLException ;
    }

    /**
     *  The calendar of the named time zone.
     */
    private static Calendar zoneCalendar (String zone) {
        return (Calendar.getInstance (TimeZone.getTimeZone (zone))) ;
    }

    public static boolean setString (PreparedStatement prepstmt,
            int index, String value, JDBCGlobal global) {
        writeSetCode ("setString(" + index + ", \"" + value + "\")", global) ;
        return (doSet (() -> prepstmt.setString (index, value),
                "setString()", global)) ;
    }

    public static boolean setBoolean (PreparedStatement prepstmt,
            int index, boolean value, JDBCGlobal global) {
        writeSetCode ("setBoolean(" + index + ", " + value + ")", global) ;
        return (doSet (() -> prepstmt.setBoolean (index, value),
                "setBoolean()", global)) ;
    }

    public static boolean setByte (PreparedStatement prepstmt,
            int index, byte value, JDBCGlobal global) {
        writeSetCode ("setByte(" + index + ", (byte)" + value + ")", global) ;
        return (doSet (() -> prepstmt.setByte (index, value),
                "setByte()", global)) ;
    }

    public static boolean setBytes (PreparedStatement prepstmt,
            int index, byte[] value, JDBCGlobal global) {
        writeSetCode ("setBytes(" + index + ", \"" + new String (value, 0, 0, value.length) +
                "\".getBytes())", global) ;
        return (doSet (() -> prepstmt.setBytes (index, value),
                "setBytes()", global)) ;
    }

    public static boolean setDate (PreparedStatement prepstmt,
            int index, Date value, JDBCGlobal global) {
        writeSetCode ("setDate(" + index + ", Date.valueOf(\"" + value + "\"))", global) ;
        return (doSet (() -> prepstmt.setDate (index, value),
                "setDate()", global)) ;
    }

    public static boolean setDate (PreparedStatement prepstmt,
            int index, String zone, Date value, JDBCGlobal global) {
        writeSetCode ("setDate(" + index + ", Date.valueOf(\"" + value + "\"), " +
                "Calendar.getInstance(TimeZone.getTimeZone(\"" + zone + "\")))", global) ;
        return (doSet (() -> prepstmt.setDate (index, value, zoneCalendar (zone)),
                "setDate()", global)) ;
    }

    public static boolean setDouble (PreparedStatement prepstmt,
            int index, double value, JDBCGlobal global) {
        writeSetCode ("setDouble(" + index + ", " + value + ")", global) ;
        return (doSet (() -> prepstmt.setDouble (index, value),
                "setDouble()", global)) ;
    }

    public static boolean setFloat (PreparedStatement prepstmt,
            int index, float value, JDBCGlobal global) {
        writeSetCode ("setFloat(" + index + ", " + value + "f)", global) ;
        return (doSet (() -> prepstmt.setFloat (index, value),
                "setFloat()", global)) ;
    }

    public static boolean setInt (PreparedStatement prepstmt,
            int index, int value, JDBCGlobal global) {
        writeSetCode ("setInt(" + index + ", " + value + ")", global) ;
        return (doSet (() -> prepstmt.setInt (index, value),
                "setInt()", global)) ;
    }

    public static boolean setLong (PreparedStatement prepstmt,
            int index, long value, JDBCGlobal global) {
        writeSetCode ("setLong(" + index + ", " + value + "L)", global) ;
        return (doSet (() -> prepstmt.setLong (index, value),
                "setLong()", global)) ;
    }

    public static boolean setBigDecimal (PreparedStatement prepstmt,
            int index, BigDecimal value, JDBCGlobal global) {
        writeSetCode ("setBigDecimal(" + index + ", new BigDecimal(\"" + value + "\"))", global) ;
        return (doSet (() -> prepstmt.setBigDecimal (index, value),
                "setBigDecimal()", global)) ;
    }

    public static boolean setShort (PreparedStatement prepstmt,
            int index, short value, JDBCGlobal global) {
        writeSetCode ("setShort(" + index + ", (short)" + value + ")", global) ;
        return (doSet (() -> prepstmt.setShort (index, value),
                "setShort()", global)) ;
    }

    public static boolean setTime (PreparedStatement prepstmt,
            int index, Time value, JDBCGlobal global) {
        writeSetCode ("setTime(" + index + ", Time.valueOf(\"" + value + "\"))", global) ;
        return (doSet (() -> prepstmt.setTime (index, value),
                "setTime()", global)) ;
    }

    public static boolean setTime (PreparedStatement prepstmt,
            int index, String zone, Time value, JDBCGlobal global) {
        writeSetCode ("setTime(" + index + ", Time.valueOf(\"" + value + "\"), " +
                "Calendar.getInstance(TimeZone.getTimeZone(\"" + zone + "\")))", global) ;
        return (doSet (() -> prepstmt.setTime (index, value, zoneCalendar (zone)),
                "setTime()", global)) ;
    }

    public static boolean setTimestamp (PreparedStatement prepstmt,
            int index, Timestamp value, JDBCGlobal global) {
        writeSetCode ("setTimestamp(" + index + ", Timestamp.valueOf(\"" + value + "\"))", global) ;
        return (doSet (() -> prepstmt.setTimestamp (index, value),
                "setTimestamp()", global)) ;
    }

    public static boolean setTimestamp (PreparedStatement prepstmt,
            int index, String zone, Timestamp value, JDBCGlobal global) {
        writeSetCode ("setTimestamp(" + index + ", Timestamp.valueOf(\"" + value + "\"), " +
                "Calendar.getInstance(TimeZone.getTimeZone(\"" + zone + "\")))", global) ;
        return (doSet (() -> prepstmt.setTimestamp (index, value, zoneCalendar (zone)),
                "setTimestamp()", global)) ;
    }

    public static boolean setAsciiStream (PreparedStatement prepstmt,
            int index, InputStream value, int length, JDBCGlobal global) {
        writeSetCode ("setAsciiStream(" + index + ", asciiStream, " + length + ")", global) ;
        return (doSet (() -> prepstmt.setAsciiStream (index, value, length),
                "setAsciiStream()", global)) ;
    }

    public static boolean setBinaryStream (PreparedStatement prepstmt,
            int index, InputStream value, int length, JDBCGlobal global) {
        writeSetCode ("setBinaryStream(" + index + ", binaryStream, " + length + ")", global) ;
        return (doSet (() -> prepstmt.setBinaryStream (index, value, length),
                "setBinaryStream()", global)) ;
    }

    /**
     *  The text is sent as a stream of its UTF-8 bytes.
     */
    public static boolean setUnicodeStream (PreparedStatement prepstmt,
            int index, String value, JDBCGlobal global) {
        byte[] bytes = value.getBytes (java.nio.charset.StandardCharsets.UTF_8) ;
        writeSetCode ("setUnicodeStream(" + index + ", unicodeStream, " + bytes.length + ")",
                global) ;
        return (doSet (() -> prepstmt.setUnicodeStream (index, new ByteArrayInputStream (bytes), bytes.length),
                "setUnicodeStream()", global)) ;
    }

    public static boolean setCharacterStream (PreparedStatement prepstmt,
            int index, Reader value, int length, JDBCGlobal global) {
        writeSetCode ("setCharacterStream(" + index + ", reader, " + length + ")", global) ;
        return (doSet (() -> prepstmt.setCharacterStream (index, value, length),
                "setCharacterStream()", global)) ;
    }

    public static boolean setNull (PreparedStatement prepstmt,
            int index, int sqlType, JDBCGlobal global) {
        writeSetCode ("setNull(" + index + ", " + sqlType + ")", global) ;
        return (doSet (() -> prepstmt.setNull (index, sqlType),
                "setNull()", global)) ;
    }

    public static boolean setObject (PreparedStatement prepstmt,
            int index, Object value, JDBCGlobal global) {
        writeSetCode ("setObject(" + index + ", \"" + value + "\")", global) ;
        return (doSet (() -> prepstmt.setObject (index, value),
                "setObject()", global)) ;
    }

    public static boolean setObject (PreparedStatement prepstmt,
            int index, Object value, int sqlType, int scale,
            JDBCGlobal global) {
        writeSetCode ("setObject(" + index + ", \"" + value + "\", " + sqlType + ", " +
                scale + ")", global) ;
        return (doSet (() -> prepstmt.setObject (index, value, sqlType, scale),
                "setObject()", global)) ;
    }

    /**
     *  static method to get the statement properties.
     *
     *  @return cursor, max field size, max rows, query timeout, fetch direction, fetch size,
     *  result set type and concurrency, "^"-separated
     */
    public static String getProps (Statement stmt, JDBCGlobal global) {
        String code ;

        code = "// GET STATEMENT PROPERTIES \n" +
                "int maxFieldSize, maxRows, queryTimeout;\n" +
                "int fetchDirection, fetchSize, rsType, rsConcur;\n" +
                "try {\n" +
                "    maxFieldSize = stmt.getMaxFieldSize();\n" +
                "    maxRows = stmt.getMaxRows();\n" +
                "    queryTimeout = stmt.getQueryTimeout();\n" +
                "    fetchDirection = stmt.getFetchDirection();\n" +
                "    fetchSize = stmt.getFetchSize();\n" +
                "    rsType = stmt.getResultSetType();\n" +
                "    rsConcur = stmt.getResultSetConcurrency();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        // JDBC has no getter for the cursor name, so it always travels as the empty marker. Each
        // getter is tried on its own, and a failed one leaves its default in the string.
        String cd = "^" ;       // character delimeter
        String props = JDBCConnection.EMPTY_VALUE +
            cd + doGet (() -> stmt.getMaxFieldSize (), "getMaxFieldSize()", 0, global) +
            cd + doGet (() -> stmt.getMaxRows (), "getMaxRows()", 0, global) +
            cd + doGet (() -> stmt.getQueryTimeout (), "getQueryTimeout()", 0, global) +
            cd + doGet (() -> stmt.getFetchDirection (), "getFetchDirection()",
                        ResultSet.FETCH_FORWARD, global) +
            cd + doGet (() -> stmt.getFetchSize (), "getFetchSize()", 0, global) +
            cd + doGet (() -> stmt.getResultSetType (), "getResultSetType()",
                        ResultSet.TYPE_FORWARD_ONLY, global) +
            cd + doGet (() -> stmt.getResultSetConcurrency (), "getResultSetConcurrency()",
                        ResultSet.CONCUR_READ_ONLY, global) ;
        return (props) ;
    }

    /**
     *  static method to parse the delimited props (cursor, escape processing, max field size,
     *  max rows, query timeout, fetch direction, fetch size, result set type and concurrency) and
     *  set them on the statement. Type and concurrency are fixed when the statement is made, so
     *  they are only read.
     */
    public static void setProps (Statement stmt, String props, JDBCGlobal global) {
        if (props == null) {
            return ;
        }

        String code ;

        code = "// SET STATEMENT PROPERTIES \n" +
                "try {\n" +
                "    stmt.setCursorName(cursorName);\n" +
                "    stmt.setEscapeProcessing(escapeProcessing);\n" +
                "    stmt.setMaxFieldSize(maxFieldSize);\n" +
                "    stmt.setMaxRows(maxRows);\n" +
                "    stmt.setQueryTimeout(queryTimeout);\n" +
                "    stmt.setFetchDirection(fetchDirection);\n" +
                "    stmt.setFetchSize(fetchSize);\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        String cursorName ;
        boolean escapeProcessing ;
        int values[] = new int[7] ;

        // All nine fields are parsed before anything is applied, as in JDBCConnection.setProps.
        try {
            StringTokenizer st = new StringTokenizer (props, "^") ;

            cursorName = st.nextToken () ;
            escapeProcessing = st.nextToken ().equals ("true") ;
            for (int i = 0 ; i < values.length ; i++) {
                values[i] = Integer.parseInt (st.nextToken ()) ;
            }
        } catch (Exception e) {
            global.getOutputText ().appendText ("String not parsed " + e + "\n") ;
            return ;
        }

        global.writeCode (code) ;

        // An empty cursor name sets none. Each setter runs on its own, so a refused one leaves
        // the others applied.
        if (!JDBCConnection.EMPTY_VALUE.equals (cursorName)) {
            doSet (() -> stmt.setCursorName (cursorName), "setCursorName()", global) ;
        }
        doSet (() -> stmt.setEscapeProcessing (escapeProcessing), "setEscapeProcessing()", global) ;
        doSet (() -> stmt.setMaxFieldSize (values[0]), "setMaxFieldSize()", global) ;
        doSet (() -> stmt.setMaxRows (values[1]), "setMaxRows()", global) ;
        doSet (() -> stmt.setQueryTimeout (values[2]), "setQueryTimeout()", global) ;
        doSet (() -> stmt.setFetchDirection (values[3]), "setFetchDirection()", global) ;
        doSet (() -> stmt.setFetchSize (values[4]), "setFetchSize()", global) ;
    }
}
