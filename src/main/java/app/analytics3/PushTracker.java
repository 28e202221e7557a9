/*
 * Provides a lazily created shared tracker whose trackEvent ignores its argument and does nothing.
 */
package app.analytics3;

public class PushTracker {

    public static PushTracker INSTANCE = null;

    public PushTracker() {
        long time = System.currentTimeMillis() / 1000L;

    }

    public static PushTracker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PushTracker();
        }
        return INSTANCE;
    }

    public void trackEvent(String child) {
    }
}
