/*
 * Applies a CMS share-config response. It acts only for result 1 with a JSONObject whose status is
 * 200 and which has a data object. The check-in messages are saved first. If a "share" array
 * exists, the share-title prefs for locations 1 to 6 are reset to empty strings, then each item's
 * content is written under its location's key. Any exception stops processing and is logged.
 */
package app.cms.share;

import android.text.TextUtils;

import b.a.a.checkin.CheckInMessages;
import app.context.AppState;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;

import com.app.notification.NotiShowConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShareConfigCallback implements ResultCallback {

    @Override
    public final void onResult(int result, Object obj) {
        if (result == 1 && obj != null) {
            try {
                if (obj instanceof JSONObject) {
                    JSONObject json = (JSONObject) obj;
                    if (json.optInt("status") == 200) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            CheckInMessages.saveCheckInMessages(data);
                            JSONArray shareArray = data.optJSONArray("share");
                            if (shareArray != null) {
                                // Clear every stored share text before applying the new ones
                                for (int i = 1; i <= 6; i++) {
                                    String key = NotiShowConfig.getShareTitleKey(i);
                                    // Locations whose key is empty are skipped rather than
                                    // written.
                                    if (!TextUtils.isEmpty(key)) {
                                        PrefsCache prefs = PrefsCache.getInstance(AppState.application);
                                        prefs.editor.putString(key, "");
                                        prefs.put(key, (Object) "");
                                    }
                                }
                                // Locations missing from the array keep the empty value from the
                                // reset. For example, [{location:2, content:"Hi"}] stores "Hi"
                                // under location 2's key, and locations 1 and 3 to 6 stay empty. A
                                // non-object entry makes item null, and the exception that follows
                                // is caught below and skips the remaining entries.
                                for (int i = 0; i < shareArray.length(); i++) {
                                    JSONObject item = shareArray.optJSONObject(i);
                                    int location = item.optInt("location");
                                    String content = item.optString("content");
                                    PrefsCache prefs = PrefsCache.getInstance(AppState.application);
                                    String locationKey = NotiShowConfig.getShareTitleKey(location);
                                    // Empty content is stored as an empty string.
                                    if (TextUtils.isEmpty(content)) {
                                        content = "";
                                    }
                                    prefs.putString(locationKey, content);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                CommonStrings.logError(e, CommonStrings.newBuilder("updateShareConfigFromCMS Exception = "), "CMSShareConfig");
            }
        }
    }
}
