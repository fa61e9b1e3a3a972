/*
 * Builds a small form of two choices for picking a JDBC result set type and concurrency, and turns
 * the selected labels into the matching ResultSet constants. It creates no window of its own, so
 * another container must embed it and call the two getters when it needs the values.
 */
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.sql.ResultSet;

class CreateScrollStatement extends Panel {

  private Choice rsType = new Choice();
  private Label rtLabel = new Label("resultSetType:", Label.RIGHT);

  private Choice rsConcur = new Choice();
  private Label rcLabel = new Label("resultSetConcurrency:", Label.RIGHT);

  //Used only to get config information
  private JDBCGlobal global = null;
  /**
   * Read by buildPanel() for colours and fonts, so it is set in the constructor before
   * buildPanel() runs.
   */
  private JDBCConfig config = null;

  // Type
  private String TYPE_FORWARD_ONLY = "TYPE_FORWARD_ONLY";
  /**
   * Each label string is both the text shown in the choice and the key the getters compare
   * against.
   */
  private String TYPE_SCROLL_INSENSITIVE = "TYPE_SCROLL_INSENSITIVE";
  private String TYPE_SCROLL_SENSITIVE = "TYPE_SCROLL_SENSITIVE";

  //Concurrency
  private String CONCUR_READ_ONLY = "CONCUR_READ_ONLY";
  private String CONCUR_UPDATABLE = "CONCUR_UPDATABLE";

  CreateScrollStatement(JDBCGlobal global) {

    config = global.getConfig();
    this.global = global;
    buildPanel();
  }

  /**
   * Lays out two label-and-choice rows in a two-column grid.
   */
  private void buildPanel() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    Insets insets = new Insets(5,5,5,5);

    rsType.setBackground(config.getColor("TextBackground"));
    rsType.setForeground(config.getColor("TextColor"));
    rsType.setFont(config.getFont("TextFont"));

    rsConcur.setBackground(config.getColor("TextBackground"));
    rsConcur.setForeground(config.getColor("TextColor"));
    rsConcur.setFont(config.getFont("TextFont"));

    setFont(config.getFont("LabelFont"));

    //List of result set types
    rsType.addItem(TYPE_FORWARD_ONLY);
    rsType.addItem(TYPE_SCROLL_INSENSITIVE);
    rsType.addItem(TYPE_SCROLL_SENSITIVE);

    //List of concurrencies
    rsConcur.addItem(CONCUR_READ_ONLY);
    rsConcur.addItem(CONCUR_UPDATABLE);

    setLayout(layout);

    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.insets = insets;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 0;
    // Both labels carry vertical weight, so extra height is shared between the two rows.
    constraints.weighty = 1;
    layout.setConstraints(rtLabel, constraints);
    add(rtLabel);
    constraints.gridx = 1;
    constraints.weighty = 0;
    layout.setConstraints(rsType, constraints);
    add(rsType);

    constraints.gridy++;
    constraints.gridx = 0;
    constraints.weighty = 1;
    constraints.weightx = 0;
    layout.setConstraints(rcLabel, constraints);
    add(rcLabel);
    constraints.gridx = 1;
    constraints.weighty = 0;
    layout.setConstraints(rsConcur, constraints);
    add(rsConcur);
  }

  /**
   * Compares the selected label against the known strings; any label other than the first two
   * yields TYPE_SCROLL_SENSITIVE.
   */
  public int getResultSetType() {
    int rT;

    String rt = rsType.getSelectedItem();
    if(rt.equals(TYPE_FORWARD_ONLY)) rT =
					 ResultSet.TYPE_FORWARD_ONLY;
    else if(rt.equals(TYPE_SCROLL_INSENSITIVE)) rT =
						ResultSet.TYPE_SCROLL_INSENSITIVE;
    else rT =
						  ResultSet.TYPE_SCROLL_SENSITIVE;

    return(rT);
  }

  /**
   * Maps the selected label to a ResultSet constant; anything other than CONCUR_READ_ONLY gives
   * CONCUR_UPDATABLE.
   */
  public int getResultSetConcur() {
    int rC;

    String rc = rsConcur.getSelectedItem();
    if(rc.equals(CONCUR_READ_ONLY)) rC =
				      ResultSet.CONCUR_READ_ONLY;
    else rC =
					           ResultSet.CONCUR_UPDATABLE;

    return(rC);
  }
}
