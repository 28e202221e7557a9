/*
 * Sends a room conversation message from a sender to a receiver through
 * /converse/pushRoomConverseData and subtracts any reported cost from the local account's gold.
 * getTextParam sends sid, rid, content and type. parseResponse returns 1 with the data code string
 * in responseBody whenever the outer status is 200, 260 for any other status and 261 when the JSON
 * cannot be read.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.UserSession;
import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.letter.message.rong.BaseMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRoomConverseRequest extends BaseSessionMsg {
    public String senderId = "";
    public String receiverId = "";
    public String content = "";
    public int type;

    public PushRoomConverseRequest(String senderId, String receiverId, String content, int type, ResultCallback callback) {
        super(true);
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.content = content;
        this.type = type;

        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/converse/pushRoomConverseData");
    }

    @Override
    public int parseResponse(String s) {
        try {
            JSONObject jo = new JSONObject(s);
            // getInt, getJSONObject and getString throw on a missing status, data or code. That
            // throw lands in the 261 branch instead of producing a default value.
            int status = jo.getInt("status");
            if (status == 200) {
                JSONObject jo1 = jo.getJSONObject("data");
                String code = jo1.getString("code");
                // Only an inner code of "200" changes any state. Other codes still return 1 with
                // the code stored, so the code in responseBody tells the two cases apart.
                if (TextUtils.equals(code, "200")) {
                    int cost = jo1.optInt("cost");
                    // gold is reduced by cost in the shared account: gold 100 and cost 30 leave
                    // 70. A missing cost reads as 0 and leaves gold unchanged.
                    UserSession.getInstance().getAccount().gold -= cost;
                    // costFlag is set only for a nonzero cost and only when the callback is a
                    // SendResultHandler.
                    if (cost != 0 && callback != null && callback instanceof BaseMsg.SendResultHandler) {
                        ((BaseMsg.SendResultHandler) callback).costFlag = true;
                    }

                }
                responseBody = code;
                return 1;
            }
            return 260;
        } catch (JSONException e) {
            e.printStackTrace();
            return 261;

        }
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", senderId);
        params.put("rid", receiverId);
        // putEntry adds content. putPaging then receives the type, an empty string and the key
        // "type", together with the same map.
        CommonStrings.putPaging(CommonStrings.putEntry(params, "content", content), type, "", params, "type");
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
