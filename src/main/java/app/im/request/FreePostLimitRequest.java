/*
 * Reads a group's free-post limit count for the current user from the group path
 * /1/grp/post/free/update/lmtcnt. getTextParam sends gid and the session uid as tuid.
 * parseResponse stores the limitcount value in responseBody on status 200 and gives 403, 451 and
 * 456 their own result codes.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.UserSession;
import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreePostLimitRequest extends BaseSessionMsg {
    public String groupId;

    public FreePostLimitRequest(String groupId, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendGroupPath(new StringBuilder(), "/1/grp/post/free/update/lmtcnt");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", groupId);
        // tuid is read from UserSession each time the parameters are encoded, not at construction.
        params.put("tuid", UserSession.getInstance().getUid());
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String resultStr) {
        if (TextUtils.isEmpty(resultStr))  return 2;
        try {
            JSONObject result = new JSONObject(resultStr);
            // Status to result: 403 gives 8, 451 gives 5, 456 gives 4 and 200 gives 1. Any other
            // status, empty input or malformed JSON gives 2.
            if(result.optInt("status") == 403){
                return 8;
            }else if (result.optInt("status") == 451) {
                return 5;
            }else if (result.optInt("status") == 456) {
                return 4;
            } else if (result.optInt("status") == 200) {
                JSONObject b = result.optJSONObject("data");
                // limitcount is kept as a String in responseBody, not converted to a number.
                this.responseBody = b.optString("limitcount"); // 设置请求结果
                return 1;
            }else {
                return 2; // 返回请求状态
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
