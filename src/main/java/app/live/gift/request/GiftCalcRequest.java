/*
 * Requests a gift calculation for one video from "/gift/tqavcalc" and reads the diamond and
 * follower figures from the reply. getBaseUrlPath supplies the URL-encoded video id as the query.
 * setVisitorPwd stores a GiftCalcResult in responseBody when the reply has status 200 and a data
 * object.
 */
package app.live.gift.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCalcRequest extends SessionManager.BaseSessionMsg {

    public String videoId;

    public GiftCalcRequest(String videoId, ResultCallback cb) {
        super(true);
        this.videoId = videoId;
        if (cb != null) {
            callback3 = cb;
        } else {
            callback3 = new NoopCallback();
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/gift/tqavcalc");
    }

    /**
     * Status 200 returns 1 even without a data object, and then responseBody is left untouched;
     * any other status or malformed JSON returns 2 without assigning it.
     */
    @Override
            public int setVisitorPwd(String content) {
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt("status");
            if (status == 200) {
                JSONObject dataObject = object.optJSONObject("data");
                if (dataObject != null) {
                    GiftCalcResult result = new GiftCalcResult();
                    // Missing keys read as 0, so an empty data object gives diamond 0 and
                    // followers 0.
                    result.diamond = dataObject.optLong("groupdividediamond");
                    result.followers = dataObject.optInt("groupdividefollowers");
                    responseBody = result;
                }
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Produces "vid=" plus the UTF-8 URL-encoded id, so "a b" becomes "vid=a+b"; a null or empty
     * id yields an empty string.
     */
    @Override
    public String getBaseUrlPath() {
        StringBuilder sb = new StringBuilder(256);
        try {
            if (!TextUtils.isEmpty(videoId)) {
                String encodedVideoId = URLEncoder.encode(videoId, "UTF-8");
                sb.append("vid=" + encodedVideoId);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unsupported encoding gives an empty query rather than a partial one.
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class GiftCalcResult {
        public long diamond = 0;
        public int followers = 0;
    }
}
