package SolbeNo;

/**
 * A comparison of two operands.
 */
interface ComparisonPredicate extends Predicate {
	Object getLeft();

	Object getRight();
}
