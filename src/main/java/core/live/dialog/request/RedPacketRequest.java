package core.live.dialog.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Opens (grabs) a red packet dropped in a live room, for CommonRedPacketDialog's gain button, at the
 * app's red-packet grab path; the result is what the packet gave.
 */
public class RedPacketRequest extends SessionManager.BaseSessionMsg {

    public final String roomId;
    public final String packetId;
    public final String userToken;

    public RedPacketRequest(String roomId, String packetId, String userToken, ResultCallback callback) {
        super(true);
        this.roomId = roomId;
        this.packetId = packetId;
        this.userToken = userToken;
        setCallback(callback);
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/redPacket/grab");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", roomId);
        params.put("redPacketId", packetId);
        return params;
    }

    @Override
    public String getTextParam() {
        return null;
    }

    /** 1 with a Result from "data"; 2 for an empty or bad answer. */
    @Override
    public int parseResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject data = new JSONObject(content).getJSONObject("data");
            Result result = new Result();
            result.status = data.optInt("status");
            result.type = data.optInt("type");
            result.amount = data.optInt("amount");
            result.title = data.optString("title");
            result.desc = data.optString("desc");
            responseBody = result;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    /** What the grab won: its status, the kind (1 coins, 2 luck), the amount and the texts shown. */
    public static class Result {
        public int status;
        public int type;
        public int amount;
        public String title = "";
        public String desc = "";
    }
}
