/*
 * Fetches /user/optionalInfoV2 for one host and turns its data object into an OptionalInfoResult
 * holding first recharge and daily discount info. host_id travels in the encoded base path and
 * getParams sends an empty map. The request is built with super(false), unlike the feed requests,
 * and may be batched.
 */
package app.feed;

import app.api.DailyRechargeInfo;
import app.api.FirstRechargeInfo;
import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionalInfoRequest extends SessionManager.BaseSessionMsg {

    public String hostId;

    public OptionalInfoRequest(ResultCallback l, String token, String hostId) {
        super(false);
        this.hostId = hostId;
        callback3 = l == null ? new NoopCallback(this) : l;
        canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/user/optionalInfoV2");
    }

    @Override
    public int setVisitorPwd(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getJSONObject throws JSONException when data is missing or not an object, so the
            // method then returns 2 and leaves responseBody untouched.
            JSONObject data = jsonObject.getJSONObject("data");
            OptionalInfoResult result = new OptionalInfoResult();
            if (data != null) {
                // optJSONObject gives null for an absent sub-object, and that null is passed as is
                // to fromJson.
                result.firstData = FirstRechargeInfo.fromJson(data.optJSONObject("firstData"));
                result.dailyDiscountData = DailyRechargeInfo.fromJson(data.optJSONObject("dailyDiscountData"));
            }
            responseBody = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> maps = new HashMap<>();
        maps.put("host_id", hostId);
        return ParamEncoder.encode(maps);
    }

    /**
     * Holder for the two parsed blocks, each set to whatever fromJson returned for its sub-object.
     */
    public static class OptionalInfoResult {
        public FirstRechargeInfo firstData;
        public DailyRechargeInfo dailyDiscountData;
    }
}
