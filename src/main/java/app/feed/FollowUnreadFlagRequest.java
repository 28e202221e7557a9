/*
 * Sends followUid to one of two unread flag endpoints and reports only whether the reply's status
 * field is 200; nothing is stored in responseBody. The parameter travels in the encoded base path,
 * and getParams returns null.
 */
package app.feed;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowUnreadFlagRequest extends SessionManager.BaseSessionMsg {

    public String followUid;
    public int type;

    public FollowUnreadFlagRequest(String followUid, int type, ResultCallback l) {
        super(true);
        this.followUid = followUid;
        this.type = type;
        callback3 = l == null ? new NoopCallback(this) : l;
    }

    @Override
    public String getToken() {
        // type 1 selects updateUnreadFlag; any other value, including 0, selects
        // updateUnreadSevenFlag.
        if (type == 1) {
            return CommonStrings.buildUrl(new StringBuilder(), "/video/updateUnreadFlag");
        }

        return CommonStrings.buildUrl(new StringBuilder(), "/video/updateUnreadSevenFlag");
    }

    @Override
    public int setVisitorPwd(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            int status = jsonObject.optInt("status");

            // optInt yields 0 for a missing or non-numeric status, which maps to 2 like any value
            // other than 200.
            return status == 200 ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> map = new HashMap<>();
        map.put("followUid", followUid);
        return ParamEncoder.encode(map);
    }
}
