import java.awt.Checkbox;
import java.awt.Choice;
import java.sql.DatabaseMetaData;

/**
* Best row identifier panel: the base fields, the scope of the row
* identifier and whether columns that may be null are included.
*/
class BestRowID extends MDBasePanel {

	public BestRowID(JDBCGlobal global, JDBCMetaData obj, String title,
	       String catalogLabel, String schemaLabel, String tableLabel) {
		super(global, obj, title, catalogLabel, schemaLabel, tableLabel);
	}

	public SimpleForm buildPanel() {

		super.buildPanel();

		Choice scope = new Choice();
		scope.addItem("bestRowTemporary");
		scope.addItem("bestRowTransaction");
		scope.addItem("bestRowSession");

		sf.addChoice("scope", "Scope", scope);
		sf.addCheckbox("nullable", "Nullable", "");

		return sf;
	}

	/**
	 * Maps the selected label to its DatabaseMetaData constant; anything
	 * other than the first two labels becomes bestRowSession.
	 */
	public int getScope() {

		String aStr = sf.getField("scope");

		if ("bestRowTemporary".equals(aStr)) {
			return DatabaseMetaData.bestRowTemporary;
		} else if ("bestRowTransaction".equals(aStr)) {
			return DatabaseMetaData.bestRowTransaction;
		}
		return DatabaseMetaData.bestRowSession;
	}

	public boolean getNullable() {
		return ((Checkbox) sf.getComponent("nullable")).getState();
	}
}
