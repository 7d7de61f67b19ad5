package SolbeNo;

/**
 * IN with a query.
 */
interface InPredicate extends Predicate {
	Object getQuery();
}
