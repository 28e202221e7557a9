/*
 * Session request for /growth/getEndLiveExp that sends a tuid and a videoid and turns the reply
 * into an EndLiveExpResult. getToken gives the path and getParams the two parameters.
 * setVisitorPwd parses the reply: it reads the "data" object, maps it through parseResult and
 * stores the result in responseBody. It returns 1 on success and 2 for empty text or any
 * JSONException.
 */
package app.net.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.log2.CommonStrings;

public class EndLiveExpRequest extends BaseSessionMsg {

    public EndLiveExpRequest(String tuid, String videoid, ResultCallback callback) {
        super(true);
        this.tuid = tuid;
        this.videoId = videoid;
        // A null callback is swapped for a NoopCallback bound to this request, so callback3 is
        // never null.
        callback3 = callback != null ? callback : new NoopCallback(this);
    }

    @Override
    public String getToken() {
        return CommonStrings.buildPath(new StringBuilder(), "/growth/getEndLiveExp");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(response);
            // getJSONObject throws when "data" is missing or is not an object, so such replies
            // fall to the catch and return 2.
            JSONObject subObj = obj.getJSONObject("data");
            EndLiveExpResult result = parseResult(subObj);

            // parseResult gives null only for a null argument, which getJSONObject never returns,
            // so reaching here means success.
            if (result != null) {
                responseBody = result;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tuid", tuid);
        map.put("videoid", videoId);

        return map;
    }

    public final EndLiveExpResult parseResult(JSONObject MsgBody) {
        if (MsgBody == null) {
            return null;
        }

        EndLiveExpResult result = new EndLiveExpResult();
        EndLiveExpInfo info = new EndLiveExpInfo();
        // Absent keys read as 0 or an empty string, so "data": {} still yields a result with
        // zeroed fields.
        info.exp = MsgBody.optLong("exp");
        info.addExp = MsgBody.optLong("add_exp");
        info.nextExp = MsgBody.optLong("next_exp");
        info.nextLevel = MsgBody.optInt("next_level");
        info.nextLevelName = MsgBody.optString("next_level_name");
        MsgBody.optString("level_name");
        info.level = MsgBody.optInt("level");
        MsgBody.optInt("upgrade");
        info.rate = MsgBody.optInt("rate");
        info.isShow = MsgBody.optInt("isshow");
        MsgBody.optInt("showlivelog");
        info.recordSaveUserType = MsgBody.optInt("recordSaveUserType", 0);
        result.info = info;
        return result;
    }

    public static class EndLiveExpResult {
        public EndLiveExpInfo info;
    }

    public static class EndLiveExpInfo {
        public long exp;
        public long addExp;
        public long nextExp;
        public int nextLevel;
        public String nextLevelName;
        public int level;
        public int rate;
        public int isShow;
        public int recordSaveUserType;
    }

    public String tuid;
    public String videoId;

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
