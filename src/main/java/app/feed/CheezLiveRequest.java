/*
 * Builds the paged /cheezlive/index feed request. getParams sends paging, gender and user fields,
 * getBaseUrlPath encodes the last known location plus app headers, and setVisitorPwd parses the
 * reply into responseBody. When cacheEnabled is set, each reply that parses as JSON is also handed
 * to BannerManager for caching. A null callback is replaced with a NoopCallback so callback3 is
 * never null, and the request is marked as not batchable.
 */
package app.feed;

import android.location.Location;
import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.location.LocationUtil;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.task.banner.BannerManager;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheezLiveRequest extends SessionManager.BaseSessionMsg {

    public boolean cacheEnabled;
    public int pageIndex;
    public int pageSize;
    public int pageUp;
    public int gender;

    public CheezLiveRequest(boolean cacheEnabled, int pageIndex, int pageSize, int pageUp, int gender, ResultCallback l) {
        super(true);
        this.cacheEnabled = cacheEnabled;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.pageUp = pageUp;
        this.gender = gender;
        callback3 = l == null ? new NoopCallback(this) : l;

        canBatch = false;
        reportV2Enabled = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezlive/index");
    }

    @Override
    public int setVisitorPwd(String content) {
        // Null or empty content returns 2 before any parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            responseBody = jsonObject;

            // The raw content is cached only after it parses. A JSONException skips both
            // responseBody and the cache, and the method returns 2.
            if (cacheEnabled) {
                BannerManager.getInstance().cacheVideoData(content);
            }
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
        // Numbers are sent as decimal strings, so pageSize 20 becomes "20"; pid and posid are
        // fixed for this feed.
        maps.put("page_size", pageSize + "");
        maps.put("page_index", "" + pageIndex);
        maps.put("pageup", "" + pageUp);
        maps.put("gender", gender + "");
        maps.put("pid", "3");
        maps.put("posid", "8002");
        return maps;
    }

    @Override
    public String getBaseUrlPath() {

        Map<String, String> baseMap = new HashMap<>();
        Map<String, String> map = new HashMap<>();
        // lat and lnt come from the last fix LocationUtil holds; with no fix, both fall back to
        // 404.0.
        Location location = LocationUtil.instance.getLastLocation();
        if (location != null) {
            map.put("lat", "" + location.getLatitude());
            map.put("lnt", "" + location.getLongitude());
        }
        if (map.isEmpty()) {
            map.put("lat", "404.0");
            map.put("lnt", "404.0");
        }
        baseMap.putAll(map);
        Map<String, String> param = CommonsSDK.getAppHeaders();
        // Headers are merged after the location keys, so a header with the same key replaces the
        // location value.
        baseMap.putAll(param);
        return ParamEncoder.encode(baseMap);
    }
}
