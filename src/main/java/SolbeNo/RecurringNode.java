package SolbeNo;

/**
 * A node whose selection can be executed once per position.
 */
interface RecurringNode {
	boolean isRecurring();

	boolean hasNestedSelections();

	SelectionSet nextSelection(boolean reset);

	void markEnds(SelectionResult result);
}
