package SolbeNo;

/**
 * Names and texts of the requests that page through a GraphQL server.
 */
final class PaginationNames {
	private PaginationNames() {
	}

	/**
	 * Prepares a query text for the request: its lines and runs of white space become single spaces.
	 */
	static String parse(String query) {
		return query.trim().replaceAll("\\s+", " ");
	}

	static String nameOf(PaginationKind kind) {
		return kind.name();
	}
}
