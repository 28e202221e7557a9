/*
 * Requests one page of action videos and parses the reply into a FeedListResult. The constructor
 * fixes page, pageSize and title. getRequestPath gives the endpoint path, and getBaseUrlPath
 * encodes location data plus the paging, title and fixed pid, posid and isNew values; getParams
 * returns null. setVisitorPwd takes the raw response text, returns 0x01 or 0x02, and on a parsed
 * reply stores the result in responseBody.
 */
package app.feed;

import android.text.TextUtils;

import app.config.DeviceInfoCollector;
import app.dynamic.request.FeedListResult;
import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;

import com.app.dynamic.presenter.bo.FeedBO;

import app.image.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionVideoListRequest extends SessionManager.BaseSessionMsg {
    public int page;
    public int pageSize;
    public String title;

    public ActionVideoListRequest(boolean mustLogin, int page, int pageSize, String title, ResultCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.title = title;
        // Without a callback, a NoopCallback built around this request is stored, so callback3 is
        // never null after construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 0x02;
        }
        try {
            JSONObject root = new JSONObject(response);
            int status = root.optInt("status");
            // Any status other than 0xc8 gives 0x02 without touching responseBody. This includes a
            // missing status, which optInt reads as 0.
            if (status != 0xc8) {
                return 0x02;
            }
            FeedListResult result = new FeedListResult();
            JSONObject data = root.optJSONObject("data");
            // With no data object, nothing is stored in responseBody, yet 0x01 is still returned.
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                List<FeedBO> feeds = new ArrayList<>();
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        // Entries that are not objects, and items for which parseFeed returns
                        // null, are skipped. So feeds can be shorter than list.
                        if (item != null) {
                            FeedBO bo = AppUtils.parseFeed(item);
                            if (bo != null) {
                                feeds.add(bo);
                            }
                        }
                    }
                }
                result.feeds.addAll(feeds);
                // Only the exact string "1" gives true; an absent key reads as empty and gives
                // false.
                result.hasNext = TextUtils.equals(data.optString("hasnext"), "1");
                JSONObject extra = data.optJSONObject("info");
                result.extra = extra;
                this.responseBody = result;
            }
            return 0x01;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0x02;
        }
    }

    @Override
    public String getRequestPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/VideoActivity/getActionVideoList");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        // Builds on the map that getLocationParams returns and adds the request keys to it. A null
        // title is still put, and ParamEncoder.encode turns the whole map into the returned
        // string.
        HashMap<String, String> params = DeviceInfoCollector.getLocationParams();
        CommonStrings.appendAndPut(CommonStrings.appendPutAndReset(new StringBuilder(), this.page, "", params, "page"), this.pageSize, "", params, "pageSize");
        params.put("title", this.title);
        params.put("pid", "3");
        params.put("posid", "8011");
        params.put("isNew", "1");
        return ParamEncoder.encode(params);
    }
}
