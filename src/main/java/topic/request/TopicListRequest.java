/*
 * Loads the topic list for a location type from /topic/getTopic, with only the location type in
 * the query. On status 200, parseTopics turns the data array into TopicInfo objects. These become
 * the payload of a HomeDataItem stored in responseBody, and the result is 1; otherwise it is 2.
 * Each topic gets its follow flag from the reply and a display color cycled from
 * TopicUtils.COLORS.
 */
package topic.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.user.topic.model.TopicInfo;
import topic.util.TopicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Describe 获取主题列表
 */
public class TopicListRequest extends SessionManager.HttpRequest {

    public int locationType;

    public TopicListRequest(int locationType, ResultCallback callback) {
        super(false);
        this.locationType = locationType;
        this.signEnabled = true;
        // Only this topic request sets a timeout; the others keep the base default.
        this.timeout = -5;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.HttpRequest.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/topic/getTopic");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.optInt("status") == 200) {
                HomeDataItem item = new HomeDataItem();
                List<TopicInfo> topicList = parseTopics(jSONObject);
                item.payload = topicList;
                responseBody = item;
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
        // locationType is passed to the helper with the key name "location_type_id"; no other
        // query field is added.
        CommonStrings.putPageParams(new StringBuilder(), locationType,
            "", map, "location_type_id");
        return ParamEncoder.encode(map);
    }

    /**
     * 格式化数据
     */
    public final List<TopicInfo> parseTopics(JSONObject jSONObject) {
        List<TopicInfo> list = new ArrayList<>();
        // Here data is directly an array of topic objects, not an object holding a doclist as in
        // the follow-list and topic-set replies.
        JSONArray jSONArray = jSONObject.optJSONArray("data");
        if(jSONArray != null) {
            TopicInfo topicInfo;
            for(int i=0; i<jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.optJSONObject(i);
                // Non-object entries are skipped but still advance i, so colors follow the raw
                // array index; for example, index 6 wraps back to the first color.
                if(jSONObject2 != null) {
                    topicInfo = new TopicInfo();
                    topicInfo.topicId = jSONObject2.optString("topicid");
                    topicInfo.topicName = jSONObject2.optString("topicname");
                    // A missing isfollow field defaults to 0, whereas the follow-list parser
                    // forces 1.
                    topicInfo.isFollow = jSONObject2.optInt("isfollow", 0);
                    int index = i < 0 ? 0 : i;
                    String[] colors = TopicUtils.COLORS;
                    topicInfo.color = colors[index % colors.length];

                    topicInfo.image = jSONObject2.optString("img");
                    topicInfo.desc = jSONObject2.optString("desc");

                    list.add(topicInfo);
                }
            }
        }
        return list;
    }

    @Override
    public Map<String, String> getParams() {
        // No body parameters are sent.
        return null;
    }

}
