/*
 * Batched session request that performs a check-in at /NewSign/signin. parseResponse accepts only
 * a JSON body with status 200 and a data object that CheckInResult.parse turns into a non-null
 * result; that result goes into responseBody with code 1, and every other case gives code 2.
 * getBaseUrlPath adds a testime epoch-seconds value only while ShareSwitches.enabled is set, and
 * getParams adds nothing.
 */
package app.checkin.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.share.ShareSwitches;

import com.app.user.checkin.presenter.info.CheckInResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInSignRequest extends SessionManager.BaseSessionMsg{
    
    public CheckInSignRequest(ResultCallback callback) {
        super(true);
        // A null callback is replaced by a NoopCallback, so callback3 is never null.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        
        // These base-class flags are set after the callback is chosen; canBatch repeats the
        // batchable true passed to super.
        signEnabled = true;
        canBatch = true;
    }

    @Override
    public String getUrlPath() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.concatBuilder(builder, "/NewSign/signin");
    }
    
    @Override
    public int parseResponse(String response) {
        // A null or empty body returns 2 before it reaches the JSONObject constructor.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(response);
            // A missing status reads as 0, which fails the 200 check and ends in code 2.
            int status = obj.optInt("status");
            
            if (status == 200) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    CheckInResult checkInResult = CheckInResult.parse(data);
    
                    if (checkInResult !=  null) {
                        // responseBody is assigned only on this success path.
                        responseBody = checkInResult;
                        return 1;
                    }
                }
            } 
        } catch (JSONException e) {
            // Malformed JSON is logged and falls through to code 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        if (ShareSwitches.enabled) {
            StringBuilder builder = new StringBuilder();
            try {
                // Whole epoch seconds, so 12345 ms becomes "12".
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
