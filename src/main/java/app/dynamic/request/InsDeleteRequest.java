/*
 * Deletes one feed item of a target user through /ins/insDel. The constructor stores the feed id
 * and target uid and installs an empty callback. getBaseUrlPath encodes them as tuid and feed_id,
 * and setVisitorPwd reports only whether status was 200.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * /ins/insDel 删除请求
 */
public class InsDeleteRequest extends SessionManager.BaseSessionMsg {
    public String feedId;
    public String targetUid;

    public InsDeleteRequest(String feedId, String targetUid) {
        super(true);

        this.feedId = feedId;
        this.targetUid = targetUid;

        // No callback is taken from the caller, so the outcome reaches nobody through callback3.
        callback3 = new ResultCallback() {

            @Override
            public void onResult(int state, Object arg) {

            }
        };
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/ins/insDel");
    }

    /**
     * Returns 1 for status 200 and 2 for everything else, including 400, a non-numeric status and
     * unparsable text; this request has no 4 code.
     */
    @Override
    public int setVisitorPwd(String resultData) {
        JSONObject json;
        int status;
        try {
            json = new JSONObject(resultData);
            String statusStr = json.optString("status");
            status = Integer.parseInt(statusStr);
            if (status == 200) {
                return 1;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }

        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("&tuid=" + URLEncoder.encode(targetUid, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode(feedId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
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
