package SolbeNo;

/**
 * Receives the calls that a DeferredCall stores. Calls and signals are made under syncLock.
 */
abstract class CallTarget {
	final Object syncLock = new Object();

	abstract void applyRange(int index, int offset, int length, int mode);

	abstract void applyColumn(int index, String name, int size, byte[] data, boolean primary, boolean secondary);

	abstract void applyText(String text, int start, int mode);

	abstract void applyLabel(String label, int type);

	abstract void replaceColumn(int index, String name, int size, byte[] data, boolean primary, boolean secondary);
}
