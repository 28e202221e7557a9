/*
 * Session request for the random-match purchase endpoint. setVisitorPwd turns the reply text into
 * a result code, 1 when handled and 2 on failure, and stores a PurchaseResult in responseBody for
 * the handled cases.
 */
package app.match.request;

import app.api.SessionManager.BaseSessionMsg;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRequest extends BaseSessionMsg {
    public PurchaseRequest(ResultCallback callback) {
        super(true);
        // A null callback is replaced by a NoopCallback, so callback3 is never null.
        if (null != callback) {
            this.callback3 = callback;
        } else {
            this.callback3 = new BaseSessionMsg.NoopCallback(this);
        }
        canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/sayhi/randomMatchPurchase");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String response) {
        // A reply rejected by isBadResponse returns 2 before any JSON parsing.
        boolean invalid = CommonStrings.isBadResponse("matchRandom:", response, response);
        if (invalid) {
            return 2;
        }
        try {
            PurchaseRequest.PurchaseResult result = new PurchaseRequest.PurchaseResult();
            JSONObject json = new JSONObject(response);
            int status = json.optInt("status");
            JSONObject data = json.optJSONObject("data");
            // Status 200 stores a result whose code stays 0, and status 1001 stores one with code
            // 1001. Both return 1, so callers tell them apart by the code; any other status
            // returns 2.
            if (status == 200) {
                data.optInt("gold");
                data.optInt("num");
                data.optInt("total_num");
                this.responseBody = result;
                return 1;
            } else if (status == 1001) {
                result.code = status;
                this.responseBody = result;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    public static class PurchaseResult {
        public int code;

        public PurchaseResult() {
        }
    }
}
