/*
 * Fetches a random chat topic for rid. The request is signed, and getBaseUrlPath sends the current
 * uid as sid together with rid and type, added through the CommonStrings helpers. parseResponse
 * needs status 200, a data object and data.topicinfo. It stores ChatTopic.fromJson of that object
 * as responseBody and returns 1. Every other case returns 2, including an empty body or invalid
 * JSON.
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

public class GetRandomTopicRequest extends HttpRequest {

    /**
     * rid names the conversation the topic is requested for, and type is passed on as the "type"
     * parameter.
     */
    public String rid;
    public int type;

    public GetRandomTopicRequest(String rid, int type, ResultCallback callback) {
        super(false);

        this.rid = rid;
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
        String path = "/cheezmessage/getRandomTopic";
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
        // putParam runs first and its return value is the first argument to putTypeParam, which
        // also receives params, an empty string and the key "type".
        CommonStrings.putTypeParam(CommonStrings.putParam(params, "rid", rid), type, "", params, "type");

        return ParamEncoder.encode(params);
    }
}
