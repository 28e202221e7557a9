/*
 * Asks the server to change the user's fan tag. Callers fill params, and getTextParam encodes them
 * as the request text. parseResponse reads the status and the remaining diamond balance from the
 * reply's "data" object into a ChangeTagResult, which it stores as responseBody.
 */
package app.syvifen.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeTagRequest extends SessionManager.BaseSessionMsg {

    /**
     * The response body stored on success. Both fields are 0 when their keys are missing.
     */
    public static class ChangeTagResult {
        public int status;
        // remainGold 剩余钻石
        public int remainGold;
    }

    /**
     * Encoded by getTextParam at the moment the request text is built, so entries must be in place
     * before the request is sent.
     */
    public HashMap<String, String> params = new HashMap<>();
    public ResultCallback resultCallback;

    public ChangeTagRequest(ResultCallback callback) {
        super(false);
        this.resultCallback = callback;
    }

    @Override
    public String getBaseUrlPath() {
        final StringBuilder sb = new StringBuilder();
        return CommonStrings.appendToString(sb, "/fanstag/v1/fans/changeMyTag");
    }

    @Override
    public String getTextParam() {
        return ParamEncoder.encode(params);
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * A well-formed non-empty reply returns 1. Malformed JSON returns 2 and leaves responseBody
     * unset. A missing "data" object throws inside the inner try, reaches the outer catch and gives
     * 2 with no body set.
     */
    @Override
    public int parseResponse(String resultJson) {
        try {
            if (!TextUtils.isEmpty(resultJson)) {
                ChangeTagResult result;
                try {
                    JSONObject json = new JSONObject(resultJson);
                    json = json.optJSONObject("data");
                    result = new ChangeTagResult();
                    // If "data" is missing, json is null here and this call throws a
                    // NullPointerException rather than a JSONException.
                    result.status = json.optInt("status");
                    result.remainGold = json.optInt("remainGold");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 2;
                }
                // Set only after both values were read, so a failed parse leaves any earlier
                // responseBody as it was.
                this.responseBody = result;
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }
}
