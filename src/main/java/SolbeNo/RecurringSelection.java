package SolbeNo;

/**
 * A selection that can be executed several times, once per position.
 */
class RecurringSelection extends SelectionBase implements RecurringNode, SelectionSet
{
	private boolean marked;
	private int limit = 0;
	private int position = 0;

	public RecurringSelection(boolean nullable, String key, SelectionIndex index, int[] fieldIndexes, int[] bindKeys)
	{
		super(key, index, nullable, fieldIndexes, bindKeys);
	}

	/**
	 * Positional fields mark the selection as recurring and raise the number of positions.
	 */
	@Override
	public void addField(SelectionField field)
	{
		super.addField(field);

		if (field instanceof PositionalField)
		{
			marked = true;

			int repeatCount = ((PositionalField)field).getRepeatCount();
			// limit holds the largest repeat count among the positional fields.
			if (limit < repeatCount)
			{
				limit = repeatCount;
			}
		}
	}

	@Override
	public void attach(SelectionNode nextEntity, SelectionNode field)
	{
		super.attach(nextEntity, field);

		// Attaching a repeating node also makes the selection recurring.
		marked = marked || field instanceof RepeatingNode;
	}

	@Override
	public boolean isRecurring()
	{
		return marked;
	}

	@Override
	public boolean hasNestedSelections()
	{
		return false;
	}

	/**
	 * Returns the selection for the next position; positions whose fields have ended are skipped.
	 */
	@Override
	public SelectionSet nextSelection(boolean reset)
	{
		if (!isRecurring())
		{
			// A non-recurring selection yields itself once after a reset, and null otherwise.
			return reset ? this : null;
		}

		if (reset)
		{
			position = 0;
		}

		if (position >= limit)
		{
			return null;
		}

		// With a limit of 1 the selection itself is reused. With more, every position gets a fresh
		// copy.
		boolean createNextInstance = limit > 1;
		RecurringSelection next = createNextInstance ? SelectionBase.createRecurring(getKey(), getIndex(), isNullable(), getFieldIndexes(), getBindKeys())
				: this;

		// Fill the copy with the fields for the current position.
		while (true)
		{
			RecurringSelection current = next;
			if (createNextInstance)
			{
				current.clear();
			}

			for (SelectionField field : this)
			{
				SelectionField modifiedField = field;
				if (field instanceof PositionalField)
				{
					PositionalField positional = (PositionalField)field;
					modifiedField = positional.forPosition(position);

					// An ended positional field drops the whole position. For example, with limit
					// 3 and position 0 ended, the loop retries with position 1.
					if (positional.isEnd())
					{
						current = null;
						break;
					}
				}

				if (createNextInstance)
				{
					current.addField(modifiedField);
				}
			}

			position++;

			// When the last position has also ended, the result is null.
			if (position < limit && current == null)
			{
				continue;
			}

			return current;
		}
	}

	/**
	 * Marks the end in the result for every selection that contains an ended positional field.
	 */
	@Override
	public void markEnds(SelectionResult result)
	{
		// A null result is ignored.
		if (result == null)
		{
			return;
		}

		if (!isRecurring())
		{
			return;
		}

		for (SelectionSet selection : result.getSelections()) {
			for (SelectionField field : selection)
			{
				if (field instanceof PositionalField)
				{
					PositionalField positional = (PositionalField)field;
					if (positional.isEnd())
					{
						// One mark per selection, even if several of its fields have ended.
						result.get(selection).markEnd();
						break;
					}
				}
			}
		}
	}
}
