package SolbeNo;

import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A statement on its way through the driver: validated, prepared for an executor, then run.
 * The base command runs a SELECT of one table.
 */
class StatementCommand {
	private static final Pattern SELECT = Pattern.compile("(?is)\\s*SELECT\\s+(.+?)\\s+FROM\\s+(\\S+)\\s*;?\\s*");

	protected boolean checkPermissions;
	protected MetadataProvider provider;
	protected String commandText;
	protected Object[] parameters;
	protected WriteContext preparedStatement;
	protected GraphqlConnection connection;
	protected int commandTimeout;

	/**
	 * Checks the command before it runs; the base command has nothing to check.
	 */
	protected void validate() throws Exception {
	}

	protected StatementResult execute() throws Exception {
		StatementExecutor executor = getExecutor();
		preparedStatement = prepare(executor, new StatementOptions(commandText, parameters, null, null));
		return executor.run(preparedStatement, connection, commandTimeout);
	}

	protected StatementExecutor getExecutor() {
		return new StatementExecutor(provider, connection.getParserSettings());
	}

	/**
	 * Reads the statement with the connection's parser settings and resolves the table it names
	 * through the executor.
	 */
	protected WriteContext prepare(StatementExecutor executor, StatementOptions options) throws Exception {
		Matcher select = SELECT.matcher(options.commandText);
		if (!select.matches()) {
			throw new SQLFeatureNotSupportedException("The statement is not supported: " + options.commandText);
		}

		ParserSettings parser = connection.getParserSettings();
		WriteContext context = new WriteContext();
		if (!select.group(1).trim().equals("*")) {
			context.columns = new Vector<String>();
			for (String name : select.group(1).split(",")) {
				context.columns.add(parser.readName(name.trim()));
			}
		}

		ArrayList<Exception> errors = new ArrayList<Exception>();
		new ErrorCollectingVisitor(executor, errors, context).visit(new FromItem(parser.readName(select.group(2)), null));
		if (!errors.isEmpty()) {
			throw errors.get(0);
		}
		return context;
	}
}
