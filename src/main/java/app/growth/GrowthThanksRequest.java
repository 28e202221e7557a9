/*
 * Signed session request that sends a thanks for a video, identified by videoid and thanks_id. Its
 * parameters go through ParamEncoder in getBaseUrlPath, while getParams returns null. Success is a
 * response with status 200, and no response body is stored.
 */
package app.growth;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthThanksRequest extends SessionManager.BaseSessionMsg {

    public String videoId;
    public String thanksId;

    public GrowthThanksRequest(String videoId, String thanksId, ResultCallback callback) {
        super(true);
        this.videoId = videoId;
        this.thanksId = thanksId;
        // Turns on signing for this request.
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        // Reads videoId and thanksId when called, so both must be set before the request is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("videoid", videoId);
        params.put("thanks_id", thanksId);
        return ParamEncoder.encode(params);
    }

    @Override
    public int setVisitorPwd(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int status = json.optInt("status");
                if (status == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildApiUrl(new StringBuilder(), "/Growth/getGrowthThanks");
    }
}
