/*
 * Answers a PK invite at "/livePk/accept". The constructor records the inviter, the stream,
 * whether to accept, whether to block and a reject result code, and getBaseUrlPath encodes them.
 * Only the reply status is checked, giving 1 for status 200 and 2 for anything else; no body is
 * stored.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PkAcceptRequest extends BaseSessionMsg {
    public String targetId;
    public String streamId;
    public boolean accept = false;
    /**
     * Sent unchanged as "rejectres" in decimal; no range is checked here.
     */
    public int rejectResult;
    public boolean block = false;

    public PkAcceptRequest(boolean pkEnabled, String targetId, String streamId, boolean accept, boolean block, int rejectResult, ResultCallback callback) {
        super(pkEnabled);
        this.targetId = targetId;
        this.streamId = streamId;
        this.accept = accept;
        this.rejectResult = rejectResult;
        this.block = block;
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildPath(new StringBuilder(), "/livePk/accept");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int status = 0;
        try {
            JSONObject json = new JSONObject(response);
            // A missing status reads as 0 and fails in the check below.
            status = json.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        if (status != 200) {
            return 2;
        }
        return 1;
    }


    @Override
    public String getBaseUrlPath() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("target", targetId);
        paramsMap.put("streamid", streamId);
        // Booleans become "1" or "0", e.g. accept true with block false gives accept=1 and
        // block=0.
        paramsMap.put("accept", "" + (accept ? 1 : 0));
        paramsMap.put("rejectres", rejectResult + "");
        paramsMap.put("block", block ? "1" : "0");
        return ParamEncoder.encode(paramsMap);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
