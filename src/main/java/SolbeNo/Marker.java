package SolbeNo;

/**
 * A parameter marker of a statement.
 */
interface Marker {
}
