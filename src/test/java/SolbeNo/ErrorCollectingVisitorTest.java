/*
 * Checks ErrorCollectingVisitor through lambda writers. One test checks that each table of a join
 * chain reaches the writer once, from left to right. The other checks that a failing writer's
 * exceptions are gathered in the error list, not thrown.
 */
package SolbeNo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ErrorCollectingVisitorTest {
	/** A FROM item joined to the item on its right. */
	private static FromItem joined(String table, FromItem right) {
		// The anonymous subclass makes an item joined to another without a parser; Join is used as
		// a lambda that returns the right-hand item.
		return new FromItem(table, null) {
			@Override
			boolean hasJoin() {
				return true;
			}

			@Override
			Join getJoin() {
				return () -> right;
			}
		};
	}

	@Test
	void writesEachTableOfAJoinChainOnce() throws Exception {
		ArrayList<Object> written = new ArrayList<Object>();
		new ErrorCollectingVisitor((reference, context) -> written.add(reference), new ArrayList<Exception>(), new WriteContext())
				.visit(joined("a", joined("b", new FromItem("c", null))));
		assertEquals(Arrays.asList("a", "b", "c"), written);
	}

	@Test
	void collectsFailuresOfComparisonSubqueries() throws Exception {
		ArrayList<Exception> errors = new ArrayList<Exception>();
		// The same operand sits on both sides, so two collected errors show each side is visited
		// on its own.
		QueryOperand query = () -> "nosuch";
		new ErrorCollectingVisitor((reference, context) -> {
			throw new SchemaException("The table \"" + reference + "\" does not exist.");
		}, errors, new WriteContext()).visit(new ComparisonPredicate() {
			public Object getLeft() {
				return query;
			}

			public Object getRight() {
				return query;
			}
		});
		assertEquals(2, errors.size());
	}
}
