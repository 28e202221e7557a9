/*
 * Fetches the navigation entries and converts each one into a VideoTypeInfo, keeping, in reply
 * order, only those whose isVisibleType check passes. On a status 200 reply with a non-empty data
 * array, it also writes the raw reply to the BannerManager feature-tag file and refreshes the
 * manager's featureTags from it. Neither getBaseUrlPath nor getParams adds a parameter.
 */
package app.live.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.task.banner.BannerManager;
import app.video.group.VideoTypeInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationRequest extends SessionManager.BaseSessionMsg {

    public NavigationRequest(ResultCallback callback) {
        super(false);
        if (callback != null) this.callback3 = callback;
        else this.callback3 = new NoopCallback();
        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/navigation");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String str) {
        if (TextUtils.isEmpty(str)) return 2;
        try {
            JSONObject jsonObj = new JSONObject(str);
            int iStatus = jsonObj.optInt("status");
            if (iStatus == 200) {
                NavigationResult ret = new NavigationResult();
                JSONArray items = jsonObj.optJSONArray("data");
                // An absent or empty data array still counts as success: responseBody becomes a
                // NavigationResult with no items, and the feature-tag file and featureTags are
                // left untouched.
                if (items != null && items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject obj = items.getJSONObject(i);
                        // A non-object element makes getJSONObject throw, which abandons the whole
                        // reply with result 2.
                        if (obj == null) continue;
                        VideoTypeInfo info = new VideoTypeInfo();
                        info.type = obj.optInt("type");
                        info.title = obj.optString("name");
                        obj.optString("area");
                        info.coverUrl = obj.optString("icon");
                        obj.optString("navigation_id");
                        if (info.isVisibleType()) {
                            ret.items.add(info);
                        }
                    }
                    BannerManager manager = BannerManager.getInstance();
                    // The file is written before the tags are parsed, and it holds the whole reply
                    // text, not just the data array.
                    AppUtils.writeStringToFile(str, manager.getFeatureTagPath());
                    if (!TextUtils.isEmpty(str))
                        manager.featureTags = manager.parseFeatureTags(str);
                }
                this.responseBody = ret;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Holds the visible navigation entries; items starts as an empty list and is never null.
     */
    public static class NavigationResult {

        public ArrayList<VideoTypeInfo> items = new ArrayList<VideoTypeInfo>();

    }
}
