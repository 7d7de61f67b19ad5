package SolbeNo;

/**
 * An operand that is a query.
 */
interface QueryOperand {
	Object getQuery();
}
