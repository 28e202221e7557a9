/*
 * Fetches a list of icon strings and a list of tip strings from "/livePk/getrandicons" into an
 * IconsResult stored in responseBody. No parameters are sent: getBaseUrlPath encodes an empty map
 * and getParams returns null. setVisitorPwd returns 2 for an empty reply, bad JSON, a status other
 * than 200 or a missing data object, and 1 otherwise.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RandomIconsRequest extends BaseSessionMsg {

    /**
     * Both lists start empty and keep the order of the reply's arrays.
     */
    public class IconsResult {
        public List<String> icons = new ArrayList<>();
        public List<String> tips = new ArrayList<>();
    }


    public RandomIconsRequest(boolean pkEnabled, ResultCallback callback) {
        super(pkEnabled);
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildPath(new StringBuilder(), "/livePk/getrandicons");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        IconsResult result = new IconsResult();
        int status = 0;
        try {
            JSONObject jObject = new JSONObject(response);
            status = jObject.optInt("status");
            if (status != 200) {
                return 2;
            }
            JSONObject dataJson = jObject.optJSONObject("data");
            // A status-200 reply with no data object is still a failure.
            if (dataJson == null) {
                return 2;
            }
            JSONArray icons = dataJson.optJSONArray("icons");
            // A missing or empty icons array leaves icons empty but does not fail. tips is read
            // separately, so a reply can succeed with both lists empty.
            if (icons != null && icons.length() > 0) {
                for (int index = 0; index < icons.length(); index++) {
                    // optString reads each element by index without throwing.
                    String icon = icons.optString(index);
                    result.icons.add(icon);
                }
            }
            JSONArray tips = dataJson.optJSONArray("tips");
            if (tips != null && tips.length() > 0) {
                for (int index = 0; index < tips.length(); index++) {
                    String tip = tips.optString(index);
                    result.tips.add(tip);
                }
            }
            responseBody = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> paramsMap = new HashMap<>();
        return ParamEncoder.encode(paramsMap);
    }

}
