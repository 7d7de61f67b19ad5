package SolbeNo;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.text.MessageFormat;

/**
 * Creates the errors of the driver.
 */
final class ErrorFactory {
	private ErrorFactory() {
	}

	/**
	 * An error whose message is the message with its {0}, {1}... filled in from args; code is its SQL state.
	 */
	static SQLException create(String code, String message, Object[] args) {
		return new SQLException(MessageFormat.format(message, args), code);
	}

	/**
	 * The error of the JDBC operations that this driver has no use for.
	 */
	static SQLFeatureNotSupportedException unsupported() {
		return new SQLFeatureNotSupportedException("The GraphQL driver does not support this operation.");
	}
}
