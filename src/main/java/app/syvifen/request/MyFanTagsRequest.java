/*
 * Loads the user's fan tags for a given host and video, along with welfare entries and two flags
 * from the server about whether the host and the user have tags. getTextParam sends hostid and vid
 * merged with the app's common header values. parseResponse builds a MyFanTagsResult:
 * FanTag.fromJson turns each "myTags" element into a FanTag, and WelfareInfo.fromJson turns each
 * "welfare" element into a WelfareInfo. The result becomes responseBody only after both lists are
 * built.
 */
package app.syvifen.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.syvifen.model.FanTag;
import app.syvifen.model.WelfareInfo;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFanTagsRequest extends SessionManager.BaseSessionMsg {

    /**
     * isHaveTag and hostHasTag hold the server's ints as sent, 0 when missing. tags and welfare
     * are null unless their arrays have elements.
     */
    public static class MyFanTagsResult {
        public ArrayList<FanTag> tags;
        public int isHaveTag;
        public int hostHasTag;
        public List<WelfareInfo> welfare;
    }

    public String hostId;
    public String videoId;

    public MyFanTagsRequest(String hostId, String videoId, ResultCallback callback) {
        super(true);
        this.hostId = hostId;
        this.videoId = videoId;

        // A null callback is replaced with NoopCallback, so callback3 is always set.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            // callback为null时使用默认回调。
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        final StringBuilder sb = new StringBuilder();
        return CommonStrings.appendToString(sb, "/fanstag/v1/fans/getMyFanTags");
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("hostid", hostId);
        params.put("vid", videoId);
        // The headers are merged last, so a header named "hostid" or "vid" would replace the value
        // set above.
        HashMap<String, String> minimalParams = CommonsSDK.getAppHeaders();
        if (minimalParams != null) {
            params.putAll(minimalParams);
        }
        return ParamEncoder.encode(params);
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 on success and 2 on an empty reply, bad JSON or a missing "data" object. Only
     * JSONException is caught here, so a non-object array element throws out of this method.
     */
    @Override
    public int parseResponse(String resultJson) {
        if (TextUtils.isEmpty(resultJson)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(resultJson);
            // Unlike the optJSONObject used in the other requests, getJSONObject throws a
            // JSONException when "data" is missing or not an object, and that exception is what
            // yields 2.
            json = json.getJSONObject("data");
            MyFanTagsResult body = new MyFanTagsResult();
            body.hostHasTag = json.optInt("hostHasTag");
            body.isHaveTag = json.optInt("isHaveTag");
            json.optInt("fRank");
            json.optInt("fansNum");
            json.optString("tagIntro");
            json.optString("pBgUrl");
            json.optString("fgUrl");

            JSONArray jsonArray = json.optJSONArray("myTags");
            // A missing or empty "myTags", for example [], leaves tags null rather than an empty
            // list.
            if (jsonArray != null && jsonArray.length() > 0) {
                body.tags = new ArrayList<>();

                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    FanTag fanTag = FanTag.fromJson(jsonObject);
                    if (fanTag != null) {
                        body.tags.add(fanTag);
                    }
                }
            }

            jsonArray = json.optJSONArray("welfare");
            // Same rule for "welfare". For a non-null element, WelfareInfo.fromJson always returns
            // an instance, so every object element is added.
            if (jsonArray != null && jsonArray.length() > 0) {
                body.welfare = new ArrayList<>();

                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    WelfareInfo welfareInfo = WelfareInfo.fromJson(jsonObject);
                    if (welfareInfo != null) {
                        body.welfare.add(welfareInfo);
                    }
                }
            }

            // Reached only after both arrays are fully read, so any exception above leaves the
            // previous responseBody untouched.
            this.responseBody = body;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

}
