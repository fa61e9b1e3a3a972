/*
 * Presents a login dialog listing database URLs from the "Databases" config entry next to URL,
 * user name and password fields. Choosing a list entry copies it into the URL field, which the
 * user can still edit. The form sits inside an NFTransient window labelled Connect and Cancel. On
 * Connect, update() hides the window and passes this panel to the observer given to the
 * constructor, which reads the entries through getDBURL(), getUserName() and getPassword().
 */
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

class DBSelect extends Panel implements Observer {

  private List DBList = new List(10, false);
  private TextField dbURL = new TextField(30);
  private NFTextField name = new NFTextField(30);
  private NFTextField password = new NFTextField(30);

  private Label liLabel = new Label("Defined Databases");
  private Label dbLabel = new Label("Database:", Label.RIGHT);
  private Label unLabel = new Label("User Name:", Label.RIGHT);
  private Label upLabel = new Label("Password:", Label.RIGHT);

  private JDBCConfig config = null;
  private JDBCGlobal global = null;
  private NFTransient topLevel = null;
  /**
   * Separate callback source used to notify the outside observer, distinct from the window's own
   * callbacks delivered to update().
   */
  private NFWindowCB wcb = null;

  private static String SELECTDB = "Select A Database";
  
  /**
   * Builds nothing and leaves config, global, topLevel and wcb null.
   */
  DBSelect() {
  }

  DBSelect(JDBCGlobal global, Observer obs) {
    this.global = global;
    config = global.getConfig();

    // buildPanel() runs before loadDBNames() so the list already has its fonts and colours when
    // entries are added.
    buildPanel();
    loadDBNames();

    topLevel = new NFTransient(this, this);
    topLevel.setColors(config.getColor("Background"),
                       config.getColor("Foreground"));
    topLevel.setFonts(config.getFont("ButtonFont"));
    topLevel.setTitle(SELECTDB);
    topLevel.setUserData(this);
    topLevel.setOKString("Connect");
    topLevel.setApplyString("Cancel");
    // Only two buttons are shown, with the apply button acting as Cancel.
    topLevel.showCancelButton(false);
    
    //Hook up update information
    wcb = new NFWindowCB();
    wcb.addObserver(obs);
  }

  private void buildPanel() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    Insets insets = new Insets(5,5,5,5);

    // The password field shows a masking character instead of the typed text, and neither text
    // field converts input to upper case.
    password.setPassword(true); // Display character instead of string
    name.makeUpperCase(false);
    password.makeUpperCase(false);

    setLayout(layout);
    liLabel.setFont(config.getFont("TextFont"));
    DBList.setFont(config.getFont("TextFont"));
    setFont(config.getFont("LabelFont"));
    setBackground(config.getColor("Background"));
    setForeground(config.getColor("Foreground"));
    dbURL.setBackground(config.getColor("TextBackground"));
    dbURL.setForeground(config.getColor("TextColor"));
    dbURL.setFont(config.getFont("TextFont"));
    name.setBackground(config.getColor("TextBackground"));
    name.setForeground(config.getColor("TextColor"));
    name.setFont(config.getFont("TextFont"));
    password.setBackground(config.getColor("TextBackground"));
    password.setForeground(config.getColor("TextColor"));
    password.setFont(config.getFont("TextFont"));
    DBList.setBackground(config.getColor("TextBackground"));
    DBList.setForeground(config.getColor("TextColor"));

    setLayout(layout);

    // The heading spans the full width, and the list below it has both weights set to 1, so it
    // takes up any extra space when the window is resized.
    constraints.anchor = GridBagConstraints.SOUTHWEST;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(0,0,0,0);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.ipadx = 0;
    constraints.ipady = 0;
    layout.setConstraints(liLabel, constraints);
    add(liLabel);

    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.insets = new Insets(0,5,0,5);
    constraints.gridy++;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    layout.setConstraints(DBList, constraints);
    add(DBList);

    constraints.gridx = 0;
    constraints.gridy++;
    constraints.gridwidth = 1;
    constraints.insets = insets;
    constraints.fill = GridBagConstraints.BOTH;
    // Labels anchor to the right and fields to the left, so each label sits against its field.
    constraints.anchor = GridBagConstraints.NORTHEAST;
    constraints.weightx = 0;
    constraints.weighty = 0;
    layout.setConstraints(dbLabel, constraints);
    add(dbLabel);
    constraints.gridx = 1;
    constraints.weightx = 1;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    layout.setConstraints(dbURL, constraints);
    add(dbURL);

    constraints.gridy++;
    constraints.gridx = 0;
    constraints.weightx = .3;
    constraints.anchor = GridBagConstraints.NORTHEAST;
    layout.setConstraints(unLabel, constraints);
    add(unLabel);
    constraints.gridx = 1;
    constraints.weightx = 1;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    layout.setConstraints(name, constraints);
    add(name);

    constraints.gridy++;
    constraints.gridx = 0;
    constraints.weightx = 0;
    constraints.anchor = GridBagConstraints.NORTHEAST;
    layout.setConstraints(upLabel, constraints);
    add(upLabel);
    constraints.gridx = 1;
    constraints.weightx = 1;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    layout.setConstraints(password, constraints);
    add(password);
  }

  /**
   * Splits the comma-separated "Databases" value into list entries; "a,b" adds two items and puts
   * "a" into the URL field. Entries are appended, so calling this again without clearList()
   * duplicates them.
   */
  public void loadDBNames() {
    try {
      StringTokenizer st = new StringTokenizer(config.getString("Databases"),",");
      while(st.hasMoreTokens() == true) {
        DBList.addItem(st.nextToken());
      }
    } catch (Exception e) {
	System.out.println("No DB Names To Load");	      
    }

    // With an empty list nothing is selected and the URL field keeps its text.
    if(DBList.countItems() <= 0)
       return;
    DBList.select(0);
    dbURL.setText(DBList.getItem(0));
    }

  public void clearList() {
    DBList.clear();
  }

  public boolean handleEvent(Event evt) {
    // Copies the chosen entry into the URL field, then passes every event to the superclass so
    // normal handling still happens.
    if(evt.target == DBList && evt.id == Event.LIST_SELECT) {
       dbURL.setText(DBList.getSelectedItem());
    }

    return(super.handleEvent(evt));
  }

  public String getDBURL() {
    return(dbURL.getText());
  }

  public String getUserName() {
    return(name.getText());
  }

  public String getPassword() {
    return(password.getText());
  }

  /**
   * Reacts only to callbacks whose class names match exactly and whose window title is this
   * dialog's.
   */
  public void update(Observable obj, Object arg) {
    if(!(obj.getClass().getName()).equals("NFWindowCB")) return;
    if(!(arg.getClass().getName()).equals("NFTransient")) return;

    NFTransient lnft = (NFTransient)arg;
    if(!lnft.getTitle().equals(SELECTDB)) return;
    // A which value of 2 (Cancel) just hides the window.
    if(lnft.getWhich() == 2) {
      lnft.hide();
      return;
    }
    // A which value of 1 (Connect) hides the window and then notifies the outside observer with
    // this panel; other values do nothing.
    if(lnft.getWhich() == 1) {
      lnft.hide();
      wcb.sendUpdate(this);
    }
    return;
  }

  /**
   * Hiding or showing the panel also hides or shows its surrounding window.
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
