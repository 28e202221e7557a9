/*
 * Asks "/Host/getStarsEntrance" for a video's stars entrance data and reads the rank, link and
 * star count from the reply's data.pos_info into a StarsEntranceInfo. getBaseUrlPath encodes
 * video_uid and videoid. setVisitorPwd returns 1 and sets responseBody only when data.pos_info is
 * an object; otherwise it returns 2.
 */
package app.live.leaderboard;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StarsEntranceRequest extends SessionManager.BaseSessionMsg {
    public String videoId;
    public String videoUid;

    public StarsEntranceRequest(String videoId, String videoUid, final ResultCallback cb) {
        super(false);
        this.videoId = videoId;
        this.videoUid = videoUid;
        // A null callback is replaced, so callback3 always holds an object after construction.
        if (cb != null) {
            callback3 = cb;
        } else {
            callback3 = new NoopCallback();
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/Host/getStarsEntrance");
    }

    @Override
    public int setVisitorPwd(String content) {
        // Null or empty content returns 2 without any parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            // The info object is created up front but reaches responseBody only once pos_info is
            // found.
            StarsEntranceInfo info = new StarsEntranceInfo();
            JSONObject obj = new JSONObject(content);

            // The status field is not consulted, so any well-formed body whose data holds a
            // pos_info object counts as success.
            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                JSONObject posObj = data.optJSONObject("pos_info");
                if (posObj != null) {
                    int type = posObj.optInt("pos_type");
                    int pos = posObj.optInt("position");
                    int countDown = posObj.optInt("countdown");
                    info.rank = posObj.optString("rank");
                    info.link = posObj.optString("link");
                    String img = posObj.optString("image");
                    // A missing stars_num gives 0, and a missing rank or link gives an empty
                    // string.
                    info.starsNum = posObj.optInt("stars_num");
                    responseBody = info;
                    return 1;
                }
            }
        } catch (JSONException ex) {
            // Malformed JSON falls through to return 2, with responseBody unchanged.
            ex.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<>();
        params.put("video_uid", videoUid);
        params.put("videoid", videoId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * This is an inner, non-static class, so its instances belong to an enclosing request.
     */
    public class StarsEntranceInfo {
        public String rank;
        public String link;
        public int starsNum;
    }
}
