/*
 * Buys a mall product identified by type, id and quantity, sending all three as query parameters.
 * parseResponse copies ten integer fields from the response's "data" object into a
 * BuyProductResult stored in responseBody and returns 1. An empty response returns 2 immediately.
 * A missing or non-object "data" is caught and also returns 2, leaving responseBody untouched.
 */
package app.activity.reward;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyProductRequest extends BaseSessionMsg {

    public int productType;
    public int productId;
    public int productNum;

    /**
     * The three ints are stored unchecked, so zero or negative values are sent as given. A null
     * callback becomes a NoopCallback.
     */
    public BuyProductRequest(ResultCallback callback, int productType, int productId, int productNum) {
        super(true);
        this.productType = productType;
        this.productId = productId;
        this.productNum = productNum;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/mall/buyProduct");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Each int is sent as a decimal string; for example, productNum 3 becomes "3" and -1
        // becomes "-1".
        params.put("productType", String.valueOf(productType));
        params.put("productId", String.valueOf(productId));
        params.put("productNum", String.valueOf(productNum));
        return params;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public int parseResponse(String s) {
        int resultCode = 2;
        if (TextUtils.isEmpty(s)) {
            return resultCode;
        }
        BuyProductResult result = new BuyProductResult();
        try {
            JSONObject jsonObj = new JSONObject(s);
            // Only "data" is required. Every field read below uses optInt, so an absent or
            // non-numeric key yields 0 instead of failing the parse.
            JSONObject object = jsonObj.getJSONObject("data");
            result.id = object.optInt("id");
            result.reserve = object.optInt("reserve");
            result.expiration = object.optInt("expiration");
            result.gold = object.optInt("gold");
            // This key is read in snake_case as "old_gold", while the neighbouring keys are
            // camelCase; the response must match each spelling exactly.
            result.oldGold = object.optInt("old_gold");
            result.productType = object.optInt("productType");
            result.limits = object.optInt("limits");
            result.myLimit = object.optInt("myLimit");
            result.status = object.optInt("status");
            result.curValue = object.optInt("curValue");
            responseBody = result;
            resultCode = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Holds the purchase outcome. Every field is 0 when its key was absent from the response.
     */
    public static class BuyProductResult {
        public int id;
        public int reserve;
        public int expiration;
        public int gold;
        public int oldGold;
        public int productType;
        public int limits;
        public int myLimit;
        public int status;
        public int curValue;
    }
}
