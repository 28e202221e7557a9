/*
 * Sends an unmute request for a host to the setUserMessageOn endpoint. type is kept as a string,
 * and a room id is added only for type 2. Parameters and app headers are encoded by ParamEncoder
 * and returned from getBaseUrlPath, while getParams returns null. setVisitorPwd stores data.code
 * in responseBody on a 200 status.
 */
package app.notification;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserMessageOnRequest extends BaseSessionMsg {

    public String hostId;
    public String type;
    public String roomId;

    public SetUserMessageOnRequest(String hostId, int type, String roomId, ResultCallback callback) {
        super(false);
        this.hostId = hostId;
        this.type = String.valueOf(type);
        this.roomId = roomId;
        // A null callback is replaced by a NoopCallback, so callback3 is set after every
        // construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildApiUrl(new StringBuilder(), "/converse/setUserMessageOn");
    }

    @Override
    public int setVisitorPwd(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt and getJSONObject throw on missing or mistyped keys; the exception is only
            // printed and 1 is still returned, so any failure leaves responseBody unset.
            int status = jsonObject.getInt("status");
            if (status == 200) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                responseBody = dataObject.getString("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("hostid", hostId);
        params.put("type", type);

        // Any type other than 2 sends only hostid, type and the headers.
        if (type.equals("2")) {
            params.put("rid", roomId);
        }
        // putAll runs last, so a header key equal to hostid, type or rid overrides that value.
        HashMap<String, String> headers = CommonsSDK.getAppHeaders();
        if (headers != null) {
            params.putAll(headers);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
