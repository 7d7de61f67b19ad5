/*
 * Holds the Column record that ColumnWriter turns into one metadata row; its setters return the
 * same object so calls chain, and the outer class cannot be created.
 */
package SolbeNo;

import java.util.Hashtable;

/**
 * Definitions of the columns that the metadata writes.
 */
final class ColumnDefinitions {
	private ColumnDefinitions() {
	}

	/**
	 * One column, built with chained setters.
	 */
	static class Column implements Cloneable {
		public String name;
		public String type;
		public boolean nested;
		/**
		 * Hashtable rejects a null name or value, so addProperty throws NullPointerException on
		 * either.
		 */
		public Hashtable properties = new Hashtable();
		String table;
		String description;
		String catalog;
		String schema;
		String alias;
		boolean editable;

		Column setName(String name) {
			this.name = name;
			return this;
		}

		Column setType(String type) {
			this.type = type;
			return this;
		}

		/** Marks the identifier column. */
		Column setNested(boolean nested) {
			this.nested = nested;
			return this;
		}

		Column setTable(String table) {
			this.table = table;
			return this;
		}

		Column setDescription(String description) {
			this.description = description;
			return this;
		}

		Column setCatalog(String catalog) {
			this.catalog = catalog;
			return this;
		}

		Column setSchema(String schema) {
			this.schema = schema;
			return this;
		}

		Column setAlias(String alias) {
			this.alias = alias;
			return this;
		}

		Column setEditable(boolean editable) {
			this.editable = editable;
			return this;
		}

		Column addProperty(String name, String value) {
			properties.put(name, value);
			return this;
		}

		/** The column, finished for writing. */
		Column build() {
			// Returns this same object, not a copy, so a setter called after build still changes
			// the built column.
			return this;
		}

		/** A copy that owns its own properties. */
		@Override
		public Object clone() {
			try {
				Column copy = (Column)super.clone();
				// Object.clone copies fields shallowly; without this line the copy and the
				// original would share one properties table.
				copy.properties = (Hashtable)properties.clone();
				return copy;
			} catch (CloneNotSupportedException e) {
				// Cannot happen, since Column implements Cloneable.
				throw new AssertionError(e);
			}
		}
	}
}
