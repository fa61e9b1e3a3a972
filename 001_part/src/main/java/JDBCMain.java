/*
 * Builds the tool's main window and routes every menu command and every notification between the
 * connect dialog, the current connection, statement and meta data. The window first shows the
 * splash card; update receives a null observable with MAINCARD, then installs the menu bar and
 * swaps to the output and code panes. Each menu item carries a method name as its action command,
 * and actionPerformed invokes that method by reflection on whichever current object its menu
 * stands for. The fields connection, statement, metaData and results are replaced as connect and
 * update run, so a command always acts on the newest object of its kind.
 */
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;

/**
 * The start of the JDBC tool: a window that shows the splash card, then the output and code
 * panes under one menu bar that reaches every job. It observes the connect dialog, the current
 * connection, statement and meta data, and opens a results window for each result set.
 */
public class JDBCMain extends Frame implements Observer, ActionListener {

    /**
     * SplashPanel is handed MAINCARD and update compares its argument with it, so the card name
     * doubles as the splash panel's finished signal.
     */
    static final String SPLASHCARD = "Splash";
    static final String MAINCARD = "Main";

    // menu label, then the public no-argument method it calls; "-" is a separator
    private static final String[][] CONNECTION_ITEMS = {
        {"Create Statement", "createStatement"},
        {"Create Prepared Statement...", "createPreparedStatement"},
        {"Create Callable Statement...", "createCallableStatement"},
        {"Create Scroll Statement (JDBC 2.0)...", "createScrollStatement"},
        {"Create Prepared Scroll Statement (JDBC 2.0)...", "createPreparedScrollStatement"},
        {"Create Callable Scroll Statement (JDBC 2.0)...", "createCallableScrollStatement"},
        {"-", null},
        {"Load And Go...", "loadAndGo"},
        {"Native SQL...", "nativeSQL"},
        {"Get Meta Data", "createMetaData"},
        {"Properties...", "properties"},
        {"-", null},
        {"Set Savepoint...", "setSavepoint"},
        {"Rollback To Savepoint...", "rollbackSavepoint"},
        {"Release Savepoint...", "releaseSavepoint"},
        {"Commit", "commit"},
        {"Rollback", "rollback"},
        {"-", null},
        {"Get Warnings", "getWarnings"},
        {"Clear Warnings", "clearWarnings"},
        {"Is Closed", "isClosed"},
        {"Close", "closeConnection"},
    };

    /**
     * Invoked on the current JDBCStatement; "properties" also appears in the Connection menu and
     * still reaches the right object, because the owning menu, not the name, chooses the target.
     */
    private static final String[][] STATEMENT_ITEMS = {
        {"Execute...", "execute"},
        {"Execute Batch", "executeBatch"},
        {"Set Parameters...", "setParameters"},
        {"Batch Parameters...", "batchParameters"},
        {"Properties...", "properties"},
        {"Close", "close"},
    };

    /**
     * Each name here must be a public no-argument method of JDBCMetaData, since actionPerformed
     * looks it up with an empty parameter list.
     */
    private static final String[][] METADATA_ITEMS = {
        {"Database Information", "getMetaData"},
        {"Catalogs", "getCatalogs"},
        {"Schemas", "getSchemas"},
        {"Table Types", "getTableTypes"},
        {"Type Info", "getTypeInfo"},
        {"-", null},
        {"Tables...", "getTables"},
        {"Table Privileges...", "getTablePrivileges"},
        {"Columns...", "getColumns"},
        {"Column Privileges...", "getColumnPrivileges"},
        {"Best Row ID...", "getBestRowID"},
        {"Version Columns...", "getVersionColumns"},
        {"Primary Keys...", "getPrimaryKeys"},
        {"Imported Keys...", "getImportedKeys"},
        {"Exported Keys...", "getExportedKeys"},
        {"Cross Reference...", "getCrossReference"},
        {"Index Info...", "getIndexInfo"},
        {"Procedures...", "getProcedures"},
        {"Procedure Columns...", "getProcedureColumns"},
        {"-", null},
        {"Supports Convert...", "getSupportsConvert"},
        {"Result Set Type...", "getResultSetType"},
    };

    /**
     * Current objects, null until first created; actionPerformed checks for null before invoking
     * anything on them.
     */
    JDBCGlobal global;
    JDBCConnection connection;
    JDBCStatement statement;
    JDBCMetaData metaData;
    /**
     * Only the newest results window is referenced; a JDBCResults shows itself on construction, so
     * replacing this field leaves earlier windows open.
     */
    JDBCResults results;

    private CardLayout cards = new CardLayout();
    /**
     * Built in the constructor but set on the frame only when the splash finishes, so no command
     * can run during the splash.
     */
    private MenuBar menuBar = new MenuBar();
    /**
     * The menus are kept so actionPerformed can tell an item's menu by comparing item.getParent()
     * with them.
     */
    private Menu fileMenu;
    private Menu connectionMenu;
    private Menu statementMenu;
    private Menu metaDataMenu;
    /**
     * Created on the first Connect... and reused afterwards, so the dialog keeps what was typed
     * into it.
     */
    private DBSelect dbSelect = null;

    public JDBCMain(JDBCConfig config) {
        super("JDBC Tool");
        NFHistoryText output = new NFHistoryText(TextArea.SCROLLBARS_VERTICAL_ONLY, 12, 80);
        NFHistoryText code = new NFHistoryText(TextArea.SCROLLBARS_VERTICAL_ONLY, 12, 80);
        global = new JDBCGlobal(config, output, code);

        output.setLabel("Output:", Label.LEFT);
        code.setLabel("Code:", Label.LEFT);
        // getColor returns null for an unset key, which these setters receive as they are.
        output.setColors(config.getColor("Background"), config.getColor("Foreground"),
            config.getColor("TextBackground"), config.getColor("TextColor"));
        code.setColors(config.getColor("Background"), config.getColor("Foreground"),
            config.getColor("TextBackground"), config.getColor("TextColor"));
        output.setFonts(config.getFont("TextFont"), config.getFont("ButtonFont"),
            config.getFont("LabelFont"));
        code.setFonts(config.getFont("TextFont"), config.getFont("ButtonFont"),
            config.getFont("LabelFont"));

        // Two rows of equal height: output above, code below.
        Panel main = new Panel(new GridLayout(2, 1));
        main.setBackground(config.getColor("Background"));
        main.add(output);
        main.add(code);

        setLayout(cards);
        // This frame is passed in as the observer SplashPanel notifies.
        add(SPLASHCARD, new SplashPanel(config, null, this, MAINCARD));
        add(MAINCARD, main);
        cards.show(this, SPLASHCARD);

        fileMenu = new Menu("File");
        addItem(fileMenu, "Connect...", "connect");
        fileMenu.addSeparator();
        addItem(fileMenu, "Exit", "exit");
        connectionMenu = makeMenu("Connection", CONNECTION_ITEMS);
        statementMenu = makeMenu("Statement", STATEMENT_ITEMS);
        metaDataMenu = makeMenu("Meta Data", METADATA_ITEMS);
        menuBar.add(fileMenu);
        menuBar.add(connectionMenu);
        menuBar.add(statementMenu);
        menuBar.add(metaDataMenu);

        // Closing the window ends the whole JVM.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        pack();
    }

    /**
     * A row whose label is "-" becomes a separator; every other row becomes an item whose command
     * is the method name in its second column.
     */
    private Menu makeMenu(String title, String[][] items) {
        Menu menu = new Menu(title);
        for (int i = 0; i < items.length; i++) {
            if (items[i][0].equals("-")) {
                menu.addSeparator();
            } else {
                addItem(menu, items[i][0], items[i][1]);
            }
        }
        return menu;
    }

    /**
     * This frame is the listener of every item, so all menu commands arrive in actionPerformed.
     */
    private void addItem(Menu menu, String label, String command) {
        MenuItem item = new MenuItem(label);
        item.setActionCommand(command);
        item.addActionListener(this);
        menu.add(item);
    }

    /**
     * A menu item of the Connection, Statement or Meta Data menu calls its method on the
     * current connection, statement or meta data; without one it reports that there is none.
     */
    public void actionPerformed(ActionEvent e) {
        // The cast holds because addItem is the only place that registers this listener.
        MenuItem item = (MenuItem) e.getSource();
        String command = e.getActionCommand();
        Object target;
        String none;

        if (item.getParent() == fileMenu) {
            if (command.equals("connect")) {
                if (dbSelect == null) {
                    dbSelect = new DBSelect(global, this);
                }
                dbSelect.show();
            } else {
                // Any File command other than connect is Exit.
                System.exit(0);
            }
            return;
        } else if (item.getParent() == connectionMenu) {
            // The target is read at click time, so a connection replaced by connect is the one
            // that receives the call.
            target = connection;
            none = "No connection: use File > Connect... first\n";
        } else if (item.getParent() == statementMenu) {
            target = statement;
            none = "No statement: create one from the Connection menu first\n";
        } else {
            target = metaData;
            none = "No meta data: use Connection > Get Meta Data first\n";
        }

        // With no current object, the menu's hint is printed and nothing is invoked.
        if (target == null) {
            global.doOutput(none);
            return;
        }
        try {
            // getMethod finds only public methods; for example "Commit" carries "commit", which
            // calls connection.commit() with no arguments.
            target.getClass().getMethod(command, new Class[0]).invoke(target, new Object[0]);
        } catch (InvocationTargetException ex) {
            // The invoked method's own exception is unwrapped so the report names the real cause,
            // not the reflection wrapper.
            Throwable t = ex.getTargetException();
            if (t instanceof Exception) {
                global.doGeneralFailure(command + "()", (Exception) t);
            } else {
                global.doGeneralError(command + "()", (Error) t);
            }
        } catch (Exception ex) {
            // Covers a name the target class lacks (NoSuchMethodException) and other reflection
            // failures.
            global.doGeneralFailure(command + "()", ex);
        }
    }

    /**
     * Opens a connection and makes it the current one.
     */
    void connect(String url, String user, String password) {
        String code;

        // Only the URL and user are spliced in; the password stays the variable name, so it never
        // reaches the code pane.
        code = "// CONNECT \n" +
                "Connection con;\n" +
                "try {\n" +
                "    con = DriverManager.getConnection(\"" + url + "\", \"" +
                    user + "\", password);\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode(code);

        try {
            Connection con = DriverManager.getConnection(url, user, password);
            // The old connection is cleaned up only after the new one opens, so a failed connect
            // keeps the previous one current.
            if (connection != null) {
                connection.cleanup();
            }
            connection = new JDBCConnection(this, con, global);
            global.doSuccess("getConnection()");
        } catch (SQLException ex) {
            global.doFailure("getConnection()", ex);
        } catch (Exception ex) {
            global.doGeneralFailure("getConnection()", ex);
        }
    }

    /**
     * Handles the splash button, the connect dialog, the tags of the current connection (a new
     * statement or meta data) and GOTRESULTS from a statement or meta data.
     */
    public void update(Observable o, Object arg) {
        // A null observable is the splash signal; any other argument with it is ignored.
        if (o == null) {
            if (MAINCARD.equals(arg)) {
                setMenuBar(menuBar);
                cards.show(this, MAINCARD);
                validate();
            }
            return;
        }

        // The connect dialog's callback window passes the DBSelect itself, whose fields give the
        // URL, user and password.
        if (o.getClass().getName().equals("NFWindowCB")
                && arg.getClass().getName().equals("DBSelect")) {
            DBSelect db = (DBSelect) arg;
            connect(db.getDBURL(), db.getUserName(), db.getPassword());
        } else if (o instanceof JDBCConnection) {
            JDBCConnection c = (JDBCConnection) o;
            // Each tag builds a fresh wrapper around the statement or meta data the connection
            // just made, replacing the current one.
            if ("REGULARSTMT".equals(arg)) {
                statement = new JDBCStatement(this, c.getStatement(), global);
            } else if ("PREPAREDSTMT".equals(arg)) {
                statement = new JDBCStatement(this, c.getPreparedStatement(), global);
            } else if ("CALLABLESTMT".equals(arg)) {
                statement = new JDBCStatement(this, c.getCallableStatement(), global);
            } else if ("DBMETADATA".equals(arg)) {
                metaData = new JDBCMetaData(this, c.getMetaData(), global.getOutputText(),
                    global.getCodeText(), global);
            }
        } else if ("GOTRESULTS".equals(arg)) {
            if (o instanceof JDBCStatement) {
                results = new JDBCResults(global, ((JDBCStatement) o).getResults());
            } else if (o instanceof JDBCMetaData) {
                results = new JDBCResults(global, ((JDBCMetaData) o).getResults());
            }
        }
    }

    /**
     * Starts the tool. args[0], when given, is the path of a settings file; otherwise the
     * bundled jdbcconfig.properties is read.
     */
    public static void main(String[] args) throws Exception {
        JDBCConfig config = new JDBCConfig(args.length > 0 ? args[0] : null);
        JDBCMain main = new JDBCMain(config);
        main.show();
    }
}
