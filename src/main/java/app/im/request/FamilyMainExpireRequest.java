/*
 * Asks /family/getMainExpire about a target user in a family and returns a MainExpireInfo holding
 * a scan flag and a message. The request sends family_id and tuid with signing turned on.
 * parseResponse fills the info into responseBody and returns 1 only for status 200 with a data
 * object; every other case returns 2.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyMainExpireRequest extends BaseSessionMsg {
    public String familyId;
    public String targetUid;

    /**
     * Parsed reply: canScan comes from the iscan field and message from the message field.
     */
    public static class MainExpireInfo {
        public int canScan;
        public String message;
    }

    public FamilyMainExpireRequest(String familyId, String targetUid, ResultCallback callback) {
        super(false);
        this.familyId = familyId;
        this.targetUid = targetUid;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/family/getMainExpire");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("family_id", familyId);
        params.put("tuid", targetUid);
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String resultStr) {
        if(TextUtils.isEmpty(resultStr))  return 2;
        try{
            JSONObject object = new JSONObject(resultStr);
            if(object.optInt("status") != 200){
                return 2;
            }

            JSONObject data = object.optJSONObject("data");
            // A status-200 reply with no data object returns 2 instead of falling back to
            // defaults.
            if(data == null)  return 2;
            int hour = data.optInt("hour", 48);
            // A missing iscan counts as 1, and a missing message gives an empty message. So a data
            // object of {} still returns 1 with canScan 1.
            int canScan = data.optInt("iscan", 1);
            String message = data.optString("message", "");

            MainExpireInfo info = new MainExpireInfo();
            info.canScan = canScan;
            info.message = message;
            this.responseBody = info;
            return 1;
        } catch (JSONException e){
            e.printStackTrace();
            return 2;
        }
    }
}
