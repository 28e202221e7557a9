/*
 * Builds a session request that reports a payment error to /orderMsg/errorNotify. It carries an
 * order code, an error code and a message, with type left at 1 unless changed.
 */
package app.recharge.order;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorNotifyRequest extends SessionManager.BaseSessionMsg {
    public String code;
    public int errCode;
    public String errMsg;
    public int type = 1;

    public ErrorNotifyRequest(String code, int errCode, String errMsg, ResultCallback listener) {
        super(true);
        this.code = code;
        this.errCode = errCode;
        this.errMsg = errMsg;
        // Without a listener, a NoopCallback is installed, so callback3 is set either way.
        if (listener != null) {
            this.callback3 = listener;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/orderMsg/errorNotify");
    }

    @Override
    public int setVisitorPwd(String res) {
        // Returns 2 for empty or non-JSON text. Otherwise the whole top-level object, not its data
        // member, becomes responseBody and 1 is returned.
        if (TextUtils.isEmpty(res)) {
            return 2;
        }
        try {
            JSONObject jObject = new JSONObject(res);
            jObject.optJSONObject("data");
            this.responseBody = jObject;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Fills the type, code, err_msg and err_code keys, passing the two int fields through
        // CommonStrings helpers, then encodes the map with ParamEncoder.
        CommonStrings.putAppended(new StringBuilder(), this.type, "", paramsMap, "type");
        paramsMap.put("code", this.code);
        CommonStrings.putAppended(CommonStrings.putAndCreateBuilder(paramsMap, "err_msg", this.errMsg), this.errCode, "", paramsMap, "err_code");
        return ParamEncoder.encode(paramsMap);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
