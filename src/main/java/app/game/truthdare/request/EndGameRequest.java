/*
 * Sends a vid and game id as an encoded text body to the game end path and reduces the reply to a
 * result code. It returns 1 when the JSON status is 200, and 2 for an empty reply, malformed JSON
 * or any other status. No responseBody is set.
 */
package app.game.truthdare.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束游戏
 */
public class EndGameRequest extends BaseSessionMsg {

    public String vid;
    public String gameId;

    public EndGameRequest(boolean check, String vid, String gameId, ResultCallback callback) {
        super(check);
        this.vid = vid;
        this.gameId = gameId;
        signEnabled = true;
        // Falls back to a NoopCallback built on this request, so callback3 is never null after
        // construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezgames/end");
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseResponse(String result) {
        // A null or empty reply counts as failure before any JSON parsing.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        int errorCode = 0;
        try {
            JSONObject obj = new JSONObject(result);
            // optInt gives 0 when status is missing, and 0 then falls through to failure code 2.
            errorCode = obj.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        if (errorCode == 200) {
            return 1;
        } else {
            return 2;
        }
    }

    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("game_id", gameId);
        return ParamEncoder.encode(map);
    }

}
