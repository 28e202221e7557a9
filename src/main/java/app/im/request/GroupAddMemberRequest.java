/*
 * Asks to add one or more users to a group through the signed /2/grp/post/addmbrreq endpoint.
 * Either constructor fills uidsToAdd as a JSONArray, one from a list and the other from a single
 * uid with a join reason. getTextParam sends that array as JSON text together with the group ID,
 * current user ID, comment and device ID. parseResponse turns the reply status into a result code
 * and stores nothing.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加群请求
 */
public class GroupAddMemberRequest extends BaseSessionMsg {

    /**
     * Defaults to an empty string so the list constructor still has a comment value to send.
     */
    public String comment = "";//加入理由
    public String groupId;

    public JSONArray uidsToAdd;

    public GroupAddMemberRequest(String groupId_, List<String> uidsToAdd_, ResultCallback callback_) {
        super(false);
        this.groupId = groupId_;
        this.uidsToAdd = new JSONArray();
        // Ids keep the list's order and duplicates stay; a null list throws NullPointerException
        // at the size call.
        for (int i = 0; i < uidsToAdd_.size(); i++) {
                uidsToAdd.put(uidsToAdd_.get(i));
        }
        this.signEnabled = true;
        if (callback_ != null) {
            callback3 = callback_;
        } else {
            callback3 = new NoopCallback(this);
        }
    }
    public GroupAddMemberRequest(String groupId_, String comment_, String uidsToAdd_, ResultCallback callback_) {
        super(false);
        this.groupId = groupId_;
        this.uidsToAdd = new JSONArray();
        // The single uid becomes a one-element array, so both constructors send the same JSON
        // shape, e.g. ["123"].
        this.uidsToAdd.put(uidsToAdd_);
        this.comment = comment_;
        this.signEnabled = true;
        if (callback_ != null) {
            callback3 = callback_;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getUrl() {
        return CommonStrings.cmimUrl(new StringBuilder(), "/2/grp/post/addmbrreq");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", groupId);
        params.put("uid", AccountManagerHolder.getUserId());
        // Sent as JSON text such as ["1","2"].
        params.put("uidtoadd", uidsToAdd.toString());
        // cmimDeviceId takes the text of the builder CommonStrings.putParam returns for the
        // comment entry, with the device ID appended.
        params.put("cmimDeviceId",
                CommonStrings.putParam(params, "comment", comment).append(LVIMSDK.sharedInstance().getDeviceID()).append("").toString());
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
            // Special statuses are checked first: 403 gives 8, 407 gives 7, 432 gives 4 and 413
            // gives 11; then 200 gives 1, and everything else, including an empty reply or bad
            // JSON, gives 2.
            if (jObj.optInt("status") == 403) {
                return 8;
            }else if (jObj.optInt("status") == 407) {
                return 7;
            }  else if (jObj.optInt("status") == 432) {
                return 4;
            } else if (jObj.optInt("status") == 413) {
	            return 11;
            }
            int status = jObj.optInt("status");
            if (status == 200) {
                return 1;
            }
            else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

}
