package SolbeNo;

/**
 * Reads the tables and columns of a data source into an execution context.
 */
public interface MetadataProvider {
	void initialize(ExecutionContext context) throws SchemaException;

	String getName();

	/**
	 * Tells whether the provider allows the operation. Metadata providers are read-only and allow none.
	 */
	default boolean allows(int operation) {
		return false;
	}
}
