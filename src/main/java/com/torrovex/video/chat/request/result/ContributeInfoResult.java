package com.torrovex.video.chat.request.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The viewer's standing in a live room (/contribution/getContributionInfo): reward privilege,
 * the room's hot value, guard type and fan level. Posted on the event bus once read.
 */
public class ContributeInfoResult {
    public int status;
    public Data data = new Data();

    public static class Data {
        public int rewardPrivilege;
        public int hotValue;
        public int guardType;
        public int fanLevel;
    }

    public boolean isSuccess() {
        return status == 200;
    }

    public void setError() {
        status = 1;
    }

    /** The reply's JSON; null when it is no JSON object. */
    public static ContributeInfoResult parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            ContributeInfoResult result = new ContributeInfoResult();
            result.status = obj.optInt("status");
            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                result.data.rewardPrivilege = data.optInt("rewardPrivilege");
                result.data.hotValue = data.optInt("hotValue");
                result.data.guardType = data.optInt("guardType");
                result.data.fanLevel = data.optInt("fanLevel");
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
