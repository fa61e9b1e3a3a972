/*
 * Offers a dialog where the user picks a source and a target JDBC SQL type from two identical
 * choice lists. The constructor reads colours from JDBCConfig, registers the caller as observer,
 * then builds the SimpleForm panel and the NFTransient shell around it; the shell wraps sf, so the
 * panel has to exist first. Pressing Ok makes update() notify observers, which then call
 * getFromType() and getToType() to read java.sql.Types codes. Close only hides the dialog.
 */
import java.awt.Choice;
import java.awt.Color;
import java.sql.Types;
import java.util.Observable;
import java.util.Observer;

/** Supports convert simple form implementation */
class SupportsConvert extends Observable implements Observer {
    /** top level window object */
    protected NFTransient topLevel = null;

    /** global properties object */
    protected JDBCGlobal    global = null;

    /** properties object */
    protected JDBCConfig config = null;

    /**
     * Form holding the two choices; created in buildPanel() and wrapped in buildShell(), so
     * buildPanel() must run first.
     */
    protected SimpleForm sf = null;

    private Color panelBG;
    private Color textFG;
    private Color panelFG;
    private Color textBG;

    /**
     * Type lists read through getType(); they stay null until buildPanel() runs.
     */
    private Choice from;
    private Choice to;

    /** Constructor */
    public SupportsConvert(JDBCGlobal g, Observer o) {
        // pick out the pieces needed
        config = g.getConfig();
        global = g;
        // o is added here and again below; Observable keeps a single entry for an observer it
        // already holds.
        addObserver(o);

        // Create a highlight and regular background color
        if(config.getString("HighlightBorder").equals("YES"))
            panelBG = config.getColor("ConnectionColor");
        else
            panelBG = config.getColor("Background");

        panelFG = config.getColor("Foreground");

        if(config.getString("HighlightText").equals("YES"))
            textFG = config.getColor("ConnectionColor");
        else
            textFG = config.getColor("TextColor");

        textBG = config.getColor("TextBackground");

        // add observer, build form, put up shell
        addObserver(o);
        buildPanel();
        buildShell();
    }

    /** Builds simple form panel with the from and to type choices */
    public SimpleForm buildPanel() {
        // initialize simple form window
        sf = new SimpleForm(5,1);

        // build list of types
        from = new Choice();

        // Both lists hold the same 21 names in the same order; a name without its own branch in
        // getType() reads as VARCHAR.
        from.addItem("BIGINT");
        from.addItem("BINARY");
        from.addItem("BIT");
        from.addItem("CHAR");
        from.addItem("DATE");
        from.addItem("DECIMAL");
        from.addItem("DOUBLE");
        from.addItem("FLOAT");
        from.addItem("INTEGER");
        from.addItem("LONGVARBINARY");
        from.addItem("LONGVARCHAR");
        from.addItem("NULL");
        from.addItem("NUMERIC");
        from.addItem("OTHER");
        from.addItem("REAL");
        from.addItem("SMALLINT");
        from.addItem("TIME");
        from.addItem("TIMESTAMP");
        from.addItem("TINYINT");
        from.addItem("VARBINARY");
        from.addItem("VARCHAR");

        // build list of types
        to = new Choice();

        to.addItem("BIGINT");
        to.addItem("BINARY");
        to.addItem("BIT");
        to.addItem("CHAR");
        to.addItem("DATE");
        to.addItem("DECIMAL");
        to.addItem("DOUBLE");
        to.addItem("FLOAT");
        to.addItem("INTEGER");
        to.addItem("LONGVARBINARY");
        to.addItem("LONGVARCHAR");
        to.addItem("NULL");
        to.addItem("NUMERIC");
        to.addItem("OTHER");
        to.addItem("REAL");
        to.addItem("SMALLINT");
        to.addItem("TIME");
        to.addItem("TIMESTAMP");
        to.addItem("TINYINT");
        to.addItem("VARBINARY");
        to.addItem("VARCHAR");

        // set colors, font, add choice
        sf.setColors(panelBG, panelFG, textBG, textFG);
        sf.setFonts(config.getFont("LabelFont"), config.getFont("TextFont"));

        sf.addChoice("from", "From Type", from);
        sf.addChoice("to", "To Type", to);

        // return the results
        return sf;
    }

    /** Builds dialog shell for the supports convert form */
    public void buildShell() {
        // Build dialog - SimpleForm is panel
        topLevel = new NFTransient(this, sf);
        topLevel.setBackground(panelBG);
        topLevel.setForeground(panelFG);
        topLevel.setTitle("Supports Convert");
        topLevel.setUserData(sf);
        topLevel.setOKString("Ok");
        topLevel.setApplyString("Close");
        // Only Ok and Close are shown; update() reads Close as which 2 and Ok as which 1.
        topLevel.showCancelButton(false);
        // Color the buttons.
        topLevel.setColors(panelBG, panelFG);
        topLevel.setFonts(config.getFont("ButtonFont"));
    }

    /** Observer interface for shell clicks */
    public void update(Observable o, Object arg) {
        // Acts only for an NFWindowCB observable with an NFTransient argument; which codes other
        // than 1 and 2 are ignored.
        if(o.getClass().getName().equals("NFWindowCB")
        && arg.getClass().getName().equals("NFTransient")) {
            // cast the arg to a local ref
            NFTransient who = (NFTransient)arg;

            // 2 is the "Close" button
            if(who.getWhich() == 2) {
                who.hide();
                return;
            }

            if(who.getWhich() == 1) {
                // notify observer that convert results are set
                setChanged();
                notifyObservers();
                // hide transient
                who.hide();
            }
        }
    }

    public int getFromType() {
        return getType(from);
    }

    public int getToType() {
        return getType(to);
    }

    /**
     * Maps the selected name to its java.sql.Types code by string comparison, for example INTEGER
     * gives Types.INTEGER, which is 4. A null selection prints a message and returns 0; VARCHAR
     * and any other name without its own branch give Types.VARCHAR.
     */
    private int getType(Choice c) {
        String item = c.getSelectedItem();
        int retval = 0;
        if(item == null) {
            System.out.println("type not selected");
            return 0;
        } else if(item.equals("BIGINT")) {
            retval = Types.BIGINT;
        } else if(item.equals("BINARY")) {
            retval = Types.BINARY;
        } else if(item.equals("BIT")) {
            retval = Types.BIT;
        } else if(item.equals("CHAR")) {
            retval = Types.CHAR;
        } else if(item.equals("DATE")) {
            retval = Types.DATE;
        } else if(item.equals("DECIMAL")) {
            retval = Types.DECIMAL;
        } else if(item.equals("DOUBLE")) {
            retval = Types.DOUBLE;
        } else if(item.equals("FLOAT")) {
            retval = Types.FLOAT;
        } else if(item.equals("INTEGER")) {
            retval = Types.INTEGER;
        } else if(item.equals("LONGVARBINARY")) {
            retval = Types.LONGVARBINARY;
        } else if(item.equals("LONGVARCHAR")) {
            retval = Types.LONGVARCHAR;
        } else if(item.equals("NULL")) {
            retval = Types.NULL;
        } else if(item.equals("NUMERIC")) {
            retval = Types.NUMERIC;
        } else if(item.equals("OTHER")) {
            retval = Types.OTHER;
        } else if(item.equals("REAL")) {
            retval = Types.REAL;
        } else if(item.equals("SMALLINT")) {
            retval = Types.SMALLINT;
        } else if(item.equals("TIME")) {
            retval = Types.TIME;
        } else if(item.equals("TIMESTAMP")) {
            retval = Types.TIMESTAMP;
        } else if(item.equals("TINYINT")) {
            retval = Types.TINYINT;
        } else if(item.equals("VARBINARY")) {
            retval = Types.VARBINARY;
        } else {
            retval = Types.VARCHAR;
        }
        return retval;
    }

    /** User wants to hide the window */
    public void hide() {
        // Hides only the shell; sf stays inside it for the next show().
        topLevel.hide();
    }

    /** User wants to see the window */
    public void show() {
        topLevel.show();
    }
}
