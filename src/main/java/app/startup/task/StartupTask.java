package app.startup.task;

import app.prefs2.PrefsCache;

/**
 * Hooks that the startup tasks hand to the process-wide helpers.
 */
public class StartupTask {

    /**
     * The callback PrefsCache asks before flushing: true while writes may be buffered (the app is on
     * screen), false to apply each write at once.
     */
    public interface PrefsCallback extends PrefsCache.Callback2 {
        boolean isUiThread();
    }
}
