package SolbeNo;

/**
 * EXISTS with a query.
 */
interface ExistsPredicate extends Predicate {
	Object getQuery();
}
