package SolbeNo;

/**
 * How a list field is paged.
 */
enum PaginationKind {
	UNKNOWN, OFFSET, CURSOR
}
