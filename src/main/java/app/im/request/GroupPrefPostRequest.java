/*
 * Sends new notification mode and pin values for a group to /1/grp/post/pref on behalf of the
 * signed-in user. The constructor only stores the values. getBaseUrlPath adds the gid, uid,
 * notifymode, pin, IM SDK device id and, when group chat is enabled, chatSystem=3. setVisitorPwd
 * reports success only on a 200 status and stores nothing in responseBody.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession.AccountManagerHolder;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 修改群偏好(免打扰与置顶)
public class GroupPrefPostRequest extends BaseSessionMsg {
    public String groupId;
    /**
     * Sent as notifymode, the same key that GroupPrefGetRequest reads back into setDisturb.
     */
    public int notifyMode;
    /**
     * Sent as pin, which GroupPrefGetRequest reads back into setTop.
     */
    public int pin;

    public GroupPrefPostRequest(String groupId, int notifyMode, int pin, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.notifyMode = notifyMode;
        this.pin = pin;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.signEnabled = true;
    }

    @Override
    public String getToken() {
        String str = "/1/grp/post/pref";
        return CommonStrings.buildGroupUrl(new StringBuilder(), str);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 on status 200 and 2 otherwise, including for empty text and bad JSON. A missing
     * status reads as 0 and so fails.
     */
    @Override
    public int setVisitorPwd(String visitorPwd) {
        if (TextUtils.isEmpty(visitorPwd)) {
            return 2;
        }
        try {
            JSONObject o = new JSONObject(visitorPwd);
            int status = o.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", groupId);
        params.put("uid", AccountManagerHolder.getUserId());
        StringBuilder sb = CommonStrings.appendIntField(new StringBuilder(), notifyMode,"", params, "notifymode");
        sb = CommonStrings.appendIntField(sb, pin,"", params, "pin");
        sb.append(LVIMSDK.sharedInstance().getDeviceID());
        sb.append("");
        params.put("cmimDeviceId", sb.toString());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }

}
