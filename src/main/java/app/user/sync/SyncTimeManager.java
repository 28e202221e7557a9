/*
 * Stores a recommendation request time, keyed by the current account uid, in a preferences cache
 * reached through a lazily created shared instance.
 */
package app.user.sync;

import app.api.UserSession;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;

public class SyncTimeManager {

    public PrefsCache store;

    public SyncTimeManager() {
        store = PrefsCache.getInstance(BloodEyeApplication.instance);
    }

    public static volatile SyncTimeManager instance = null;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static SyncTimeManager getInstance() {
        if (instance == null) {
            synchronized (SyncTimeManager.class) {
                if (instance == null) {
                    instance = new SyncTimeManager();
                }
            }
        }
        return instance;
    }

    public void saveSyncTime(long time) {
        // A zero or negative time is replaced by the current clock time.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        store.setRecommendRequestTime(UserSession.AccountManagerHolder.getUid(), time);
    }

}
