/*
 * Asks for the status of one video, passing its id through getParams, and reads the data field as
 * an integer. A numeric value is stored as an Integer in responseBody with state 1; an empty body,
 * missing data or non-numeric text leaves it null and returns 2.
 */
package app.live.request3;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStatusRequest extends SessionManager.BaseSessionMsg {
    public String videoId;

    public VideoStatusRequest(String videoId, ResultCallback callback) {
        super(false);
        this.videoId = videoId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("videoid", this.videoId);
        return params;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildPath(new StringBuilder(), "/live/getVideoStatus");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public int setVisitorPwd(String result) {
        Integer status = null;
        int state = 2;
        if (!TextUtils.isEmpty(result)) {
            try {
                // Integer.valueOf accepts only whole-number text, so "5" gives 5 while "5.0" or an
                // empty string throws NumberFormatException, which is caught, and state stays 2.
                status = Integer.valueOf(new JSONObject(result).getString("data"));
                state = 1;
            } catch (JSONException e) {
            } catch (NumberFormatException e) {
            }
        }
        this.responseBody = status;
        return state;
    }
}
