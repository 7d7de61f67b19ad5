package SolbeNo;

/**
 * The text and parameters a statement is prepared with.
 */
class StatementOptions {
	final String commandText;
	final Object[] parameters;

	/**
	 * The catalog and schema name defaults for the statement; this driver reads none.
	 */
	StatementOptions(String commandText, Object[] parameters, String catalog, String schema) {
		this.commandText = commandText;
		this.parameters = parameters;
	}
}
