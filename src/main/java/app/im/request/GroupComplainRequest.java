/*
 * Reports a group through the signed /1/grp/post/complain endpoint, sending the group ID, the
 * report text, an empty screenshot field and the IM device ID as an encoded body. parseResponse
 * returns 1 for status 200 and 2 for anything else, and stores no response body.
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

/**
 * 群庄园 举报该群
 *
 */
public class GroupComplainRequest extends BaseSessionMsg {

    public String groupId;//群id
    public String content;// 举报内容

    public GroupComplainRequest(String groupId_, String content_, ResultCallback callback_) {
        super(false);
        this.groupId = groupId_;
        this.content = content_;
        if (callback_ != null) {
            callback3 = callback_;
        } else {
            callback3 = new NoopCallback(this);
        }
        this.signEnabled = true;
    }

    @Override
    public String getUrl() {
        return CommonStrings.cmimUrl(new StringBuilder(), "/1/grp/post/complain");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", groupId);
        params.put("content", content);
        // The screenshot key is always sent, with an empty value.
        params.put("scrnshot", "");
        // Adding an empty string turns the device ID into text, so a null ID becomes "null".
        params.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }
    @Override
    public int parseResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jObj = new JSONObject(content);
            // Parse failures and any status other than 200 return 2, so the final return is
            // reached only by a 200 reply.
            int status = jObj.optInt("status");
            if (status != 200) {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

}
