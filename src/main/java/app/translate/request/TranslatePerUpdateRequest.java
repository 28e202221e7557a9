/*
 * Session request to /translate/perUpdate that carries a target id and an integer target type.
 * getTextParam puts chid 5001 into a map and passes that map to CommonStrings helpers with the
 * targetId and status keys. parseResponse keeps the whole JSON object in responseBody on status
 * 200 and returns 1; otherwise it returns 2.
 */
package app.translate.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatePerUpdateRequest extends BaseSessionMsg {

    public int targetType;
    public String targetId;

    /**
     * The constructor takes the id first, then the type.
     */
    public TranslatePerUpdateRequest(String targetId, int targetType, ResultCallback callback) {
        super(true);

        this.targetType = targetType;
        this.targetId = targetId;

        // A null callback is replaced with a NoopCallback bound to this request.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }

        reportV2Enabled = true;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/translate/perUpdate");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("chid", "5001");
        // params goes to both helpers along with the keys targetId and status, so entries they add
        // land in the map encoded below.
        CommonStrings.concatIntEntry(CommonStrings.putAndNewBuilder(params, "targetId", targetId), targetType, "", params, "status");
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String result) {
        // TextUtils.isEmpty covers both null and an empty string, and either returns 2 before
        // parsing.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.optInt("status") == 200) {
                responseBody = obj;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

}
