import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Panel for picking the result set type and concurrency of a new prepared or callable statement,
 * with the text area for its SQL below them.
 */
class PrepareScrollStatement extends CreateScrollStatement {

  private NFHistoryText hist = null;

  PrepareScrollStatement(JDBCGlobal global, NFHistoryText hist) {

    super(global);
    this.hist = hist;

    // The two choice rows of CreateScrollStatement are rows 0 and 1; the SQL spans row 2.
    GridBagLayout layout = (GridBagLayout)getLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets = new Insets(5,5,5,5);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    constraints.weighty = 1;
    layout.setConstraints(hist, constraints);
    add(hist);
  }

  public NFHistoryText getNFHistoryText() {
    return(hist);
  }
}
