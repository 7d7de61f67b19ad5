package SolbeNo;

/**
 * An expression of a statement.
 */
interface Expression {
	Object getOperand();
}
