/*
 * Fetches a group's basic info from /1/grp/get/basicinfo and parses it into a GroupDetailBo.
 * getTextParam sends the group id, the session uid and the IM SDK device id, plus chatSystem 3
 * when the SDK has group support enabled. parseResponse returns 1 with the parsed object in
 * responseBody on status 200, 4 on 404 and 2 otherwise.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.UserSession;
import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.letter.view.BO.GroupDetailBo;
import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBasicInfoRequest extends BaseSessionMsg {
    public String groupId;
    public GroupBasicInfoRequest(String groupId, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
        this.signEnabled = true;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendGroupPath(new StringBuilder(), "/1/grp/get/basicinfo");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", groupId);
        // uid is taken from UserSession when the parameters are encoded, not passed into the
        // constructor.
        params.put("uid", UserSession.getInstance().getUid());
        params.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String resultStr) {
        if(TextUtils.isEmpty(resultStr))  return 2;
        try {
            JSONObject result = new JSONObject(resultStr);
            if(result.optInt("status") == 404){
                return 4;
            }else if (result.optInt("status") == 200) {
                JSONObject data = result.optJSONObject("data");
                // optJSONObject gives null when data is missing, and that value goes to
                // GroupDetailBo.fromJson as is.
                GroupDetailBo bo = GroupDetailBo.fromJson(data);
                this.responseBody = bo;
                return 1;
            }else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
