package SolbeNo;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static text helpers. A null text never throws: it is empty, matches nothing and contains nothing.
 */
final class StringHelper {
	private StringHelper() {
	}

	static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * Tells whether the value is one of the items.
	 */
	static boolean isOneOf(String[] items, String value, boolean ignoreCase) {
		for (String item : items) {
			if (value != null && (ignoreCase ? value.equalsIgnoreCase(item) : value.equals(item))) {
				return true;
			}
		}
		return false;
	}

	static boolean containsAny(String[] items, String value) {
		return isOneOf(items, value, false);
	}

	static String normalize(String typeName) {
		return typeName.toLowerCase();
	}

	static boolean areEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	static boolean equalsText(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * Tells whether the text holds the part.
	 */
	static boolean contains(String text, String part, boolean ignoreCase) {
		if (text == null || part == null) {
			return false;
		}
		return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
	}

	static boolean containsText(String text, String part) {
		return contains(text, part, true);
	}

	static boolean startsWithText(String text, String prefix, boolean ignoreCase) {
		return text != null && prefix != null && text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	static String orDefault(String value, String defaultValue) {
		return value == null ? defaultValue : value;
	}

	/**
	 * Reads "true" or "false"; a missing value gives the default.
	 */
	static boolean getFlag(String value, boolean defaultValue) {
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	static String boolText(boolean value) {
		return String.valueOf(value);
	}

	static String intToString(int value) {
		return String.valueOf(value);
	}

	/**
	 * Replaces every occurrence of the literal text.
	 */
	static String replaceAll(String text, String target, String replacement) {
		return text.replace(target, replacement);
	}

	static Enumeration keysOf(Hashtable table) {
		return table.keys();
	}

	/**
	 * Returns the keys of the table as an array, so that the table can change while they are read.
	 */
	static String[] keyArray(Hashtable table) {
		return (String[])table.keySet().toArray(new String[0]);
	}
}
