package SolbeNo;

/**
 * A condition of a statement.
 */
interface Predicate {
}
