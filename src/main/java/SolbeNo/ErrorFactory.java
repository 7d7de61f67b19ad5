package SolbeNo;

import java.sql.SQLException;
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
}
