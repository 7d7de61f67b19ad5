package SolbeNo;

/**
 * A table named in a statement, with its alias.
 */
interface TableItem {
	String getTable();

	String getAlias();
}
