/*
 * Requests one page of the /live/nearby feed for a given position and sex and keeps the parsed
 * JSON reply in responseBody. All values go out through getParams, with getBaseUrlPath returning
 * null. The request may be batched and has reportV2Enabled set, and a null callback is swapped for
 * a NoopCallback.
 */
package app.feed;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyLiveRequest extends SessionManager.BaseSessionMsg {

    public int page;
    public int pageSize;
    public double lat;
    public double lon;
    public int sex;

    public NearbyLiveRequest(boolean cacheEnabled, int page, int pageSize, double lat, double lon, int sex, ResultCallback l) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.lat = lat;
        this.lon = lon;
        this.sex = sex;
        callback3 = l == null ? new NoopCallback(this) : l;

        canBatch = true;
        reportV2Enabled = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/live/nearby");
    }

    /**
     * Returns 2 for empty content or content that fails to parse as JSON, otherwise 1.
     */
    @Override
    public int setVisitorPwd(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            responseBody = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "enter");
        maps.put("userid", UserSession.instance.getUserId());
        maps.put("page_size", pageSize + "");
        // This endpoint takes the page number under the key page, not page_index as the homepage
        // request does; page 2 is sent as "2".
        maps.put("page", "" + page);
        maps.put("lon", lat + "");
        maps.put("lat", lon + "");
        // sex goes out as its decimal string, while pid and posid are constants for this feed.
        maps.put("sex", sex + "");
        maps.put("pid", "3");
        maps.put("posid", "8003");
        return maps;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

}
