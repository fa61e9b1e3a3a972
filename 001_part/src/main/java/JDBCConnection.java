/*
 * Wraps one open JDBC Connection for an interactive GUI tool. Menu methods build small NFTransient
 * dialogs. Each dialog's Submit comes back through update(), which routes by dialog title to the
 * method that runs the JDBC call. Every JDBC operation goes through a static helper that first
 * writes an equivalent Java snippet with global.writeCode, then performs the call and reports
 * success, results or failure through JDBCGlobal instead of throwing. Created statements and
 * metadata are kept in fields and announced to observers with a string tag, so an observer can
 * fetch them through the getters afterwards.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

/**
 * Class that represents a JDBC DB Connection.
 */
public class  JDBCConnection extends Observable implements Observer {

    /**
     * Placeholder that getProps writes when the catalog is null and that setProps turns back into
     * null. It keeps the catalog a non-empty token in the ^-delimited string.
     */
    static final String NULL_VALUE = "null";
    /**
     * Placeholder for an empty catalog name. StringTokenizer skips empty tokens, so without it
     * "true^false^^2" would yield only three tokens. setProps would then read "2" as the catalog
     * and fail on the missing fourth token.
     */
    static final String EMPTY_VALUE = "_*EMPTY*_";

    /**
     * Set once in the constructor and never replaced; every instance operation forwards it to a
     * static helper.
     */
    private Connection con;     // jdbc based connection

    private Frame topLevel = null ;
    /**
     * Taken from global once at construction. loadAndGo and nativeSQL failures are appended to
     * outputText directly, and both areas are handed to ConnectionProperties.
     */
    private NFHistoryText outputText = null ;
    private NFHistoryText codeText = null ;
    private JDBCConfig config = null ;
    private JDBCGlobal global = null ;

    /**
     * Colours and fonts are resolved once in the constructor and applied to each dialog built
     * afterwards.
     */
    private Color textBG = null ;
    private Color panelBG = null ;
    private Color textFG = null ;
    private Color panelFG = null ;
    private Font textFont = null ;
    private Font labelFont = null ;
    private Font buttonFont = null ;

    /**
     * Each field holds the result of the latest creation attempt of its kind and is null until one
     * succeeds. A failed attempt writes null over an earlier statement but sends no notification.
     */
    private PreparedStatement prepstmt = null ;     // prepared statement
    private CallableStatement callstmt = null ;     // callable statement
    private Statement stmt = null ;                 // statement
    private DatabaseMetaData dmd = null ;           // db meta data

    /**
     * Created lazily by the first savepoint action and shared by all three savepoint panels;
     * commit and rollback empty it.
     */
    private JDBCSavepoints savepoints = null;

    private NFSimpleTextEntry ste ;

    /**
     * Dialogs are built on first request and reused afterwards. prepStmtTrans serves both the
     * prepared and the callable SQL prompts, and prepScrollTrans serves both scrollable variants.
     * The title a dialog carries at submit time decides which kind of statement update() creates.
     */
    private NFTransient prepStmtTrans = null ;
    private NFTransient lagTrans = null ;
    private ConnectionProperties propTrans = null ;
    private NFTransient nativeTrans = null ;
    private NFTransient scrollTrans = null ;
    private NFTransient prepScrollTrans = null ;

    // Savepoint panels
    private SetSavepointsPanel setSpPanel = null;
    /**
     * Savepoint panels are created on first use over the shared savepoints object; cleanup only
     * hides them, so later requests reshow the same instances.
     */
    private RollbackSavepointsPanel rollbackSpPanel = null;
    private ReleaseSavepointsPanel releaseSpPanel = null;

    /**
     * These titles double as routing keys: update() compares a submitted dialog's title against
     * them, so a Submit only does something when the dialog carries one of these exact strings.
     */
    private static final String GETLOADANDGO = "Get Load And Go SQL" ;
    private static final String GETNATIVESQL = "Get Native SQL" ;
    public static final String GETPREPSQL = "Get Prepared Statement SQL" ;
    public static final String GETCALLSQL = "Get Callable Statement SQL" ;
    public static final String GETSCROLLPREPPROPS = "Get JDBC 2.0 Prepared Statement Properties" ;
    public static final String GETSCROLLCALLPROPS = "Get JDBC 2.0 Callable Statement Properties" ;
    public static final String GETSCROLLSTMTPROPS = "Get JDBC 2.0 Statement Properties" ;

    /**
     *  Constructor, takes a database connection.
     */
    public JDBCConnection (Frame f, Connection con, JDBCGlobal global) {
        // The frame must implement Observer, because it is cast and registered below to receive
        // the REGULARSTMT, PREPAREDSTMT, CALLABLESTMT and DBMETADATA tags; any other frame throws
        // ClassCastException here.
        this.topLevel = f ;
        this.con = con ;
        outputText = global.getOutputText () ;
        codeText = global.getCodeText () ;

        // set the observer as the frame (to catch events)
        addObserver ((Observer)f) ;

        this.global = global ;
        config = global.getConfig () ;

        // Only the exact text YES turns the highlight on. Any other value, including lower-case
        // yes, falls back to the plain Background colour.
        if (config.getString ("HighlightBorder").equals ("YES")) {
            panelBG = config.getColor ("ConnectionColor") ;
        } else {
            panelBG = config.getColor ("Background") ;
        }

        // With HighlightText set to exactly YES, dialog text is drawn in ConnectionColor rather
        // than TextColor.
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
     *  Free up transients.
     */
    public void cleanup () {
        // Only hides dialogs and panels that were built. The objects stay referenced so later
        // requests reshow them, and the connection and any held statements are left as they are.
        if (ste != null)
            ste.hide () ;

        if (prepStmtTrans != null) {
            prepStmtTrans.hide () ;
        }

        if (lagTrans != null) {
            lagTrans.hide () ;
        }

        if (propTrans != null) {
            propTrans.hide () ;
        }

        if (nativeTrans != null) {
            nativeTrans.hide () ;
        }

        if (scrollTrans != null) {
            scrollTrans.hide () ;
        }

        if (prepScrollTrans != null) {
            prepScrollTrans.hide () ;
        }

        if (setSpPanel != null) {
            setSpPanel.hide ();
        }

        if (releaseSpPanel != null) {
            releaseSpPanel.hide ();
        }

        if (rollbackSpPanel != null) {
            rollbackSpPanel.hide ();
        }
    }

   /**
     *  Get the connection
     *
     *  @return the connection
     */
    public Connection getConnection () {
        return (con) ;
    }

    /**
     *  update the observers to process events.
     */
    public void update (Observable o, Object arg) {
        // Acts only when the notifier's runtime class name is exactly NFWindowCB and the
        // argument's is exactly NFTransient. The check compares name strings, so subclasses of
        // either are ignored.
        if (o.getClass ().getName ().equals ("NFWindowCB") &&
                    arg.getClass ().getName ().equals ("NFTransient")) {
            NFTransient trans = (NFTransient)arg ;

            // button 2 is the "Close" (apply) button
            if (trans.getTitle ().equals (GETLOADANDGO)) {
                // getWhich() of 2 is the Close button and only hides the dialog. Any other value
                // is taken as Submit: the action runs with the dialog's user data and the dialog
                // stays open for another submit.
                if (trans.getWhich () == 2) {
                    trans.hide () ;
                    return ;
                }
                NFHistoryText hist = (NFHistoryText)trans.getUserData () ;
                loadAndGo (hist) ;
            }

            if (trans.getTitle ().equals (GETNATIVESQL)) {
                if (trans.getWhich () == 2) {
                    trans.hide () ;
                    return ;
                }
                NFHistoryText hist = (NFHistoryText)trans.getUserData () ;
                nativeSQL (hist) ;
            } else if (trans.getTitle ().equals (GETPREPSQL)) {
                if (trans.getWhich () == 2) {
                    trans.hide () ;
                    return ;
                }
                NFHistoryText hist = (NFHistoryText)trans.getUserData () ;
                createPreparedStatement (hist) ;
            } else if (trans.getTitle ().equals (GETCALLSQL)) {
                if (trans.getWhich () == 2) {
                    trans.hide () ;
                    return ;
                }
                NFHistoryText hist = (NFHistoryText)trans.getUserData () ;
                createCallableStatement (hist) ;
            } else if (trans.getTitle ().equals (GETSCROLLSTMTPROPS)) {
                if (trans.getWhich () == 2) {
                    trans.hide () ;
                    return ;
                }
                // The user data's type must match the title: CreateScrollStatement here and
                // PrepareScrollStatement for the two scrollable prepared titles. A mismatch throws
                // ClassCastException out of update.
                CreateScrollStatement props = 
                        (CreateScrollStatement)trans.getUserData () ;
                createScrollStatement (props) ;
            }else if (trans.getTitle ().equals (GETSCROLLPREPPROPS)) {
                if (trans.getWhich () == 2) {
                    trans.hide () ;
                    return ;
                }
                PrepareScrollStatement props = 
                        (PrepareScrollStatement)trans.getUserData () ;
                createPreparedScrollStatement (props) ;
            } else if (trans.getTitle ().equals (GETSCROLLCALLPROPS)) {
                if (trans.getWhich () == 2) {
                    trans.hide () ;
                    return ;
                }
                // Same PrepareScrollStatement type as the prepared branch, because both scrollable
                // titles share the prepScrollTrans dialog.
                PrepareScrollStatement props = 
                        (PrepareScrollStatement)trans.getUserData () ;
                createCallableScrollStatement (props) ;
            }
        }
    }

    /**
     *  Make a transient to handle and return the props.
     */
    public void properties () {
        // A second request reshows the existing ConnectionProperties dialog instead of
        // constructing a new one.
        if (propTrans != null) {
            propTrans.show () ;
            return ;
        }

        propTrans = new ConnectionProperties (con, outputText, codeText, global) ;

        propTrans.show () ;
    }

    /**
     *  Make a transient to handle the loadAndGo.
     */
    public void loadAndGo () {
        if (lagTrans != null) {
            lagTrans.show () ;
            return ;
        }

        // Five visible rows by fifty columns with only a vertical scrollbar. The text background
        // is a darker shade of the configured TextBackground.
        NFHistoryText hist = new NFHistoryText (TextArea.SCROLLBARS_VERTICAL_ONLY,
            5, 50) ;
        hist.setLabel ("Enter SQL Here:", Label.LEFT) ;
        hist.setColors (panelBG, panelFG,
            textBG.darker (), textFG) ;
        hist.setFonts (textFont, buttonFont, labelFont) ;

        // Button presses come back to this object through update(). The history text is stored as
        // user data so update() can pass it to loadAndGo(NFHistoryText).
        lagTrans = new NFTransient (this, hist) ;
        lagTrans.setColors (panelBG, panelFG) ;
        lagTrans.setFonts (config.getFont ("ButtonFont")) ;
        lagTrans.setTitle (GETLOADANDGO) ;
        lagTrans.setUserData (hist) ;
        // Only Submit (the OK button) and Close (the apply button) are offered; update() treats
        // button 2 as Close.
        lagTrans.showCancelButton (false) ;
        lagTrans.setOKString ("Submit") ;
        lagTrans.setApplyString ("Close") ;
        lagTrans.show () ;
    }

    /**
     *  Execute the sql.
     *
     *  @param hist text to be sent to DB
     */
    public void loadAndGo (NFHistoryText hist) {
        try {
            String text = hist.getText () ;
            int updated = 0 ;
            ResultSet rs = null ;

            // Each submit creates a new Statement, which is neither stored in the stmt field nor
            // announced to observers, and closes it when its result has been shown.
            Statement stmt = createStatement (con, global) ;

            // executeSQL returns true when the SQL produced a result set; otherwise the update
            // count is read. For example, an UPDATE touching 3 rows reports "3 Records Updated".
            if (JDBCStatement.executeSQL (text, stmt, global)) {
                rs = stmt.getResultSet () ;
            } else {
                updated = JDBCStatement.getUpdateCount (stmt, global) ;
            }

            // Also reached when executeSQL returned true but getResultSet gave null. In that case
            // updated is still 0 and "0 Records Updated" is reported.
            if (rs == null) {
                global.doResults ("LoadAndGo:", updated + " Records Updated") ;
                JDBCStatement.close (stmt, global) ;
                return ;
            }

            // make output text string relating to resultset here

            String res = JDBCResults.showAllResults (rs, global) ;

            outputText.appendText (res) ;
            JDBCStatement.close (stmt, global) ;
        } catch (Exception ex) {
            // Anything thrown inside the block lands here and is appended to the output area
            // rather than going through global.doFailure.
            outputText.appendText ("loadAndGo failed: " + ex + "\n") ;
        }
    }

    /**
     *  Make a transient to deal with nativeSQL.
     */
    public void nativeSQL () {
        if (nativeTrans != null) {
            nativeTrans.show () ;
            return ;
        }

        NFHistoryText hist = new NFHistoryText (TextArea.SCROLLBARS_VERTICAL_ONLY,
            5, 50) ;

        hist.setLabel ("Enter SQL Here:", Label.LEFT) ;
        hist.setColors (panelBG, panelFG,
            textBG.darker (), textFG) ;
        hist.setFonts (textFont, buttonFont, labelFont) ;

        nativeTrans = new NFTransient (this, hist) ;
        nativeTrans.setColors (panelBG, panelFG) ;
        nativeTrans.setFonts (config.getFont ("ButtonFont")) ;
        nativeTrans.setTitle (GETNATIVESQL) ;
        nativeTrans.setUserData (hist) ;
        nativeTrans.showCancelButton (false) ;
        nativeTrans.setOKString ("Submit") ;
        nativeTrans.setApplyString ("Close") ;
        nativeTrans.show () ;
    }

    /**
     *  Use the connection to convert the SQL.
     *
     *  @param hist text to be converted to native sql
     */
    public void nativeSQL (NFHistoryText hist) {
        try {
            String text = hist.getText () ;

            // The static helper reports the converted text through global.doResults; its returned
            // string is not used here.
            nativeSQL (con, text, global) ;
        } catch (Exception ex) {
            outputText.appendText ("nativeSQL() failed: " + ex + "\n") ;
        }
    }

    /**
     *  createStatement -
     *  Take the past in stuff and create Statement.
     *
     */

    public void createStatement () {
        // A failed creation returns null, which replaces any earlier statement in the field
        // without a notification.
        stmt = createStatement (con, global) ;
        if (stmt != null) {
            // Observable only delivers notifyObservers after setChanged, so without this call the
            // observer would never receive the REGULARSTMT tag.
            setChanged () ;
            notifyObservers ("REGULARSTMT") ;
            clearChanged () ;
        }
    }
    
         
    /**
     * Prepares a dialog to obtain the required parameters for
     * creating a Scrollable Statement
     */
    public void createScrollStatement ()
    {
        // Reuse path: the existing CreateScrollStatement panel is retitled and shown again rather
        // than rebuilt.
        if (scrollTrans != null)
        {
            scrollTrans.setTitle (GETSCROLLSTMTPROPS) ;
        
            scrollTrans.show () ;
            return ;
        }
    
        // Make a new dialog, else make a new title with the existing one
        CreateScrollStatement props = new CreateScrollStatement (global) ;
        scrollTrans = new NFTransient (this, props) ;
        scrollTrans.setColors (panelBG, panelFG) ;
        scrollTrans.setFonts (config.getFont ("ButtonFont")) ;
        scrollTrans.setTitle (GETSCROLLSTMTPROPS) ;
        scrollTrans.setUserData (props) ;
        scrollTrans.showCancelButton (false) ;
        scrollTrans.setOKString ("Submit") ;
        scrollTrans.setApplyString ("Close") ;
        scrollTrans.show () ;
    }

    
    /**
     *  Takes in a bunch of parameters and instantiates a JDBC Statement
     */
    public void createScrollStatement (CreateScrollStatement cssProps)
    {
        // Type and concurrency are the ResultSet constants chosen in the panel and go straight to
        // Connection.createStatement(int, int). The result is announced with the same REGULARSTMT
        // tag as a plain statement.
        int rsType = cssProps.getResultSetType ();
        int rsConcur = cssProps.getResultSetConcur ();
        
        stmt = createStatement (con, rsType, rsConcur, global);
        if (stmt != null) {
            setChanged () ;
            notifyObservers ("REGULARSTMT") ;
            clearChanged () ;
        }
    }

    /**
     *  createPreparedStatement -
     *  first ask user for the text.
     */

    public void createPreparedStatement () {
        // The dialog may currently carry the callable title. Retitling and relabelling it here
        // makes the next Submit create a prepared statement from the same text area.
        if (prepStmtTrans != null) {          // if you asked before
            NFHistoryText hist =
                (NFHistoryText)prepStmtTrans.getUserData () ;
            prepStmtTrans.setTitle (GETPREPSQL) ;
            hist.setLabel ("Enter Prepared Statement SQL Here:",
                Label.LEFT) ;
            prepStmtTrans.show () ;
            return ;
        }

        NFHistoryText hist = new NFHistoryText (TextArea.SCROLLBARS_VERTICAL_ONLY,
            5, 50) ;
        hist.setLabel ("Enter Prepared Statement SQL Here:",
            Label.LEFT) ;
        hist.setColors (panelBG, panelFG,
            textBG.darker (), textFG) ;
        hist.setFonts (textFont, buttonFont, labelFont) ;
        prepStmtTrans = new NFTransient (this, hist) ;
        prepStmtTrans.setColors (panelBG, panelFG) ;
        prepStmtTrans.setFonts (config.getFont ("ButtonFont")) ;
        prepStmtTrans.setTitle (GETPREPSQL) ;
        prepStmtTrans.setUserData (hist) ;
        prepStmtTrans.showCancelButton (false) ;
        prepStmtTrans.setOKString ("Submit") ;
        prepStmtTrans.setApplyString ("Close") ;
        prepStmtTrans.show () ;
    }

    
    /**
     *  Create a dialog
     */
    public void createPreparedScrollStatement ()
    {
        // Reuse path: the PrepareScrollStatement panel hands back its own text area, which is
        // relabelled for prepared SQL. The dialog is retitled so update() routes the next Submit
        // to createPreparedScrollStatement.
        if (prepScrollTrans != null)
        {
            PrepareScrollStatement props = (PrepareScrollStatement)prepScrollTrans.getUserData ();
            NFHistoryText hist = props.getNFHistoryText ();
            prepScrollTrans.setTitle (GETSCROLLPREPPROPS) ;
            hist.setLabel ("Enter Prepared Statement SQL Here:",
                Label.LEFT) ;
            
            prepScrollTrans.show ();
            return ;
        }
        
        // Make a new dialog, else make a new title with the existing one
        NFHistoryText hist = new NFHistoryText (TextArea.SCROLLBARS_VERTICAL_ONLY,
                                5, 50) ;
        hist.setLabel ("Enter Prepared Statement SQL Here:",
                Label.LEFT) ;
        hist.setColors (panelBG, panelFG,
                        textBG.darker (), textFG) ;
        hist.setFonts (textFont, buttonFont, labelFont) ;        
        
        // The panel bundles the history text with the result set type and concurrency choices;
        // getNFHistoryText returns this same text area later.
        PrepareScrollStatement props = new PrepareScrollStatement (global, hist);
        
        prepScrollTrans = new NFTransient (this, props) ;
        prepScrollTrans.setColors (panelBG, panelFG) ;
        prepScrollTrans.setFonts (config.getFont ("ButtonFont")) ;
        prepScrollTrans.setTitle (GETSCROLLPREPPROPS) ;
        prepScrollTrans.setUserData (props) ;
        prepScrollTrans.showCancelButton (false) ;
        prepScrollTrans.setOKString ("Submit") ;
        prepScrollTrans.setApplyString ("Close") ;
        prepScrollTrans.show () ;
        
    }
    
    /**
     *  createPreparedStatement -
     *  Make the prepared statement
     */
    public void createPreparedStatement (NFHistoryText hist) {
        String text = hist.getText () ;

        // Whatever text is in the area, even empty, goes to prepareStatement; any error is
        // reported by the static helper, which then returns null.
        prepstmt = createPreparedStatement (con, text, global) ;
        if (prepstmt != null) {
            setChanged () ;
            notifyObservers ("PREPAREDSTMT") ;
            clearChanged () ;
        }
    }

    
    
    /**
     *  Creates a PreparedStatement
     */
    public void createPreparedScrollStatement (PrepareScrollStatement 
                                                                apssProps)
    {
        // SQL, type and concurrency are all read from the one panel at submit time, so the choices
        // shown at that moment are what the statement is built with.
        String sql = apssProps.getNFHistoryText ().getText ();
        int rsType = apssProps.getResultSetType ();
        int rsConcur = apssProps.getResultSetConcur ();
        
        prepstmt = createPreparedStatement (con, sql, rsType, rsConcur, 
                                                                global);
        if (prepstmt != null) {
            setChanged () ;
            notifyObservers ("PREPAREDSTMT") ;
            clearChanged () ;
        }
    }
    
    

    /**
     *  createCallableStatement -
     *  ask for the sql first.
     */

    public void createCallableStatement () {
        // Shares prepStmtTrans with createPreparedStatement(). Whichever of the two ran last
        // decides the title, and therefore what Submit builds.
        if (prepStmtTrans != null) {          // if you asked before
            NFHistoryText hist =
                (NFHistoryText)prepStmtTrans.getUserData () ;
            prepStmtTrans.setTitle (GETCALLSQL) ;
            hist.setLabel ("Enter Callable Statement SQL Here:",
                Label.LEFT) ;
            prepStmtTrans.show () ;
            return ;
        }

        NFHistoryText hist = new NFHistoryText (TextArea.SCROLLBARS_VERTICAL_ONLY, 5, 50) ;
        hist.setLabel ("Enter Callable Statement SQL Here:",
            Label.LEFT) ;
        hist.setColors (panelBG, panelFG,
            textBG.darker (), textFG) ;
        hist.setFonts (textFont, buttonFont, labelFont) ;
        prepStmtTrans = new NFTransient (this, hist) ;
        prepStmtTrans.setTitle (GETCALLSQL) ;
        prepStmtTrans.setColors (panelBG, panelFG) ;
        prepStmtTrans.setFonts (config.getFont ("ButtonFont")) ;
        prepStmtTrans.setUserData (hist) ;
        prepStmtTrans.showCancelButton (false) ;
        prepStmtTrans.setOKString ("Submit") ;
        prepStmtTrans.setApplyString ("Close") ;
        prepStmtTrans.show () ;
    }

    
    
    /**
     *  Make a callable statement dialog.
     */
    public void createCallableScrollStatement ()
    {
        // Reuse path for the shared scrollable dialog: the label and title are switched to
        // callable, so update() routes the next Submit to createCallableScrollStatement.
        if (prepScrollTrans != null)
        {
            PrepareScrollStatement props = (PrepareScrollStatement)prepScrollTrans.getUserData ();
            NFHistoryText hist = props.getNFHistoryText ();
            prepScrollTrans.setTitle (GETSCROLLCALLPROPS) ;
            hist.setLabel ("Enter Callable Statement SQL Here:",
                Label.LEFT) ;
            prepScrollTrans.show ();
            return ;
        }
        
        NFHistoryText hist = new NFHistoryText (TextArea.SCROLLBARS_VERTICAL_ONLY,
                                5, 50) ;
        hist.setLabel ("Enter Callable Statement SQL Here:",
                Label.LEFT) ;
        hist.setColors (panelBG, panelFG,
                        textBG.darker (), textFG) ;
        hist.setFonts (textFont, buttonFont, labelFont) ;          
                
        PrepareScrollStatement props = new PrepareScrollStatement (global, hist);
        
        prepScrollTrans = new NFTransient (this, props) ;
        prepScrollTrans.setColors (panelBG, panelFG) ;
        prepScrollTrans.setFonts (config.getFont ("ButtonFont")) ;
        prepScrollTrans.setTitle (GETSCROLLCALLPROPS) ;
        prepScrollTrans.setUserData (props) ;
        prepScrollTrans.showCancelButton (false) ;
        prepScrollTrans.setOKString ("Submit") ;
        prepScrollTrans.setApplyString ("Close") ;
        prepScrollTrans.show () ;
    }
    
    /**
     *  createCallableStatement -
     *  make the statement.
     */
    public void createCallableStatement (NFHistoryText hist) {
        String text = hist.getText () ;

        // Kept in callstmt, separate from prepstmt, so a prepared and a callable statement can be
        // held at once even though both are typed into the same dialog.
        callstmt = createCallableStatement (con, text, global) ;
        if (callstmt != null) {
            setChanged () ;
            notifyObservers ("CALLABLESTMT") ;
            clearChanged () ;
        }
    }

    
    /**
     *  Creates a CallableStatement
     */
    public void createCallableScrollStatement (PrepareScrollStatement 
                                                        acssProps)
    {
        String sql = acssProps.getNFHistoryText ().getText ();
        int rsType = acssProps.getResultSetType ();
        int rsConcur = acssProps.getResultSetConcur ();
        
        // Uses prepareCall with the chosen type and concurrency; on failure callstmt becomes null
        // and no CALLABLESTMT tag is sent.
        callstmt = createCallableStatement (con, sql, rsType, rsConcur, 
                                                                global);
        if (callstmt != null) {
            setChanged () ;
            notifyObservers ("CALLABLESTMT") ;
            clearChanged () ;
        }
    }
    
    
    
    /**
     *  createMetaData -
     *  Take the past in stuff and create DatabaseMetaData.
     *
     */

    public void createMetaData () {
        // The metadata object is fetched anew on each call and announced with DBMETADATA only when
        // it is non-null.
        dmd = getMetaData (con, global) ;

        if (dmd != null) {
            setChanged () ;
            notifyObservers ("DBMETADATA") ;
            clearChanged () ;
        }
    }

    /**
     *  Get the normal statement.
     *
     *  @return The regular statement.
     */
    public Statement getStatement () {
        // Each getter returns null until the matching creation succeeds, and again after a later
        // failed attempt.
        return (stmt) ;
    }

    /**
     *  Get the prepared statement.
     *
     *  @return the prepared statement.
     */
    public PreparedStatement getPreparedStatement () {
        return (prepstmt) ;
    }

    /**
     *  Get the callable statement.
     *
     *  @return the callable statements.
     */
    public CallableStatement getCallableStatement () {
        return (callstmt) ;
    }

    /**
     *  Get the database meta data.
     *
     *  @return the dbmetadata.
     */
    public DatabaseMetaData getMetaData () {
        return (dmd) ;
    }

    /**
     *  Clear warnings.
     */
    public void clearWarnings () {
        clearWarnings (con, global) ;
    }

    /**
     *  Show warnings.
     */
    public void getWarnings () {
        showWarnings (con, global) ;
    }

    /**
     *  Close the connection.
     */
    public void closeConnection () {
        closeConnection (con, global) ;
    }
    
    /**
     *  Commit the transaction.
     */
    public void commit() {
        // The static helper reports failures but swallows them, so the savepoint list is emptied
        // even when the commit itself failed.
        commit (con, global);
        
        // Null until a savepoint panel has been opened, in which case there is nothing to clear.
        if (savepoints != null) {
            savepoints.removeAllSavepoints ();
        }
    }

    /**
     *  Rollback the transaction.
     */
    public void rollback() {
        // As with commit, the savepoint list is emptied whether or not the rollback succeeded.
        rollback (con, global) ;

        if (savepoints != null) {
            savepoints.removeAllSavepoints ();
        }
    }

    /**
     *  Is the connection closed ?
     */
    public void isClosed () {
        // Returns nothing; the answer is reported as true or false through global.doResults.
        isClosed (con, global) ;
    }

    /**
     *  static method to show warnings.
     */

    public static void showWarnings (Connection con,
            JDBCGlobal global) {
        String code ;
        // The snippet is text only. It mirrors the live call below and is written before that call
        // runs, so it appears even if the call fails.
        code = "// GET CONNECTION WARNINGS\n" +
                    "SQLWarning warning = null;\n" +
                    "try {\n" +
                    "    warning = con.getWarnings();\n" +
                    "\n" +
                    "    if (warning == null){\n" +
                    "        System.out.println(\"No Warnings\");\n" +
                    "        return;\n" +
                    "    }\n" +
                    "\n" +
                    "    while (warning != null) {\n" +
                    "        System.out.println(\"Warning: \"+warning);\n" +
                    "        warning = warning.getNextWarning();\n"+
                    "    }\n" +
                    "} catch (Exception e){\n" +
                    "    System.out.println(e);\n" +
                    "}\n" ;

        global.writeCode (code) ;

        SQLWarning warn = null ;

        try {
            warn = con.getWarnings () ;

            if (warn == null) {
                global.doResults ("getWarnings()", "No Warnings") ;
                return ;
            }

            // Only the first warning is passed; any further warnings stay linked to it through
            // getNextWarning.
            global.doWarnings ("getWarnings()", warn) ;
        } catch (SQLException ex) {
            global.doFailure ("getWarnings()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getWarnings()", ex) ;
        } finally {
        }
    }

    /**
     *  static method to do the statement creation.
     */

    public static Statement createStatement (Connection con,
            JDBCGlobal global) {
        String code ;

        code = " // CREATE STATEMENT \n" +
                "Statement stmt;\n" +
                "try {\n" +
                "    stmt = con.createStatement();\n" +
                "} catch (Exception e){\n" +
                "    System.out.println(e);\n" +
                "}\n\n";

        // Written before the call, so the snippet is recorded even when creation then fails.
        global.writeCode (code) ;

        Statement stmt = null ;

        // SQLException goes to doFailure and other exceptions to doGeneralFailure. Any other
        // Throwable is swallowed without a report, and every failure path returns null.
        try {
            stmt = con.createStatement () ;
            global.doSuccess ("createStatement()") ;
        } catch (SQLException ex) {
            global.doFailure ("createStatement()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("createStatement()", ex) ;
        } catch (Throwable ex) {
        }
        return (stmt) ;
    }
    
    /**
     * Scrollable variant. RsTypeToString and RsConcurToString turn the ints into constant names
     * for the snippet; for example, 1004 and 1007 become ResultSet.TYPE_SCROLL_INSENSITIVE and
     * ResultSet.CONCUR_READ_ONLY.
     */
    public static Statement createStatement (Connection con,
                                int type, int concur,
                                JDBCGlobal global){
        String code ;
        
        code = " // CREATE STATEMENT \n" +
                "Statement stmt;\n" +
                "try {\n" +
                "    stmt = con.createStatement(" +
                    RsTypeToString (type) + ", " +
                    RsConcurToString (concur) + ");\n" +
                "} catch (Exception e){\n" +
                "    System.out.println(e);\n" +
                "}\n\n";
        
        global.writeCode (code) ;

        Statement stmt = null ;

        try {
            stmt = con.createStatement (type, concur) ;
            global.doSuccess ("createStatement()") ;
        } catch (SQLException ex) {
            global.doFailure ("createStatement()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("createStatement()", ex) ;
        } catch (java.lang.LinkageError ex) {
            // A LinkageError is not an Exception, so it needs its own catch. An example is the
            // AbstractMethodError from a driver whose Connection lacks this overload; it is
            // reported through doGeneralError instead of escaping.
            global.doGeneralError ("createStatement()", ex) ;
        } catch (Throwable ex) {
        }
        return (stmt) ;
    }
    
    /**
     *  static method to do the prepared statement creation.
     */

    public static PreparedStatement createPreparedStatement (Connection con,
            String text, JDBCGlobal global) {
        String code ;

        code = " // CREATE PREPARED STATEMENT \n" +
                "PreparedStatement prepstmt;\n" +
                "try {\n" +
                "    prepstmt = con.prepareStatement(\"" + text + "\");\n" +
                "} catch (Exception e){\n" +
                "    System.out.println(e);\n" +
                "}\n\n";

        global.writeCode (code) ;

        PreparedStatement prepstmt = null ;

        try {
            // Returns null on any failure; the instance callers test for null before notifying
            // observers.
            prepstmt = con.prepareStatement (text) ;
            global.doSuccess ("prepareStatement()") ;
        } catch (SQLException ex) {
            global.doFailure ("prepareStatement()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("prepareStatement()", ex) ;
        } catch (Throwable ex) {
        }
        return (prepstmt) ;
    }

    
     public static PreparedStatement createPreparedStatement (Connection con,
                                        String sql, int type, int concur,
                                        JDBCGlobal global){
        String code ;

        code = " // CREATE PREPARED STATEMENT \n" +
                "PreparedStatement prepstmt;\n" +
                "try {\n" +
                "    prepstmt = con.prepareStatement(\"" + sql + "\", " +
                RsTypeToString (type) + ", " +
                RsConcurToString (concur) + ");\n" +
                "} catch (Exception e){\n" +
                "    System.out.println(e);\n" +
                "}\n\n";

        global.writeCode (code) ;

        PreparedStatement prepstmt = null ;

        try {
            // Same failure handling as the scrollable createStatement, including the separate
            // LinkageError report.
            prepstmt = con.prepareStatement (sql, type, concur) ;
            global.doSuccess ("prepareStatement()") ;
        } catch (SQLException ex) {
            global.doFailure ("prepareStatement()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("prepareStatement()", ex) ;
        } catch (java.lang.LinkageError ex) {
            global.doGeneralError ("prepareStatement()", ex) ;
        } catch (Throwable ex) {
        }
        return (prepstmt) ;
    }

    /**
     *  static method to do the callable statement creation.
     */

    public static CallableStatement createCallableStatement (Connection con,
            String text, JDBCGlobal global) {
        String code ;

        code = " // CREATE CALLABLE STATEMENT \n" +
                "CallableStatement callstmt;\n" +
                "try {\n" +
                "    callstmt = con.prepareCall(\"" + text + "\");\n" +
                "} catch (Exception e){\n" +
                "    System.out.println(e);\n" +
                "}\n\n";

        global.writeCode (code) ;

        CallableStatement callstmt = null ;

        try {
            // prepareCall takes the typed text as the call escape or SQL; failures leave callstmt
            // null for the caller to check.
            callstmt = con.prepareCall (text) ;
            global.doSuccess ("prepareCall()") ;
        } catch (SQLException ex) {
            global.doFailure ("prepareCall()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("prepareCall()", ex) ;
        } catch (Throwable ex) {
        }
        return (callstmt) ;
    }
    
    public static CallableStatement createCallableStatement (Connection con,
                        String sql, int type, int concur,
                        JDBCGlobal global){
        String code ;

        code = " // CREATE CALLABLE STATEMENT \n" +
                "CallableStatement callstmt;\n" +
                "try {\n" +
                "    callstmt = con.prepareCall(\"" + sql + "\", " +
                RsTypeToString (type) + ", " +
                RsConcurToString (concur) + ");\n" +
                "} catch (Exception e){\n" +
                "    System.out.println(e);\n" +
                "}\n\n";

        global.writeCode (code) ;

        CallableStatement callstmt = null ;

        try {
            // Scrollable callable variant with the same snippet conversion and LinkageError
            // handling as the other scrollable helpers.
            callstmt = con.prepareCall (sql, type, concur) ;
            global.doSuccess ("prepareCall()") ;
        } catch (SQLException ex) {
            global.doFailure ("prepareCall()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("prepareCall()", ex) ;
        } catch (java.lang.LinkageError ex) {
            global.doGeneralError ("prepareCall()", ex) ;
        } catch (Throwable ex) {
        }
        return (callstmt) ;
    }

    /**
     *  static method to do the commit.
     */

    public static void commit (Connection con,
            JDBCGlobal global) {
        String code ;

        code = "// SEND COMMIT \n" +
                "try {\n" +
                "    con.commit();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        try {
            // Sent regardless of auto-commit mode. With auto-commit on, JDBC drivers may reject it
            // with SQLException, which is reported through doFailure.
            con.commit () ;
            global.doSuccess ("commit()") ;
        } catch (SQLException ex) {
            global.doFailure ("commit()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("commit()", ex) ;
        } finally {
        }
    }

    /**
     *  static method to do the convert to native sql.
     */

    public static String nativeSQL (Connection con, String sql,
            JDBCGlobal global) {
        String code ;

        code = "// GET NATIVE SQL \n" +
                "try { \n" +
                "    String result; \n" +
                "    result = con.nativeSQL(\"" + sql + "\"); \n" +
                "    return result; \n" +
                "} catch (Exception e) { \n" +
                "    System.out.println(e); \n" +
                "} \n" ;

        global.writeCode (code) ;

        String nsql = null ;

        try {
            // The converted text is both reported through doResults and returned; null comes back
            // when the call fails.
            nsql = con.nativeSQL (sql) ;
            global.doResults ("nativeSQL()", nsql) ;
        } catch (SQLException ex) {
            global.doFailure ("nativeSQL()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("nativeSQL()", ex) ;
        } finally {
        }

        return (nsql) ;
    }

    /**
     *  static method to do the clear warnings.
     */

    public static void clearWarnings (Connection con,
            JDBCGlobal global) {
        String code ;

        code = "// CLEAR WARNINGS \n" +
                "try {\n" +
                "    con.clearWarnings();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        try {
            // Clears the connection's warning chain, so a following showWarnings reports "No
            // Warnings" unless new warnings arise.
            con.clearWarnings () ;
            global.doSuccess ("clearWarnings()") ;
        } catch (SQLException ex) {
            global.doFailure ("clearWarnings()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("clearWarnings()", ex) ;
        } finally {
        }
    }

    /**
     *  static method to do the rollback.
     */

    public static void rollback (Connection con, JDBCGlobal global) {
        String code ;

        code = "// SEND ROLLBACK \n" +
                "try {\n" +
                "    con.rollback();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        try {
            // Rolls back the whole current transaction; failures are reported, not rethrown.
            con.rollback () ;
            global.doSuccess ("rollback()") ;
        } catch (SQLException ex) {
            global.doFailure ("rollback()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("rollback()", ex) ;
        } finally {
        }
    }

    /**
     *  static method to do the close connection.
     */

    public static void closeConnection (Connection con,
            JDBCGlobal global) {
        String code ;

        code = "// CLOSE CONNECTION \n" +
                "try {\n" +
                "    con.close();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        try {
            // The reference is kept after closing. Most Connection methods throw SQLException on a
            // closed connection, and the helpers report those as failures.
            con.close () ;
            global.doSuccess ("close()") ;
        } catch (SQLException ex) {
            global.doFailure ("close()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("close()", ex) ;
        } finally {
        }
    }

    /**
     *  static method to do the is closed.
     */

    public static void isClosed (Connection con, JDBCGlobal global) {
        String code ;

        code = "// IS CONNECTION CLOSED \n" +
                "boolean b;\n" +
                "try {\n" +
                "    b = con.isClosed();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        try {
            // The boolean is converted to the text true or false for the results display.
            boolean b = con.isClosed () ;
            global.doResults ("isClosed()", String.valueOf (b)) ;
        } catch (SQLException ex) {
            global.doFailure ("isClosed()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("isClosed()", ex) ;
        } finally {
        }
    }

     /**
     *  static method to do the get connection properties.
     */
     public static String getProps (Connection con, JDBCGlobal global) {
        String code ;

        code = "// GET PROPERTIES \n" +
                "Boolean autoCommit;\n" +
                "Boolean isReadOnly;\n" +
                "String catalogName;\n" +
                "int transIsolation;\n" +
                "try {\n" +
                "    autoCommit = con.getAutoCommit(); \n" +
                "    isReadOnly = con.isReadOnly();\n" +
                "    catalogName = con.getCatalog();\n" +
                "    transIsolation = con.getTransactionIsolation();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;
        
        // These defaults go into the result when a getter fails, because each getter has its own
        // try. A failed getCatalog therefore shows up as EMPTY_VALUE, and a failed isolation read
        // as Connection.TRANSACTION_NONE.
        boolean autoCommit = false ;
        boolean isReadOnly = false ;
        String catalogName = "" ;
        int transIsolation = Connection.TRANSACTION_NONE ;
        // Example: auto-commit on, writable, catalog sales, isolation TRANSACTION_READ_COMMITTED
        // (2) gives "true^false^sales^2", which setProps parses back in the same order.
        String cd = "^" ;       // character delimeter
       
        try  {
            autoCommit = con.getAutoCommit () ;
            global.doSuccess ("getAutoCommit()") ;
        } catch (SQLException ex) {
            global.doFailure ("getAutoCommit()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getAutoCommit()", ex) ;
        } 
        
        try {    
             isReadOnly = con.isReadOnly ();
             global.doSuccess ("isReadOnly()") ;
        } catch (SQLException ex) {
             global.doFailure ("isReadOnly()", ex) ;
        } catch (Exception ex) {
             global.doGeneralFailure ("isReadOnly()", ex) ;
        } 
        
         try {            
             catalogName = con.getCatalog ();
             global.doSuccess ("getCatalog()") ;
        } catch (SQLException ex) {
             global.doFailure ("getCatalog()", ex) ;
        } catch (Exception ex) {
             global.doGeneralFailure ("getCatalog()", ex) ;
        } 

        try {
            transIsolation = con.getTransactionIsolation ();
            global.doSuccess ("getTransactionIsolation()") ;
        } catch (SQLException ex){
            global.doFailure ("getTransactionIsolation()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getTransactionIsolation()", ex) ;
        } 
        
        // Null is replaced first, so the empty-string check below never sees null. After both
        // checks the catalog token is never empty.
        if (catalogName == null) {
            catalogName = NULL_VALUE;
        }
        
         if (catalogName.compareTo ("") == 0) {
            catalogName = EMPTY_VALUE;
        }

       
        String delimitedProps = new  String (
                                        autoCommit + cd +
                                        isReadOnly + cd + 
                                        catalogName + cd +
                                        transIsolation 
                                    ) ;
       
       return (delimitedProps) ;
    }
    
    /**
     *  static method to parse the delimited props and set them on the
     *  connection.
     */

    public static void setProps (Connection con, String props,
                                                JDBCGlobal global ) {
        String cd = "^";   // char delimeter
 
        // A null string skips everything, including writing the snippet.
        if (props == null) {
            return;
        }
        
        String code ;

        code = "// SET PROPERTIES \n" +
                "try {\n" +
                "    con.setAutoCommit(autoCommit);\n" +
                "    con.setReadOnly(isReadOnly);\n" +
                "    con.setCatalog(catalogName);\n" +
                "    con.setTransactionIsolation(transIsolation);\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;
       
        boolean autoCommit;
        boolean isReadOnly;
        String catalogName;
        int transIsolation;
        
        try {
            // Tokens are read in getProps order: auto-commit, read-only, catalog, isolation.
            // Anything but the exact text true counts as false. Fewer than four tokens, or a
            // non-numeric isolation, throws and is caught below; tokens past the fourth are
            // ignored.
            StringTokenizer st = new StringTokenizer (props, cd);
  
            autoCommit = st.nextToken().equals ("true");
            isReadOnly = st.nextToken().equals ("true");
            catalogName = st.nextToken();
            
            if (NULL_VALUE.equals (catalogName)) {
                catalogName = null;
            }
        
            if (EMPTY_VALUE.equals (catalogName)) {
                catalogName = "";
            }
            
            transIsolation = Integer.parseInt (st.nextToken());          
                        
        } catch (Exception e) {                  
            // On a parse failure nothing is written to the code area and no property is applied.
            global.getOutputText().appendText ("String not parsed " + e);
            return;
        }

        // Written only after parsing succeeds, whereas the other helpers write their snippet
        // before the call.
        global.writeCode (code) ;

        // Each setter has its own try, so one rejected property, such as an isolation level the
        // driver does not support, does not stop the rest. The order is auto-commit, read-only,
        // catalog, isolation.
        try  {
            con.setAutoCommit (autoCommit) ;
            global.doSuccess ("setAutoCommit()") ;
        } catch (SQLException ex) {
            global.doFailure ("setAutoCommit()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setAutoCommit()", ex) ;
        } 
        
        try {
            con.setReadOnly (isReadOnly);
            global.doSuccess ("setReadOnly()") ;
        } catch (SQLException ex) {
             global.doFailure ("setReadOnly()", ex) ;
        } catch (Exception ex) {
             global.doGeneralFailure ("setReadOnly()", ex) ;
        } 
        
         try {
             con.setCatalog (catalogName);
            global.doSuccess ("setCatalog()") ;
        } catch (SQLException ex) {
             global.doFailure ("setCatalog()", ex) ;
        } catch (Exception ex) {
             global.doGeneralFailure ("setCatalog()", ex) ;
        } 

        try {
            con.setTransactionIsolation (transIsolation);
            global.doSuccess ("setTransactionIsolation()") ;
        } catch (SQLException ex){
            global.doFailure ("setTransactionIsolation()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setTransactionIsolation()", ex) ;
        } 
    }
    
    /**
     *  static method to do get Database meta data.
     */

    public static DatabaseMetaData getMetaData (Connection con,
            JDBCGlobal global) {
        String code ;

        code = "// GET DB META DATA \n" +
                "DatabaseMetaData dmd;\n" +
                "try {\n" +
                "    dmd = con.getMetaData();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        DatabaseMetaData dmd = null ;

        try {
            // Returns null when the call fails, which createMetaData checks before notifying.
            dmd = con.getMetaData () ;
            global.doSuccess ("getMetaData()") ;
        } catch (SQLException ex) {
            global.doFailure ("getMetaData()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("getMetaData()", ex) ;
        } finally {
        }
        return (dmd) ;
    }
    
    
    /**
     *  static method to convert a ResultSet type constant, eg:
     *  TYPE_FORWARD_ONLY, to its name.
     *
     *  @return  rsType -  string containing the result set type
     */
    public static String RsTypeToString (int type){

        // Any value that is not one of the three ResultSet type constants yields this marker text,
        // which then appears verbatim in the generated snippet.
        String rsType = "WRONG TYPE !!!";

        if     (type == ResultSet.TYPE_FORWARD_ONLY )
            rsType = "ResultSet.TYPE_FORWARD_ONLY";

        else if (type == ResultSet.TYPE_SCROLL_INSENSITIVE)
            rsType = "ResultSet.TYPE_SCROLL_INSENSITIVE";

        else if (type == ResultSet.TYPE_SCROLL_SENSITIVE)
            rsType = "ResultSet.TYPE_SCROLL_SENSITIVE";

        return rsType;
    }

    
    /**
     *  static method to convert a ResultSet concurrency constant, eg:
     *  CONCUR_READ_ONLY, to its name.
     *
     *  @return  rsConcur -  string containing the concurrency type
     */
    private static String RsConcurToString (int concur){

        // Same marker for any value other than the two concurrency constants.
        String rsConcur = "WRONG TYPE !!!";

        if (concur == ResultSet.CONCUR_READ_ONLY)
            rsConcur = "ResultSet.CONCUR_READ_ONLY";

        else if (concur == ResultSet.CONCUR_UPDATABLE)
            rsConcur = "ResultSet.CONCUR_UPDATABLE";

        return rsConcur;
    }  
    
    
    /**
     * Lazily creates the JDBCSavepoints for this connection and one SetSavepointsPanel over it;
     * later calls reshow the same panel.
     */
    public void setSavepoint () {
        if (savepoints == null) {
            savepoints = new JDBCSavepoints (con, global);
        }
        
        if (setSpPanel == null) {
            setSpPanel = new SetSavepointsPanel (global, savepoints);
        }
        
        setSpPanel.show ();
    }
    
    /**
     * Uses the same JDBCSavepoints instance as setSavepoint, so the savepoints set there are the
     * ones offered for rollback.
     */
    public void rollbackSavepoint () {
        if (savepoints == null) {
            savepoints = new JDBCSavepoints (con, global);
        }
        
        if (rollbackSpPanel == null) {
            rollbackSpPanel = 
                new RollbackSavepointsPanel (global, savepoints);
        }
        
        rollbackSpPanel.show ();
    }
    
    /**
     * Shares that same savepoints object, so savepoints released here are also gone from the set
     * and rollback panels' source.
     */
    public void releaseSavepoint () {
        if (savepoints == null) {
            savepoints = new JDBCSavepoints (con, global);
        }
        
        if (releaseSpPanel == null) {
            releaseSpPanel = new ReleaseSavepointsPanel (global, savepoints);
        }
        
        releaseSpPanel.show ();
    }
}
