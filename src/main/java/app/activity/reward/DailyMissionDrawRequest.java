/*
 * Claims the reward for one daily-mission task. The activity id and task id come from the caller,
 * and the user id is taken from the current UserSession. parseResponse keeps only the "getStatus"
 * value from the response's "data" object, wrapped in a DailyMissionDrawResult stored in
 * responseBody. It returns 1 on success and 2 for an empty or unreadable response.
 */
package app.activity.reward;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DailyMissionDrawRequest extends BaseSessionMsg {

    public String actId;
    public String taskId;

    /**
     * actId and taskId are stored as given and sent unchanged; a null callback becomes a
     * NoopCallback.
     */
    public DailyMissionDrawRequest(ResultCallback callback, String actId, String taskId) {
        super(true);
        this.actId = actId;
        this.taskId = taskId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/dailyMission/draw");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act_id", actId);
        params.put("task_id", taskId);
        // The user id is read from UserSession.instance each time getParams runs, not at
        // construction. A session change between creating and sending the request is therefore
        // reflected.
        params.put("tuid", UserSession.instance.getUserId());
        return params;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public int parseResponse(String respond) {
        int resultCode = 2;
        if (TextUtils.isEmpty(respond)) {
            return resultCode;
        }
        DailyMissionDrawResult result = new DailyMissionDrawResult();
        try {
            JSONObject jsonObj = new JSONObject(respond);
            JSONObject object = jsonObj.getJSONObject("data");
            // An absent or non-numeric "getStatus" becomes 0, while a missing "data" object throws
            // and returns 2.
            result.getStatus = object.optInt("getStatus");
            responseBody = result;
            resultCode = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }


    /**
     * Wraps the single status code so the callback receives an object through responseBody.
     */
    public static class DailyMissionDrawResult {
        public int getStatus;
    }
}
