/*
 * Holds at most one pending call to a CallTarget and performs it later. Each defer method records
 * its arguments and a kind code in opType, replacing any call still pending. run replays that call
 * on the target while holding the lock taken from the target, then signals the lock. isIdle
 * reports whether a call is still pending.
 */
package SolbeNo;

/**
 * Stores the arguments of one call to the target and performs the call later.
 */
class DeferredCall {
    
    private int opType; // 0 - no pending call, otherwise the kind of the stored call.
    private CallTarget target;
    private Object lock; // Shared with the target.
    private int index, offset, length;
    int mode;

    String name;
    int size;
    byte[] data;
    boolean primary, secondary;

    String text;
    int start;

    String label;

    DeferredCall(CallTarget target) {
        this.target = target;
        lock = target.syncLock;
    }

    void deferRange(int index, int offset, int length, int mode) {
        opType = 1;
        this.index = index;
        this.offset = offset;
        this.length = length;
        this.mode = mode;
    }

    void deferColumn(int index, String name, int size, byte[] data, boolean primary, boolean secondary) {
        opType = 2;
        this.index = index;
        this.name = name;
        this.size = size;
        // The array is stored as given, not copied.
        this.data = data;
        this.primary = primary;
        this.secondary = secondary;
    }

    void deferText(String text, int position, int mode) {
        opType = 3;
        this.text = text;
        this.start = position;
        this.mode = mode;
    }

    void deferLabel(String parameterTag, int type) {
        opType = 4;
        label = parameterTag;
        // The type goes into mode, which run passes to applyLabel as its second argument.
        mode = type;
    }

    void deferReplaceColumn(int index, String name, int size, byte[] data, boolean primary, boolean secondary) {
        opType = 5;
        this.index = index;
        this.name = name;
        this.size = size;
        this.data = data;
        this.primary = primary;
        this.secondary = secondary;
    }

    /** Performs the stored call, if any, and signals the shared lock. */
    void run() {
        synchronized (lock) {
            // The kind is read and cleared before the call, so the object is idle again even if
            // the target call throws.
            int initial = opType;
            opType = 0;
            // Kind 0 matches no case, so nothing is called, but the lock is still signaled.
            switch (initial) {
                case 1:
                    target.applyRange(index, offset, length, mode);
                    break;

                case 2:
                    target.applyColumn(index, name, size, data, primary, secondary);
                    break;

                case 3:
                    target.applyText(text, start, mode);
                    break;

                case 4:
                    target.applyLabel(label, mode);
                    break;

                case 5:
                    target.replaceColumn(index, name, size, data, primary, secondary);
                    break;
            }

            Locks.signal(lock);
        }
    }

    boolean isIdle() {
        return opType == 0;
    }
}
