/*
 * Shows a dialog for reading and changing a JDBC connection's auto-commit, read-only, catalog and
 * transaction isolation settings. The constructor builds the form and wraps it in an NFTransient
 * window with buttons labelled Get, Set and Close. update() receives the button callbacks and
 * calls get() or set(). Both go through JDBCConnection using one "^"-delimited string in the order
 * auto-commit, read-only, catalog, isolation number. An empty catalog travels as the marker
 * "_*EMPTY*_", so set() and get() must keep that encoding in step.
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
import java.sql.Connection;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

class ConnectionProperties extends Panel implements Observer {

  private Checkbox autoCommit = new Checkbox();
  private Checkbox isReadOnly = new Checkbox();
  private TextField catalogName = new TextField(20);
  private Choice transIsolation = new Choice();

  private Label aoLabel = new Label("Auto Commit:", Label.RIGHT);
  private Label irLabel = new Label("Read Only:",  Label.RIGHT);
  private Label cnLabel = new Label("Catalog Name:", Label.RIGHT);
  private Label tiLabel = new Label("Transaction Isolation:", Label.RIGHT);

  private Connection con;
  private NFHistoryText outputText;
  private NFHistoryText codeText;
  private NFTransient topLevel = null;
  private JDBCGlobal global = null;
  private JDBCConfig config = null;

  /**
   * Field separator for the property string built by set() and split by get(); the two must agree.
   */
  String DL = "^";

  //Transaction isolation
  private String TRANSACTION_NONE = "TRANSACTION_NONE";
  /**
   * These strings are both the items shown in the choice and the keys set() and get() match
   * against, so a label change here changes both sides together.
   */
  private String TRANSACTION_READ_COMMITTED = "TRANSACTION_COMMITTED";
  private String TRANSACTION_READ_UNCOMMITTED = "TRANSACTION_READ_UNCOMMITTED";
  private String TRANSACTION_REPEATABLE_READ = "TRANSACTION_REPEATABLE_READ";
  private String TRANSACTION_SERIALIZABLE = "TRANSACTION_SERIALIZABLE";
						    
  private static final String CONNPROPS = "Connection Properties";

  ConnectionProperties(Connection con, NFHistoryText outputText,
		       NFHistoryText codeText, JDBCGlobal global) {
    this.con = con;
    this.outputText = outputText;
    this.codeText = codeText;

    // config must be assigned before buildPanel(), which reads colours and fonts from it.
    config = global.getConfig();
    this.global = global;
    buildPanel();

    topLevel = new NFTransient(this, this);
    Color background, foreground;
    // With HighlightBorder set to "YES" the window uses ConnectionColor as its background; any
    // other value falls back to the general Background colour.
    if(config.getString("HighlightBorder").equals("YES")) {
       background = config.getColor("ConnectionColor");
    }
    else background = config.getColor("Background");
    foreground = config.getColor("Foreground");

    topLevel.setColors(background, foreground);
    topLevel.setFonts(config.getFont("ButtonFont"));
    topLevel.setTitle(CONNPROPS);
    // Registers this panel as the window's user data; the same object is also passed as the
    // observer, which is how button presses reach update().
    topLevel.setUserData(this);
    topLevel.setOKString("Get");
    topLevel.setApplyString("Set");
    topLevel.setCancelString("Close");
  }

  /**
   * Lays out four rows, each with a right-aligned label in column 0 and its control in column 1.
   */
  private void buildPanel() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    Insets insets = new Insets(5,5,5,5);

    catalogName.setBackground(config.getColor("TextBackground"));
    catalogName.setForeground(config.getColor("TextColor"));
    catalogName.setFont(config.getFont("TextFont"));

    transIsolation.setBackground(config.getColor("TextBackground"));
    transIsolation.setForeground(config.getColor("TextColor"));
    transIsolation.setFont(config.getFont("TextFont"));

    setFont(config.getFont("LabelFont"));

    //List of isolations
    transIsolation.addItem(TRANSACTION_NONE);
    transIsolation.addItem(TRANSACTION_READ_COMMITTED);
    transIsolation.addItem(TRANSACTION_READ_UNCOMMITTED);
    transIsolation.addItem(TRANSACTION_REPEATABLE_READ);
    transIsolation.addItem(TRANSACTION_SERIALIZABLE);

    setLayout(layout);

    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.insets = insets;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 0;
    constraints.weighty = 0;
    layout.setConstraints(aoLabel, constraints);
    add(aoLabel);
    constraints.gridx = 1;
    layout.setConstraints(autoCommit, constraints);
    add(autoCommit);

    constraints.gridy++;
    constraints.gridx = 0;
    layout.setConstraints(irLabel, constraints);
    add(irLabel);
    constraints.gridx = 1;
    layout.setConstraints(isReadOnly, constraints);
    add(isReadOnly);

    constraints.gridy++;
    constraints.gridx = 0;
    constraints.gridwidth = 1;
    constraints.weightx = 0;
    layout.setConstraints(cnLabel, constraints);
    add(cnLabel);
    constraints.gridx = 1;
    // Only the catalog field gets horizontal weight, so extra width goes to it rather than to the
    // labels.
    constraints.weightx = 1;
    layout.setConstraints(catalogName, constraints);
    add(catalogName);

    constraints.gridy++;
    constraints.gridx = 0;
    // The last row takes the vertical weight, so extra height collects below the other rows
    // instead of spreading them apart.
    constraints.weighty = 1;
    constraints.weightx = 0;
    layout.setConstraints(tiLabel, constraints);
    add(tiLabel);
    constraints.gridx = 1;
    constraints.weighty = 0;
    layout.setConstraints(transIsolation, constraints);
    add(transIsolation);
  }

  /**
   * Fills the controls from the connection's current settings; a null property string means the
   * lookup failed and the form is left as it was.
   */
  public void get() {
    String prop = JDBCConnection.getProps(con, global);
    if(prop == null) return;  //Return if we got an error

    try {
      // StringTokenizer merges adjacent delimiters, so an empty field would vanish and shift the
      // following values; this is why an empty catalog is stored as a marker.
      StringTokenizer st = new StringTokenizer(prop, DL);
      autoCommit.setState(st.nextToken().equals("true"));

      isReadOnly.setState(st.nextToken().equals("true"));
      String catalog = st.nextToken();
      // Turns the marker back into an empty text field, the reverse of the encoding in set().
      if(0 == "_*EMPTY*_".compareTo(catalog)) catalog = "";  //was "" on save
      catalogName.setText(catalog);

      // The last token is the numeric JDBC isolation level, e.g. "true^false^_*EMPTY*_^2" ticks
      // auto-commit, clears read-only, empties the catalog and selects READ COMMITTED (2). A
      // number matching no case leaves the current selection unchanged.
      switch(Integer.parseInt(st.nextToken())) {
        case Connection.TRANSACTION_NONE:
	  transIsolation.select(TRANSACTION_NONE);
	  break;

        case Connection.TRANSACTION_READ_UNCOMMITTED:
	  transIsolation.select(TRANSACTION_READ_UNCOMMITTED);
	  break;

        case Connection.TRANSACTION_READ_COMMITTED:
	  transIsolation.select(TRANSACTION_READ_COMMITTED);
	  break;

        case Connection.TRANSACTION_REPEATABLE_READ:
	  transIsolation.select(TRANSACTION_REPEATABLE_READ);
	  break;

        case Connection.TRANSACTION_SERIALIZABLE:
	  transIsolation.select(TRANSACTION_SERIALIZABLE);
	  break;
       }	 
      return;
    } catch(Exception e) {
      outputText.appendText("get: Error prop string improperly formatted!");
    }
    return;
  }

  /**
   * Builds the property string from the controls and hands it to JDBCConnection to apply.
   */
  public void set() {
    int iso;

    String isolation = transIsolation.getSelectedItem();
    // The choice holds only the five items added in buildPanel(), so the final else covers
    // SERIALIZABLE.
    if(isolation.equals(TRANSACTION_NONE)) iso = Connection.TRANSACTION_NONE;
    else if(isolation.equals(TRANSACTION_READ_COMMITTED)) iso =
					     Connection.TRANSACTION_READ_COMMITTED;
    else if(isolation.equals(TRANSACTION_READ_UNCOMMITTED)) iso =
					   Connection.TRANSACTION_READ_UNCOMMITTED;
    else if(isolation.equals(TRANSACTION_REPEATABLE_READ)) iso =
					     Connection.TRANSACTION_REPEATABLE_READ;
    else iso =
		       					 Connection.TRANSACTION_SERIALIZABLE;
    String catalog = catalogName.getText();

    //Normalize the name
    if(("".compareTo(catalog)) == 0) catalog = "_*EMPTY*_";
    if(catalog == null) catalog = "null";

    // Ticked auto-commit, unticked read-only, an empty catalog and READ COMMITTED give
    // "true^false^_*EMPTY*_^2".
    String propString = new String(autoCommit.getState() + DL +
				  isReadOnly.getState() + DL +
				  catalog + DL +		 
				  iso);
	
    JDBCConnection.setProps(con, propString, global);
  }

  // Behavior for "OK", "Apply", and "Close" buttons.
  public void update(Observable obj, Object arg) {
    // Callbacks are accepted only when the source and argument class names match exactly, so
    // subclasses are ignored.
    if(!(obj.getClass().getName()).equals("NFWindowCB")) return;
    if(!(arg.getClass().getName()).equals("NFTransient")) return;

    NFTransient lnft = (NFTransient)arg;
    // The title check skips callbacks for other NFTransient windows that reach this observer.
    if(!lnft.getTitle().equals(CONNPROPS)) return;
    // A which value of 3 only hides the window, 1 runs get(), and any other value runs set().
    if(lnft.getWhich() == 3) {
      lnft.hide();
      return;
    }
    if (lnft.getWhich() == 1) get();
    else set();
    return;
  }

  /**
   * Hiding or showing the panel also hides or shows its surrounding window, keeping the two in
   * step.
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
