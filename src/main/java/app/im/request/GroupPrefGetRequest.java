/*
 * Reads a group's notifymode and pin values from /1/grp/get/pref and writes them into the
 * GroupDetailBo given at construction. The same object is returned in responseBody, so a
 * successful call changes the caller's instance in place rather than producing a new one.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.letter.view.BO.GroupDetailBo;
import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 获取群偏好(免打扰与置顶)
public class GroupPrefGetRequest extends BaseSessionMsg {

    public GroupDetailBo groupDetail;

    public GroupPrefGetRequest(GroupDetailBo bo, ResultCallback callback) {
        super(true);
        this.groupDetail = bo;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.signEnabled = true;
    }

    @Override
    public String getToken() {
        String str = "/1/grp/get/pref";
        return CommonStrings.buildGroupUrl(new StringBuilder(), str);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 on status 200, and 2 for empty text, bad JSON or another status. notifymode and
     * pin default to 0 when they are missing.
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
                //parse data
                JSONObject data = o.optJSONObject("data");
                int n = data.optInt("notifymode");
                int t = o.optJSONObject("data").optInt("pin");
                // Both setters run before responseBody is assigned, so the callback sees the
                // updated values. A failed call leaves the caller's object unchanged.
                groupDetail.setDisturb(n);
                groupDetail.setTop(t);
                responseBody = groupDetail;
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
        // The group id sent is the userId of the group's user info.
        StringBuilder sb = CommonStrings.putParam(params, "gid", groupDetail.getUserInfo().userId);
        sb.append(LVIMSDK.sharedInstance().getDeviceID());
        sb.append("");
        params.put("cmimDeviceId", sb.toString());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }

}
