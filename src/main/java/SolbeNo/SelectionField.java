package SolbeNo;

/**
 * A field of a selection.
 */
interface SelectionField {
}
