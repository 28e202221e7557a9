/*
 * Batched session request that fetches check-in status from /NewSign/status. A body with status
 * 200 and a data object is handed to CheckInStatusInfo.parse, and a non-null result is stored in
 * responseBody with code 1; an empty body, another status, a missing data object or bad JSON gives
 * code 2. The base URL part holds a testime seconds value only while ShareSwitches.enabled is set.
 */
package app.checkin.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.checkin.info.CheckInStatusInfo;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.share.ShareSwitches;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInStatusRequest extends SessionManager.BaseSessionMsg{
    
    public CheckInStatusRequest(ResultCallback callback) {
        super(true);
        // A NoopCallback stands in for a null callback, so callback3 always has a target.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        
        signEnabled = true;
        canBatch = true;
    }

    @Override
    public String getUrlPath() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.concatBuilder(builder, "/NewSign/status");
    }
    
    @Override
    public int parseResponse(String response) {
        // An empty or null body fails fast with code 2 and is never parsed.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(response);
            // optInt turns a missing status into 0, so only an explicit 200 can succeed.
            int status =  obj.optInt("status");
            
            if(status == 200) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    // parse returns null only for a null input, and data was already checked, so a
                    // 200 response with a data object reaches code 1.
                    CheckInStatusInfo info = CheckInStatusInfo.parse(data);
                    if (info != null) {
                         responseBody = info;
                         return 1;
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the method then returns 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        if (ShareSwitches.enabled) {
            StringBuilder builder = new StringBuilder();
            try {
                // Seconds since the epoch, e.g. 12345 ms becomes "12".
                String called = URLEncoder.encode("" + (System.currentTimeMillis() / 1000), "UTF-8");
                builder.append("testime=" + called);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return builder.toString().trim();
        } else {
            return null;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
