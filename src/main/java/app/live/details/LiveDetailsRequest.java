/*
 * Fetches the details of one live session for a vid and uid from /live/getdetails and parses the
 * JSON reply into a LiveDetails. The constructor sets up signing and the result callback.
 * getToken, getBaseUrlPath and getParams describe the request. setVisitorPwd parses the response
 * text, stores the LiveDetails in responseBody, and returns 1 for success or 2 for failure.
 */
package app.live.details;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveDetailsRequest extends BaseSessionMsg {
    public String uid;
    public String vid;

    public LiveDetailsRequest(String vid, String uid, ResultCallback callback) {
        super(true);
        this.uid = uid;
        this.vid = vid;
        signEnabled = true;
        // A null callback is replaced by a NoopCallback, so callback3 is never null after
        // construction.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.appendPath(new StringBuilder(), "/live/getdetails");
    }

    /**
     * There are no parameters here; vid and uid are encoded by getBaseUrlPath instead.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 2 for empty text, a status other than 200, a missing data object or malformed JSON;
     * otherwise it returns 1 with responseBody set. Example:
     * {"status":200,"data":{"live_location":["a","b"],"live_fans":5}} gives locations [a, b], fans
     * 5, diamonds 0 and status as an empty string, because optLong and optString fall back to 0
     * and "".
     */
    @Override
    public int setVisitorPwd(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("status") == 200) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject == null) {
                    return 2;
                }
                LiveDetails liveDetails = new LiveDetails();
                JSONArray optJSONArray = optJSONObject.optJSONArray("gifter_list");
                ArrayList arrayList = new ArrayList();
                for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {
                    Gifter gifter = new Gifter();
                    optJSONArray.optJSONObject(i).optInt("contribution");
                    optJSONArray.optJSONObject(i).optString("face");
                    optJSONArray.optJSONObject(i).optString("nickname");
                    optJSONArray.optJSONObject(i).optString("uid");
                    arrayList.add(gifter);
                }
                // locations stays null when live_location is absent or not an array. A
                // JSONException from getString is caught below and becomes 2.
                JSONArray optJSONArray2 = optJSONObject.optJSONArray("live_location");
                if (optJSONArray2 != null) {
                    List arrayList2 = new ArrayList(optJSONArray2.length());
                    for (int i = 0; i < optJSONArray2.length(); i++) {
                        arrayList2.add(i, optJSONArray2.getString(i));
                    }
                    liveDetails.locations = arrayList2;
                }
                liveDetails.diamonds = optJSONObject.optLong("live_diamonds");
                liveDetails.fans = optJSONObject.optLong("live_fans");
                liveDetails.star = optJSONObject.optLong("live_star");
                optJSONObject.optLong("live_praise");
                liveDetails.time = optJSONObject.optLong("live_time");
                liveDetails.status = optJSONObject.optString("live_status");
                liveDetails.offReason = optJSONObject.optString("live_off_reason");
                liveDetails.againAuditExpire = optJSONObject.optInt("live_again_audit_expire");
                liveDetails.againAuditStatus = optJSONObject.optInt("live_again_audit_status");

                this.responseBody = liveDetails;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        Map hashMap = new HashMap();
        hashMap.put("vid", this.vid);
        hashMap.put("uid", uid);
        return ParamEncoder.encode(hashMap);
    }
}
