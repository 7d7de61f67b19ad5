package SolbeNo;

/**
 * Thrown when a value cannot be set.
 */
class ValueException extends Exception {
}
