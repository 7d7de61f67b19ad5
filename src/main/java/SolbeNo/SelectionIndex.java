package SolbeNo;

/**
 * The index a selection is kept under.
 */
interface SelectionIndex {
}
