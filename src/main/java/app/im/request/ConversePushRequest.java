/*
 * Sends one chat message to the /converse/pushConverseData endpoint and parses the server's reply.
 * The constructors store the message fields and a callback. getToken gives the endpoint address.
 * getBaseUrlPath turns the fields, the IM device id and the app header values into one encoded
 * parameter string. setVisitorPwd reads the reply text; on status 200 it stores the message code
 * in responseBody and fills time and relation, which stay at -1 until then.
 */
package app.im.request;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import app.im.bridge.LiveIMManager;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送信息
 */
public class ConversePushRequest extends BaseSessionMsg {


    public String sessionId;
    public String receiverId;
    public String content;
    public int type;
    public String extra;
    public int version;
    public int miniVersion;
    /**
     * Stays -1 until a 200 reply is parsed; after that it holds the reply's time, or the clock in
     * milliseconds at parse time if the reply has no time.
     */
    public long time = -1;
    /**
     * Stays -1 until a 200 reply is parsed, and also stays -1 when that reply's data lacks
     * relation.
     */
    public int relation = -1;
    public long timestamp;

    public ConversePushRequest(String sessionId, String receiverId, String content) {
        this(sessionId, receiverId, content, 1);
    }

    /**
     * Chains to the full constructor with empty extra, version 1, miniVersion 1 and no callback,
     * so a NoopCallback is used.
     */
    public ConversePushRequest(String sessionId, String receiverId, String content, int type) {
        this(sessionId, receiverId, content, type,"",1,1, null);
    }

    public ConversePushRequest(String sessionId, String receiverId, String content,
                               int type, String extra, int version, int miniVersion, ResultCallback callback) {
        super(false);
        this.sessionId = sessionId;
        this.receiverId = receiverId;
        this.content = content;
        this.type = type;
        this.extra = extra;
        this.version = version;
        this.miniVersion = miniVersion;
        // callback3 is never left null: without a caller callback a NoopCallback bound to this
        // request is used.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        String str = "/converse/pushConverseData";
        return CommonStrings.buildUrl(new StringBuilder(), str);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 on status 200 and 260 on any other status. It returns 261 when the text is not
     * valid JSON or lacks status, data or code, because getInt, getJSONObject and getString throw
     * on missing keys.
     */
    @Override
    public int setVisitorPwd(String visitorPwd) {
        try {
            JSONObject o = new JSONObject(visitorPwd);
            int status = o.getInt("status");
            if (status == 200) {
                JSONObject data = o.getJSONObject("data");
                String textMsgId = data.getString("code");
                this.relation = data.optInt("relation", -1);
                // Example: a data object holding only a code leaves relation at -1 and sets time
                // to the current clock value.
                this.time = data.optLong("time", System.currentTimeMillis());
                this.responseBody = textMsgId;
                return 1;
            } else {
                return 260;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 261;
        }
    }

    @Override
    public String getBaseUrlPath() {

        Map<String, String> params = new HashMap<>();
        params.put("sid", sessionId);
        StringBuilder sb = CommonStrings.putParam(params, "rid", receiverId);
        CommonStrings.appendIntParam(sb, type, "", params, "type");
        params.put("content", content);
        sb = CommonStrings.putParam(params, "extra1", extra);
        sb = CommonStrings.appendIntField(sb, version, "", params, "version");
        sb = CommonStrings.appendIntField(sb, miniVersion, "", params, "miniversion");
        sb.append(LiveIMManager.getInstance().getDeviceId());
        sb.append("");
        params.put("cmimDeviceId", sb.toString());
        // chatSystem=3 is added only when the IM manager reports private chat enabled.
        if (LiveIMManager.getInstance().isPrivateEnabled()) {
            params.put("chatSystem", "3");
        }
        // App header values are merged last, so any key they share with the entries above replaces
        // that entry.
        params.putAll(CommonsSDK.getAppHeaders());
        return ParamEncoder.encode(params);
    }

}
