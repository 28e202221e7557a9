/*
 * Holds one preload task's state (initial, pending or ready), its result code, its data and an
 * optional listener. resultCode starts at 2 until putResult overwrites it.
 */
package app.preload;

public class PreloadEntry {
    public static final int STATE_INITIAL = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_READY = 2;
    public PreloadEntryListener listener;
    public Object data;
    public int state = STATE_INITIAL;
    public int resultCode = 2;

    public boolean isReady() {
        return state == STATE_READY;
    }

    public boolean isPending() {
        return state == STATE_PENDING;
    }
}
