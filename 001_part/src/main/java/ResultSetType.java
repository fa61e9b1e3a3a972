/*
 * Asks the user to pick a ResultSet type from a one-choice SimpleForm inside an NFTransient
 * window, and notifies a caller-supplied observer when the choice is confirmed. The constructor
 * registers that observer and then calls buildPanel() before buildShell(), because buildShell()
 * places the sf built by buildPanel(). When the Ok callback arrives, update() notifies the
 * observers and hides the window. The observer can then call getType() to turn the selected label
 * into the JDBC constant.
 */
import java.awt.Choice;
import java.awt.Color;
import java.sql.ResultSet;
import java.util.Observable;
import java.util.Observer;

/**
* Handle getting the type of result set
*
* @see JDBCGlobal
*/
class ResultSetType extends Observable implements Observer {

	protected NFTransient topLevel	= null;
	protected JDBCGlobal	global	= null;
	protected JDBCConfig	config	= null;
	protected SimpleForm 	sf		= null;

	private Color panelBG, textFG, panelFG, textBG;

	private Choice type;

	/**
	* Create the panel for getting parameters and
	* create the topLevel window to display them.
	* 
	* @param Global object for JDBC UI.
	* @param Observer would handle this container
	* object's notification when the Ok button of
	* the parameter getter window is pressed.
	*/
	public ResultSetType(
	       JDBCGlobal global,
	       Observer obj) {

	    config = global.getConfig();
	    this.global = global;

        addObserver(obj);

		if (config.getString("HighlightBorder").equals("YES")) {
		   panelBG = config.getColor("ConnectionColor");
		} else {
		   panelBG = config.getColor("Background");
		}

		panelFG = config.getColor("Foreground");

		if (config.getString("HighlightText").equals("YES")) {
		   textFG = config.getColor("ConnectionColor");
		} else {
		   textFG = config.getColor("TextColor");
		}

		textBG = config.getColor("TextBackground");


        addObserver(obj);

	    buildPanel();
	    buildShell();
	}

	/**
	* Create a SimpleForm based panel
	*/
	public SimpleForm buildPanel() {

		sf = new SimpleForm(5, 1);

		type = new Choice();
		type.addItem("TYPE_FORWARD_ONLY");
		type.addItem("TYPE_SCROLL_INSENSITIVE");
		type.addItem("TYPE_SCROLL_SENSITIVE");

		sf.setColors(panelBG, panelFG, textBG, textFG);
		sf.setFonts(config.getFont("LabelFont"), config.getFont("TextFont"));

		sf.addChoice("type", "ResultSet Type", type);

		return sf;
	}

	public void buildShell() {

		// This object observes the window, so its button presses reach update().
		topLevel = new NFTransient(this, sf);
		topLevel.setBackground(panelBG);
		topLevel.setForeground(panelFG);
		topLevel.setTitle("ResultSetType");
		topLevel.setUserData(sf);
		topLevel.setOKString("Ok");
		topLevel.setApplyString("Close");
		topLevel.showCancelButton(false);
		topLevel.setColors(panelBG, panelFG);
		topLevel.setFonts(config.getFont("ButtonFont"));

	}

	public void update(Observable obj, Object arg) {

		if (!obj.getClass().getName().equals("NFWindowCB")) {
		   return;
		}

		if (!arg.getClass().getName().equals("NFTransient")) {
		   return;
		}

		NFTransient lnft = (NFTransient) arg;

		// Code 2 (labelled Close) only hides the window. Code 1 (labelled Ok) marks this object
		// changed and then notifies, because notifyObservers() sends nothing unless setChanged()
		// was called first.
		if (lnft.getWhich() == 2) {
		    lnft.hide();
		    return;
		} else if (lnft.getWhich() == 1) {
		    setChanged();
		    notifyObservers();
		    lnft.hide();
		}

	}

	public int getType() {

		String	aStr = type.getSelectedItem();
		int 	aInt = 0;

		// Null means no item is selected. The method then returns 0, which matches none of the
		// ResultSet type constants.
		if (aStr == null) {
		   System.out.println("type not selected");
		   return 0;
		}

		if (aStr.equals("TYPE_FORWARD_ONLY")) {
	    	aInt = ResultSet.TYPE_FORWARD_ONLY;
		} else if (aStr.equals("TYPE_SCROLL_INSENSITIVE")) {
	    	aInt = ResultSet.TYPE_SCROLL_INSENSITIVE;
		} else {
	    	aInt = ResultSet.TYPE_SCROLL_SENSITIVE;
		}

		return aInt;
	}

	public void hide() {
		topLevel.hide();
	}

	public void show() {
		topLevel.show();
	}
}
