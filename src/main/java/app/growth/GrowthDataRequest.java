/*
 * Session request for one video's growth stats. It sends the video id as "videoid" and turns the
 * response's "data" object into a GrowthData. That GrowthData becomes responseBody, which
 * BroadcastRewardCallback receives as its message.
 */
package app.growth;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthDataRequest extends SessionManager.BaseSessionMsg {

    public String videoId;


    /**
     * Numeric fields are 0 when their keys are missing, because optInt and optLong return 0 for
     * absent keys.
     */
    public static class GrowthData {
        public long videoLength;
        public int gifter;
        public int watchNum;
        public int gold;

        /**
         * Stays null when the "userinfo" array is missing or empty, so readers must check for null
         * as well as size.
         */
        public ArrayList<UserInfo2> userInfoList;
    }

    public static class UserInfo2 {
        public String uid;
        public int gold;
        public String nickname;
        public String face;
        public String relation;
        public String wornBadge;
        public int isThanks;
    }

    public GrowthDataRequest(String videoId, ResultCallback callback) {
        super(true);
        this.videoId = videoId;
        // A null callback is replaced with a NoopCallback, so callback3 is never null.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public int setVisitorPwd(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                GrowthData growthData = parseGrowthData(json.optJSONObject("data"));
                if (growthData != null) {
                    responseBody = growthData;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("videoid", videoId);
        return params;
    }

    /**
     * Maps "videolength", "gifter", "watchnumpv" and "gold" onto the GrowthData fields. Each
     * object entry in "userinfo" becomes a UserInfo2.
     */
    public final GrowthData parseGrowthData(JSONObject json) {
        if (json == null) {
            return null;
        }
        GrowthData growthData = new GrowthData();
        growthData.videoLength = json.optLong("videolength");
        growthData.gifter = json.optInt("gifter");
        growthData.watchNum = json.optInt("watchnumpv");
        growthData.gold = json.optInt("gold");
        JSONArray jsonArray = json.optJSONArray("userinfo");
        if (jsonArray != null && jsonArray.length() > 0) {
            ArrayList<UserInfo2> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                UserInfo2 userInfo2 = null;
                // Entries that are not JSON objects give null here and are left out of the list,
                // so the list can be shorter than the array.
                if (item != null) {
                    userInfo2 = new UserInfo2();
                    userInfo2.uid = item.optString("uid");
                    userInfo2.gold = item.optInt("gold");
                    userInfo2.nickname = item.optString("nickname");
                    userInfo2.face = item.optString("face");
                    item.optString("is_verified", "1");
                    item.optString("sex");
                    userInfo2.relation = item.optString("relation");
                    userInfo2.wornBadge = item.optString("worn_badge");
                    // Defaults to 0 when "is_thanks" is missing.
                    userInfo2.isThanks = item.optInt("is_thanks", 0);
                }
                if (userInfo2 != null) {
                    list.add(userInfo2);
                }
            }
            growthData.userInfoList = list;
        }

        return growthData;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildApiUrl(new StringBuilder(), "/growth/getGrowthData");
    }
}
