package SolbeNo;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * What one operation runs with: its objects, its properties and the environment, and the rows it writes.
 */
public class ExecutionContext {
	private final Object environment;
	private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
	private final Hashtable<String, String> properties = new Hashtable<String, String>();
	private final Vector<LinkedHashMap<String, String>> rows = new Vector<LinkedHashMap<String, String>>();
	private LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();

	public ExecutionContext(Object environment) {
		this.environment = environment;
	}

	public Object getEnvironment() {
		return environment;
	}

	public void setObject(String name, Object value) {
		objects.put(name, value);
	}

	public Object getObject(String name) {
		return objects.get(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * Sets a value of the row being written.
	 */
	public void setValue(String name, String value) {
		row.put(name, value);
	}

	/**
	 * Keeps the values set since the last row, in the order they were first set, and starts a fresh row.
	 */
	public void addRow() {
		rows.add(row);
		row = new LinkedHashMap<String, String>();
	}

	public Vector<LinkedHashMap<String, String>> getRows() {
		return rows;
	}
}
