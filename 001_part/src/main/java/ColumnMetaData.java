/**
* Columns and column privileges panel: the base fields and a column
* name pattern.
*/
class ColumnMetaData extends MDBasePanel {

	public ColumnMetaData(JDBCGlobal global, JDBCMetaData obj, String title,
	       String catalogLabel, String schemaLabel, String tableLabel) {
		super(global, obj, title, catalogLabel, schemaLabel, tableLabel);
	}

	public SimpleForm buildPanel() {

		super.buildPanel();

		sf.addEntry("pattern", "Column Pattern:", 30);

		return sf;
	}

	public String getPattern() {
		return sf.getField("pattern");
	}
}
