/*
 * Fetches the icon list of a family for a target user from /family/iconlist. getTextParam sends
 * family_id and tuid. parseResponse maps status 404 to 4 and any other non-200 status, empty input
 * or unreadable JSON to 2. On status 200 it returns 1 and stores an IconList in responseBody.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.family.model.IconList;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyIconRequest extends BaseSessionMsg {
    public String familyId;
    public String targetUid;

    public FamilyIconRequest(String familyId, String targetUid, ResultCallback callback) {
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
        return CommonStrings.appendPath(new StringBuilder(), "/family/iconlist");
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
            // The status field is read again for each check. A missing status reads as 0, so it
            // takes the non-200 branch and returns 2.
            if(object.optInt("status") == 404){
                return 4;
            }else if(object.optInt("status") != 200){
                return 2;
            }

            // optJSONObject gives null when data is missing or not an object, and that value is
            // passed to IconList.fromJson as is.
            JSONObject data = object.optJSONObject("data");
            IconList iconList = IconList.fromJson(data);
            this.responseBody = iconList;
            return 1;
        } catch (JSONException e){
            e.printStackTrace();
            return 2;
        }
    }
}
