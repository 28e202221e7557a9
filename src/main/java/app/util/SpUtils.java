/*
 * Gives one cached SpUtils per name, each wrapping the KvStore opened by KvStore.openNamed with
 * the app context; null or blank names share the name spUtils.
 */
package app.util;

import android.annotation.SuppressLint;

import androidx.collection.SimpleArrayMap;

import app.image.AppUtils;
import app.prefs.KvStore;

@SuppressLint("ApplySharedPref")
public final class SpUtils {

    public static final SimpleArrayMap<String, SpUtils> instances = new SimpleArrayMap<>();

    public static SpUtils getInstance(String spName) {
        if (isSpace(spName)) spName = "spUtils";
        SpUtils spUtils = instances.get(spName);
        if (spUtils == null) {
            // If openNamed throws, for example before MMKV is initialized, nothing is cached and a
            // later call tries again.
            spUtils = new SpUtils(spName);
            instances.put(spName, spUtils);
        }
        return spUtils;
    }

    public KvStore store;

    public SpUtils(String spName) {
        store = KvStore.openNamed(AppUtils.getAppContext(),spName);
    }

    private static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
