/*
 * Sends the /gameHub/friendConfirm request, carrying an invite friend uid, a game id, a timestamp
 * and a result code. The constructor fixes every parameter. getBaseUrlPath encodes all five
 * through ParamEncoder, while getParams returns null. setVisitorPwd returns 1 with Boolean true in
 * responseBody only for status 200 and data exactly 1; every other reply gives 2.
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

public class FriendConfirmRequest extends BaseSessionMsg {
    public final String gameId;
    public final String inviteFriendUid;
    public final int isMic;
    public final int result2;
    public final String timestamp;

    public FriendConfirmRequest(boolean sign, String timestamp2, String gameId2, String uid, int result, ResultCallback callback) {
        super(sign);
        this.inviteFriendUid = uid;
        this.result2 = result;
        this.gameId = gameId2;
        this.timestamp = timestamp2;
        // is_mic is fixed at 0; no constructor argument changes it.
        this.isMic = 0;
        // signEnabled is true whatever sign was passed to super. A null callback becomes a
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
        return CommonStrings.buildUrl(new StringBuilder(), "/gameHub/friendConfirm");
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
            // Missing or non-numeric data counts as 0 and returns 2, and so does any value other
            // than 1.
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
        params.put("invite_friend_uid", this.inviteFriendUid);
        // gameId and timestamp are put as they are, so a null value stays null in the map. It does
        // not become "null" as it would through String.valueOf. result and is_mic are converted
        // from int.
        params.put("game_id", this.gameId);
        params.put("timestamp", this.timestamp);
        params.put("result", String.valueOf(this.result2));
        params.put("is_mic", String.valueOf(this.isMic));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
