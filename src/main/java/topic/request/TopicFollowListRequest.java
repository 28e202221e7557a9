/*
 * Fetches the topics the user follows from /topic/getTopicFollowList, with fixed pid and posid
 * query values and no body. On status 200, setVisitorPwd passes the reply to parseFollowList and
 * wraps the resulting TopicInfo list as the payload of a HomeDataItem stored in responseBody,
 * returning 1; anything else returns 2. parseFollowList is static, so other code can reuse it on a
 * reply of the same shape, where each data.doclist entry gives a topic plus its videos.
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

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Describe 获取关注的主题列表
 */
public class TopicFollowListRequest extends SessionManager.HttpRequest {

    public TopicFollowListRequest(ResultCallback callback) {
        super(false);
        this.signEnabled = true;
        // Unlike the other topic requests, this one is marked batchable and passes false to the
        // base constructor.
        this.canBatch = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.HttpRequest.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/topic/getTopicFollowList");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.optInt("status") == 200) {
                // The list is not returned directly but carried in HomeDataItem.payload, so
                // callers must cast payload back to List<TopicInfo>.
                HomeDataItem item = new HomeDataItem();
                List<TopicInfo> topicList = parseFollowList(jSONObject);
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
        // These identifiers are fixed for this request; TopicInfoRequest uses the same pid with
        // different posid values.
        map.put("pid", "3");
        map.put("posid", "8015");
        return ParamEncoder.encode(map);
    }

    /**
     * 格式化List
     */
    public static List<TopicInfo> parseFollowList(JSONObject jSONObject) {
        // Always returns a list, which is empty when data or doclist is missing or not of the
        // expected type.
        List<TopicInfo> list = new ArrayList<>();
        JSONObject data = jSONObject.optJSONObject("data");
        if(data != null) {
            JSONObject jSONObject2;
            JSONArray data2 = data.optJSONArray("doclist");

            // A missing doclist gives length 0, so the loop is skipped instead of dereferencing
            // null.
            int length = data2 == null ? 0 : data2.length();
            for(int i=0; i<length; i++) {
                jSONObject2 = data2.optJSONObject(i);
                if(jSONObject2 != null) {
                    TopicInfo topicInfo = new TopicInfo();
                    JSONObject topicinfo = jSONObject2.optJSONObject("topicinfo");
                    // Without a topicinfo object, the TopicInfo keeps its defaults but is still
                    // added with its videos, so the result can hold topics with no id or name.
                    if (topicinfo != null) {
                        topicInfo.topicId = topicinfo.optString("topicid");
                        topicInfo.topicName = topicinfo.optString("topicname");
                        topicInfo.desc = topicinfo.optString("desc");
                        topicInfo.image = topicinfo.optString("img");
                        // Colors cycle through TopicUtils.COLORS by raw array index; with six
                        // colors, entry 7 gets 7 % 6 = 1, the second color.
                        int index = i < 0 ? 0 : i;
                        String[] colors = TopicUtils.COLORS;
                        topicInfo.color = colors[index % colors.length];
                        //关注列表中的主题都标记为已关注
                        topicInfo.isFollow = 1;
                    }

                    JSONArray videoinfos = jSONObject2.optJSONArray("videoinfo");
                    for(int j=0; videoinfos != null && j<videoinfos.length(); j++) {
                        // jSONObject2 is reused for each video, so after this loop it no longer
                        // holds the doclist entry; it is reset at the start of the next outer
                        // iteration.
                        jSONObject2 = videoinfos.optJSONObject(j);
                        if(jSONObject2 != null) {
                            VideoDataInfo info = VideoDataInfo.fromJson(jSONObject2);
                            // Each video gets its own HomeDataItem of type 1 holding just that
                            // video, appended in reply order.
                            HomeDataItem item = new HomeDataItem();
                            item.type = 1;
                            item.videos.add(info);

                            topicInfo.items.add(item);
                        }
                    }

                    list.add(topicInfo);
                }
            }
        }
        return list;
    }


    @Override
    public Map<String, String> getParams() {
        // No body parameters are sent; all request data comes from getBaseUrlPath.
        return null;
    }
}
