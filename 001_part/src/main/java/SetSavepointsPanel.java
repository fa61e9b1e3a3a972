import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Observable;
import java.util.Observer;

/**
* The SetSavepointsPanel class asks the user for a savepoint name and
* sets a savepoint with it, or an unnamed one, adding it to the internal
* list of savepoints.
*/
class SetSavepointsPanel extends Panel implements Observer {

	private static String title = "Set Savepoints";

	private Color panelBG, panelFG;
	private JDBCConfig config = null;
	private JDBCGlobal global = null;
	private JDBCSavepoints savepoints = null;
	private NFTransient topLevel = null;

	private Label 		spByNameLabel	= new Label("Set savepoint by name:",Label.RIGHT);
	private Checkbox	spByNameCb		= new Checkbox();

	private Label 		spnameLabel		= new Label("Savepoint:",Label.RIGHT);
	private TextField 	spnameText		= new TextField(20);

	/**
	* Build the stuff for entering the savepoint's name.
	*/
	SetSavepointsPanel(JDBCGlobal global, JDBCSavepoints savepoints) {
		config		= global.getConfig();
		this.global = global;
		this.savepoints	= savepoints;

		if (config.getString("HighlightBorder").equals("YES")) {
		   panelBG = config.getColor("ConnectionColor");
		} else {
		   panelBG = config.getColor("Background");
		}

		panelFG = config.getColor("Foreground");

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

		setLayout(new GridLayout(2, 2, 5, 5));

		add(spByNameLabel);
		spByNameCb.setState(true);
		add(spByNameCb);

		add(spnameLabel);
		add(spnameText);
	}

	/**
	 * Acts only when an NFWindowCB reports an NFTransient titled like this panel. Button 1
	 * (labelled Close) hides the shell. Button 2 sets a savepoint, named with the text when the
	 * checkbox is on, unnamed otherwise.
	 */
	public void update(Observable obj, Object arg) {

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

		if (lnft.getWhich() == 1) {
			lnft.hide();
		} else if (lnft.getWhich() == 2) {
			if (spByNameCb.getState()) {
				savepoints.setSavepoint(spnameText.getText());
			} else {
				savepoints.setSavepoint();
			}
		}
	}

	/**
	 * Hides the panel and its shell together so the two stay in step.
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
