package base.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user preferences of the home page, keyed by user id: when the recommendation page was
 * shown and where the last go-live started from.
 */
public class UserPrefs {
    public static UserPrefs instance;
    public final SharedPreferences prefs;

    public UserPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    /** The recommendation page counts as shown once a time was stored for the user. */
    public boolean isRecommendShown(String uid) {
        return prefs.getLong(uid + "_recommend_shown_time", 0) > 0;
    }

    public void setRecommendShownTime(String uid, long time) {
        prefs.edit().putLong(uid + "_recommend_shown_time", time).apply();
    }

    public void setUploadSource(String uid, int source) {
        prefs.edit().putInt(uid + "_upload_source", source).apply();
    }
}
