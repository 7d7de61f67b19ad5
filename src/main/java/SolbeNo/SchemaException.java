package SolbeNo;

/**
 * Thrown when the schema cannot be read or a statement does not fit it.
 */
public class SchemaException extends Exception {
	public SchemaException(String message) {
		super(message);
	}

	public SchemaException(String message, Throwable cause) {
		super(message, cause);
	}
}
