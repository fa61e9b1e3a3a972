/**
* Procedure columns panel: the base fields and a column name pattern.
*/
class ProcedureCols extends MDBasePanel {

	public ProcedureCols(JDBCGlobal global, JDBCMetaData obj, String title,
	       String catalogLabel, String schemaLabel, String tableLabel) {
		super(global, obj, title, catalogLabel, schemaLabel, tableLabel);
	}

	public SimpleForm buildPanel() {

		super.buildPanel();

		sf.addEntry("colPattern", "Column Name Pattern:", 30);

		return sf;
	}

	public String getColPattern() {
		return sf.getField("colPattern");
	}
}
