/**
* Cross reference panel: the base fields name the primary (parent)
* table, the foreign fields the table whose foreign key refers to it.
*/
class CrossReference extends MDBasePanel {

	public CrossReference(JDBCGlobal global, JDBCMetaData obj, String title,
	       String catalogLabel, String schemaLabel, String tableLabel) {
		super(global, obj, title, catalogLabel, schemaLabel, tableLabel);
	}

	public SimpleForm buildPanel() {

		super.buildPanel();

		sf.addEntry("foreignCatalog", "Foreign Catalog:", 30);
		sf.addEntry("foreignSchema", "Foreign Schema:", 30);
		sf.addEntry("foreignTable", "Foreign Table:", 30);

		return sf;
	}

	public String getForeignCatalog() {
		return sf.getField("foreignCatalog");
	}

	public String getForeignSchema() {
		return sf.getField("foreignSchema");
	}

	public String getForeignTable() {
		return sf.getField("foreignTable");
	}
}
