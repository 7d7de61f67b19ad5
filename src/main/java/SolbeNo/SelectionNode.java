package SolbeNo;

/**
 * A node a selection can be attached to.
 */
interface SelectionNode {
}
