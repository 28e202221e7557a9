/*
 * Request to /user/livestatus with one userid parameter. parseResponse turns a status of 200 into
 * result 1 and stores a VisitorInfo built from data when present.
 */
package app.user.visitor;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorLoginRequest extends BaseSessionMsg {
    public String userId;

    public VisitorLoginRequest(String userId, ResultCallback callback) {
        super(true);
        this.userId = userId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.canBatch = true;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(
                new StringBuilder(),
                "/user/livestatus");
    }

    @Override
    public int parseResponse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // Status is read as a string and parsed, so "200" and 200 both work, while a missing
            // status gives "" and ends in 2 via NumberFormatException.
            int status = Integer.parseInt(json.optString("status"));
            if(status == 200) {
                JSONObject dataObj = json.optJSONObject("data");
                if(dataObj != null) {
                    VisitorInfo info = new VisitorInfo();
                    info.vid = dataObj.optString("vid");
                    info.hostVid = dataObj.optString("hostvid");
                    this.responseBody = info;
                }
                // Returns 1 even without a data object, leaving responseBody unset.
                return 1;
            }
            return 2;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // This is the only parameter sent.
        params.put("userid", this.userId);

        return ParamEncoder.encode(params);
    }
}
