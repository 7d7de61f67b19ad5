package SolbeNo;

/**
 * Resolves a reference of a statement, such as a table name, and writes it into the context.
 */
interface ReferenceWriter {
	void write(Object reference, WriteContext context) throws SchemaException;
}
