/*
 * Walks the parts of a statement and hands each table and subquery it finds to the ReferenceWriter
 * with the shared WriteContext. An exception from a single write is added to the shared errors
 * list instead of ending the walk, so later references still get written. Joins are followed by
 * visiting the right-hand item, and a TableItem is wrapped in a FromItem so it takes the same
 * path.
 */
package SolbeNo;

import java.util.List;

/**
 * Writes the table references of a statement and collects the errors that occur.
 */
final class ErrorCollectingVisitor implements ExpressionVisitor {
	private final ReferenceWriter writer;
	private final List<Exception> errors;
	private final WriteContext context;

	public ErrorCollectingVisitor(ReferenceWriter writer, List<Exception> errors, WriteContext context) {
		this.writer = writer;
		this.errors = errors;
		this.context = context;
	}

	@Override
	public void visit(FromItem from) throws SchemaException {
		if (from.hasTable()) {
			try {
				writer.write(from.getTable(), context);		
			} catch (Exception e) {
				errors.add(e);
			}
		}
		
		if (from.hasSubquery()) {
			try {
				// Caught here too, so a failing subquery does not stop the join below from being
				// visited.
				visit(from.getSubquery());
			} catch (Exception e) {
				errors.add(e);
			}
		}

		// The visit of the right-hand item follows the rest of the join chain.
		if (from.hasJoin()) {
			// Not wrapped in try, so an exception from this visit reaches the caller rather than
			// the list.
			visit(from.getJoin().getRight());
		}
	}

	@Override
	public void visit(Marker mark) throws SchemaException {
	}

	@Override
	public void visit(Expression expression) throws SchemaException {
		// Only subquery expressions hold a query to write; other expressions add nothing.
		if (expression instanceof SubqueryExpression) {
			try {
				writer.write(((QueryOperand)expression.getOperand()).getQuery(), context);		
			} catch (Exception e) {
				errors.add(e);
			}
		}
	}

	@Override
	public void visit(Predicate expression) throws SchemaException {
		if (expression instanceof ExistsPredicate) {
			try {
				writer.write(((ExistsPredicate)expression).getQuery(), context);		
			} catch (Exception e) {
				errors.add(e);
			}

		} else if (expression instanceof InPredicate) {
			try {
				writer.write(((InPredicate)expression).getQuery(), context);
			} catch (Exception e) {
				errors.add(e);
			}
			
		} else if (expression instanceof ComparisonPredicate) {
			ComparisonPredicate binary = (ComparisonPredicate)expression;
			// Each side is checked on its own, so comparing two subqueries writes both and can
			// record two errors.
			if (binary.getLeft() instanceof QueryOperand) {
				try {
					writer.write(((QueryOperand)binary.getLeft()).getQuery(), context);
				} catch (Exception e) {
					errors.add(e);
				}
			}
			
			if (binary.getRight() instanceof QueryOperand) {
				try {
					writer.write(((QueryOperand)binary.getRight()).getQuery(), context);
				} catch (Exception e) {
					errors.add(e);
				}
			}
		}
	}

	@Override
	public void visit(TableItem item) throws SchemaException {
		// The alias is carried over, so the table is written with it as through a FROM clause.
		visit(new FromItem(
				item.getTable(),
				item.getAlias()));
	}
}
