/*
 * Session request to /Index/social that sends no parameters and has signing turned on; its
 * response body is the whole parsed JSON object.
 */
package app.social.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialIndexRequest extends SessionManager.BaseSessionMsg {
    public SocialIndexRequest(ResultCallback callback3) {
        super(true);
        if (callback3 != null) {
            this.callback3 = callback3;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }

        this.signEnabled = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.appendPath(new StringBuilder(), "/Index/social");
    }

    @Override
    public int setVisitorPwd(String text) {
        // Any non-empty text returns 1, even when parsing fails and responseBody is not assigned;
        // only empty text returns 2.
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject root = new JSONObject(text);
                this.responseBody = root;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 1;
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        // No query parameters are sent.
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
