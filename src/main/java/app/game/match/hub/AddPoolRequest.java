/*
 * Sends the /gameHub/addPool request for one game id, together with the local account uid and a
 * timestamp, and reads back a timeout. The constructor takes a snapshot of all three values.
 * getBaseUrlPath encodes them through ParamEncoder, while getParams returns null. setVisitorPwd
 * accepts only status 200 with a data object and stores a PoolInfo in responseBody.
 */
package app.game.match.hub;

import app.api.UserSession;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPoolRequest extends BaseSessionMsg {
    public final String gameId;
    public final String localUid;
    public final long timestamp;

    public static class PoolInfo {
        /**
         * Defaults to 60 when the reply's data object lacks a timeout.
         */
        public int timeout;
    }

    public AddPoolRequest(boolean sign, String gameId2, long timestamp2, ResultCallback callback) {
        super(sign);
        this.gameId = gameId2;
        this.timestamp = timestamp2;
        String userid = "";
        // The uid is read only once, here. A null uid becomes "", so local is never null in the
        // encoded params.
        String hostId = UserSession.instance.getAccount().uid;
        if (hostId != null) {
            userid = hostId;
        }
        this.localUid = userid;
        // signEnabled is forced to true whatever sign value was passed to super.
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/gameHub/addPool");
    }

    @Override
    public int setVisitorPwd(String responseContent) {
        if (CommonStrings.logAndCheckEmpty("content: ", responseContent, responseContent)) {
            return 2;
        }
        PoolInfo info = new PoolInfo();
        try {
            JSONObject content = new JSONObject(responseContent);
            // A non-200 status and a missing data object both fall through to 2. For example,
            // {"status":200,"data":{}} gives 1 with timeout 60.
            int anInt = content.optInt("status");
            if (anInt == 200) {
                JSONObject data = content.optJSONObject("data");
                if (data != null) {
                    data.optInt("state");
                    info.timeout = data.optInt("timeout", 60);
                    this.responseBody = info;
                    return 1;
                }
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null gameId into the text "null" rather than leaving the key out.
        params.put("game_id", String.valueOf(this.gameId));
        params.put("local", this.localUid);
        params.put("timestamp", String.valueOf(this.timestamp));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
