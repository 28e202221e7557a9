/*
 * Fetches the user's current fan tag together with its change cost and change time. The request
 * sends no text parameter and an empty parameter map. parseResponse builds a TagChangeInfo from
 * the flat "data" object: TagInfo.parseJson reads the shared tag keys, and the change fields are
 * read afterwards.
 */
package app.syvifen.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.syvifen.model.TagChangeInfo;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FansInfoRequest extends SessionManager.BaseSessionMsg {

    public static class FansInfoResult {
        public TagChangeInfo info;
    }

    public FansInfoRequest(ResultCallback callback) {
        super(true);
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
        return CommonStrings.appendToString(sb, "/fanstag/v1/fans/getFansInfo");
    }

    @Override
    public String getTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    @Override
    public int parseResponse(String resultJson) {
        if (TextUtils.isEmpty(resultJson)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(resultJson);
            json = json.optJSONObject("data");
            FansInfoResult body = new FansInfoResult();
            body.info = null;
            // Without a "data" object, info stays null, the check below fails and the method
            // returns 2.
            if (json != null) {
                body.info = new TagChangeInfo();
                body.info.parseJson(json);
                // Missing keys give 0, so a reply without "changeTime" or "changeGold" still
                // counts as success.
                body.info.changeTime = json.optLong("changeTime");
                body.info.changeGold = json.optInt("changeGold");
                body.info.tagStatus = json.optInt("tagStatus");
            }
            if (body.info != null) {
                // responseBody is only replaced on success. Empty, malformed or data-less replies
                // leave it as it was.
                this.responseBody = body;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

}
