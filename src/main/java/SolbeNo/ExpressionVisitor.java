/*
 * Declares one visit overload per kind of statement part; each may stop the walk by throwing
 * SchemaException.
 */
package SolbeNo;

/**
 * Visits the parts of a statement.
 */
interface ExpressionVisitor {
	void visit(FromItem from) throws SchemaException;

	void visit(Marker mark) throws SchemaException;

	void visit(Expression expression) throws SchemaException;

	void visit(Predicate expression) throws SchemaException;

	void visit(TableItem item) throws SchemaException;
}
