/*
 * Process-wide wrapper over the KvStore named infoc, created lazily under a class lock by
 * getInstance. Only the first caller's context opens the store; later contexts are ignored.
 */
package app.stats.infoc;

import android.content.Context;

import app.prefs.KvStore;

public class InfocPreferences {
    public static InfocPreferences instance;
    public KvStore prefs;

    /**
     * Each construction writes 1 to infoc_first_install_run.
     */
    public InfocPreferences(Context context) {
        this.prefs = KvStore.openNamed(context, "infoc");
        this.prefs.mmkv.getInt("infoc_first_install_run", 0);
        this.prefs.edit().putInt("infoc_first_install_run", 1);
    }

    public static synchronized InfocPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new InfocPreferences(context);
        }
        return instance;
    }

    public final void saveInt(String key, int val) {
        prefs.edit().putInt(key, val);
    }


    public final int getInt(String key, int defValue) {
        return prefs.mmkv.getInt(key, defValue);
    }
}
