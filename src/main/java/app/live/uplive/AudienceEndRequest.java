/*
 * Requests the audience-end endpoint for one video and turns the reply into a list of recommended
 * accounts. getBaseUrlPath encodes the video id as vid and getToken supplies the endpoint path.
 * setVisitorPwd parses the raw reply, stores the list in responseBody and returns 1 on success or
 * 2 otherwise.
 */
package app.live.uplive;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;

import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudienceEndRequest extends SessionManager.BaseSessionMsg {

    public String videoId;

    public AudienceEndRequest(String videoId) {
        super(true);
        this.videoId = videoId;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezlive/audienceend");
    }

    @Override
    public int setVisitorPwd(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(content);
            if (object.optInt("status") == 200) {
                JSONObject data = object.optJSONObject("data");
                JSONArray array = data == null ? null : data.optJSONArray("recommend");
                // A 200 reply whose data has no recommend array, or an empty one, falls through to
                // 2 and leaves responseBody untouched.
                if (array != null && array.length() != 0) {
                    List<AccountInfo> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Entries are read by position, and a non-object entry gives null from
                        // optJSONObject, which is passed on unchecked.
                        AccountInfo info = AccountInfo.fromSimpleJson(array.optJSONObject(i));
                        list.add(info);
                    }
                    responseBody = list;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> result = new HashMap<>();
        result.put("vid", videoId);
        return ParamEncoder.encode(result);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
