package SolbeNo;

/**
 * Defaults shared by the metadata.
 */
final class DefaultConstants {
	private DefaultConstants() {
	}

	/** The page size of a list when none is given. */
	static final String defaultPageSize = "50";
}
