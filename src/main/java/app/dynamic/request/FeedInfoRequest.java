/*
 * Loads a single feed. The constructor takes uid, source id, feed id and an info type from the
 * caller, and getBaseUrlPath encodes them as uid, sid, feed_id and type. setVisitorPwd parses
 * data.list with AppUtils.parseFeed into a FeedBO kept in responseBody.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.dynamic.presenter.bo.FeedBO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单篇feed请求 /feed/getinfo
 */
public final class FeedInfoRequest extends SessionManager.BaseSessionMsg {

    public String uid;
    public String sourceId;
    public String feedId;
    public String infoType;

    public FeedInfoRequest(String uid, String sourceId, String feedId, String infoType, ResultCallback callback) {
        super(true);
        this.uid = uid;
        this.sourceId = sourceId;
        this.feedId = feedId;
        this.infoType = infoType;

        if (callback != null)
            callback3 = callback;
        else
            callback3 = new NoopCallback(this);

    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/feed/getinfo");
    }

    /**
     * Returns 1 for status 200, 4 for 400, and 2 for any other status or for unparsable text.
     */
    @Override
    public int setVisitorPwd(String resultData) {
        JSONObject json;
        int status;
        try {
            json = new JSONObject(resultData);
            status = json.optInt("status");
            if (status == 200) {
                JSONObject dataJson = json.optJSONObject("data");
                // A 200 reply with no data or no list object still returns 1 but leaves
                // responseBody unchanged, so success does not guarantee a new FeedBO.
                if (dataJson != null) {
                    JSONObject listJson = dataJson.optJSONObject("list");
                    if (listJson != null) {
                        FeedBO bo = AppUtils.parseFeed(listJson);
                        responseBody = bo;
                    }
                }
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        if (status == 400)
            return 4;
        else
            return 2;
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder sb = new StringBuilder();
        try {
            // The "" + concatenation sends a null sid, feed_id or type as the text null.
            sb.append("uid=" + URLEncoder.encode(uid, "UTF-8"))

                    .append("&sid=" + URLEncoder.encode("" + sourceId, "UTF-8"))

                    .append("&feed_id=" + URLEncoder.encode("" + feedId, "UTF-8"))

                    .append("&type=" + URLEncoder.encode("" + infoType, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding were rejected, the request would carry an empty query string.
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
