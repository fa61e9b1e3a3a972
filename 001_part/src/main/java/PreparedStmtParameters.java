/*
 * An AWT panel for binding the IN parameters of a PreparedStatement one at a time. The user picks
 * a parameter index, a Java type and a value. setINParameter parses the value for that type and
 * hands it to the matching JDBCStatement helper. When binding succeeds, addEntry writes a
 * fixed-column row into paramList and moves the index to the next parameter; clicking a row loads
 * its fields back into the inputs. The panel lives inside an NFTransient dialog, and that dialog's
 * button presses come back through update() as an Observer. addEntry, isIndexInList and
 * handleEvent all share one row layout, so a change to it must be made in all three.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

class PreparedStmtParameters extends Panel implements Observer {
    /**
     * One row per bound parameter, in the padded index/type/value layout built by addEntry.
     */
    protected List paramList;
    protected TextField value;
    protected NFTextField nthParameter;
    protected Choice type;
    /**
     * The SQL type chooser, shown only for the "Null" and "Object (Converted)" types, where it
     * supplies the value passed through mapSQLType.
     */
    protected Choice sqlType;
    protected Label liLabel;
    protected Label npLabel;
    protected Label stLabel;
    protected Label calLabel;
    protected Checkbox useCalendar;
    protected Label tzLabel;
    protected Choice zone;
    protected Label pvLabel;
    protected PreparedStatement prepstmt;
    protected NFHistoryText outputText;
    protected NFHistoryText codeText;
    protected JDBCConfig config;
    protected JDBCGlobal global;
    /**
     * The dialog window that hosts this panel; show and hide are forwarded to it.
     */
    protected NFTransient topLevel;
    /**
     * Holds the value field, the sqlType chooser or both; action swaps its contents when the type
     * changes.
     */
    protected Panel valuePanel;
    protected Panel calFl;
    /**
     * Used as the dialog title and also as the filter in update, so only this dialog's button
     * events are acted on.
     */
    private static String SETPREPPARAM = "Set Prepared Statement Parameters";
    private Color panelBG;
    private Color textFG;
    private Color panelFG;
    private Color textBG;

    
    /**
     * Creates the widgets only: the statement, config and global stay null, no layout is built and
     * no dialog is created, so binding parameters needs the two-argument constructor.
     */
    public PreparedStmtParameters() { 
	paramList   = new List(10, false);
	value       = new TextField(20);
	nthParameter = new NFTextField("1", 4);
	type	    = new Choice();
	sqlType     = new Choice();
	liLabel     = new Label("#   Type          Value");
	npLabel     = new Label("Parameter #:", Label.RIGHT);
	stLabel     = new Label("Parameter Type:", Label.RIGHT);
	calLabel    = new Label("Use Calendar:");
	useCalendar = new Checkbox();
	tzLabel     = new Label("Zone:");
	zone        = new Choice();
	pvLabel     = new Label("Parameter Value:", Label.RIGHT);
	prepstmt    = null;
	outputText  = null;
	codeText    = null;
	config      = null;
	global      = null;
	topLevel    = null;
	valuePanel  = new Panel();
	calFl       = new Panel();
    }
    
    public PreparedStmtParameters(PreparedStatement prepstmt, JDBCGlobal global) { 
	paramList   = new List(10, false);
	value       = new TextField(20);
	nthParameter = new NFTextField("1", 4);
	type	    = new Choice();
	sqlType     = new Choice();
	liLabel     = new Label("#   Type          Value");
	npLabel     = new Label("Parameter #:", Label.RIGHT);
	stLabel     = new Label("Parameter Type:", Label.RIGHT);
	calLabel    = new Label("Use Calendar:");
	useCalendar = new Checkbox();
	tzLabel     = new Label("Zone:");
	zone        = new Choice();
	pvLabel     = new Label("Parameter Value:", Label.RIGHT);
	valuePanel  = new Panel();
	calFl       = new Panel();
	this.prepstmt = prepstmt;
	this.outputText = global.getOutputText();
	this.codeText = global.getCodeText();
	this.global = global;
	this.config = global.getConfig();
	// When HighlightBorder is "YES", the connection colour replaces the normal background.
	if (config.getString("HighlightBorder").equals("YES")) {
	    this.panelBG = config.getColor("ConnectionColor");
	}
	else {
	    this.panelBG = config.getColor("Background");
	}
	this.panelFG = config.getColor("Foreground");
	if (config.getString("HighlightText").equals("YES")) {
	    this.textFG = config.getColor("ConnectionColor");
	}
	else {
	    this.textFG = config.getColor("TextColor");
	}
	this.textBG  = config.getColor("TextBackground");
	// buildPanel reads panelBG, panelFG, textFG and textBG, so those colours must be assigned
	// before it runs.
	buildPanel();
	this.topLevel = new NFTransient(this, this);
	this.topLevel.setColors(panelBG, panelFG);
	this.topLevel.setFonts(config.getFont("ButtonFont"));
	this.topLevel.setTitle(SETPREPPARAM);
	this.topLevel.setUserData(this);
	// The dialog's buttons are relabelled Set, Clear All and Close; update decides what each press
	// does.
	this.topLevel.setOKString("Set");
	this.topLevel.setApplyString("Clear All");
	this.topLevel.setCancelString("Close");
    }
 

    private void buildPanel() { 
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	Insets insets = new Insets(5, 5, 5, 5);

	// The index field is configured to refuse negative numbers.
	this.nthParameter.setMode(1);
	this.nthParameter.negativeAllowed(false);

	this.setBackground(this.panelBG);
	this.setForeground(this.panelFG);
	this.setFont(this.config.getFont("LabelFont"));
	this.value.setBackground(this.textBG);
	this.value.setForeground(this.textFG);
	this.value.setFont(this.config.getFont("TextFont"));
	this.nthParameter.setBackground(this.textBG);
	this.nthParameter.setForeground(this.textFG);
	this.nthParameter.setFont(this.config.getFont("TextFont"));
	this.paramList.setBackground(this.textBG);
	this.paramList.setForeground(this.textFG);
	this.paramList.setFont(this.config.getFont("TextFont"));
	this.type.setFont(this.config.getFont("TextFont"));
	this.sqlType.setFont(this.config.getFont("TextFont"));

	// These labels are matched by exact string in setINParameter and action, so renaming one means
	// changing those branches as well.
	this.type.addItem("boolean");
	this.type.addItem("byte");
	this.type.addItem("bytes");
	this.type.addItem("Date");
	this.type.addItem("double");
	this.type.addItem("float");
	this.type.addItem("int");
	this.type.addItem("long");
	this.type.addItem("BigDecimal");
	this.type.addItem("Null");
	this.type.addItem("Object");
	this.type.addItem("Object (Converted)");
	this.type.addItem("short");
	this.type.addItem("String");
	this.type.addItem("Time");
	this.type.addItem("Timestamp");
	this.type.addItem("ASCII Stream");
	this.type.addItem("Binary Stream");
	this.type.addItem("Unicode Stream");
	this.type.addItem("Character Stream");
	// String is the default, which is why the calendar controls below start out disabled.
	this.type.select("String");

	// These names must match the branches in mapSQLType; any name it does not recognise maps to
	// VARCHAR.
	this.sqlType.addItem("BIGINT");
	this.sqlType.addItem("BINARY");
	this.sqlType.addItem("BIT");
	this.sqlType.addItem("CHAR");
	this.sqlType.addItem("DATE");
	this.sqlType.addItem("DECIMAL");
	this.sqlType.addItem("DOUBLE");
	this.sqlType.addItem("FLOAT");
	this.sqlType.addItem("INTEGER");
	this.sqlType.addItem("LONGVARBINARY");
	this.sqlType.addItem("LONGVARCHAR");
	this.sqlType.addItem("NULL");
	this.sqlType.addItem("NUMERIC");
	this.sqlType.addItem("OTHER");
	this.sqlType.addItem("REAL");
	this.sqlType.addItem("SMALLINT");
	this.sqlType.addItem("TIME");
	this.sqlType.addItem("TIMESTAMP");
	this.sqlType.addItem("TINYINT");
	this.sqlType.addItem("VARBINARY");
	this.sqlType.addItem("VARCHAR");

	this.setLayout(layout);
	this.liLabel.setFont(config.getFont("TextFont"));
	this.paramList.setFont(config.getFont("TextFont"));
	this.setLayout(layout);
	// The grid has six rows: header label, list, index, type, calendar options, and value.
	constraints.anchor    = GridBagConstraints.SOUTHWEST;
	constraints.gridx     = 0;
	constraints.gridy     = 0;
	constraints.insets    = new Insets(0, 0, 0, 0);
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.fill      = GridBagConstraints.BOTH;
	constraints.weightx   = 0.0;
	constraints.weighty   = 0.0;
	constraints.ipadx     = 0;
	constraints.ipady     = 0;
	layout.setConstraints(liLabel, constraints);
	this.add(liLabel);
	constraints.anchor  = GridBagConstraints.NORTHWEST;
	constraints.insets  = new Insets(0, 5, 0, 5);
	constraints.gridy++;
	constraints.weightx = 1.0;
	// Only the list row gets vertical weight, so it absorbs any extra height when the dialog is
	// resized.
	constraints.weighty = 1.0;
	layout.setConstraints(paramList, constraints);
	this.add(paramList);
	constraints.gridx      = 0;
	constraints.gridy++;
	constraints.gridwidth  = 1;
	constraints.insets     = insets;
	constraints.fill       = GridBagConstraints.VERTICAL;
	constraints.weightx    = 0.0;
	constraints.weighty    = 0.0;
	layout.setConstraints(npLabel, constraints);
	this.add(npLabel);
	constraints.gridx = 1;
	layout.setConstraints(nthParameter, constraints);
	this.add(nthParameter);

	//
	// Type
	//
	constraints.gridy++;
	constraints.gridx = 0;
	layout.setConstraints(stLabel, constraints);
	this.add(stLabel);
	constraints.gridx = 1;
	layout.setConstraints(type, constraints);
	this.add(type);

	constraints.gridy++;
	constraints.gridx  = 0;
	constraints.anchor = GridBagConstraints.NORTHEAST;
	layout.setConstraints(this.calLabel, constraints);
	this.add(this.calLabel);
	// The calendar controls stay disabled until action sees Date, Time or Timestamp selected.
	this.calLabel.disable();
	this.tzLabel.disable();
	// Every time zone ID the JVM knows is offered; the selected ID string is passed as-is to the
	// date/time setters.
	String timezoneIDs[] = TimeZone.getAvailableIDs();
	for (int i = 0 ; i < timezoneIDs.length ; i++) { 
	    this.zone.addItem(timezoneIDs[i]);
	}
	this.zone.layout();
	this.zone.setFont(this.config.getFont("TextFont"));
	this.zone.disable();
	this.calFl.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	this.calFl.add(this.useCalendar);
	this.calFl.add(this.tzLabel);
	this.calFl.add(this.zone);
	constraints.gridx  = 1;
	constraints.anchor = GridBagConstraints.NORTHWEST;
	layout.setConstraints(this.calFl, constraints);
	this.add(this.calFl);
	this.useCalendar.disable();

	constraints.gridy++;
	constraints.gridx  = 0;
	layout.setConstraints(pvLabel, constraints);
	this.add(pvLabel);
	constraints.gridx   = 1;
	constraints.weightx = 1.0;
	constraints.fill    = GridBagConstraints.BOTH;
	layout.setConstraints(this.valuePanel, constraints);
	this.add(this.valuePanel);
	// BorderLayout lets action place value in Center and sqlType in Center or East.
	this.valuePanel.setLayout(new BorderLayout());
	this.valuePanel.add("Center", this.value);
    }
	

    public void clearList() { 
	paramList.clear();
    }
    
    
    /**
     * Returns the position of the first row whose text starts with the index followed by a space,
     * or -1 if there is none. The space keeps index "1" from matching a row for parameter "12".
     */
    public int isIndexInList(String paramIndex) { 
	int numItems = this.paramList.countItems();
	for (int i = 0 ; i < numItems ; i++) { 
	    if (this.paramList.getItem(i).startsWith(paramIndex + " ")) { 
		return i;
	    }
	}
	return -1;
    }
    

    public boolean handleEvent(Event e) {
	if ((e.target == this.paramList) && (e.id == Event.LIST_SELECT)) { 
	    String item = this.paramList.getSelectedItem();
	    // Entries are laid out by addEntry as a 4-character index, a 17-character type, then the
	    // value. Columns 0-3, 4-20 and 21 onward recover the three fields.
	    String selected = item.substring(0, 4).trim();
	    this.nthParameter.setText(selected);
	    selected = item.substring(4, 21).trim();
	    // Reverses the shortened type name that setINParameter stores, so the chooser can select
	    // the real item.
	    this.type.select(selected.equals("Object(Conv)") ? "Object (Converted)" : selected);
	    selected = item.substring(21).trim();
	    this.value.setText(selected);
	}
	return super.handleEvent(e);
    }
    
    
    /**
     * Pressing Enter in the value field binds the parameter. Changing the type rearranges the
     * value area and the calendar controls. Toggling the checkbox enables or disables the zone
     * chooser.
     */
    public boolean action(Event evt, Object arg) { 
	if (evt.target == this.value) { 
	    set();
	}
	else if (evt.target == this.type) { 
	    String selected = (String)arg;
	    // For a null parameter there is no value, only an SQL type, so the chooser replaces the
	    // text field.
	    if (selected == "Null") {
		valuePanel.remove(value);
		valuePanel.remove(sqlType);
		valuePanel.add("Center", sqlType);
		pvLabel.setText("SQL Type:");
		valuePanel.layout();
	    }
	    else if (selected == "Object (Converted)") { 
		valuePanel.remove(value);
		valuePanel.remove(sqlType);
		pvLabel.setText("Value And Type:");
		valuePanel.add("East", sqlType);
		valuePanel.add("Center", value);
		valuePanel.layout();
	    }
	    else {
		valuePanel.remove(sqlType);
		valuePanel.remove(value);
		valuePanel.add("Center", value);
		pvLabel.setText("Parameter Value:");
		valuePanel.layout();
	    }
	    // Only the date/time types take a calendar zone; every other type turns off all four
	    // calendar controls.
	    if (selected.equals("Date") || selected.equals("Time") || selected.equals("Timestamp")) {
		useCalendar.enable();
		calLabel.enable();
		// The zone chooser is enabled only if the checkbox was already ticked when the type
		// changed.
		if (useCalendar.getState()) { 
		    tzLabel.enable();
		    zone.enable();
		}
	    }
	    else {
		useCalendar.disable();
		calLabel.disable();
		tzLabel.disable();
		zone.disable();
	    }
	}
	else if (evt.target == this.useCalendar) {
	    if (useCalendar.getState()) { 
		tzLabel.enable();
		zone.enable();
	    }
	    else {
		tzLabel.disable();
		zone.disable();
	    }
	}
	return super.action(evt, arg);
    }


    public void set() { 
	setINParameter();
    }

    /**
     * Reads the three inputs, converts the value according to the chosen type, and calls the
     * matching JDBCStatement setter. Only a successful bind reaches addEntry.
     */
    public void setINParameter() {
        String  nfspi;    // nthParam as String
	String  type;     // type of parameter
	String  value;    // value of parameter
	int     spi = 0;  // nthParam as int	
	boolean done = false;

	//
	// The string representing the Nth parameter
	//
        nfspi = this.nthParameter.getText();

	//
	// The type of the Nth parameter
	//
        type = this.type.getSelectedItem();

	//
	// The value of the Nth parameter
	//
	value = this.value.getText();

	//
	// The parameter index is required
	//
        if ((nfspi == null) || (nfspi.length() < 1)) {
            // An empty index stops here before anything is parsed or bound.
            this.outputText.appendText("Set Failed: Must specify the Parameter index.\n");
            return;
        }
	
	try { 
	    // A non-numeric index throws here and is reported by the catch below.
	    spi = Integer.parseInt(nfspi);
	    if (type.equals("String")) { 
		done = JDBCStatement.setString(this.prepstmt, spi, value, global);
	    }
	    else if (type.equals("boolean")) {
		// parseBoolean is true only for "true" in any case; any other text binds false without an
		// error.
		boolean bool_value = Boolean.parseBoolean(value);
		done = JDBCStatement.setBoolean(this.prepstmt, spi, bool_value, global);
	    }
	    else if (type.equals("byte")) { 
		// The byte is the low 8 bits of the first character; an empty value leaves it 0. For
		// example, "A" binds 65.
		byte[] bytes = new byte[1];
		if (value.length() > 0) {
		    value.getBytes(0, 1, bytes, 0);
		}
		done = JDBCStatement.setByte(this.prepstmt, spi, bytes[0], global);
	    }
	    else if (type.equals("bytes")) { 
		// Each character contributes its low 8 bits, so "hi" binds {104, 105}.
		byte[] bytes = new byte[value.length()];
		value.getBytes(0, value.length(), bytes, 0);
		done = JDBCStatement.setBytes(this.prepstmt, spi, bytes, global);
	    }
	    else if (type.equals("Date")) { 
		// Date.valueOf accepts yyyy-[m]m-[d]d, such as "2020-1-5"; any other form throws
		// IllegalArgumentException, which the catch reports.
		Date date = Date.valueOf(value);
		// With the calendar ticked, the chosen zone ID goes to the setter along with the date.
		if (this.useCalendar.getState()) { 
		    done = JDBCStatement.setDate(this.prepstmt, 
						 spi, 
						 this.zone.getSelectedItem(),
						 date, global);
		}
		else {
		    done = JDBCStatement.setDate(this.prepstmt, spi, date, global);
		}
	    }
	     
	    else if (type.equals("double")) {
		// Double.valueOf accepts forms such as "1e3" and throws NumberFormatException on bad text.
		Double d = Double.valueOf(value);
		done = JDBCStatement.setDouble(this.prepstmt, spi, d, global);
	    }
	    else if (type.equals("float")) {
		Float f = Float.valueOf(value);
		done = JDBCStatement.setFloat(this.prepstmt, spi, f, global);
	    }
	    else if (type.equals("int")) { 
		int int_value = Integer.parseInt(value);
		done = JDBCStatement.setInt(this.prepstmt, spi, int_value, global);
	    }
	    else if (type.equals("long")) { 
		long long_value = Long.parseLong(value);
		done = JDBCStatement.setLong(this.prepstmt, spi, long_value, global);
	    }
	    else if (type.equals("BigDecimal")) {
		BigDecimal big = new BigDecimal(value);
		done = JDBCStatement.setBigDecimal(this.prepstmt, spi, big, global);
	    }
	    else if (type.equals("short")) {
		short short_value = Short.parseShort(value);
		done = JDBCStatement.setShort(this.prepstmt, spi, short_value, global);
	    }
	    else if (type.equals("Time")) {
		// Time.valueOf requires hh:mm:ss.
		Time time = Time.valueOf(value);
		if (this.useCalendar.getState()) { 
		    done = JDBCStatement.setTime(this.prepstmt, 
						 spi, 
						 this.zone.getSelectedItem(),
						 time, global);
		}
		else {
		    done = JDBCStatement.setTime(this.prepstmt, spi, time, global);
		}
	    }
	    else if (type.equals("Timestamp")) { 
		// Timestamp.valueOf requires yyyy-mm-dd hh:mm:ss with optional fractional seconds.
		Timestamp ts = Timestamp.valueOf(value);
		if (this.useCalendar.getState()) { 
		    done = JDBCStatement.setTimestamp(this.prepstmt, 
						 spi, 
						 this.zone.getSelectedItem(),
						 ts, global);
		}
		else {
		    done = JDBCStatement.setTimestamp(this.prepstmt, spi, ts, global);
		}
	    }
	    else if (type.equals("ASCII Stream")) { 
		// StringBufferInputStream yields one byte per character, so value.length() equals the
		// stream length.
		StringBufferInputStream asciiStream = new StringBufferInputStream(value);
		done = JDBCStatement.setAsciiStream(this.prepstmt, 
						    spi, 
						    asciiStream, 
						    value.length(), 
						    global);
	    }
	    else if (type.equals("Binary Stream")) { 
		StringBufferInputStream binaryStream = new StringBufferInputStream(value);
		done = JDBCStatement.setBinaryStream(this.prepstmt, 
						     spi, 
						     binaryStream, 
						     value.length(), 
						     global);
	    }
	    else if (type.equals("Unicode Stream")) {
		// The raw string goes to the helper, which builds the stream itself.
		done = JDBCStatement.setUnicodeStream(this.prepstmt, spi, value, global);
	    }
	    else if (type.equals("Character Stream")) { 
		StringReader sr = new StringReader(value);
		done = JDBCStatement.setCharacterStream(this.prepstmt, spi, sr, value.length(), global);
	    }
	    else if (type.equals("Null")) { 
		// The value becomes the SQL type name, so the list row shows, for example, "INTEGER" in
		// the value column.
		value = this.sqlType.getSelectedItem();
		done = JDBCStatement.setNull(this.prepstmt, spi, mapSQLType(value), global);
	    }
	    else if (type.equals("Object")) {
		done = JDBCStatement.setObject(this.prepstmt, spi, value, global);
	    }
	    else if (type.equals("Object (Converted)")) { 
		// The shortened name fits the 17-character type column of the list. "Object (Converted)"
		// is 18 characters long.
		type = "Object(Conv)";
		done = JDBCStatement.setObject(this.prepstmt, 
					       spi, 
					       value, 
					       mapSQLType(this.sqlType.getSelectedItem()), 
					       4, 
					       global);
	    }
	}
	catch (Exception e) { 
	    // Catches parse errors from any branch and anything the helpers throw; nothing is added to
	    // the list.
	    this.outputText.appendText("set<Parameter>() Failed: Improper value for selected type\n" + e);
	    return;
	}
	// A false result from a helper leaves the list and the inputs unchanged.
	if (!done) { 
	    return;
	}
        // The raw index text is passed on; for a converted object the type is the shortened name.
        addEntry(nfspi, type, value);
    }
    

    /**
     * Adds a row for the parameter, or replaces the existing row for that index. It then moves the
     * index field to the next parameter and clears the value.
     */
    public void addEntry(String spi, String type, String value) {
        // The lookup uses the unpadded index, which isIndexInList turns into an "index + space"
        // prefix.
        int index = this.isIndexInList(spi);
	int ispi = 0;
	try { 
	    ispi = Integer.parseInt(spi);
	}
	catch (Exception e) { 
	    return;
	}
	// These widths must match the columns that handleEvent slices when a row is selected.
	spi = this.global.sizeField(spi, ' ', false, 4);
	type = this.global.sizeField(type, ' ', false, 17);
	
        if (index == -1) {
	    this.paramList.addItem(spi + type + value);
        }
        else {
            this.paramList.replaceItem(spi + type + value, index);
        }
	// Moves to the next index: after binding parameter 3, the field shows 4.
	spi = String.valueOf(ispi + 1);
	this.nthParameter.setText(spi);
	this.value.setText("");
    }
    
    
    /**
     * Reacts to this dialog's buttons. A which value of 3 hides the dialog, 1 binds the current
     * inputs, and any other value clears both the statement's parameters and the list.
     */
    public void update(Observable obs, Object obj) { 
	// The observable and the argument are identified by class name strings rather than by
	// instanceof.
	if (obs.getClass().getName().equals("NFWindowCB") && 
	    obj.getClass().getName().equals("NFTransient")) {
	    NFTransient lnft = (NFTransient)obj;
	    if (lnft.getTitle().equals(SETPREPPARAM)) { 
		if (lnft.getWhich() == 3) { 
		    lnft.hide();
		    return;
		}
		else if (lnft.getWhich() == 1) { 
		    this.set();
		}
		else {
		    // Statement and list are cleared together so the list never shows bindings the
		    // statement no longer holds.
		    JDBCStatement.clearParameters(this.prepstmt, this.global);
		    this.clearList();
		}
	    }
	}
    }


    /**
     * Maps a chooser label to its java.sql.Types constant; a label with no branch falls back to
     * VARCHAR.
     */
    public int mapSQLType(String typeValue) { 
	int type = Types.VARCHAR;

	if (typeValue.equals("BIGINT")) {
	    type = Types.BIGINT;
	}
	else if (typeValue.equals("BINARY")) {
	    type = Types.BINARY;
	}
	else if (typeValue.equals("BIT")) {
	    type = Types.BIT;
	}
	else if (typeValue.equals("CHAR")) {
	    type = Types.CHAR;
	}
	else if (typeValue.equals("DATE")) {
	    type = Types.DATE;
	}
	else if (typeValue.equals("DECIMAL")) {
	    type = Types.DECIMAL;
	}
	else if (typeValue.equals("DOUBLE")) {
	    type = Types.DOUBLE;
	}
	else if (typeValue.equals("FLOAT")) {
	    type = Types.FLOAT;
	}
	else if (typeValue.equals("INTEGER")) {
	    type = Types.INTEGER;
	}
	else if (typeValue.equals("LONGVARBINARY")) {
	    type = Types.LONGVARBINARY;
	}
	else if (typeValue.equals("LONGVARCHAR")) {
	    type = Types.LONGVARCHAR;
	}
	else if (typeValue.equals("NULL")) {
	    type = Types.NULL;
	}
	else if (typeValue.equals("NUMERIC")) {
	    type = Types.NUMERIC;
	}
	else if (typeValue.equals("OTHER")) {
	    type = Types.OTHER;
	}
	else if (typeValue.equals("REAL")) {
	    type = Types.REAL;
	}
	else if (typeValue.equals("SMALLINT")) {
	    type = Types.SMALLINT;
	}
	else if (typeValue.equals("TIME")) {
	    type = Types.TIME;
	}
	else if (typeValue.equals("TIMESTAMP")) {
	    type = Types.TIMESTAMP;
	}
	else if (typeValue.equals("TINYINT")) {
	    type = Types.TINYINT;
	}
	else if (typeValue.equals("VARBINARY")) {
	    type = Types.VARBINARY;
	}
	else if (typeValue.equals("VARCHAR")) {
	    type = Types.VARCHAR;
	}
	return type;
    }

    /**
     * Hiding or showing the panel does the same to its dialog, so the two stay in step.
     */
    public void hide() { 
	super.hide();
	this.topLevel.hide();
    }

    public void show() { 
	super.show();
	this.topLevel.show();
    }
}
