/*
 * Session request sent with a single vid parameter to the host-end path on the server host. A
 * status 200 reply has its data object parsed by UpliveMeetData.fromJson, and the result is stored
 * as the response body.
 */
package app.live.uplive.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.live.uplive.model.UpliveMeetData;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.share.ShareUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HostEndRequest extends SessionManager.BaseSessionMsg {
    public String vid;

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", this.vid);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        StringBuilder append = new StringBuilder();
        append.append(ShareUrls.getServerHost());
        append.append("/cheezlive/hostend");
        return append.toString();
    }

    @Override
    public int setVisitorPwd(String response) {
        // Returns 1 only for status 200. Empty input, any other status, and JSON errors all return
        // 2.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                int status = obj.optInt("status");
                JSONObject data = obj.optJSONObject("data");
                if (status == 200) {
                    // If the reply has no data object, fromJson receives null, so the response
                    // body is set to null while 1 is still returned.
                    this.responseBody = UpliveMeetData.fromJson(data);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    public HostEndRequest(String str, ResultCallback resultCallback) {
        super(true);
        this.vid = str;
        // A null callback is replaced with a NoopCallback tied to this request.
        if (resultCallback != null) {
            this.callback3 = resultCallback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }
}
