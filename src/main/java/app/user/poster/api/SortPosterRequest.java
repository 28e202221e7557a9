/*
 * Sends a new poster order to /vhome/postersort and reads back the user's poster state. The reply
 * is parsed the same way as after a poster delete: face, big face and poster list in a new
 * AccountInfo.
 */
package app.user.poster.api;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;

import com.app.user.account.AccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortPosterRequest extends SessionManager.BaseSessionMsg {

    public JSONArray posterIds;

    /**
     * ids must not be null; they are added in array order, which is the order sent.
     */
    public SortPosterRequest(String[] ids) {
        super(true);
        posterIds = new JSONArray();

        for (String str : ids) {
            posterIds.put(str);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/vhome/postersort");
    }

    @Override
    public int setVisitorPwd(String response) {
        // Empty replies, a non-200 status and malformed JSON each return 2; only a 200 reply fills
        // the response body and returns 1.
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("status") == 200) {
                    json = json.optJSONObject("data");
                    JSONObject extInfo = json.optJSONObject("extinfo");
                    AccountInfo info = new AccountInfo();
                    info.face = json.optString("face");
                    info.bigHeadImgUrl = json.optString("big_face");
                    info.posterList = AccountInfo.parsePosterList(extInfo);
                    this.responseBody = info;
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The ids go as JSON array text, so ids "a" and "b" are sent as idslist=["a","b"].
        map.put("idslist", this.posterIds.toString());
        return map;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
