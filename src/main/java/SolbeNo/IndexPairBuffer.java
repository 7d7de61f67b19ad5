/*
 * Pairs ints in two parallel arrays of equal fixed capacity; the public size starts at zero.
 */
package SolbeNo;

public final class IndexPairBuffer {
	public final int[] firstIndices;
	public final int[] secondIndices;
	public int size = 0;
	
	IndexPairBuffer(int capacity) {
		firstIndices = new int[capacity];
		secondIndices = new int[capacity];
	}
}
