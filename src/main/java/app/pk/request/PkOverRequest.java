/*
 * Reports the end of a PK at "/livePk/over" with vid, the PK id, the current user id and an isGame
 * number. The constructor takes no enable flag and always passes true to the base constructor.
 * setVisitorPwd returns 1 for status 200 and 2 otherwise, storing no body.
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

public class PkOverRequest extends BaseSessionMsg {

    public String vid;
    public String pkId;
    /**
     * Sent as its decimal string, so 0 becomes "0"; no range is checked.
     */
    public int isGame = 0;


    public PkOverRequest(String id, String pkId, int isGame, ResultCallback callback) {
        super(true);
        // The id argument is kept as vid and sent under that key.
        this.vid = id;
        this.pkId = pkId;
        this.isGame = isGame;
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.buildPath(builder, "/livePk/over");
    }

    @Override
    public int setVisitorPwd(String response) {
        // An empty or null reply fails before parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int stateCode = 0;
        try {
            JSONObject jObject = new JSONObject(response);
            stateCode = jObject.optInt("status");
            if (stateCode == 200) {
                jObject.optJSONObject("data");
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
        paramsMap.put("pkid", pkId);
        paramsMap.put("vuid", new StringBuilder().append(UserSession.instance.getUserId()).append("").toString());
        paramsMap.put("isgame", new StringBuilder().append(isGame).toString());

        return ParamEncoder.encode(paramsMap);
    }

}
