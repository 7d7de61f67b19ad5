package SolbeNo;

import java.sql.ResultSet;

/**
 * The result of a statement.
 */
class StatementResult {
	final ResultSet resultSet;

	StatementResult(ResultSet resultSet) {
		this.resultSet = resultSet;
	}
}
