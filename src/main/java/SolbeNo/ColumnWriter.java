package SolbeNo;

import java.util.Enumeration;

/**
 * Writes column definitions as rows of an execution context.
 */
final class ColumnWriter {
	private ColumnWriter() {
	}

	/**
	 * Writes one row for the column, with each of its properties under its own name.
	 */
	static void write(ColumnDefinitions.Column column, ExecutionContext context) {
		context.setValue("TableName", column.table);
		context.setValue("ColumnName", column.name);
		context.setValue("SystemDataType", column.type);
		context.setValue("Description", column.description);
		context.setValue("IsKey", StringHelper.boolText(column.nested));
		context.setValue("IsReadOnly", StringHelper.boolText(!column.editable));
		context.setValue("CatalogName", column.catalog);
		context.setValue("SchemaName", column.schema);
		if (column.alias != null) {
			context.setValue("Alias", column.alias);
		}
		for (Enumeration e = StringHelper.keysOf(column.properties); e.hasMoreElements();) {
			String name = (String)e.nextElement();
			context.setValue(name, (String)column.properties.get(name));
		}
		context.addRow();
	}
}
