package SolbeNo;

/**
 * A field that takes another form at each position of a recurring selection.
 */
interface PositionalField extends SelectionField {
	int getRepeatCount();

	SelectionField forPosition(int position);

	boolean isEnd();
}
