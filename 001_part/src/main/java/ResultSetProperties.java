/*
 * Shows a form for reading and changing a ResultSet's fetch direction, fetch size, type and
 * concurrency, hosted in an NFTransient window whose Get, Set and Close buttons call back into
 * update(). Settings travel as one string of four fields joined by DL, in this order: direction
 * code, fetch size, type code and concurrency code. get() asks JDBCResults for that string and
 * selects the matching Choice items. set() maps the current selections back to ResultSet
 * constants, rebuilds the same string and hands it to JDBCResults. The type and concurrency
 * choices are disabled, so only direction and size can be edited.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.sql.ResultSet;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

/**
* ResultSetProperties implements a form for reading/changing the
* result set attributes.  It has provision to read the current attributes
* and to set new attributes.
* <p>
* Extends Panel
* Implements Observer
*/
class ResultSetProperties extends Panel implements Observer {

	private Choice		fetchDirection		= new Choice();
	private NFTextField	fetchSize			= new NFTextField(6);
	private Choice		rsType				= new Choice();
	private Choice		rsConcur			= new Choice();

	private Label		fdLabel				= new Label("Fetch Direction:",Label.RIGHT);
	private Label		fsLabel				= new Label("Fetch Size:",Label.RIGHT);
	private Label		rtLabel				= new Label("ResultSet Type:",Label.RIGHT);
	private Label		rcLabel				= new Label("ResultSet Concurrency:",Label.RIGHT);

	private ResultSet	results				= null;

	private NFHistoryText	outputText	= null;
	private NFHistoryText	codeText	= null;

	private NFTransient topLevel		= null;

	private JDBCGlobal			global	= null;
	private JDBCConfig			config	= null;


	/**
	 * Field separator of the property string. get() splits on it and set() joins with it, so the
	 * string exchanged with JDBCResults uses the same layout in both directions.
	 */
	String				DL					= "^"; 

	private Color panelBG, textFG, panelFG, textBG;

	/**
	 * These labels are both the Choice items and the keys that get() selects and set() compares
	 * against, so each item text must equal its constant exactly.
	 */
	private String FETCH_FORWARD = "FETCH_FORWARD";
	private String FETCH_REVERSE = "FETCH_REVERSE";
	private String FETCH_UNKNOWN = "FETCH_UNKNOWN";

	private String TYPE_FORWARD_ONLY			= "TYPE_FORWARD_ONLY";
	private String TYPE_SCROLL_INSENSITIVE		= "TYPE_SCROLL_INSENSITIVE";
	private String TYPE_SCROLL_SENSITIVE		= "TYPE_SCROLL_SENSITIVE";

	private String CONCUR_READ_ONLY				= "CONCUR_READ_ONLY";
	private String CONCUR_UPDATABLE				= "CONCUR_UPDATABLE";

	private static String RESULTSPROPS			= "ResultSet Properties";


	public ResultSetProperties(ResultSet results, JDBCGlobal global) {

		this.results = results;

		outputText = global.getOutputText();
		codeText	= global.getCodeText();

		config = global.getConfig();
		this.global = global;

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

		// The panel observes its own window, so presses of Get, Set and Close come back through
		// update().
		topLevel = new NFTransient(this, this);
		topLevel.setColors(panelBG, panelFG);
		topLevel.setFonts(config.getFont("ButtonFont"));
		topLevel.setTitle(RESULTSPROPS);
		topLevel.setUserData(this);
		topLevel.setOKString("Get");
		topLevel.setApplyString("Set");
		topLevel.setCancelString("Close");
	}

	private void buildPanel() {

		GridBagLayout		gridbag = new GridBagLayout();
		GridBagConstraints	c = new GridBagConstraints();

		Insets				anInset = new Insets(5,5,5,5);

		// Set the background color and font for the panel
		this.setBackground(panelBG);
		this.setForeground(panelFG);
		this.setFont(config.getFont("LabelFont"));

		fetchDirection.setBackground(textBG);
		fetchDirection.setForeground(textFG);
		fetchDirection.setFont(config.getFont("TextFont"));

		fetchSize.setBackground(textBG);
		fetchSize.setForeground(textFG);
		fetchSize.setFont(config.getFont("TextFont"));

		rsType.setBackground(textBG);
		rsType.setForeground(textFG);
		rsType.setFont(config.getFont("TextFont"));

		rsConcur.setBackground(textBG);
		rsConcur.setForeground(textFG);
		rsConcur.setFont(config.getFont("TextFont"));

		// Integer input mode
		fetchSize.setMode(1);
		fetchSize.negativeAllowed(false);

		// Type and concurrency are display-only. get() still selects items in them, and set()
		// sends whatever they show, which is the value last read by get() or the first item if
		// get() has never run.
		rsType.disable();
		rsConcur.disable();

		/**
		* The following lines add all the items to be
		* displayed in the various choice controls.
		*/
		fetchDirection.addItem(FETCH_FORWARD);
		fetchDirection.addItem(FETCH_REVERSE);
		fetchDirection.addItem(FETCH_UNKNOWN);

		rsType.addItem(TYPE_FORWARD_ONLY);
		rsType.addItem(TYPE_SCROLL_INSENSITIVE);
		rsType.addItem(TYPE_SCROLL_SENSITIVE);

		rsConcur.addItem(CONCUR_READ_ONLY);
		rsConcur.addItem(CONCUR_UPDATABLE);

		this.setLayout(gridbag);

		// The form has four rows, with the label in column 0 and the control in column 1. Only the
		// last control gets weightx 1.0, but GridBagLayout gives a column the largest weight found
		// in it, so column 1 takes the extra width on every row.
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.insets = anInset;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.0;
		gridbag.setConstraints(fdLabel, c);
		add(fdLabel);
		c.gridx = 1;
		gridbag.setConstraints(fetchDirection, c);
		add(fetchDirection);

		c.gridy++;
		c.gridx = 0;
		gridbag.setConstraints(fsLabel, c);
		add(fsLabel);
		c.gridx = 1;
		gridbag.setConstraints(fetchSize, c);
		add(fetchSize);

		c.gridy++;
		c.gridx = 0;
		gridbag.setConstraints(rtLabel, c);
		add(rtLabel);
		c.gridx = 1;
		gridbag.setConstraints(rsType, c);
		add(rsType);

		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		c.weightx = 0.0;
		gridbag.setConstraints(rcLabel, c);
		add(rcLabel);
		c.gridx = 1;
		c.weightx = 1.0;
		gridbag.setConstraints(rsConcur, c);
		add(rsConcur);


	}

	/**
	* Get and display current results prop settings.
	*/
	public void get() {
		// The codes are the JDBC ResultSet constants. An unknown code falls back to the first item
		// of its choice.
		String prop = JDBCResults.getProps(results, global);

		// On a null string the form keeps its current values.
		if (prop == null) return;

		try {
			// Tokens are consumed in fixed order: direction, size, type, concurrency. For example,
			// "1000^50^1004^1007" selects FETCH_FORWARD, size 50, TYPE_SCROLL_INSENSITIVE and
			// CONCUR_READ_ONLY.
			StringTokenizer t = new StringTokenizer(prop, DL);
	
			switch (Integer.parseInt(t.nextToken())) {
				case ResultSet.FETCH_REVERSE:
					fetchDirection.select(FETCH_REVERSE);
					break;
				case ResultSet.FETCH_UNKNOWN:
					fetchDirection.select(FETCH_UNKNOWN);
					break;
				case ResultSet.FETCH_FORWARD:
				default:
					fetchDirection.select(FETCH_FORWARD);
					break;
			}

			// The size token is copied as text without checking that it is numeric.
			fetchSize.setText(t.nextToken());

			switch (Integer.parseInt(t.nextToken())) {
				case ResultSet.TYPE_SCROLL_INSENSITIVE:
					rsType.select(TYPE_SCROLL_INSENSITIVE);
					break;
				case ResultSet.TYPE_SCROLL_SENSITIVE:
					rsType.select(TYPE_SCROLL_SENSITIVE);
					break;
				case ResultSet.TYPE_FORWARD_ONLY:
				default:
					rsType.select(TYPE_FORWARD_ONLY);
					break;
			}

			switch (Integer.parseInt(t.nextToken())) {
				case ResultSet.CONCUR_UPDATABLE:
					rsConcur.select(CONCUR_UPDATABLE);
					break;
				case ResultSet.CONCUR_READ_ONLY:
				default:
					rsConcur.select(CONCUR_READ_ONLY);
					break;
			}
		} catch (Exception ex) {
			// Too few tokens or a non-numeric code end up here. Selections made before the failure
			// are kept, so the form can show a mix of new and old values.
			outputText.appendText("get: Error prop string improperly formatted!");
		}

	}

	/**
	* Set current result set prop settings.
	*/
	public void set() {

		String			prop				= null;

		int				fetchDirectionVal	= ResultSet.FETCH_FORWARD;
		String			aStr				= null;
		int				rsTypeVal			= ResultSet.TYPE_FORWARD_ONLY;
		int				rsConcurVal			= ResultSet.CONCUR_READ_ONLY;

		/*
		--- Get the result set fetch direction
		*/
		aStr = fetchDirection.getSelectedItem();

		if (aStr.equals(FETCH_REVERSE)) {
		    fetchDirectionVal = ResultSet.FETCH_REVERSE;
		} else if (aStr.equals(FETCH_UNKNOWN)) {
		    fetchDirectionVal = ResultSet.FETCH_UNKNOWN;
		} else {
		    fetchDirectionVal = ResultSet.FETCH_FORWARD;	// Use default
		}

		/*
		--- Get the result set type
		*/
		aStr = rsType.getSelectedItem();

		if (aStr.equals(TYPE_SCROLL_INSENSITIVE)) {
		    rsTypeVal = ResultSet.TYPE_SCROLL_INSENSITIVE;
		} else if (aStr.equals(TYPE_SCROLL_SENSITIVE) ) {
		    rsTypeVal = ResultSet.TYPE_SCROLL_SENSITIVE;
		} else {
		    rsTypeVal = ResultSet.TYPE_FORWARD_ONLY;	// Use default
		}

		/*
		--- Get the result set concurrency
		*/
		aStr = rsConcur.getSelectedItem();

		if (aStr.equals(CONCUR_UPDATABLE)) {
		    rsConcurVal = ResultSet.CONCUR_UPDATABLE;
		} else {
		    rsConcurVal = ResultSet.CONCUR_READ_ONLY;	// Use default
		}

		// Produces, for example, "1001^100^1003^1007" for FETCH_REVERSE, size 100, forward-only
		// and read-only. The size is inserted exactly as typed, so an empty field leaves two
		// separators side by side.
		prop = new String(new StringBuffer().append(fetchDirectionVal).append(DL).append(fetchSize.getText()).append(DL).append(rsTypeVal).append(
				  DL).append(rsConcurVal));

		JDBCResults.setProps(results, prop, global);
	}

	public void update(Observable obj, Object arg) {

		if (!obj.getClass().getName().equals("NFWindowCB")) {
		   return;
		}

		if (!arg.getClass().getName().equals("NFTransient")) {
		   return;
		}

		NFTransient lnft = (NFTransient) arg;

		if (!lnft.getTitle().equals(RESULTSPROPS)) {
		   return;
		}

		// Code 3 closes the window, code 1 reads the current settings, and any other code writes
		// the form back. These match the Close, Get and Set labels given in the constructor.
		if (lnft.getWhich() == 3) {

		   /*
		   --- Close
		   */
		   lnft.hide();

		} else {

		   if (lnft.getWhich() == 1) {
			  /*
			  --- Get prop settings
			  */
			  get();
		   } else {
			  /*
			  --- Set prop settings
			  */
			  set();
		   }

		}

	}

	public void hide() {
		super.hide();
		topLevel.hide();
	}

	/**
	 * Showing does not call get(), so the form keeps what it last held until Get is pressed.
	 */
	public void show() {
		super.show();
		topLevel.show();
	}
}
