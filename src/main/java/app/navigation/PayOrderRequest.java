/*
 * Builds a session request that creates a payment order at "/payx/V2/create" and sends type 800
 * and currency USD as the encoded text parameter. The reply is turned into an OrderResult holding
 * the order id: parseResponse returns 1 when it stores a result in responseBody, and 2 for an
 * empty or unparsable reply.
 */
package app.navigation;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderRequest extends BaseSessionMsg {

    /**
     * A null callback is replaced by a NoopCallback, so the base class always has a callback to
     * invoke.
     */
    public PayOrderRequest(ResultCallback callback) {
        super(false);
        if(callback != null){
            callback3 = callback;
        } else {
            callback3 = new BaseSessionMsg.NoopCallback(this);
        }
        canBatch = true;
    }

    @Override
    public String getBaseUrlPath() {
        return "/payx/V2/create";
    }

    @Override
    public Map<String, String> getParams() {
        // Empty: every field is sent through getTextParam.
        return new HashMap<>();
    }

    @Override
    public String getTextParam() {
        // Builds a fresh map on each call and encodes it with ParamEncoder; both values are the
        // same for every order.
        Map<String, String> map = new HashMap<>();
        map.put("type", "800");
        map.put("currency", "USD");
        String mTextParam = ParamEncoder.encode(map);
        return mTextParam;
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        // A missing "data" object throws and returns 2, but a missing order_id only yields ""
        // through optString and still returns 1. Example: {"data":{"order_id":"A1"}} stores
        // orderId "A1" and returns 1.
        try {
            JSONObject json = new JSONObject(response);
            OrderResult result = new OrderResult();
            result.orderId = json.getJSONObject("data").optString("order_id");
            if (null != result) {
                responseBody = result;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }


    public static class OrderResult {
        public String orderId;
    }
}
