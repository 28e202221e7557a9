/*
 * Wraps a multi-process key-value store for push settings. One instance is shared, created under
 * LOCK on the first getInstance call with a non-null context; until then a null context yields
 * null. Writes go through an editor with apply, while reads go straight to the store's mmkv
 * accessor. The FCM token, its register time and the push_getui_cid value live under fixed keys.
 */
package app.analytics3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.net.callback.BaseUtils;
import app.prefs.KvStore;

public class PushConfig {

    /**
     * 存储到PushConfig的SP值的key
     */
    private static final String PUSH_FCM_REPORT_TOKEN = "push_fcm_report_token";
    private static final String PUSH_FCM_REPORT_REGISTER_TIME = "push_fcm_report_register_time";
    private static final String PUSH_GETUI_CID = "push_getui_cid";

    public static Object LOCK = new Object();

    public static PushConfig instance = null;

    public KvStore prefs = null;

    public static PushConfig getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null && context != null) {
                instance = new PushConfig(context);
            }
        }
        return instance;
    }

    public PushConfig(Context context) {
        // The store name is the cached package name followed by PushConfig_Pref, so each package
        // keeps its own store.
        prefs = KvStore.openMultiProcess(context, BaseUtils.getCachedPackageName()+"PushConfig_Pref");
    }

    public void putString(String key, String value) {
        // An empty string value is still written, and callers use that to clear entries; a null
        // value or an empty key is ignored.
        if (TextUtils.isEmpty(key) || value == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        // A null default makes this return null without reading the store.
        if (TextUtils.isEmpty(key) || defaultValue == null) return null;
        return prefs.mmkv.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) return defaultValue;
        return prefs.mmkv.getLong(key, defaultValue);
    }

    public void setFcmRegisterTime(Long registerTime) {
        if (TextUtils.isEmpty(PUSH_FCM_REPORT_REGISTER_TIME)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PUSH_FCM_REPORT_REGISTER_TIME, registerTime);
        editor.apply();
    }

    public void setFcmToken(String token) {
        putString(PUSH_FCM_REPORT_TOKEN, token);
    }

    public String getGetuiCid () {
        return getString(PUSH_GETUI_CID, "");
    }
}
