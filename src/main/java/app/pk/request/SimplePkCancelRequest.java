/*
 * Cancels a simple PK for a video id, sending vid in the encoded URL path. Any response with
 * status 200 counts as success (1); empty text, other statuses and invalid JSON give 2. A null
 * callback becomes a NoopCallback.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimplePkCancelRequest extends SessionManager.BaseSessionMsg{

    public String videoId;

    public SimplePkCancelRequest(String vid, ResultCallback callback) {
        super(true);
        this.videoId=vid;
        signEnabled = true;
        this.callback3 = callback!=null?callback: new NoopCallback();
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/simplePk/cancel");
    }

    @Override
    public int setVisitorPwd(String s) {
        try {
            if (TextUtils.isEmpty(s))
                return 2;
            JSONObject data=new JSONObject(s);
            int status = data.optInt("status");
            if(status==200)
            {
                data.optJSONObject("data");
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        // Parameters are encoded into the path by ParamEncoder, and getParams returns null.
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
