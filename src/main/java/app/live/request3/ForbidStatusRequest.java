/*
 * Builds a request whose path is the caller-supplied url and whose query comes from the public
 * params map, then turns the response's data object into a ForbidStatus of flags and counts.
 * getBaseUrlPath encodes params each time it is called, so callers fill the map beforehand.
 * Parsing always stores a ForbidStatus and returns 1, even when the JSON is malformed.
 */
package app.live.request3;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForbidStatusRequest extends SessionManager.BaseSessionMsg {
    public String url;
    public HashMap<String, String> params = new HashMap();
    public ResultCallback requestCallback;

    /**
     * Holds the parsed status; each boolean is true only when its JSON field equals 1.
     */
    public static class ForbidStatus {
        public boolean blacklist;
        public boolean forbid = false;
        public boolean forbidAdmin;
        public int interval = 0;
        public boolean isAdmin;
        public boolean isSuper;
        public int nowUserCount;
    }

    public ForbidStatusRequest(String url, ResultCallback callback) {
        super(false);
        this.url = url;
        setCallback(callback);
        this.reportV2Enabled = true;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        return this.url;
    }

    @Override
    public int setVisitorPwd(String result) {
        ForbidStatus forbidStatus = new ForbidStatus();
        try {
            // If the body is not JSON or has no data object, the exception is caught here and
            // every field keeps its default.
            JSONObject dataObject = new JSONObject(result).getJSONObject("data");
            // optInt reads an absent field as 0, so only a value of exactly 1 turns a flag on; a
            // value of 2 reads as false.
            forbidStatus.forbid = dataObject.optInt("forbid", 0) == 1;
            forbidStatus.interval = dataObject.optInt("interval", 0);
            forbidStatus.blacklist = dataObject.optInt("blacklist", 0) == 1;
            forbidStatus.isAdmin = dataObject.optInt("isAdmin", 0) == 1;
            forbidStatus.forbidAdmin = dataObject.optInt("forbid_admin", 0) == 1;
            forbidStatus.nowUserCount = dataObject.optInt("nowusercount", 0);
            forbidStatus.isSuper = dataObject.optInt("isSuper", 0) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.responseBody = forbidStatus;
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        return ParamEncoder.encode(this.params);
    }
}
