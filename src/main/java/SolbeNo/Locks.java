package SolbeNo;

/**
 * Helpers for the objects that threads wait on.
 */
final class Locks {
	private Locks() {
	}

	/**
	 * Wakes every thread waiting on the lock; the caller holds it.
	 */
	static void signal(Object lock) {
		lock.notifyAll();
	}
}
