import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

/**
* Input panel for the meta data queries: catalog, schema and table
* fields in a SimpleForm shown in an NFTransient. An empty field reads
* back as null, which the driver takes as no filter.
*
* @see JDBCMetaData
*/
class MDBasePanel extends Observable implements Observer {

	protected NFTransient topLevel	= null;
	protected JDBCGlobal	global	= null;
	protected JDBCConfig	config	= null;
	protected SimpleForm 	sf		= null;

	private Color panelBG, textFG, panelFG, textBG;

	private String catalogLabel, schemaLabel, tableLabel;

	/**
	* Create the panel for getting parameters and
	* create the topLevel window to display them.
	*
	* @param global Global object for JDBC UI.
	* @param obj JDBCMetaData, notified with the current title when Ok is pressed.
	* @param title Window title.
	* @param catalogLabel Caption of the catalog field.
	* @param schemaLabel Caption of the schema field.
	* @param tableLabel Caption of the table field.
	*/
	public MDBasePanel(
	       JDBCGlobal global,
	       JDBCMetaData obj,
	       String title,
	       String catalogLabel,
	       String schemaLabel,
	       String tableLabel) {

	    config = global.getConfig();
	    this.global = global;
	    this.catalogLabel = catalogLabel;
	    this.schemaLabel = schemaLabel;
	    this.tableLabel = tableLabel;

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

	    buildPanel();
	    buildShell(title);
	}

	/**
	* Create a SimpleForm based panel; subclasses add their own fields after these.
	*/
	public SimpleForm buildPanel() {

		sf = new SimpleForm(5, 1);

		sf.setColors(panelBG, panelFG, textBG, textFG);
		sf.setFonts(config.getFont("LabelFont"), config.getFont("TextFont"));

		sf.addEntry("catalog", catalogLabel, 30);
		sf.addEntry("schema", schemaLabel, 30);
		sf.addEntry("table", tableLabel, 30);

		return sf;
	}

	public void buildShell(String title) {

		// Button 1 is Ok, and the apply button, button 2, is Close.
		topLevel = new NFTransient(this, sf);
		topLevel.setBackground(panelBG);
		topLevel.setForeground(panelFG);
		topLevel.setTitle(title);
		topLevel.setUserData(sf);
		topLevel.setOKString("Ok");
		topLevel.setApplyString("Close");
		topLevel.showCancelButton(false);
		topLevel.setColors(panelBG, panelFG);
		topLevel.setFonts(config.getFont("ButtonFont"));

	}

	/**
	 * On Ok, observers are notified with the window title, which tells
	 * a panel shared by two queries which one to run, before the shell hides.
	 */
	public void update(Observable obj, Object arg) {

		if (!obj.getClass().getName().equals("NFWindowCB")) {
		   return;
		}

		if (!arg.getClass().getName().equals("NFTransient")) {
		   return;
		}

		NFTransient lnft = (NFTransient) arg;

		if (lnft.getWhich() == 2) {
		    lnft.hide();
		    return;
		} else if (lnft.getWhich() == 1) {
		    setChanged();
		    notifyObservers(lnft.getTitle());
		    lnft.hide();
		}

	}

	public String getCatalog() {
		return sf.getField("catalog");
	}

	public String getSchema() {
		return sf.getField("schema");
	}

	public String getTable() {
		return sf.getField("table");
	}

	/**
	 * Retitle the window for the query that asks for it and show it.
	 */
	public void show(String title) {
		topLevel.setTitle(title);
		topLevel.show();
	}
}
