/*
 * Keeps settings in a Hashtable under the lower-cased name, so set("Catalog") and get("CATALOG")
 * meet; the typed getters parse the stored text.
 */
package SolbeNo;

import java.util.Hashtable;

/**
 * The named settings of a connection. Names match ignoring case.
 */
public class ConnectionSettings {
	private final Hashtable<String, String> values = new Hashtable<String, String>();

	public void set(String name, String value) {
		values.put(name.toLowerCase(), value);
	}

	public String get(String name) {
		return values.get(name.toLowerCase());
	}

	public int getInt(String name, int defaultValue) {
		String value = get(name);
		// A present value is trimmed and parsed, so " 42 " gives 42; text that is not a number
		// throws NumberFormatException instead of giving the default.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return StringHelper.getFlag(get(name), defaultValue);
	}

	public String getCatalog() {
		return get("Catalog");
	}

	public String getSchema() {
		return get("Schema");
	}
}
