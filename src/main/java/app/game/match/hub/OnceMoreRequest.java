/*
 * Sends the /gameHub/onceMore request for one game id and play id and reports whether the server
 * accepted it. Both ids are encoded by ParamEncoder in getBaseUrlPath, while getParams returns
 * null. setVisitorPwd returns 1 with Boolean true in responseBody for status 200 and any data of 1
 * or more; otherwise it returns 2.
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

public class OnceMoreRequest extends BaseSessionMsg {
    public final String gameId;
    public final String playId;

    public OnceMoreRequest(boolean sign, String gameId2, String playId2, ResultCallback callback) {
        super(sign);
        this.gameId = gameId2;
        this.playId = playId2;
        // signEnabled is forced to true. A null callback is replaced with a NoopCallback.
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/gameHub/onceMore");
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
            // Any data value of at least 1 counts, so data 3 gives 1. Missing or non-numeric data
            // reads as 0 and gives 2.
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
        // String.valueOf writes a null id as the text "null" instead of leaving the key out.
        params.put("game_id", String.valueOf(this.gameId));
        params.put("playid", String.valueOf(this.playId));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
