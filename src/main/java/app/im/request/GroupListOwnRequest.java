/*
 * Fetches the groups listed for a user from /1/grp/get/listown on the group URL base and turns the
 * grps array into GroupDetailBo objects. getBaseUrlPath sends the user id, the IM SDK device id
 * and, when group chat is enabled, chatSystem=3. setVisitorPwd parses the reply into a list stored
 * in responseBody.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 检索我的群
public class GroupListOwnRequest extends BaseSessionMsg {

    public String userId;

    public GroupListOwnRequest(String userId, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        String str = "/1/grp/get/listown";
        return CommonStrings.buildGroupUrl(new StringBuilder(), str);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 on status 200, and 2 for empty text, bad JSON or another status.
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
                JSONObject dataObj = o.optJSONObject("data");
                // A missing data object or grps array still counts as success and yields an empty,
                // non-null list. GroupListRequest and GroupRecommendsRequest store null in that
                // case instead.
                JSONArray data = dataObj == null ? null : dataObj.optJSONArray("grps");
                List<GroupDetailBo> list = new ArrayList<GroupDetailBo>();
                // The null check sits in the loop condition, so a null array skips the loop. Each
                // element goes through GroupDetailBo.fromJson, and optJSONObject gives null for
                // entries that are not objects.
                for (int i = 0; data != null && i < data.length(); i++) {
                    GroupDetailBo bo = GroupDetailBo.fromJson(data.optJSONObject(i));
                    list.add(bo);
                }
                responseBody = list;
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
        StringBuilder sb = CommonStrings.putParam(params, "uid", userId);
        sb.append(LVIMSDK.sharedInstance().getDeviceID());
        sb.append("");
        params.put("cmimDeviceId", sb.toString());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }

}
