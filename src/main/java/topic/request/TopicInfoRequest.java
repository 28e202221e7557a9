/*
 * Requests one page of a topic's details from /topic/getTopicInfo. The query holds a fixed pid, a
 * posid chosen by type, the topic id, the page number and a page size of 10. A status-200 reply is
 * kept unparsed as the JSONObject responseBody, with result 1. An empty, unparsable or non-200
 * reply gives 2, leaving interpretation of the data to the callback.
 */
package topic.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Describe 获取主题信息
 */
public class TopicInfoRequest extends SessionManager.HttpRequest {

    public int type;
    public int page;
    public String topicId;

    public TopicInfoRequest(int type, String topicId, int page,  ResultCallback callback) {
        super(true);
        this.type = type;
        this.topicId = topicId;
        this.page = page;
        this.signEnabled = true;
        if(callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.HttpRequest.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/topic/getTopicInfo");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.optInt("status") == 200) {
                // The whole reply object is stored, not only its data field, so readers must
                // descend into it themselves.
                responseBody = jSONObject;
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
        map.put("pid", "3");
        // type 1 maps to posid 8016; any other value, such as 0 or 2, maps to 8019.
        map.put("posid", type == 1 ? "8016" : "8019");
        // topicId and page go in through the CommonStrings helpers, with the key name "page"
        // passed alongside the page number.
        CommonStrings.putPageParams(CommonStrings.putAndNewBuilder(map, "topicid", topicId), page,
            "", map, "page");
        // The page size is fixed at 10 and cannot be set by the caller.
        map.put("pageSize", "10");
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
