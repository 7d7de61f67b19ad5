package SolbeNo;

/**
 * An item of a FROM clause. The driver reads a single table, with no subquery and no join.
 */
class FromItem {
	private final String table;
	private final String alias;

	FromItem(String table, String alias) {
		this.table = table;
		this.alias = alias;
	}

	boolean hasTable() {
		return table != null;
	}

	String getTable() {
		return table;
	}

	boolean hasSubquery() {
		return false;
	}

	FromItem getSubquery() {
		return null;
	}

	boolean hasJoin() {
		return false;
	}

	Join getJoin() {
		return null;
	}
}
