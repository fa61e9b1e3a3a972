/*
 * Runs each call on one JDBC statement for a windowed tool, and also writes the matching Java
 * source to the code log. Every operation has the same shape: global.writeCode gets a sample
 * snippet, the real call runs, and the outcome goes to doSuccess, doFailure for SQLException,
 * doGeneralFailure for other exceptions, or doGeneralError where a driver may lack the method. The
 * instance methods drive the windows. execute() either runs a prepared or callable statement at
 * once or opens a SQL entry window. A Submit from that window comes back through update() into
 * execute(String), and showResult() then notifies observers with "GOTRESULTS" or reports an update
 * count. The static methods take the statement and global explicitly, so they work without an
 * instance. Statement properties travel as "^"-delimited text.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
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

    /**
     * Set once by the constructor and read by every instance method; close() closes the statement
     * but leaves this reference in place.
     */
    private Statement stmt ;                // the statement (may be prepared or callable)
    /**
     * Replaced only when an execute reports a result set and getResultSet returns non-null, so a
     * failed or count-only execute leaves the previous result set here for getResults().
     */
    private ResultSet results = null ;      // latest result set from execute

    private JDBCConfig config = null ;
    private JDBCGlobal global = null ;

    /**
     * These colours and fonts are read once in the constructor and used only to style the SQL
     * entry window that execute() builds.
     */
    private Color textBG = null ;
    private Color panelBG = null ;
    private Color textFG = null ;
    private Color panelFG = null ;
    private Font textFont = null ;
    private Font labelFont = null ;
    private Font buttonFont = null ;

    /**
     * Each window is built on first request and kept, so showing it again keeps its earlier
     * contents; null means it has not been opened yet.
     */
    private NFTransient sqlTrans = null ;
    private PreparedStmtParameters paramTrans = null ;
    private BatchParameters batchTrans = null ;
    private StatementProperties propTrans = null ;

    /**
     * Used both to title the SQL entry window and to recognise its events in update(), so the two
     * stay in step.
     */
    private static final String GETSTMTSQL = "Get Statement SQL" ;

    /**
     *  Constructor, takes the statement made by the connection.
     */
    public JDBCStatement (Frame topLevel, Statement stmt, JDBCGlobal global) {
        // The statement can be a plain, prepared or callable statement; the instance methods pick
        // their path from its runtime type.
        this.stmt = stmt ;

        // The frame receives "GOTRESULTS" and reads the result set back through getResults().
        addObserver ((Observer)topLevel) ;

        // The configuration is taken from global, so global must be supplied before any colour or
        // font can be read.
        this.global = global ;
        config = global.getConfig () ;

        // Only the exact, case-sensitive string "YES" selects the connection colour for the panel;
        // any other value falls back to the plain background.
        if (config.getString ("HighlightBorder").equals ("YES")) {
            panelBG = config.getColor ("ConnectionColor") ;
        } else {
            panelBG = config.getColor ("Background") ;
        }

        // Same rule as for the border: only "YES" colours the text with the connection colour,
        // otherwise the configured text colour is used.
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
        // Observers call this after they receive "GOTRESULTS"; no copy is made, so they read the
        // same live result set.
        return (results) ;
    }

    /**
     *  update the observers to process events.
     */
    public void update (Observable o, Object arg) {
        // The match is on exact runtime class names, so an event from a subclass of either class
        // is ignored here.
        if (o.getClass ().getName ().equals ("NFWindowCB") &&
                    arg.getClass ().getName ().equals ("NFTransient")) {
            NFTransient trans = (NFTransient)arg ;

            // button 2 is the "Close" (apply) button
            if (trans.getTitle ().equals (GETSTMTSQL)) {
                if (trans.getWhich () == 2) {
                    trans.hide () ;
                    return ;
                }
                // Any button other than Close, in practice Submit, reaches here; the user data is
                // the history text area that execute() attached when it built the window.
                NFHistoryText hist = (NFHistoryText)trans.getUserData () ;
                // The window stays open after a submit, so several SQL texts can be run in turn
                // from the same history.
                execute (hist.getText ()) ;
            }
        }
    }

    /**
     *  Execute the statement: a plain Statement first asks for its SQL, a prepared or callable
     *  one runs with the parameters already set.
     */
    public void execute () {
        // CallableStatement extends PreparedStatement, so both kinds take this branch and run with
        // the parameters already bound; no SQL text is asked for.
        if (stmt instanceof PreparedStatement) {
            boolean isResultSet = execute ((PreparedStatement)stmt, global) ;
            showResult (isResultSet) ;
            return ;
        }

        // Reusing the existing window keeps the SQL the user typed before; it is built only on the
        // first call.
        if (sqlTrans != null) {
            sqlTrans.show () ;
            return ;
        }

        // Five rows by fifty columns, with a vertical scrollbar only, so long lines wrap instead
        // of scrolling sideways.
        NFHistoryText hist = new NFHistoryText (TextArea.SCROLLBARS_VERTICAL_ONLY,
            5, 50) ;
        hist.setLabel ("Enter SQL Here:", Label.LEFT) ;
        // The text area is drawn on a darker shade of the text background so it stands out from
        // the panel.
        hist.setColors (panelBG, panelFG,
            textBG.darker (), textFG) ;
        hist.setFonts (textFont, buttonFont, labelFont) ;

        // Passing this as the observer makes button presses arrive in update(), which filters on
        // the title set below.
        sqlTrans = new NFTransient (this, hist) ;
        sqlTrans.setColors (panelBG, panelFG) ;
        sqlTrans.setFonts (buttonFont) ;
        // update() dispatches on this exact title.
        sqlTrans.setTitle (GETSTMTSQL) ;
        sqlTrans.setUserData (hist) ;
        // With Cancel hidden, only Submit and Close remain; update() hides the window for Close
        // and runs the text for any other button.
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
        // executeSQL returns false on failure, so a failed run goes on to the update-count path,
        // where the -1 it then gets shows nothing more.
        boolean isResultSet = executeSQL (text, stmt, global) ;
        showResult (isResultSet) ;
    }

    /**
     *  Tell the observers about a result set, or show the update count.
     */
    private void showResult (boolean isResultSet) {
        // For example, a SELECT makes execute return true, the result set is fetched and observers
        // are told; an UPDATE of 3 rows returns false and leads to "3 Records Updated".
        if (isResultSet) {
            results = getResultSet (stmt, global) ;
            if (results != null) {
                // Observable delivers a notification only while the changed flag is set, so
                // setChanged must come before notifyObservers.
                setChanged () ;
                notifyObservers ("GOTRESULTS") ;
                clearChanged () ;
            }
            return ;
        }

        // -1 means there is no update count, which is also the case after a failed execute
        // (already reported).
        int updated = getUpdateCount (stmt, global) ;
        // getUpdateCount also returns -1 when it fails itself, so a failed count shows no result
        // line, only the failure already reported.
        if (updated != -1) {
            global.doResults ("execute()", updated + " Records Updated") ;
        }
    }

    /**
     *  Execute the batch of parameter sets and show the count of each.
     */
    public void executeBatch () {
        // A null array means the batch call failed and was already reported, so there are no
        // counts to show.
        int[] counts = executeBatch (stmt, global) ;

        if (counts == null) {
            return ;
        }

        // The entries are numbered from one for display; for example, counts {2, 0} give "Batch 1:
        // 2 Records Updated" and "Batch 2: 0 Records Updated". Negative driver codes are shown as
        // they are.
        for (int i = 0 ; i < counts.length ; i++) {
            global.doResults ("executeBatch()",
                "Batch " + (i + 1) + ": " + counts[i] + " Records Updated") ;
        }
    }

    /**
     *  Make a transient to set the parameters of a prepared statement.
     */
    public void setParameters () {
        // The cast requires the statement to be prepared or callable; on a plain Statement it
        // throws ClassCastException. The window is built once and reused.
        if (paramTrans == null) {
            paramTrans = new PreparedStmtParameters ((PreparedStatement)stmt, global) ;
        }
        paramTrans.show () ;
    }

    /**
     *  Make a frame to set the batch parameters of a prepared statement.
     */
    public void batchParameters () {
        // Same cast precondition as setParameters; the batch window is kept between calls.
        if (batchTrans == null) {
            batchTrans = new BatchParameters ((PreparedStatement)stmt, global) ;
        }
        batchTrans.show () ;
    }

    /**
     *  Make a transient to get and set the statement properties.
     */
    public void properties () {
        // Properties apply to every statement type, so no cast is needed here.
        if (propTrans == null) {
            propTrans = new StatementProperties (stmt, global) ;
        }
        propTrans.show () ;
    }

    /**
     *  Close the statement and hide its windows.
     */
    public void close () {
        // The statement is closed first and its windows are then hidden. The window fields are not
        // cleared, so a later request shows the same window again.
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
        // The SQL text is pasted between quotes in the snippet exactly as entered.
        String code ;

        code = "// EXECUTE SQL \n" +
                "boolean isResultSet;\n" +
                "try {\n" +
                "    isResultSet = stmt.execute(\"" + text + "\");\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        // False is kept when execute throws, so callers treat a failure like a statement that
        // produced no result set.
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

        // Same default as executeSQL: false unless the driver's execute returns true.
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

        // Starting at -1, the JDBC value for "no update count", means a failed call looks to
        // showResult the same as having no count.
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

        // Null on failure or when there is no current result set; showResult checks for null
        // before it notifies.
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

        // executeBatch is caught for NoSuchMethodError as well, because a driver built against an
        // older JDBC may lack it, and an Error is not caught by the Exception clauses.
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
            // Each successful call adds one entry to the statement's batch, and executeBatch later
            // returns one count for each entry.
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
            // Unlike the batch calls, this needs no NoSuchMethodError catch; only the SQLException
            // and general Exception paths are reported.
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
            // The outcome is reported but not returned; the instance close() hides its windows
            // whatever happens here.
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

        // The call text is inserted right after "prepstmt.", so callers pass the method name with
        // its argument list and no trailing semicolon.
        code = "// SET PARAMETER \n" +
                "try {\n" +
                "    prepstmt." + call + ";\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;
    }

    /**
     *  The calendar of the named time zone.
     */
    private static Calendar zoneCalendar (String zone) {
        // TimeZone.getTimeZone returns GMT for an unknown id, so a misspelt zone silently uses GMT
        // instead of failing.
        return (Calendar.getInstance (TimeZone.getTimeZone (zone))) ;
    }

    /**
     * Each set method writes its snippet first, then returns true only when the driver accepts the
     * value and false after reporting the failure.
     */
    public static boolean setString (PreparedStatement prepstmt,
            int index, String value, JDBCGlobal global) {
        // The value is written inside quotes as a Java string literal.
        writeSetCode ("setString(" + index + ", \"" + value + "\")", global) ;
        try {
            prepstmt.setString (index, value) ;
            global.doSuccess ("setString()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setString()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setString()", ex) ;
        }
        return (false) ;
    }

    public static boolean setBoolean (PreparedStatement prepstmt,
            int index, boolean value, JDBCGlobal global) {
        writeSetCode ("setBoolean(" + index + ", " + value + ")", global) ;
        try {
            prepstmt.setBoolean (index, value) ;
            global.doSuccess ("setBoolean()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setBoolean()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setBoolean()", ex) ;
        }
        return (false) ;
    }

    public static boolean setByte (PreparedStatement prepstmt,
            int index, byte value, JDBCGlobal global) {
        // The (byte) cast makes the snippet compile, because a bare integer literal is an int.
        writeSetCode ("setByte(" + index + ", (byte)" + value + ")", global) ;
        try {
            prepstmt.setByte (index, value) ;
            global.doSuccess ("setByte()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setByte()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setByte()", ex) ;
        }
        return (false) ;
    }

    public static boolean setBytes (PreparedStatement prepstmt,
            int index, byte[] value, JDBCGlobal global) {
        // The deprecated String(byte[], hibyte, offset, count) constructor with hibyte 0 turns
        // each byte into one char with a zero high byte, so byte 0x41 becomes 'A'. value must not
        // be null, because its length is read before the driver call.
        writeSetCode ("setBytes(" + index + ", \"" + new String (value, 0, 0, value.length) +
                "\".getBytes())", global) ;
        try {
            prepstmt.setBytes (index, value) ;
            global.doSuccess ("setBytes()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setBytes()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setBytes()", ex) ;
        }
        return (false) ;
    }

    public static boolean setDate (PreparedStatement prepstmt,
            int index, Date value, JDBCGlobal global) {
        // Date.toString yields yyyy-mm-dd, the form Date.valueOf parses, so the snippet rebuilds
        // the same date.
        writeSetCode ("setDate(" + index + ", Date.valueOf(\"" + value + "\"))", global) ;
        try {
            prepstmt.setDate (index, value) ;
            global.doSuccess ("setDate()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setDate()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setDate()", ex) ;
        }
        return (false) ;
    }

    public static boolean setDate (PreparedStatement prepstmt,
            int index, String zone, Date value, JDBCGlobal global) {
        writeSetCode ("setDate(" + index + ", Date.valueOf(\"" + value + "\"), " +
                "Calendar.getInstance(TimeZone.getTimeZone(\"" + zone + "\")))", global) ;
        try {
            // The calendar tells the driver which zone to use when it converts the date; it comes
            // from zoneCalendar, so an unknown zone becomes GMT.
            prepstmt.setDate (index, value, zoneCalendar (zone)) ;
            global.doSuccess ("setDate()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setDate()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setDate()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            // The Calendar variants of setDate, setTime and setTimestamp also catch
            // NoSuchMethodError, for drivers that lack these overloads.
            global.doGeneralError ("setDate()", ex) ;
        }
        return (false) ;
    }

    public static boolean setDouble (PreparedStatement prepstmt,
            int index, double value, JDBCGlobal global) {
        writeSetCode ("setDouble(" + index + ", " + value + ")", global) ;
        try {
            prepstmt.setDouble (index, value) ;
            global.doSuccess ("setDouble()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setDouble()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setDouble()", ex) ;
        }
        return (false) ;
    }

    public static boolean setFloat (PreparedStatement prepstmt,
            int index, float value, JDBCGlobal global) {
        // The "f" suffix makes the literal a float; without it the decimal literal would be a
        // double, and the snippet's setFloat call would not compile.
        writeSetCode ("setFloat(" + index + ", " + value + "f)", global) ;
        try {
            prepstmt.setFloat (index, value) ;
            global.doSuccess ("setFloat()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setFloat()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setFloat()", ex) ;
        }
        return (false) ;
    }

    public static boolean setInt (PreparedStatement prepstmt,
            int index, int value, JDBCGlobal global) {
        writeSetCode ("setInt(" + index + ", " + value + ")", global) ;
        try {
            prepstmt.setInt (index, value) ;
            global.doSuccess ("setInt()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setInt()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setInt()", ex) ;
        }
        return (false) ;
    }

    public static boolean setLong (PreparedStatement prepstmt,
            int index, long value, JDBCGlobal global) {
        // The "L" suffix lets the snippet compile for values outside the int range, such as
        // 3000000000.
        writeSetCode ("setLong(" + index + ", " + value + "L)", global) ;
        try {
            prepstmt.setLong (index, value) ;
            global.doSuccess ("setLong()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setLong()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setLong()", ex) ;
        }
        return (false) ;
    }

    public static boolean setBigDecimal (PreparedStatement prepstmt,
            int index, BigDecimal value, JDBCGlobal global) {
        // The snippet rebuilds the value from its string form, which keeps the exact digits and
        // scale, for example 12.50 stays 12.50.
        writeSetCode ("setBigDecimal(" + index + ", new BigDecimal(\"" + value + "\"))", global) ;
        try {
            prepstmt.setBigDecimal (index, value) ;
            global.doSuccess ("setBigDecimal()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setBigDecimal()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setBigDecimal()", ex) ;
        }
        return (false) ;
    }

    public static boolean setShort (PreparedStatement prepstmt,
            int index, short value, JDBCGlobal global) {
        // Same reason as setByte: the (short) cast turns the int literal into the short the call
        // expects.
        writeSetCode ("setShort(" + index + ", (short)" + value + ")", global) ;
        try {
            prepstmt.setShort (index, value) ;
            global.doSuccess ("setShort()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setShort()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setShort()", ex) ;
        }
        return (false) ;
    }

    public static boolean setTime (PreparedStatement prepstmt,
            int index, Time value, JDBCGlobal global) {
        // Time.toString gives hh:mm:ss, which Time.valueOf parses back; Timestamp below
        // round-trips the same way through its own valueOf.
        writeSetCode ("setTime(" + index + ", Time.valueOf(\"" + value + "\"))", global) ;
        try {
            prepstmt.setTime (index, value) ;
            global.doSuccess ("setTime()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setTime()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setTime()", ex) ;
        }
        return (false) ;
    }

    public static boolean setTime (PreparedStatement prepstmt,
            int index, String zone, Time value, JDBCGlobal global) {
        writeSetCode ("setTime(" + index + ", Time.valueOf(\"" + value + "\"), " +
                "Calendar.getInstance(TimeZone.getTimeZone(\"" + zone + "\")))", global) ;
        try {
            prepstmt.setTime (index, value, zoneCalendar (zone)) ;
            global.doSuccess ("setTime()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setTime()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setTime()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("setTime()", ex) ;
        }
        return (false) ;
    }

    public static boolean setTimestamp (PreparedStatement prepstmt,
            int index, Timestamp value, JDBCGlobal global) {
        writeSetCode ("setTimestamp(" + index + ", Timestamp.valueOf(\"" + value + "\"))", global) ;
        try {
            prepstmt.setTimestamp (index, value) ;
            global.doSuccess ("setTimestamp()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setTimestamp()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setTimestamp()", ex) ;
        }
        return (false) ;
    }

    public static boolean setTimestamp (PreparedStatement prepstmt,
            int index, String zone, Timestamp value, JDBCGlobal global) {
        writeSetCode ("setTimestamp(" + index + ", Timestamp.valueOf(\"" + value + "\"), " +
                "Calendar.getInstance(TimeZone.getTimeZone(\"" + zone + "\")))", global) ;
        try {
            prepstmt.setTimestamp (index, value, zoneCalendar (zone)) ;
            global.doSuccess ("setTimestamp()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setTimestamp()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setTimestamp()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("setTimestamp()", ex) ;
        }
        return (false) ;
    }

    public static boolean setAsciiStream (PreparedStatement prepstmt,
            int index, InputStream value, int length, JDBCGlobal global) {
        // The snippet uses the placeholder names asciiStream, binaryStream, unicodeStream and
        // reader, because a stream has no literal form; only the length is real.
        writeSetCode ("setAsciiStream(" + index + ", asciiStream, " + length + ")", global) ;
        try {
            prepstmt.setAsciiStream (index, value, length) ;
            global.doSuccess ("setAsciiStream()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setAsciiStream()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setAsciiStream()", ex) ;
        }
        return (false) ;
    }

    public static boolean setBinaryStream (PreparedStatement prepstmt,
            int index, InputStream value, int length, JDBCGlobal global) {
        // The length is passed on unchanged and must match what the stream supplies.
        writeSetCode ("setBinaryStream(" + index + ", binaryStream, " + length + ")", global) ;
        try {
            prepstmt.setBinaryStream (index, value, length) ;
            global.doSuccess ("setBinaryStream()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setBinaryStream()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setBinaryStream()", ex) ;
        }
        return (false) ;
    }

    /**
     *  The text is sent as a stream of its UTF-8 bytes.
     */
    public static boolean setUnicodeStream (PreparedStatement prepstmt,
            int index, String value, JDBCGlobal global) {
        // The length handed to the driver counts UTF-8 bytes, not characters: "é" is one character
        // but two bytes, so the length is 2.
        byte[] bytes ;
        try {
            bytes = value.getBytes ("UTF-8") ;
        } catch (java.io.UnsupportedEncodingException ex) {
            // On an encoding failure nothing is written to the code log and the driver is never
            // called.
            global.doGeneralFailure ("setUnicodeStream()", ex) ;
            return (false) ;
        }
        writeSetCode ("setUnicodeStream(" + index + ", unicodeStream, " + bytes.length + ")",
                global) ;
        try {
            // A new stream over the encoded bytes is made on each call, so the driver reads from
            // position zero.
            prepstmt.setUnicodeStream (index, new ByteArrayInputStream (bytes), bytes.length) ;
            global.doSuccess ("setUnicodeStream()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setUnicodeStream()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setUnicodeStream()", ex) ;
        }
        return (false) ;
    }

    public static boolean setCharacterStream (PreparedStatement prepstmt,
            int index, Reader value, int length, JDBCGlobal global) {
        writeSetCode ("setCharacterStream(" + index + ", reader, " + length + ")", global) ;
        try {
            prepstmt.setCharacterStream (index, value, length) ;
            global.doSuccess ("setCharacterStream()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setCharacterStream()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setCharacterStream()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("setCharacterStream()", ex) ;
        }
        return (false) ;
    }

    public static boolean setNull (PreparedStatement prepstmt,
            int index, int sqlType, JDBCGlobal global) {
        // The SQL type goes into the snippet as its java.sql.Types number, not as a constant name.
        writeSetCode ("setNull(" + index + ", " + sqlType + ")", global) ;
        try {
            prepstmt.setNull (index, sqlType) ;
            global.doSuccess ("setNull()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setNull()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setNull()", ex) ;
        }
        return (false) ;
    }

    public static boolean setObject (PreparedStatement prepstmt,
            int index, Object value, JDBCGlobal global) {
        // The snippet always quotes value's toString, so it passes a String whatever the real
        // object type.
        writeSetCode ("setObject(" + index + ", \"" + value + "\")", global) ;
        try {
            prepstmt.setObject (index, value) ;
            global.doSuccess ("setObject()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setObject()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setObject()", ex) ;
        }
        return (false) ;
    }

    public static boolean setObject (PreparedStatement prepstmt,
            int index, Object value, int sqlType, int scale,
            JDBCGlobal global) {
        // The target SQL type and scale go into the snippet as plain numbers, the same way setNull
        // writes its type.
        writeSetCode ("setObject(" + index + ", \"" + value + "\", " + sqlType + ", " +
                scale + ")", global) ;
        try {
            prepstmt.setObject (index, value, sqlType, scale) ;
            global.doSuccess ("setObject()") ;
            return (true) ;
        } catch (SQLException ex) {
            global.doFailure ("setObject()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setObject()", ex) ;
        }
        return (false) ;
    }

    /**
     *  static method to get the statement properties.
     *
     *  @return cursor, max field size, max rows, query timeout, fetch direction, fetch size,
     *  result set type and concurrency, "^"-separated
     */
    public static String getProps (Statement stmt, JDBCGlobal global) {
        // Returns eight fields: the cursor marker and seven numbers, one for each getter below, in
        // the order they are read.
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

        // These defaults go into the result when a getter fails, because each getter has its own
        // try.
        int maxFieldSize = 0 ;
        int maxRows = 0 ;
        int queryTimeout = 0 ;
        // These fallbacks are the JDBC constants for forward fetching, a forward-only result set
        // and read-only concurrency.
        int fetchDirection = ResultSet.FETCH_FORWARD ;
        int fetchSize = 0 ;
        int rsType = ResultSet.TYPE_FORWARD_ONLY ;
        int rsConcur = ResultSet.CONCUR_READ_ONLY ;
        // The same "^" delimiter is what setProps splits on.
        String cd = "^" ;       // character delimeter

        try {
            maxFieldSize = stmt.getMaxFieldSize () ;
            global.doSuccess ("getMaxFieldSize()") ;
        } catch (SQLException ex) {
            global.doFailure ("getMaxFieldSize()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getMaxFieldSize()", ex) ;
        }

        try {
            maxRows = stmt.getMaxRows () ;
            global.doSuccess ("getMaxRows()") ;
        } catch (SQLException ex) {
            global.doFailure ("getMaxRows()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getMaxRows()", ex) ;
        }

        try {
            queryTimeout = stmt.getQueryTimeout () ;
            global.doSuccess ("getQueryTimeout()") ;
        } catch (SQLException ex) {
            global.doFailure ("getQueryTimeout()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getQueryTimeout()", ex) ;
        }

        // The fetch, result set type and concurrency getters also catch NoSuchMethodError, since
        // older drivers may not have them.
        try {
            fetchDirection = stmt.getFetchDirection () ;
            global.doSuccess ("getFetchDirection()") ;
        } catch (SQLException ex) {
            global.doFailure ("getFetchDirection()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getFetchDirection()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("getFetchDirection()", ex) ;
        }

        try {
            fetchSize = stmt.getFetchSize () ;
            global.doSuccess ("getFetchSize()") ;
        } catch (SQLException ex) {
            global.doFailure ("getFetchSize()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getFetchSize()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("getFetchSize()", ex) ;
        }

        try {
            rsType = stmt.getResultSetType () ;
            global.doSuccess ("getResultSetType()") ;
        } catch (SQLException ex) {
            global.doFailure ("getResultSetType()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getResultSetType()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("getResultSetType()", ex) ;
        }

        try {
            rsConcur = stmt.getResultSetConcurrency () ;
            global.doSuccess ("getResultSetConcurrency()") ;
        } catch (SQLException ex) {
            global.doFailure ("getResultSetConcurrency()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getResultSetConcurrency()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("getResultSetConcurrency()", ex) ;
        }

        // JDBC has no getter for the cursor name, so it always travels as the empty marker.
        String props = JDBCConnection.EMPTY_VALUE +
            cd + maxFieldSize +
            cd + maxRows +
            cd + queryTimeout +
            cd + fetchDirection +
            cd + fetchSize +
            cd + rsType +
            cd + rsConcur ;
        // For example, max rows 100, a 30 second timeout and defaults elsewhere give the empty
        // marker followed by ^0^100^30^1000^0^1003^1007, using the standard JDBC constant values.
        return (props) ;
    }

    /**
     *  static method to parse the delimited props (cursor, escape processing, max field size,
     *  max rows, query timeout, fetch direction, fetch size, result set type and concurrency) and
     *  set them on the statement. Type and concurrency are fixed when the statement is made, so
     *  they are only read.
     */
    public static void setProps (Statement stmt, String props, JDBCGlobal global) {
        // A null string returns at once, without a log entry or any snippet.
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
        // Holds max field size, max rows, query timeout, fetch direction, fetch size, result set
        // type and concurrency, in that order.
        int values[] = new int[7] ;

        // All nine fields are parsed before anything is applied, as in JDBCConnection.setProps.
        try {
            // StringTokenizer treats adjacent delimiters as one, so an empty field would shift
            // every later value. Fewer than nine tokens throw NoSuchElementException, and tokens
            // after the ninth are ignored.
            StringTokenizer st = new StringTokenizer (props, "^") ;

            cursorName = st.nextToken () ;
            // Only the exact text "true" enables escape processing; any other token, such as
            // "TRUE" or "yes", disables it.
            escapeProcessing = st.nextToken ().equals ("true") ;
            for (int i = 0 ; i < values.length ; i++) {
                values[i] = Integer.parseInt (st.nextToken ()) ;
            }
        } catch (Exception e) {
            // A missing token or a non-numeric value lands here; the message goes to the output
            // area, and no setter runs and no snippet is written.
            global.getOutputText ().appendText ("String not parsed " + e + "\n") ;
            return ;
        }

        // The snippet is logged only once the whole string has parsed.
        global.writeCode (code) ;

        // An empty cursor name sets none. Each setter runs on its own, so a refused one leaves
        // the others applied.
        if (!JDBCConnection.EMPTY_VALUE.equals (cursorName)) {
            try {
                stmt.setCursorName (cursorName) ;
                global.doSuccess ("setCursorName()") ;
            } catch (SQLException ex) {
                global.doFailure ("setCursorName()", ex) ;
            } catch (Exception ex) {
                global.doGeneralFailure ("setCursorName()", ex) ;
            }
        }

        try {
            stmt.setEscapeProcessing (escapeProcessing) ;
            global.doSuccess ("setEscapeProcessing()") ;
        } catch (SQLException ex) {
            global.doFailure ("setEscapeProcessing()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setEscapeProcessing()", ex) ;
        }

        try {
            // Only values[0] to values[4] are applied; the type and concurrency in values[5] and
            // values[6] are parsed but never set.
            stmt.setMaxFieldSize (values[0]) ;
            global.doSuccess ("setMaxFieldSize()") ;
        } catch (SQLException ex) {
            global.doFailure ("setMaxFieldSize()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setMaxFieldSize()", ex) ;
        }

        try {
            stmt.setMaxRows (values[1]) ;
            global.doSuccess ("setMaxRows()") ;
        } catch (SQLException ex) {
            global.doFailure ("setMaxRows()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setMaxRows()", ex) ;
        }

        try {
            stmt.setQueryTimeout (values[2]) ;
            global.doSuccess ("setQueryTimeout()") ;
        } catch (SQLException ex) {
            global.doFailure ("setQueryTimeout()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setQueryTimeout()", ex) ;
        }

        try {
            // A direction the driver does not support fails here alone, since each setter has its
            // own try.
            stmt.setFetchDirection (values[3]) ;
            global.doSuccess ("setFetchDirection()") ;
        } catch (SQLException ex) {
            global.doFailure ("setFetchDirection()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setFetchDirection()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("setFetchDirection()", ex) ;
        }

        try {
            // This is the last setter applied; with the NoSuchMethodError catch, an older driver
            // that lacks it reports the error instead of stopping the caller.
            stmt.setFetchSize (values[4]) ;
            global.doSuccess ("setFetchSize()") ;
        } catch (SQLException ex) {
            global.doFailure ("setFetchSize()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setFetchSize()", ex) ;
        } catch (java.lang.NoSuchMethodError ex) {
            global.doGeneralError ("setFetchSize()", ex) ;
        }
    }
}
