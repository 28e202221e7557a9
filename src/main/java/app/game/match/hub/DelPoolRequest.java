/*
 * Sends the /gameHub/delPool request for one game id and reports whether the server confirmed it.
 * The game id is encoded by ParamEncoder in getBaseUrlPath, and getParams returns null.
 * setVisitorPwd stores Boolean true in responseBody and returns 1 only for status 200 with data
 * exactly 1; anything else gives 2.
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

public class DelPoolRequest extends BaseSessionMsg {
    public String gameId;

    public DelPoolRequest(boolean sign, String gameId2, ResultCallback callback) {
        super(sign);
        this.gameId = gameId2;
        // signEnabled is always true here, whatever sign was. A null callback becomes a
        // NoopCallback.
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/gameHub/delPool");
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
            // optInt reads data as 0 when it is absent or not numeric, so such replies give 2.
            // Data 2 also gives 2, unlike the >= 1 check in OnceMoreRequest.
            if (anInt == 200 && content.optInt("data", 0) == 1) {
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
        params.put("game_id", String.valueOf(this.gameId));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
