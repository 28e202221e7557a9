/*
 * Sends a message under the random-topic feature for rid and reads back topic info. The request is
 * signed. getBaseUrlPath sends the current uid as sid, rid and type through the CommonStrings
 * helpers, plus the message. parseResponse needs status 200, a data object and data.topicinfo. It
 * then stores ChatTopic.fromJson of that object as responseBody and returns 1. An empty body, a
 * missing part, another status or invalid JSON gives 2.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.UserSession.AccountManagerHolder;
import app.api.SessionManager.HttpRequest;
import app.net.callback.ResultCallback;
import app.family.model.ChatTopic;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRandomTopicRequest extends HttpRequest {

    public String rid;
    public String message;
    public int type;

    public SendRandomTopicRequest(String rid, String message, int type, ResultCallback callback) {
        super(false);

        this.rid = rid;
        this.message = message;
        this.type = type;

        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }

        this.signEnabled = true;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrlPath() {
        String path = "/cheezmessage/sendRandomTopic";
        StringBuilder buf = new StringBuilder();
        path = CommonStrings.buildPath(buf, path);

        return path;
    }

    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject response = new JSONObject(result);
            int status = response.optInt("status");
            // The parsing matches GetRandomTopicRequest, so both requests hand callers the same
            // ChatTopic type.
            if (status == 200) {
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    return 2;
                }

                JSONObject topicInfo = data.optJSONObject("topicinfo");
                if (topicInfo == null) {
                    return 2;
                }

                this.responseBody = ChatTopic.fromJson(topicInfo);

                return 1;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();

        params.put("sid", AccountManagerHolder.getUid());
        // rid is added before type because the result of putParam feeds putTypeParam.
        CommonStrings.putTypeParam(CommonStrings.putParam(params, "rid", rid), type, "", params, "type");
        // message is added last and kept as-is, so a null message becomes a null map value.
        params.put("message", message);

        return ParamEncoder.encode(params);
    }
}
