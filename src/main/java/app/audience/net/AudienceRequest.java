/*
 * Builds a session request for a rank list of audience entries and parses the reply. The
 * constructor stores the query fields and a result callback. getBaseUrlPath encodes those fields,
 * together with the current user's uid, into the parameter string. getToken returns what
 * CommonStrings.buildUrl builds from the rank-list path. setVisitorPwd turns a successful raw
 * reply into an AudienceList held in responseBody.
 */
package app.audience.net;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.audience.net.model.AudienceList;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudienceRequest extends SessionManager.BaseSessionMsg {

    public String vid;
    public String type;
    public int page;

    public AudienceRequest(String vid, String type, int page, ResultCallback callback) {
        super(false);
        this.vid = vid;
        this.type = type;
        this.page = page;
        // A null callback is replaced by a NoopCallback bound to this request, so callback3 is set
        // on both paths.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/contribution/getranklist");
    }

    // 1 when the response was parsed into responseBody, 2 otherwise
    @Override
    public int setVisitorPwd(String rawResponse) {
        // Only a non-empty reply with status 200 and a data object yields 1. An empty string, a
        // parse error, any other status or a missing data object all reach the final return of 2.
        if (!TextUtils.isEmpty(rawResponse)) {
            try {
                JSONObject obj = new JSONObject(rawResponse);
                int status = obj.optInt("status");
                if (status == 200) {
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        responseBody = AudienceList.parseList(data);
                        return 1;
                    }
                }
            } catch (JSONException e) {
                // A JSONException is only printed, and the method then returns 2 like any other
                // failure.
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        // The logged-in user's uid is sent as tuid beside the request fields, and page goes as its
        // decimal string, so page 3 becomes "3".
        params.put("tuid", UserSession.instance.getUid());
        params.put("vid", vid);
        params.put("type", type);
        params.put("page", String.valueOf(page));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
