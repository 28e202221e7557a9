/*
 * Requests one page of a feed's likes: the query carries session, feed, time, type and page, and
 * the JSON reply is parsed into a LikeConfig stored as responseBody. setVisitorPwd returns 1 for a
 * status 200 reply and 2 for any other status or unparseable text.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeListRequest extends SessionManager.BaseSessionMsg {
    public String feedId;
    public String sid;
    public long time;
    public FeedBO.FeedType feedType;
    public int page;
    public LikeListRequest(int page, String feedId, String sid, long time, FeedBO.FeedType type, ResultCallback callback) {
        super(true);
        this.feedId = feedId;
        this.sid = sid;
        this.time = time;
        this.feedType = type;
        this.page = page;
        // A null callback is replaced with a NoopCallback, so callback3 is never null.
        this.callback3 = callback != null ? callback : new SessionManager.BaseSessionMsg.NoopCallback(this);
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/like/getlist");
    }

    @Override
    public int setVisitorPwd(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Any status other than 200 returns 2 without touching responseBody.
            if (jSONObject.optInt("status") == 200) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                // Without a data object the result is still 1, but responseBody is not set here.
                if (optJSONObject != null) {
                    LikeConfig likeConfig = new LikeConfig();
                    likeConfig.setTotal(optJSONObject.optLong("total"));
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        ArrayList arrayList = new ArrayList();
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            if (optJSONObject2 != null) {
                                // Inserting at 0 reverses the server order: a list [x, y, z] is
                                // stored as [z, y, x]; null entries are skipped.
                                arrayList.add(0, AppUtils.parseLikeBO(optJSONObject2));
                            }
                        }
                        // When "list" is absent, the LikeConfig carries only the total.
                        likeConfig.setList(arrayList);
                    }
                    this.responseBody = likeConfig;
                }
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Every value is URL-encoded as UTF-8 and prefixed with "&": a sid of "a b" becomes
     * "&sid=a+b".
     */
    @Override
    public String getBaseUrlPath() {
        try {
            StringBuilder builder = new StringBuilder();
            return builder.append("&sid=" + URLEncoder.encode(this.sid, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode(this.feedId, "UTF-8"))
                    .append("&time=" + URLEncoder.encode("" + this.time, "UTF-8"))
                    .append("&type=" + URLEncoder.encode("" + this.feedType.getValue(), "UTF-8"))
                    .append("&page=" + URLEncoder.encode("" + this.page, "UTF-8")).toString().trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The "" fallback only covers the checked exception; Java platforms are required to
            // support UTF-8.
            return "";
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; every parameter travels in the query string built above.
        return null;
    }
}
