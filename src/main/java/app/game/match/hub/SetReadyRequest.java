/*
 * Sends the /gameHub/setReady request for one play id and reports whether the server accepted it.
 * playid is the only parameter; it is encoded by ParamEncoder in getBaseUrlPath, and getParams
 * returns null. setVisitorPwd returns 1 and stores Boolean true in responseBody when status is 200
 * and data is at least 1. Every other reply gives 2.
 */
package app.game.match.hub;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetReadyRequest extends BaseSessionMsg {
    public String playId;

    public SetReadyRequest(boolean sign, String playId2, ResultCallback callback) {
        super(sign);
        this.playId = playId2;
        // signEnabled is true regardless of sign. A null callback becomes a NoopCallback.
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/gameHub/setReady");
    }

    @Override
    public int setVisitorPwd(String responseContent) {
        if (CommonStrings.logAndCheckEmpty("content: ", responseContent, responseContent)) {
            return 2;
        }
        try {
            JSONObject content = new JSONObject(responseContent);
            int anInt = content.optInt("status");
            int i = 2;
            // For example, data 1 or 2 returns 1, while data 0 or an absent data field returns 2.
            if (anInt == 200 && content.optInt("data", 0) >= 1) {
                i = 1;
                this.responseBody = Boolean.valueOf(true);
            }
            return i;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        // playId is put unconverted, so a null id stays null in the map.
        params.put("playid", this.playId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
