/*
 * Sends a host id to the getHostidOffOnlist endpoint and turns the JSON reply into a
 * HostOffConfig. The constructor picks the callback, getToken gives the URL, and getParams carries
 * hostid. setVisitorPwd parses the reply, stores the result in responseBody and returns 1 on a 200
 * status or 2 otherwise.
 */
package app.notification;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HostOffStatusRequest extends BaseSessionMsg {

    public String hostId;

    public HostOffStatusRequest(String hostId, ResultCallback callback) {
        super(false);
        this.hostId = hostId;
        // A null callback is replaced by a NoopCallback, so callback3 is set after every
        // construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildApiUrl(new StringBuilder(), "/converse/getHostidOffOnlist");
    }

    @Override
    public int setVisitorPwd(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when status is missing or not a number, so such a reply falls through
            // to return 2.
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // A 200 reply with no data object still returns 1 but leaves responseBody unset.
                if (dataObject != null) {
                    HostOffConfig result = new HostOffConfig();
                    // Missing keys read as 0 through optInt, so an empty data object yields a
                    // config with both values 0.
                    result.followOff = dataObject.optInt("followoff");
                    result.userOff = dataObject.optInt("useroff");
                    dataObject.optInt("greetoff");
                    dataObject.optInt("pushoff");
                    responseBody = result;
                }
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("hostid", hostId);
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
