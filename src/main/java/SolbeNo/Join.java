package SolbeNo;

/**
 * A join of a FROM item to the item on its right.
 */
interface Join {
	FromItem getRight();
}
