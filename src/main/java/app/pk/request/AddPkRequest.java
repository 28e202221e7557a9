/*
 * Builds the signed session message for the "/livePk/addPk" endpoint. The constructor stores the
 * video, room and stream ids and a callback. getPath and getBaseUrlPath supply the path and the
 * encoded query. setVisitorPwd turns the reply into a PKGameInfoData held in responseBody,
 * returning 1 for a parsed success and 2 for any failure.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.game.pkgame.data.PKGameInfoData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPkRequest extends BaseSessionMsg {

    public String vid;
    public String roomId;
    public String streamId;

    public AddPkRequest(boolean pkEnabled, String vid, String roomId, String streamId, ResultCallback callback) {
        super(pkEnabled);
        this.vid = vid;
        this.roomId = roomId;
        this.streamId = streamId;
        signEnabled = true;
        // A null callback is replaced by a NoopCallback bound to this message, so callback3 is set
        // to a non-null value once the constructor finishes.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.buildPath(builder, "/livePk/addPk");
    }

    @Override
    public int setVisitorPwd(String response) {
        // An empty or null reply fails (returns 2) before any JSON parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int stateCode = 0;
        try {
            JSONObject jObject = new JSONObject(response);
            stateCode = jObject.optInt("status");
            // Only status 200 counts as success; a reply without "status" reads as 0 and fails.
            if (stateCode == 200) {
                // optJSONObject gives null when "data" is absent, and that null is passed straight
                // to parseJson.
                JSONObject data = jObject.optJSONObject("data");

                PKGameInfoData infoData = new PKGameInfoData();
                infoData.parseJson(data);
                responseBody = infoData;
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
        // vuid is the current user's id in string form, made by appending it to an empty builder.
        paramsMap.put("vuid", new StringBuilder().append(UserSession.instance.getUserId()).append("").toString());
        return ParamEncoder.encode(paramsMap);
    }
}
