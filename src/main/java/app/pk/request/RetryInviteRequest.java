/*
 * Sends a PK re-invite answer for a target and stream, with accept sent as "1" or "0" in the
 * encoded URL path. The call counts as success (1) only when status is 200 and data.success equals
 * 1; every other case, including empty text or invalid JSON, gives 2. The callback it installs
 * does nothing with the result.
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

public class RetryInviteRequest extends SessionManager.BaseSessionMsg {

    public String target;
    public String streamId;
    public boolean accept;

    public RetryInviteRequest(boolean enable, String target, String streamId, boolean accept) {
        super(enable);
        this.target = target;
        this.streamId = streamId;
        this.accept = accept;
        signEnabled = true;
        this.callback3 = new ResultCallback() {
            @Override
            public void onResult(int flag, Object obj) {

            }
        };
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/livePk/retryinvite");
    }

    @Override
    public int setVisitorPwd(String visitorPwd) {
        try {
            if (TextUtils.isEmpty(visitorPwd))
                return 2;
            JSONObject data = new JSONObject(visitorPwd);

            int status = data.optInt("status");

            JSONObject result = data.optJSONObject("data");
            // optJSONObject returns null for a missing data block, which counts as failure; for
            // example {"status":200,"data":{"success":0}} returns 2.
            boolean success = result != null && result.optInt("success") == 1;

            if (status == 200 && success) {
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
        params.put("target", target);
        params.put("streamid", streamId);
        params.put("accept", accept ? "1" : "0");
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        // No map parameters: target, streamid and accept all travel in the path built by
        // getBaseUrlPath.
        return null;
    }
}
