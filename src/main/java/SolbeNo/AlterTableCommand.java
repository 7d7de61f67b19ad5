/*
 * Runs an ALTER statement: validation adds a provider check for operation 1 when permissions are
 * checked, then execution prepares the command text and runs it.
 */
package SolbeNo;

/**
 * Executes an alteration of a table.
 */
class AlterTableCommand extends StatementCommand {
	@Override
	protected void validate() throws Exception {
		super.validate();

		if (checkPermissions) {
			if (!provider.allows(1)) {
				throw ErrorFactory.create("AlterTableStatement", "The provider does not allow the \"{0}\" operation.", new Object[] { "ALTER" });
			}
		}
	}

	@Override
	protected StatementResult execute() throws Exception {
		StatementOptions options = new StatementOptions(commandText, parameters, null, null);
		StatementExecutor executor = getExecutor();
		// The prepared statement is kept in the inherited field, not a local.
		preparedStatement = prepare(executor, options);
		return executor.run(preparedStatement, connection, commandTimeout);
	}
}
