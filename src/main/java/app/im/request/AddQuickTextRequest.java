/*
 * Request that adds a quick-reply text for a host. Unlike the emoji list request, host_id and text
 * travel in getParams while getBaseUrlPath returns null. parseResponse stores no response body: it
 * returns 1 only when the body parses and its status is 200, and 2 for an empty body, another
 * status or invalid JSON.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.HttpRequest;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddQuickTextRequest extends HttpRequest {
    public String hostId;
    public String text;

    public AddQuickTextRequest(String hostId, String text, ResultCallback callback) {
        super(false);
        // A null callback is replaced by a NoopCallback, so callback3 is never null after
        // construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.hostId = hostId;
        this.text = text;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("host_id", hostId);
        // HashMap accepts null values, so a null hostId or text is put into the map as null rather
        // than rejected here.
        params.put("text", text);
        return params;
    }

    @Override
    public String getUrlPath() {
        String path = "/manager/addQuickText";
        StringBuilder buf = new StringBuilder();
        path = CommonStrings.buildPath(buf, path);

        return path;
    }

    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(result);
            int status = response.optInt("status");

            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
