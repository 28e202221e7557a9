/*
 * Sends a signed delete for the group in groupId to /family/delete, putting the current user ID,
 * the group ID and the IM device ID into an encoded text body. parseResponse only checks the
 * status: 200 gives 1, and any other status, an empty reply or malformed JSON gives 2, with
 * nothing stored in responseBody.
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
 * 删除庄园
 */
public class FamilyDeleteRequest extends BaseSessionMsg {

    public String groupId;
   
    public FamilyDeleteRequest(String groupId_, ResultCallback callback_) {
        super(false);
        groupId = groupId_;
        signEnabled = true;
        if (callback_ != null) {
            callback3 = callback_;
        } else {
            callback3 = new NoopCallback(this);
        }
        
    }
    
    @Override
    public String getUrl() {
        return CommonStrings.apiUrl(new StringBuilder(), "/family/delete");
    }
    @Override
    public Map<String, String> getParams() {
       
        return null;
    }
    
    @Override
    public int parseResponse( String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject jObj = new JSONObject(result);
            int status = jObj.optInt("status");  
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
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManagerHolder.getUserId());
         // The cmimDeviceId value is the text of the builder returned by
         // CommonStrings.putParam(params, "gid", groupId), with the device ID appended; putParam
         // is called with the same map before the outer put runs.
         params.put("cmimDeviceId",
                 CommonStrings.putParam(params, "gid", groupId).append(LVIMSDK.sharedInstance().getDeviceID()).append("").toString());
        // chatSystem is set to 3 only when the IM SDK reports groups enabled; otherwise the key is
        // left out.
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }
    
    
}
