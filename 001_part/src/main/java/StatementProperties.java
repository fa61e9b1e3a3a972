/*
 * Shows an editable panel of JDBC Statement properties inside an NFTransient dialog whose Get, Set
 * and Close buttons reach update(), which sends them to get(), set() or hiding the dialog. get()
 * asks JDBCStatement.getProps for a DL-delimited string and spreads its tokens into the fields,
 * turning the numeric fetch direction, result set type and concurrency codes back into choice
 * labels. set() does the reverse and hands its string to JDBCStatement.setProps. The
 * escape-processing state is kept in escProcessing between calls, because the string parsed by
 * get() carries no token for it. Colours and fonts all come from the JDBCConfig held by
 * JDBCGlobal, so the constructor reads them before buildPanel() runs.
 */
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

class StatementProperties extends Panel implements Observer {
	private TextField	cursorName = new TextField(20);
	private Checkbox  	escapeProcessing = new Checkbox();
	private NFTextField 	maxFieldSize = new NFTextField(6);
	private NFTextField 	maxRows = new NFTextField(6);
	private NFTextField 	queryTimeout = new NFTextField(6);
	private Choice 		fetchDirection = new Choice();
	private NFTextField 	fetchSize = new NFTextField(6);
	private Choice		rsType = new Choice();
	private Choice		rsConcur = new Choice();

	private Label		cnLabel = new Label("Cursor Name:", Label.RIGHT);
	private Label		esLabel = new Label("Escape Processing:", Label.RIGHT);
	private Label		mfLabel = new Label("Max Field Size (bytes):", Label.RIGHT);
	private Label		mrLabel = new Label("Max Rows:", Label.RIGHT);
	private Label		qtLabel = new Label("Query Timeout (seconds):", Label.RIGHT);
	private Label		fdLabel = new Label("Fetch Direction:", Label.RIGHT);
	private Label		fsLabel = new Label("Fetch Size:", Label.RIGHT);
	private Label		rtLabel = new Label("ResultSet Type:", Label.RIGHT);
	private Label		rcLabel = new Label("ResultSet Concurrency:", Label.RIGHT);

	private Statement	stmt;
	private NFHistoryText	outputText;	// Where statement output will go
	private NFHistoryText	codeText;	// Where class listing will go

	private NFTransient	topLevel = null;
	private JDBCGlobal	global = null;
	private JDBCConfig		config = null;

	/**
	 * Field separator shared by get() and set(); StringTokenizer drops empty tokens, which is why
	 * an empty cursor name travels as the _*EMPTY*_ marker rather than as nothing between two
	 * separators.
	 */
	String DL = "^";

	private Color panelBG;
	private Color textFG;
	private Color	panelFG;
	private Color textBG;

	/**
	 * Choice labels; get() and set() translate between these strings and the matching ResultSet
	 * int constants, so each label must stay identical to the string used in those comparisons.
	 */
	private String FETCH_FORWARD = "FETCH_FORWARD";
	private String FETCH_REVERSE = "FETCH_REVERSE";
	private String FETCH_UNKNOWN = "FETCH_UNKNOWN";
	private String TYPE_FORWARD_ONLY = "TYPE_FORWARD_ONLY";
	private String TYPE_SCROLL_INSENSITIVE = "TYPE_SCROLL_INSENSITIVE";
	private String TYPE_SCROLL_SENSITIVE = "TYPE_SCROLL_SENSITIVE";
	private String CONCUR_READ_ONLY = "CONCUR_READ_ONLY";
	private String CONCUR_UPDATABLE = "CONCUR_UPDATABLE";
	
	private static String STMTPROPS = "Statement Properties";

	/**
	 * Last escape-processing state sent by set(); get() restores the checkbox from here. It starts
	 * true, and the end of the constructor copies it into the checkbox.
	 */
	private boolean escProcessing = true;

	public StatementProperties(Statement _stmt, JDBCGlobal _global) {
		stmt = _stmt;
		outputText = _global.getOutputText();
		codeText = _global.getCodeText();
		config = _global.getConfig();
		global = _global;

		// Create a highlight and regular background color.

		if (config.getString("HighlightBorder").equals("YES"))
			panelBG = config.getColor("ConnectionColor");
		else
			panelBG = config.getColor("Background");

		panelFG = config.getColor("Foreground");
		if (config.getString("HighlightText").equals("YES"))
			textFG = config.getColor("ConnectionColor");
		else
			textFG = config.getColor("TextColor");

		textBG = config.getColor("TextBackground");

		// Build the panel.

		buildPanel();
		// Built after buildPanel() so it wraps a finished panel; passing this twice makes this
		// object both the observer of the dialog's buttons and the panel the dialog shows.
		topLevel = new NFTransient(this, this);
		topLevel.setColors(panelBG, panelFG);
		topLevel.setFonts(config.getFont("ButtonFont"));
		topLevel.setTitle(STMTPROPS);
		topLevel.setUserData(this);
		topLevel.setOKString("Get");
		topLevel.setApplyString("Set");
		topLevel.setCancelString("Close");

		escapeProcessing.setState(escProcessing);
	}

	private void buildPanel() {
		GridBagLayout		gridbag = new GridBagLayout();
		GridBagConstraints  constraints = new GridBagConstraints();

		Insets  insets = new Insets(5, 5, 5, 5);


		// Set panel colors

		setBackground(panelBG);
		setForeground(panelFG);
		setFont(config.getFont("LabelFont"));

		cursorName.setBackground(textBG);
		cursorName.setForeground(textFG);
		cursorName.setFont(config.getFont("TextFont"));

		maxFieldSize.setBackground(textBG);
		maxFieldSize.setForeground(textFG);
		maxFieldSize.setFont(config.getFont("TextFont"));

		maxRows.setBackground(textBG);
		maxRows.setForeground(textFG);
		maxRows.setFont(config.getFont("TextFont"));

		queryTimeout.setBackground(textBG);
		queryTimeout.setForeground(textFG);
		queryTimeout.setFont(config.getFont("TextFont"));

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

		// The four numeric fields get the same mode and reject negatives; their text is later sent
		// unchanged by set().
		maxFieldSize.setMode(1);
		maxFieldSize.negativeAllowed(false);
		maxRows.setMode(1);
		maxRows.negativeAllowed(false);
		queryTimeout.setMode(1);
		queryTimeout.negativeAllowed(false);
		fetchSize.setMode(1);
		fetchSize.negativeAllowed(false);

		// Result set type and concurrency are shown but not editable.

		rsType.disable();
		rsConcur.disable();

		// Build the choice items

		fetchDirection.addItem(FETCH_FORWARD);
		fetchDirection.addItem(FETCH_REVERSE);
		fetchDirection.addItem(FETCH_UNKNOWN);

		rsType.addItem(TYPE_FORWARD_ONLY);
		rsType.addItem(TYPE_SCROLL_INSENSITIVE);
		rsType.addItem(TYPE_SCROLL_SENSITIVE);

		rsConcur.addItem(CONCUR_READ_ONLY);
		rsConcur.addItem(CONCUR_UPDATABLE);

		//Construct the layout.

		setLayout(gridbag);

		// Build the contents of the regular attributes area

		constraints.anchor = GridBagConstraints.NORTHWEST;
		// Each row puts a label in column 0 and its editor in column 1, with gridy advanced once
		// per row, from cursor name in row 0 to concurrency in row 8.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.insets = insets;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0;
		constraints.weighty = 0;
		gridbag.setConstraints(cnLabel, constraints);
		add(cnLabel);

		constraints.gridx = 1;
		gridbag.setConstraints(cursorName, constraints);
		add(cursorName);

		constraints.gridy ++;
		constraints.gridx = 0;
		gridbag.setConstraints(esLabel, constraints);
		add(esLabel);

		constraints.gridx = 1;
		gridbag.setConstraints(escapeProcessing, constraints);
		add(escapeProcessing);

		constraints.gridy ++;
		constraints.gridx = 0;
		gridbag.setConstraints(mfLabel, constraints);
		add(mfLabel);

		constraints.gridx = 1;
		gridbag.setConstraints(maxFieldSize, constraints);
		add(maxFieldSize);

		constraints.gridy ++;
		constraints.gridx = 0;
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		gridbag.setConstraints(mrLabel, constraints);
		add(mrLabel);

		constraints.gridx = 1;
		// GridBagLayout gives a column the largest weight among its cells, so weightx 1 here and
		// on rsConcur lets column 1 take all extra width while the labels keep weight 0.
		constraints.weightx = 1;
		gridbag.setConstraints(maxRows, constraints);
		add(maxRows);

		constraints.gridy ++;
		constraints.gridx = 0;
		constraints.weightx = 0;
		gridbag.setConstraints(qtLabel, constraints);
		add(qtLabel);

		constraints.gridx = 1;
		constraints.weighty = 0;
		gridbag.setConstraints(queryTimeout, constraints);
		add(queryTimeout);

		constraints.gridy ++;
		constraints.gridx = 0;
		gridbag.setConstraints(fdLabel, constraints);
		add(fdLabel);

		constraints.gridx = 1;
		gridbag.setConstraints(fetchDirection, constraints);
		add(fetchDirection);

		constraints.gridy ++;
		constraints.gridx = 0;
		gridbag.setConstraints(fsLabel, constraints);
		add(fsLabel);

		constraints.gridx = 1;
		gridbag.setConstraints(fetchSize, constraints);
		add(fetchSize);

		constraints.gridy ++;
		constraints.gridx = 0;
		gridbag.setConstraints(rtLabel, constraints);
		add(rtLabel);

		constraints.gridx = 1;
		gridbag.setConstraints(rsType, constraints);
		add(rsType);

		constraints.gridy ++;
		constraints.gridx = 0;
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		gridbag.setConstraints(rcLabel, constraints);
		add(rcLabel);

		constraints.gridx = 1;
		constraints.weightx = 1;
		gridbag.setConstraints(rsConcur, constraints);
		add(rsConcur);

	}

	/**
	 * Reads the properties back into the form, expecting eight tokens in order: cursor name, max
	 * field size, max rows, query timeout, fetch direction, fetch size, result set type,
	 * concurrency. For example "_*EMPTY*_^0^0^0^1000^0^1003^1007" empties the cursor field, puts 0
	 * in the four number fields and selects FETCH_FORWARD, TYPE_FORWARD_ONLY and CONCUR_READ_ONLY.
	 */
	public void get() {
		// Retrieves statement properties from JDBC object.
	
		String props = JDBCStatement.getProps(stmt, global);
		String token;

		// A null string leaves every field as it was.
		if(props == null) return;
	
		// parse the string built by JDBCStatement
		try {
			StringTokenizer st = new StringTokenizer(props, DL);

			token = st.nextToken();
			// Turns the empty-name marker back into an empty field.
			if("_*EMPTY*_".compareTo(token) == 0)
				token = "";
			cursorName.setText(token);
			// Taken from escProcessing, not from the string, since no escape token is parsed.
			escapeProcessing.setState(escProcessing);
			token = st.nextToken();
			maxFieldSize.setText(token);
			token = st.nextToken();
			maxRows.setText(token);
			token = st.nextToken();
			queryTimeout.setText(token);

			int key = Integer.parseInt(st.nextToken());
			// Any code other than FETCH_REVERSE or FETCH_UNKNOWN selects FETCH_FORWARD; the two
			// switches below likewise fall back to their first label.
			switch(key) {
				case ResultSet.FETCH_REVERSE:
					fetchDirection.select(FETCH_REVERSE);
					break;
				case ResultSet.FETCH_UNKNOWN:
					fetchDirection.select(FETCH_UNKNOWN);
					break;				
				default:
					fetchDirection.select(FETCH_FORWARD);
					break;
			}

			token = st.nextToken();
			fetchSize.setText(token);

			key = Integer.parseInt(st.nextToken());
			switch(key) {
				case ResultSet.TYPE_SCROLL_INSENSITIVE:
					rsType.select(TYPE_SCROLL_INSENSITIVE);
					break;
				case ResultSet.TYPE_SCROLL_SENSITIVE:
					rsType.select(TYPE_SCROLL_SENSITIVE);
					break;				
				default:
					rsType.select(TYPE_FORWARD_ONLY);
					break;
			}

			key = Integer.parseInt(st.nextToken());
			switch(key) {
				case ResultSet.CONCUR_UPDATABLE:
					rsConcur.select(CONCUR_UPDATABLE);
					break;
								
				default:
					rsConcur.select(CONCUR_READ_ONLY);
					break;
			}

		} catch (Exception e) {
			// A missing token or a non-numeric code lands here; fields filled before the failure
			// keep their new values.
			outputText.appendText("get: Error prop string improperly formatted!");
			return;
		}
    }

	/**
	 * Builds nine fields in order: cursor, escape flag, max field size, max rows, timeout, fetch
	 * direction, fetch size, type, concurrency. An empty cursor, ticked escape box, max rows 100
	 * and 0 elsewhere give "_*EMPTY*_^true^0^100^0^1000^0^1003^1007".
	 */
	public void set() {
		// Sets the statement properties on the JDBC object.
		String newCursor = cursorName.getText();

		// An empty name becomes the marker so the field does not turn into an empty token between
		// two separators.
		if("".compareTo(newCursor) == 0)
			newCursor = "_*EMPTY*_";

		if(newCursor == null)
			newCursor = "null";

		// Resolve the various values and keywords

		String keyword = fetchDirection.getSelectedItem();
		int fetchDirectionVal;
		// Labels go back to ResultSet constants, with FETCH_FORWARD for any unmatched label,
		// mirroring get().
		if(keyword.equals(FETCH_REVERSE))
			fetchDirectionVal = ResultSet.FETCH_REVERSE;
		else if(keyword.equals(FETCH_UNKNOWN))
			fetchDirectionVal = ResultSet.FETCH_UNKNOWN;
		else
			fetchDirectionVal = ResultSet.FETCH_FORWARD;

		keyword = rsType.getSelectedItem();
		int rsTypeVal;
		if(keyword.equals(TYPE_SCROLL_INSENSITIVE))
			rsTypeVal = ResultSet.TYPE_SCROLL_INSENSITIVE;
		else if(keyword.equals(TYPE_SCROLL_SENSITIVE))
			rsTypeVal = ResultSet.TYPE_SCROLL_SENSITIVE;
		else
			rsTypeVal = ResultSet.TYPE_FORWARD_ONLY;

		int rsConcurVal;
		keyword = rsConcur.getSelectedItem();
		if(keyword.equals(CONCUR_UPDATABLE))
			rsConcurVal = ResultSet.CONCUR_UPDATABLE;
		else
			rsConcurVal = ResultSet.CONCUR_READ_ONLY;

		// Stored so a later get() can restore the checkbox.
		escProcessing = escapeProcessing.getState();
		
		String props = new String(newCursor
			+ DL + escProcessing
			+ DL + maxFieldSize.getText()
			+ DL + maxRows.getText()
			+ DL + queryTimeout.getText()
			+ DL + fetchDirectionVal
			+ DL + fetchSize.getText()
			+ DL + rsTypeVal
			+ DL + rsConcurVal);

		JDBCStatement.setProps(stmt, props, global);
    }

	/**
	 * Acts only when an NFWindowCB observable passes an NFTransient argument, comparing class
	 * names as strings, and ignores any dialog whose title is not STMTPROPS.
	 */
	public void update(Observable o, Object arg) {
		if(o.getClass().getName().equals("NFWindowCB")
		&& arg.getClass().getName().equals("NFTransient")) {
			NFTransient who = (NFTransient)arg;
	
			if (who.getTitle().equals(STMTPROPS)) {
				// 3 = Close, 1 = Get, otherwise Set
				if (who.getWhich() == 3)
				 	who.hide();
				else if (who.getWhich() == 1)
					get();
				else
					set();
			}
		}
	}

   	/**
   	 * Hides the panel and its dialog together; show() below does the same in reverse.
   	 */
   	public void hide() {
		super.hide();
		topLevel.hide();
	}

	public void show() {
		super.show();
		topLevel.show();
	}
}
