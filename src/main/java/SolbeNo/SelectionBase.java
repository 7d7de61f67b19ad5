/*
 * Holds what a selection is built with (key, index, nullability and the two int arrays, kept as
 * passed), a list of fields that iteration walks in the order added, and the two nodes it is
 * attached to. Subclasses build on this state.
 */
package SolbeNo;

import java.util.Iterator;
import java.util.Vector;

/**
 * Keeps the key, index, fields and bindings of a selection.
 */
abstract class SelectionBase implements Iterable<SelectionField> {
	private final String key;
	private final SelectionIndex index;
	private final boolean nullable;
	private final int[] fieldIndexes;
	private final int[] bindKeys;
	private final Vector<SelectionField> fields = new Vector<SelectionField>();
	/**
	 * Written only by attach; both stay null until it is called.
	 */
	private SelectionNode nextEntity;
	private SelectionNode field;

	SelectionBase(String key, SelectionIndex index, boolean nullable, int[] fieldIndexes, int[] bindKeys) {
		this.key = key;
		this.index = index;
		this.nullable = nullable;
		this.fieldIndexes = fieldIndexes;
		this.bindKeys = bindKeys;
	}

	/**
	 * Returns a new recurring selection made from the same values.
	 */
	static RecurringSelection createRecurring(String key, SelectionIndex index, boolean nullable, int[] fieldIndexes, int[] bindKeys) {
		// The call puts nullable first, unlike the order of this method's own parameters.
		return new RecurringSelection(nullable, key, index, fieldIndexes, bindKeys);
	}

	public void addField(SelectionField field) {
		fields.add(field);
	}

	public void clear() {
		// Empties only the fields; the key, arrays and attached nodes stay.
		fields.clear();
	}

	@Override
	public Iterator<SelectionField> iterator() {
		// Vector's iterator is fail-fast, so adding a field while iterating throws
		// ConcurrentModificationException.
		return fields.iterator();
	}

	/**
	 * Keeps the two nodes the selection is attached to.
	 */
	public void attach(SelectionNode nextEntity, SelectionNode field) {
		this.nextEntity = nextEntity;
		this.field = field;
	}

	public String getKey() {
		return key;
	}

	public SelectionIndex getIndex() {
		return index;
	}

	public boolean isNullable() {
		return nullable;
	}

	public int[] getFieldIndexes() {
		return fieldIndexes;
	}

	public int[] getBindKeys() {
		return bindKeys;
	}
}
