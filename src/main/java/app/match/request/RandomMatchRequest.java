/*
 * Session request for the random-matching endpoint. setVisitorPwd parses the JSON reply into a
 * MatchInfo held in responseBody and returns 1. It returns 2 for a rejected reply, a status other
 * than 200, a missing data object or malformed JSON. onError2 logs exceptions under the
 * matchRandom tag.
 */
package app.match.request;

import app.api.SessionManager.BaseSessionMsg;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomMatchRequest extends BaseSessionMsg {
    public RandomMatchRequest(ResultCallback callback) {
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
        return CommonStrings.concatBuilder(new StringBuilder(), "/sayhi/randomMatching");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String response) {
        boolean invalid = CommonStrings.isBadResponse("matchRandom:", response, response);
        if (invalid) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(response);
            int status = json.optInt("status");
            JSONObject data = json.optJSONObject("data");
            if (status == 200) {
                // Only status 200 with a data object yields a MatchInfo. Absent keys become empty
                // strings or 0 through optString and optInt, so no field is null.
                if (null != data) {
                    MatchInfo info = new MatchInfo();
                    // JSON keys differ from field names: face fills avatar, err fills state, num
                    // fills matchCount, share_num fills chanceCount and share_url_msg fills
                    // shareId.
                    info.uid = data.optString("uid");
                    info.avatar = data.optString("face");
                    info.nickname = data.optString("nickname");
                    info.state = data.optInt("err");
                    info.matchCount = data.optInt("num");
                    data.optInt("gold");
                    info.matchTotal = data.optInt("total_num");
                    info.chanceCount = data.optInt("share_num");
                    info.chanceLimit = data.optInt("total_share_num");
                    info.shareText = data.optString("share_msg");
                    info.buyText = data.optString("buy_msg");
                    info.shareUrl = data.optString("share_url");
                    info.shareId = data.optString("share_url_msg");
                    info.userType = data.optInt("b_type");
                    this.responseBody = info;
                    return 1;
                } else {
                    return 2;
                }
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

    @Override
    public void onError2(Exception e) {
        CommonStrings.logError(e, CommonStrings.tagOf("matchRandom:"));
    }
}
