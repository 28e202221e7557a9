/*
 * Holds the in-memory theme map, keyed by scene name, that SkinManager reads. Also builds the path
 * of the skin_engine directory under the app's private files directory.
 */
package app.skin;

import android.content.Context;

import androidx.collection.ArrayMap;
import app.skin.theme.SkinTheme;

import java.io.File;
import java.util.Map;

public class SkinCache {
    /**
     * theme缓存，key为场景名称，value为SkinTheme对象
     */
    public Map<String, SkinTheme> themeCache;

    public SkinCache() {
        // ArrayMap is not synchronized, so concurrent writers must coordinate.
        themeCache = new ArrayMap<>();
    }

    public static String getSkinDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separatorChar + "skin_engine";
    }
}
