/*
 * Lazily creates one shared instance that holds a CountdownTimer and a tick listener;
 * CountdownListener reads both on each tick and on finish.
 */
package app.world.flip;

import app.config.CountdownTimer;

public class CountdownHolder {

    public static CountdownHolder instance;
    public CountdownTimer timer;

    /**
     * CountdownListener casts this to RankTimerListener, so it must be set to one of those.
     */
    public TickListener listener;

    public static CountdownHolder getInstance() {
        if (instance == null) {
            synchronized (CountdownHolder.class) {
                if (instance == null) {
                    instance = new CountdownHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Declares no methods; it serves only as the listener field's type.
     */
    public interface TickListener {
    }
}
