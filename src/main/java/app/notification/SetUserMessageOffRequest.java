/*
 * Sends a mute request for a host to the setUserMessageOff endpoint. type is kept as a string and
 * decides the extra parameters: a local hour range converted for the server for type 3, and a room
 * id for type 2. All parameters, including app headers, go into the encoded string from
 * getBaseUrlPath, and getParams returns null. setVisitorPwd stores data.code in responseBody on a
 * 200 status and returns 1 in every case.
 */
package app.notification;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserMessageOffRequest extends BaseSessionMsg {

    public String hostId;
    public String roomId;
    public String type;
    public int startTime4;
    public int endTime;

    public SetUserMessageOffRequest(String hostId, int type, String roomId, int startTime4, int endTime, ResultCallback callback) {
        super(false);
        this.hostId = hostId;
        this.roomId = roomId;
        this.type = String.valueOf(type);
        this.startTime4 = startTime4;
        this.endTime = endTime;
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
        return CommonStrings.buildApiUrl(new StringBuilder(), "/converse/setUserMessageOff");
    }

    @Override
    public int setVisitorPwd(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt and getJSONObject throw on missing or mistyped keys. The exception is only
            // printed, and because 1 is returned regardless, a bad or non-200 reply shows up only
            // as an unset responseBody.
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

        // local zone and DST offsets in hours
        int ssOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);
        int ssDst = Calendar.getInstance().get(Calendar.DST_OFFSET) / (60 * 60 * 1000);

        if (type.equals("3")) {
            // The hours are shifted by the zone and DST offsets without wrapping into 0 to 23. For
            // example, start 22 and end 6 at UTC+8 with no DST are sent as 14 and -2.
            params.put("statstime", String.valueOf(startTime4 - ssOffset - ssDst));
            params.put("endtime", String.valueOf(endTime - ssOffset - ssDst));
        }

        if (type.equals("2")) {
            params.put("rid", roomId);
        }
        // putAll runs last, so a header with the same key as hostid, type, rid or a time parameter
        // replaces it.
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
