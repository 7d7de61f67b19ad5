package SolbeNo;

import java.util.Vector;

/**
 * What a statement refers to: the table it reads, written by a ReferenceWriter, and the columns it selects.
 */
class WriteContext {
	String table;
	/** The selected column names; null selects all. */
	Vector<String> columns;
}
