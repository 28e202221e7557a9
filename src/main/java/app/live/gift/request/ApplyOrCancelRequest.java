/*
 * Sends an apply-or-cancel call for a video to the "/tqavlive/applyOrCancel" endpoint and turns
 * its JSON reply into an ApplyOrCancelResult. The constructor stores the video, operator and
 * position values that getBaseUrlPath later encodes into the query, and it makes sure callback3 is
 * set. setVisitorPwd parses the reply into responseBody. It returns 1 when the body is well-formed
 * JSON and 2 when it is not.
 */
package app.live.gift.request;

import app.api.SessionManager;
import app.context.AppState;
import app.device.AppSettings;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOrCancelRequest extends SessionManager.BaseSessionMsg {
    public String videoId;
    public String vType;
    public int joinType;
    public int index;
    public String opUid;
    public String type;

    public ApplyOrCancelRequest(String vType, String videoId, String opUid, String type, int joinType, int index, ResultCallback cb) {
        super(true);
        this.videoId = videoId;
        this.joinType = joinType;
        this.index = index;
        this.opUid = opUid;
        this.type = type;
        this.vType = vType;

        // A null callback is replaced, so callback3 is never null once the constructor returns.
        if (cb != null) {
            callback3 = cb;
        } else {
            callback3 = new NoopCallback();
        }
        signEnabled = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/tqavlive/applyOrCancel");
    }

    /**
     * Returns 1 for any well-formed JSON, whatever its status, so a caller must read
     * result.status; a reply with status 500 still yields 1, with result left at 0.
     */
    @Override
            public int setVisitorPwd(String content) {
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt("status");
            ApplyOrCancelResult result = new ApplyOrCancelResult();
            result.status = status;
            JSONObject dataObj = object.optJSONObject("data");
            if (dataObj != null) {
                // result is read only for status 200 with a data object present; every other case
                // leaves it at 0.
                if (status == 200) {
                    result.result = dataObj.optInt("result");
                    dataObj.optInt("jointype");
                    dataObj.optInt("curposition");
                }
            }
            responseBody = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON, responseBody becomes the Integer -1 instead of a result object,
            // so consumers must check its type before casting.
            responseBody = -1;
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        params.put("type", type);
        params.put("opUid", opUid);
        // vtype, jointype and index go through the helper chain that builds the cores value
        params.put("cores",
                CommonStrings.appendAndPut(CommonStrings.appendAndPut(CommonStrings.putParam(params, "vtype", vType), joinType, "", params, "jointype"), index, "", params,
                "index").append(AppSettings.getCores()).append("").toString());
        params.put("freq", AppSettings.getFreq() + "");
        params.put("memory", AppSettings.getMemory(AppState.application) + "");
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        // All of this request's values travel in the query built by getBaseUrlPath; no separate
        // parameter map is returned.
        return null;
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing request.
     */
    public class ApplyOrCancelResult {
        public int status;
        public int result;
    }
}
