/*
 * Joins a simple PK through "/simplePk/join", sending vid, room id, stream id and the current user
 * id. The reply's waiting value is stored in a JoinResult as responseBody. setVisitorPwd returns 1
 * only for a status-200 reply that carries a data object, and 2 in every other case.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinSimplePkRequest extends BaseSessionMsg {

    public String vid;
    public String roomId;
    public String streamId;

    public JoinSimplePkRequest(boolean pkEnabled, String vid, String roomId, String streamId, ResultCallback callback) {
        super(pkEnabled);
        this.vid = vid;
        this.roomId = roomId;
        this.streamId = streamId;
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    /**
     * Holder for data.waiting, which is 0 when the reply omits that key.
     */
    public class JoinResult {
        public int waiting;
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.buildPath(builder, "/simplePk/join");
    }

    @Override
    public int setVisitorPwd(String response) {
        // An empty or null reply fails without parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int stateCode = 0;
        try {
            JSONObject jObject = new JSONObject(response);
            stateCode = jObject.optInt("status");
            if (stateCode == 200) {
                // getJSONObject throws when "data" is absent, so a status-200 reply without data
                // ends in the catch and returns 2.
                JSONObject data = jObject.getJSONObject("data");

                JoinResult result = new JoinResult();
                result.waiting = data.optInt("waiting", 0);
                responseBody = result;
                return 1;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("vid", vid);
        paramsMap.put("roomid", roomId);
        paramsMap.put("streamid", streamId);
        // vuid is the current user's id in string form, not an argument of the constructor.
        paramsMap.put("vuid", new StringBuilder().append(UserSession.instance.getUserId()).append("").toString());
        return ParamEncoder.encode(paramsMap);
    }
}
