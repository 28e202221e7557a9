/*
 * Sends a signed request to the /topic/subTopic endpoint that changes the follow state of a topic
 * according to an action code. The query carries the topic id and the action, and getParams
 * supplies no body. setVisitorPwd parses the reply and returns 1 on status 200, otherwise 2. On
 * success the raw JSON becomes responseBody, and a TopicCount event with the same id and action is
 * posted on the default EventBus.
 */
package topic.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.user.topic.data.TopicCount;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Describe 主题关注
 */
public class SubscribeTopicRequest extends SessionManager.HttpRequest {

    public String topicId;
    public int action;

    public SubscribeTopicRequest(String topicId, int action, ResultCallback callback) {
        super(true);
        this.topicId = topicId;
        this.action = action;
        this.signEnabled = true;
        // A null callback is replaced by a NoopCallback bound to this request, so callback3 is
        // never null after construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.HttpRequest.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/topic/subTopic");
    }

    @Override
    public int setVisitorPwd(String response) {
        // A null or empty response fails with 2 before any JSON parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(response);
            // Any status other than 200, including a missing field (optInt yields 0), falls
            // through to the failure code 2 without touching responseBody.
            if (jSONObject.optInt("status") == 200) {
                responseBody = jSONObject;

                //发布订阅事件
                EventBus.getDefault().post(new TopicCount(topicId, action));
                // The TopicCount event is posted before this success code is returned, and only on
                // status 200, so listeners never see a count change for a failed call.
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> map = new HashMap();
        // topicId and action go into the map through the CommonStrings helpers, with the key name
        // "type" passed alongside action, before ParamEncoder encodes the map.
        CommonStrings.putPageParams(CommonStrings.putAndNewBuilder(map, "topicid", topicId), action,
            "", map, "type");
        return ParamEncoder.encode(map);
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
