package SolbeNo;

/**
 * Base for the values of the driver.
 */
abstract class ValueBase {
}
