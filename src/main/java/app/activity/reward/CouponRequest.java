/*
 * Claims a coupon for an activity. The activity id and a type code are sent as parameters.
 * parseResponse reads four counters from the response's "data" object into a CouponResult held in
 * responseBody. It returns 1 on success and 2 when the response is empty or "data" cannot be read
 * as an object.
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

public class CouponRequest extends BaseSessionMsg {

    public String actId;
    public int type;

    /**
     * Unlike the purchase requests, the callback comes last in this constructor; a null callback
     * still becomes a NoopCallback.
     */
    public CouponRequest(String actId, int type, ResultCallback callback) {
        super(true);
        this.actId = actId;
        this.type = type;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/AnchorsIncentive/getCoupon");
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act_id", actId);
        // type is turned into text by string concatenation, so 2 is sent as "2".
        params.put("type", type + "");
        return params;
    }

    @Override
    public String getBody() {
        return null;
    }

    /**
     * Each field carries an explicit default of 0 in parseResponse, so a missing key reads as 0
     * rather than aborting the parse.
     */
    public static class CouponResult {
        public int getStatus;
        public int liveLength;
        public int diamondSum;
        public int currentCoupon;
    }

    @Override
    public int parseResponse(String dataString) {
        int resultCode = 2;
        if (TextUtils.isEmpty(dataString)) {
            return resultCode;
        }
        CouponResult result = new CouponResult();
        try {
            JSONObject jsonObj = new JSONObject(dataString);
            JSONObject object = jsonObj.getJSONObject("data");
            result.getStatus = object.optInt("getStatus", 0);
            result.liveLength = object.optInt("liveLength", 0);
            result.diamondSum = object.optInt("diamondSum", 0);
            result.currentCoupon = object.optInt("currentCoupon", 0);
            // Both assignments follow every read, so a failed parse can never leave resultCode at
            // 1 with a stale or partial responseBody.
            resultCode = 1;
            responseBody = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }
}
