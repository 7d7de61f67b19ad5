package SolbeNo;

/**
 * A set of selected fields.
 */
interface SelectionSet extends Iterable<SelectionField> {
}
