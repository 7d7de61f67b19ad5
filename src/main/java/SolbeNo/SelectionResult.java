package SolbeNo;

/**
 * The result of running selections, with one entry per selection.
 */
interface SelectionResult {
	Iterable<SelectionSet> getSelections();

	Entry get(SelectionSet selection);

	/**
	 * The part of the result that belongs to one selection.
	 */
	interface Entry {
		void markEnd();
	}
}
