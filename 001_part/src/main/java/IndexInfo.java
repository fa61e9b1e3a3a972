import java.awt.Checkbox;

/**
* Index info panel: the base fields, unique indexes only, and whether
* approximate statistics will do.
*/
class IndexInfo extends MDBasePanel {

	public IndexInfo(JDBCGlobal global, JDBCMetaData obj, String title,
	       String catalogLabel, String schemaLabel, String tableLabel) {
		super(global, obj, title, catalogLabel, schemaLabel, tableLabel);
	}

	public SimpleForm buildPanel() {

		super.buildPanel();

		sf.addCheckbox("unique", "Unique", "");
		sf.addCheckbox("approximate", "Approximate", "");

		return sf;
	}

	public boolean getUnique() {
		return ((Checkbox) sf.getComponent("unique")).getState();
	}

	public boolean getApprox() {
		return ((Checkbox) sf.getComponent("approximate")).getState();
	}
}
