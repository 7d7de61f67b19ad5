package SolbeNo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Builds the selection of a GraphQL fragment from slash paths.
 */
class FragmentBuilder {
	private final LinkedHashMap<String, LinkedHashMap> steps = new LinkedHashMap<String, LinkedHashMap>();

	/**
	 * Adds a path such as /User/address/city; its first step is the type's name.
	 */
	void addPath(String path) {
		LinkedHashMap<String, LinkedHashMap> node = steps;
		for (String step : path.substring(1).split("/")) {
			node = node.computeIfAbsent(step, k -> new LinkedHashMap());
		}
	}

	private static void appendLines(Map<String, LinkedHashMap> node, Vector<String> lines) {
		for (Map.Entry<String, LinkedHashMap> step : node.entrySet()) {
			if (step.getValue().isEmpty()) {
				lines.add(step.getKey());
			} else {
				lines.add(step.getKey() + " {");
				appendLines(step.getValue(), lines);
				lines.add("}");
			}
		}
	}

	/**
	 * Gives "Type {", the fields with nested braces for nested steps, and "}", joined by CRLF.
	 */
	@Override
	public String toString() {
		Vector<String> lines = new Vector<String>();
		appendLines(steps, lines);
		return String.join("\r\n", lines);
	}
}
