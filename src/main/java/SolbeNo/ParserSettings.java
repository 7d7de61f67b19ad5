package SolbeNo;

/**
 * How names in SQL are read: whether their case counts, and whether they may stand in double quotes.
 */
public class ParserSettings {
	private boolean caseSensitive;
	private boolean quotedIdentifiers;

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public void setQuotedIdentifiers(boolean quotedIdentifiers) {
		this.quotedIdentifiers = quotedIdentifiers;
	}

	/**
	 * Reads a name as written in SQL: with quoted identifiers on, "a b" is the name a b.
	 */
	public String readName(String text) {
		if (quotedIdentifiers && text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
			return text.substring(1, text.length() - 1).replace("\"\"", "\"");
		}
		return text;
	}

	/**
	 * Tells whether two names are the same: exactly when case sensitive, else ignoring case.
	 */
	public boolean sameName(String a, String b) {
		return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
	}
}
