package SolbeNo;

import java.util.Vector;

/**
 * Names paired with values, written as 'name'='value'='default' entries separated by commas.
 */
class QuotedList {
	private final Vector names;
	private final Vector values;
	private final Vector defaults;
	private final boolean omitDefaults;
	private char quote = '"';

	/**
	 * The three lists are paired by index; defaults gives each entry's default.
	 */
	QuotedList(Vector names, Vector values, Vector defaults, boolean omitDefaults) {
		this.names = names;
		this.values = values;
		this.defaults = defaults;
		this.omitDefaults = omitDefaults;
	}

	void setQuote(char quote) {
		this.quote = quote;
	}

	private String quoted(Object value) {
		return quote + String.valueOf(value).replace(String.valueOf(quote), "" + quote + quote) + quote;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			if (i > 0) {
				result.append(',');
			}
			result.append(quoted(names.get(i))).append('=').append(quoted(values.get(i)));
			if (!omitDefaults) {
				result.append('=').append(quoted(defaults.get(i)));
			}
		}
		return result.toString();
	}
}
