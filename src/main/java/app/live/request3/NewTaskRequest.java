/*
 * Requests task information for one video id, sent through getParams rather than an encoded query,
 * and parses the red and lasttime values from the data object into a TaskInfo. The constructor
 * substitutes a NoopCallback for a null callback. A parsed response sets responseBody and returns
 * 1; an empty or unparseable body returns 2 and leaves responseBody as it was.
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

public class NewTaskRequest extends SessionManager.BaseSessionMsg {
    public String vid;

    /**
     * Both values stay 0 when the response omits them.
     */
    public static class TaskInfo {
        public int lastTime = 0;
        public int red = 0;
    }

    public NewTaskRequest(String vid, ResultCallback callback) {
        super(false);
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.canBatch = true;
        this.vid = vid;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap();
        params.put("vid", this.vid);
        return params;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildPath(new StringBuilder(), "/NewTask/live");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public int setVisitorPwd(String result) {
        // Starts at 2 and becomes 1 only after a TaskInfo is stored, so every failure path reports
        // 2.
        int state = 2;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject dataObj = new JSONObject(result).getJSONObject("data");
                TaskInfo info = null;
                if (dataObj != null) {
                    TaskInfo created = new TaskInfo();
                    created.red = dataObj.optInt("red", 0);
                    // The JSON key lasttime maps to lastTime; an absent field reads as 0.
                    created.lastTime = dataObj.optInt("lasttime", 0);
                    info = created;
                }
                if (info != null) {
                    this.responseBody = info;
                    state = 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return state;
    }
}
