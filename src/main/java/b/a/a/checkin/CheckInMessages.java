/*
 * Caches the "sign_in" array from a server JSON result as one string in PrefsCache under
 * "CHECK_IN_MSG_CMS", then reparses that string into CheckInCmsInfo objects to find the entry for
 * a given day. saveCheckInMessages writes the string and hasMessages checks that it is non-empty.
 * getMessageByDay runs hasMessages and parseMessages on every call, so no parsed list is kept
 * between calls.
 */
package b.a.a.checkin;

import android.text.TextUtils;

import app.context.AppState;
import app.checkin.info.CheckInCmsInfo;
import app.prefs2.PrefsCache;
import app.log2.CommonStrings;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到message
 */
public class CheckInMessages {

    public static void saveCheckInMessages(JSONObject result) {
        JSONArray messages = result.optJSONArray("sign_in");
        // A missing or empty array leaves any earlier stored messages in place rather than
        // clearing them.
        if (messages != null && messages.length() > 0) {
            messages.toString();
            PrefsCache instance = PrefsCache.getInstance(AppState.application);
            String asStr = messages.toString();
            // The string goes both to the editor and to the cache's own put, the same two-step
            // write used for every direct PrefsCache write here.
            instance.editor.putString("CHECK_IN_MSG_CMS", asStr);
            instance.put("CHECK_IN_MSG_CMS", (Object) asStr);
        }
    }

    public static CheckInCmsInfo getMessageByDay(int day) {
        if (hasMessages()) {
            List<CheckInCmsInfo> parseMessages = parseMessages(PrefsCache.getInstance(AppState.application).getString("CHECK_IN_MSG_CMS", ""));
            // Day 0 or below returns null; with stored days 1, 2, 3 and day 2, the loop returns
            // the second entry, and if several entries share a day the first one wins.
            if (parseMessages.size() > 0 && day > 0) {
                for (int i = 0; i < parseMessages.size(); i++) {
                    // An entry without "day" parses as 0 through optInt and so can never match.
                    if (parseMessages.get(i).day > 0 && day == parseMessages.get(i).day) {
                        CheckInCmsInfo checkInCmsInfo = parseMessages.get(i);
                        LogHelper.d("b.a.a.g3.b.e.a", CommonStrings.newBuilder("当日推送数据").append(checkInCmsInfo.toString()).toString());
                        return checkInCmsInfo;
                    }
                }
            }
        }
        return null;
    }

    public static List<CheckInCmsInfo> parseMessages(String str) {
        List<CheckInCmsInfo> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                CheckInCmsInfo checkInCmsInfo = new CheckInCmsInfo();
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                checkInCmsInfo.day = optJSONObject.optInt("day");
                checkInCmsInfo.area = optJSONObject.optString("language");
                checkInCmsInfo.content = optJSONObject.optString("content");
                checkInCmsInfo.pushTime = optJSONObject.optString("push_time");
                checkInCmsInfo.pushType = optJSONObject.optInt("push_type");
                checkInCmsInfo.title = optJSONObject.optString("title");
                checkInCmsInfo.imageUrl = optJSONObject.optString("image_url");
                arrayList.add(checkInCmsInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static boolean hasMessages() {
        // The "" default means a never-saved key counts as having no messages.
        return !TextUtils.isEmpty(PrefsCache.getInstance(AppState.application).getString("CHECK_IN_MSG_CMS", ""));
    }
}
