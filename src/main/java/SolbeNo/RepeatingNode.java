package SolbeNo;

/**
 * A node that repeats, which makes the selection attached to it recurring.
 */
interface RepeatingNode extends SelectionNode {
}
