package SolbeNo;

/**
 * An expression whose operand is a query.
 */
interface SubqueryExpression extends Expression {
}
