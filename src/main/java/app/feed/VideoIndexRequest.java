/*
 * Carries page and pageSize and turns the JSON reply into a FeedListResult of FeedBO items.
 * parseResponse returns 1 after a status 200 reply and 2 for an empty body, another status or bad
 * JSON. getEncodedParams starts from DeviceInfoCollector's location parameters and adds the paging
 * and fixed id values before encoding.
 */
package app.feed;

import android.text.TextUtils;

import app.api.SessionManager;
import app.config.DeviceInfoCollector;
import app.dynamic.request.FeedListResult;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.dynamic.presenter.bo.FeedBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频tab 首页接口请求
 */
public class VideoIndexRequest extends SessionManager.BaseSessionMsg {

    /**
     * Page number and page size handed to the CommonStrings parameter helpers in getEncodedParams.
     */
    public int page;
    public int pageSize;

    public VideoIndexRequest(boolean isCache, int page, int pageSize, ResultCallback cb) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        // A null callback becomes a NoopCallback, so callback3 is always set.
        this.callback3 = cb != null ? cb : new NoopCallback(this);
        this.canBatch = true;
    }

    @Override
    public String getUrl() {
        return CommonStrings.appendPath(new StringBuilder(), "/video/index");
    }

    @Override
    public int parseResponse(String dataStr) {
        // A null or empty body returns 2 without parsing.
        if (TextUtils.isEmpty(dataStr)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            int status = jsonObject.optInt("status");
            // Any status other than 200 returns 2 and leaves responseBody untouched.
            if (status != 200) {
                return 2;
            }
            FeedListResult result = new FeedListResult();
            JSONObject data = jsonObject.optJSONObject("data");
            // A reply without a data object still returns 1, with responseBody left as it was.
            if (data != null) {
                JSONArray listArray = data.optJSONArray("list");
                List<FeedBO> feedBOList = new ArrayList<>();
                if (listArray != null) {
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject jo = listArray.optJSONObject(i);
                        // Entries that are not objects, and feeds that parseFeed rejects, are
                        // dropped, so feeds can be fewer than the list length.
                        if (jo != null) {
                            FeedBO bo = AppUtils.parseFeed(jo);
                            if (bo != null) {
                                feedBOList.add(bo);
                            }
                        }
                    }
                }

                result.feeds.addAll(feedBOList);
                String hasnext = data.optString("hasnext");
                // True only when hasnext is exactly "1"; a missing value gives false.
                result.hasNext = TextUtils.equals(hasnext, "1") ? true : false;
                responseBody = result;
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getEncodedParams() {
        HashMap<String, String> locationParams = DeviceInfoCollector.getLocationParams();
        // page and pageSize go to the CommonStrings helpers together with locationParams and the
        // keys "page" and "pageSize"; the builder's text is discarded.
        CommonStrings.startParam(CommonStrings.appendParam(new StringBuilder(), page, "", locationParams, "page"), pageSize, "", locationParams, "pageSize");
        // HashMap.put replaces existing keys, so these fixed values win over any same-named
        // location parameters.
        locationParams.put("pid", "3");
        locationParams.put("posid", "8010");
        locationParams.put("isNew", "1");
        return ParamEncoder.encode(locationParams);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
