package SolbeNo;

import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * Runs the system tables of the driver through the metadata provider. As the statement's
 * ReferenceWriter it resolves the table names that statements use.
 */
class StatementExecutor implements ReferenceWriter {
	private static final String[] systemTables = { "sys_tables", "sys_tablecolumns" };
	private static final Pattern SCRIPT_SET = Pattern.compile("<rsb:set attr=\"(\\w+)\" value=\"([^\"]*)\"");

	private final MetadataProvider provider;
	private final ParserSettings parser;

	StatementExecutor(MetadataProvider provider, ParserSettings parser) {
		this.provider = provider;
		this.parser = parser;
	}

	@Override
	public void write(Object reference, WriteContext context) throws SchemaException {
		for (String table : systemTables) {
			if (parser.sameName(table, reference.toString())) {
				context.table = table;
				return;
			}
		}
		throw new SchemaException("The table \"" + reference + "\" does not exist.");
	}

	/**
	 * Runs the table with the properties its script sets, and gives the rows the provider writes
	 * with the columns the statement selects.
	 */
	StatementResult run(WriteContext prepared, GraphqlConnection connection, int timeout) throws Exception {
		ExecutionContext context = new ExecutionContext(connection);
		context.setObject("connection", connection.getSettings());
		Matcher set = SCRIPT_SET.matcher(ScriptRegistry.forGraphQL().getScript(prepared.table + ".rsd"));
		while (set.find()) {
			context.setProperty(set.group(1), set.group(2));
		}
		provider.initialize(context);

		LinkedHashSet<String> written = new LinkedHashSet<String>();
		for (LinkedHashMap<String, String> row : context.getRows()) {
			written.addAll(row.keySet());
		}
		Vector<String> columns = new Vector<String>();
		if (prepared.columns == null) {
			columns.addAll(written);
		} else {
			for (String name : prepared.columns) {
				columns.add(findColumn(written, name));
			}
		}

		CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
		RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
		meta.setColumnCount(columns.size());
		for (int i = 0; i < columns.size(); i++) {
			meta.setColumnName(i + 1, columns.get(i));
			meta.setColumnLabel(i + 1, columns.get(i));
			meta.setColumnType(i + 1, Types.VARCHAR);
		}
		rows.setMetaData(meta);
		for (LinkedHashMap<String, String> row : context.getRows()) {
			rows.moveToInsertRow();
			for (int i = 0; i < columns.size(); i++) {
				rows.updateString(i + 1, row.get(columns.get(i)));
			}
			rows.insertRow();
			// A row is inserted after the cursor, so the cursor goes to the last row to keep the order.
			rows.moveToCurrentRow();
			rows.last();
		}
		rows.beforeFirst();
		return new StatementResult(rows);
	}

	private String findColumn(LinkedHashSet<String> written, String name) throws SchemaException {
		for (String column : written) {
			if (parser.sameName(column, name)) {
				return column;
			}
		}
		throw new SchemaException("The column \"" + name + "\" does not exist.");
	}
}
