/*
 * Lets the user pick a savepoint held in a JDBCSavepoints store, roll the transaction back to it
 * and drop it from the store. The panel is both the content and the observer of an NFTransient
 * window: show() refills the Choice, and button presses reach update(). A checkbox switches the
 * list between savepoint names and numeric ids. rollback() reads the selection in the current
 * mode, finds the savepoint, rolls back to it and removes it, and the list is then rebuilt so the
 * entry disappears.
 */
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.sql.Savepoint;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

/**
* The RollbackSavepointsPanel class asks the user for a savepoint.  It
* then looks up that savepoint.  If the savepoint is found
* then the transaction is rolled back to it and it is deleted
* from the internal list of savepoints.
*/
class RollbackSavepointsPanel extends Panel implements Observer {

	/**
	 * Used as the window title and checked in update(), so callbacks from other windows are
	 * ignored.
	 */
	private static String title = "Rollback Savepoints";

	private NFHistoryText outputText;
	private NFHistoryText codeText;

	private NFWindowCB wcb = null;

	private Color panelBG, textFG, panelFG, textBG;
	private JDBCConfig config = null;
	private JDBCGlobal global = null;
	private JDBCSavepoints savepoints = null;
	private NFTransient topLevel = null;

	private Label 			spByNameLabel	= new Label("Get savepoint by name:",Label.RIGHT);
	private Checkbox		spByNameCb		= new Checkbox();

	private Label 			spnameLabel		= new Label("Savepoint:",Label.RIGHT);

	private Choice 	savepointsList	= new Choice();

	/**
	 * Mode flag kept in step with spByNameCb. It controls whether the Choice lists names or ids
	 * and how rollback() parses the selection. It starts true, matching the checkbox's initial
	 * state.
	 */
	private boolean 	getSavepointByName	= true;

	/**
	* Build the stuff for entering the savepoint's name.
	*/
	RollbackSavepointsPanel(JDBCGlobal global, JDBCSavepoints savepoints) {
		outputText	= global.getOutputText();
		codeText	= global.getOutputText();
		config		= global.getConfig();
		this.global = global;
		this.savepoints	= savepoints;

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

        // The panel is both the window's observer and its content, so button callbacks come back
        // to update().
        topLevel = new NFTransient(this, this);
		topLevel.setColors(panelBG, panelFG);
		topLevel.setFonts(config.getFont("ButtonFont"));
		topLevel.setTitle(title);
		topLevel.setUserData(this);
		topLevel.setOKString("Close");
		topLevel.showCancelButton(false);

		buildPanel();
	}

	/**
	* Used by constructor
	*/
	private void buildPanel() {

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		Insets anInset = new Insets(5,5,5,5);

		// With this two-by-two GridLayout, the components fill the cells in add order: the by-name
		// label and checkbox, then the savepoint label and list.
		setLayout(new GridLayout(2, 2, 5, 5));

		c.anchor = GridBagConstraints.EAST;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;

		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;

		c.ipadx = 0;
		c.ipady = 0;

		c.insets = anInset;

		gridbag.setConstraints(spByNameLabel, c);
		add(spByNameLabel);

		c.gridx = GridBagConstraints.RELATIVE;		// Move along in the row
		c.anchor = GridBagConstraints.NORTHWEST;

		spByNameCb.setState(true);
		gridbag.setConstraints(spByNameCb, c);
		add(spByNameCb);

		c.anchor = GridBagConstraints.EAST;
		c.gridx = 0;
		c.gridy++;						// Move down to next row
		c.gridwidth = GridBagConstraints.RELATIVE;

		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;

		c.ipadx = 0;
		c.ipady = 0;

		gridbag.setConstraints(spnameLabel, c);
		add(spnameLabel);

		c.gridx = GridBagConstraints.RELATIVE;		// Move along in the row
		c.anchor = GridBagConstraints.NORTHWEST;

		gridbag.setConstraints(savepointsList, c);
		add(savepointsList);

	}

	public void initSavepointsList() {


		String 	 aStr = null;
		Savepoint aSP = null;
		int 	 aInt = 0;

		Enumeration	spEnum = null;

		// The Choice is emptied first so that repeated refreshes do not duplicate entries.
		savepointsList.removeAll();

		spEnum = savepoints.getSavepointsList();

		// Each savepoint is listed by name or by id according to the mode. A savepoint whose
		// getter throws, as JDBC does for the id of a named savepoint or the name of an unnamed
		// one, is silently left out.
		while (spEnum.hasMoreElements()) {

		    aSP = (Savepoint) spEnum.nextElement();

		    if (getSavepointByName) {

			    try {
				    aStr = aSP.getSavepointName();
				    savepointsList.addItem(aStr);
			    } catch (Exception aex) {
			    }

            } else {

			    try {
				    aInt = aSP.getSavepointId();
				    savepointsList.addItem(Integer.toString(aInt));
			    } catch (Exception aex) {
			    }

		    }
		}
	}

	public void update(Observable obj, Object arg) {

		// Exact class-name matches are required, so subclasses of NFWindowCB or NFTransient are
		// ignored.
		if (!obj.getClass().getName().equals("NFWindowCB")) {
		   return;
		}

		if (!arg.getClass().getName().equals("NFTransient")) {
		   return;
		}

		NFTransient lnft = (NFTransient) arg;

		if (!lnft.getTitle().equals(title)) {
		   return;
		}

		// Code 1 only hides the window. Code 2 rolls back to the selected savepoint and then
		// refreshes the list so the removed entry is no longer offered.
		if (lnft.getWhich() == 1) {
			lnft.hide();
			return;
		} else if (lnft.getWhich() == 2) {
			rollback();
			initSavepointsList();
			return;
		} else if (lnft.getWhich() == 3) {
			// Cancel not implemented
			return;
		}

	}

	public boolean action(Event e, Object arg) {

		// Switching the checkbox updates the mode and refills the list immediately, keeping the
		// displayed format in line with how rollback() parses it.
		if (e.target == spByNameCb) {

		   getSavepointByName = spByNameCb.getState();
		   initSavepointsList();
		   return true;
		}

		return false;
	}

	private void rollback() {

		// In id mode the selected text is parsed and echoed through global.doOutput, for example
		// "Id = 3", before rolling back. A null or non-numeric selection raises
		// NumberFormatException, which is swallowed, so nothing happens.
		if (getSavepointByName) {
		   rollback(savepointsList.getSelectedItem());
		} else {

		   try {
			 int aInt = Integer.parseInt(savepointsList.getSelectedItem());
			 global.doOutput("Id = " + aInt+"\n");
			 rollback(aInt);
		   } catch (NumberFormatException nfe) {
		   }

		}
	}

	/**
	* Find a specific savepoint and rollback it.
	* @param String name of the savepoint
	*/
	private void rollback(String name) {

		// An unknown name gives null and the call does nothing. Otherwise the transaction is
		// rolled back to the savepoint, which is then removed from the store.
		Savepoint aSP = savepoints.getByName(name);

		if (aSP != null) {
			savepoints.rollback(aSP);
			savepoints.delSavepoint(aSP);
		}
	}

	/**
	* Find a specific savepoint and rollback it.
	* @param int id of the savepoint
	*/
	private void rollback(int id) {

		// Same as the name variant, keyed by the id parsed in rollback().
		Savepoint aSP = savepoints.getById(id);

		if (aSP != null) {
			savepoints.rollback(aSP);
			savepoints.delSavepoint(aSP);
		}
	}

	/**
	 * Also hides the transient window that holds this panel.
	 */
	public void hide() {
		super.hide();
		topLevel.hide();
	}

	public void show() {
		// Refreshing first makes the list match the store's current savepoints each time the
		// window opens.
		initSavepointsList();
		super.show();
		topLevel.show();
	}
}
