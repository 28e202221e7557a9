/*
 * Builds a session request that posts a world message to /worldMessage/send. It sends home id,
 * content, vid and hostid as encoded parameters and parses the reply into a Result2 status.
 */
package app.recharge.model;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldMessageRequest extends SessionManager.BaseSessionMsg {
    public String id;
    public String content;
    public String vid;
    public String hostid;

    public static class Result2 {
        public int status = 0;
    }


    /**
     * A null callback is replaced with a NoopCallback, so callback3 is set after construction.
     */
    public WorldMessageRequest(String homeId, String message, String userId, String fanId, ResultCallback callback) {
        super(false);

        this.id = homeId;
        this.content = message;
        this.vid = userId;
        this.hostid = fanId;

        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/worldMessage/send");
    }

    @Override
    public int setVisitorPwd(String p1) {

        if (TextUtils.isEmpty(p1)) {
            return 2;
        }

        // Returns 1 after storing a Result2 in responseBody, and 2 for empty or unparsable text. A
        // reply without a data object also returns 2, even for status 688.
        try {
            JSONObject jObject = new JSONObject(p1);
            JSONObject dataObj = jObject.getJSONObject("data");
            int status = jObject.optInt("status");
            Result2 result = new Result2();
            // A top-level status of 688 wins; otherwise data.status is used, defaulting to 0. For
            // example, {"status":0,"data":{"status":3}} yields 3.
            if (status == 688) {
                result.status = status;
            } else {
                result.status = dataObj.optInt("status", 0);
            }
            dataObj.optInt("remain");
            this.responseBody = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> paramsMap = new HashMap<>();
        // Concatenating with "" turns a null id into the text null, while a null content, vid or
        // hostid goes into the map as null.
        paramsMap.put("id", "" + id);
        paramsMap.put("content", content);
        paramsMap.put("vid", vid);
        paramsMap.put("hostid", hostid);
        return ParamEncoder.encode(paramsMap);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
