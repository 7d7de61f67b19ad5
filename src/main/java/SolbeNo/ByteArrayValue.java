package SolbeNo;

/**
 * Base for values that hold a byte array.
 */
abstract class ByteArrayValue extends ValueBase {
	protected byte[] bytes;

	ByteArrayValue() {
		// Starts as an empty array, so bytes is never null before setBytes.
		bytes = new byte[0];
	}

	/**
	 * Stores a copy of the given array.
	 */
	public void setBytes(byte[] value) throws ValueException {
		// A null value throws NullPointerException from clone.
		bytes = value.clone();
	}

}
