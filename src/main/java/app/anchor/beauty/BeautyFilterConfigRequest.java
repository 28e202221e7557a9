/*
 * Requests the anchor beauty-filter configuration and turns the reply's "data" array into
 * FilterItem objects. The constructor stores the given callback, or a no-op one when none is
 * given. setVisitorPwd parses the raw JSON through parseFilters and, when that yields a list,
 * wraps it in a BeautyFilterConfigResult stored as responseBody. The request sends no parameters,
 * and its path comes from CommonStrings.appendTo with "/anchor/beautyFilterConfig".
 */
package app.anchor.beauty;

import android.text.TextUtils;

import app.api.SessionManager;
import app.filter.ui.FilterItem;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeautyFilterConfigRequest extends SessionManager.BaseSessionMsg {


    /**
     * super(true) is passed on unchanged, and a null listener is replaced by a NoopCallback, so
     * callback3 is never null after construction.
     */
    public BeautyFilterConfigRequest(ResultCallback listener) {
        super(true);
        if (listener != null) {
            callback3 = listener;
        } else {
            callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }
    @Override
    public String getBaseUrlPath() {
        return null;
    }



    /**
     * Returns null for a null or empty array, otherwise one FilterItem per element in array order;
     * keys missing from an element fall back to the org.json opt defaults.
     */
    public final ArrayList<FilterItem> parseFilters(JSONArray jArray) {
        if (null != jArray && jArray.length() > 0) {
            ArrayList<FilterItem> filterInfoList = new ArrayList<FilterItem>();
            filterInfoList.clear();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jFilter = jArray.optJSONObject(i);
                FilterItem filterItem = new FilterItem();
                String imageName = jFilter.optString("imageName");
                int anchor_level = jFilter.optInt("anchor_level");
                String filterName = jFilter.optString("filterName");
                String filterZip = jFilter.optString("filterZip");
                String md5 = jFilter.optString("filterZipName");
                int filterId = jFilter.optInt("filterID");
                //初始化数据添加到集合
                filterItem.name= imageName;
                // anchor_level goes to type, filterZipName to thumbUrl, filterID to order and
                // filterName to fileName.
                filterItem.type=anchor_level;
                filterItem.filterSrc=filterZip;
                filterItem.thumbUrl=md5;
                filterItem.order=filterId;
                filterItem.fileName=filterName;
                // The id is fixed at -1 for every item built here, whatever the element contains.
                filterItem.id=-1;

                filterInfoList.add(filterItem);
            }
            return filterInfoList;
        }

        return null;
    }

    @Override
    public int setVisitorPwd(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jarry = jsonObj.optJSONArray("data");
            BeautyFilterConfigResult result = new BeautyFilterConfigResult();
            result.filters = parseFilters(jarry);
            if (result.filters != null) {
                responseBody = result;
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        // A new empty map is returned on each call.
        return new HashMap<>();
    }

    @Override
    public String getRequestPath() {
        return CommonStrings.appendTo(new StringBuilder(), "/anchor/beautyFilterConfig");
    }

    public static class BeautyFilterConfigResult {
        public ArrayList<FilterItem> filters;
    }
}
