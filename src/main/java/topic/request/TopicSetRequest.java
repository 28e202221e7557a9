/*
 * Fetches the topic collection from /topic/getTopicSet with neither query nor body parameters. On
 * status 200, parseTopicSet builds a TopicSet holding the share URL and a topics list. That list
 * starts with the header image URL when one is present, followed by one TopicInfo per doclist
 * entry. setVisitorPwd stores the TopicSet as responseBody and returns 1, otherwise 2. Consumers
 * must check each element's type, since the list mixes a String with TopicInfo objects.
 */
package topic.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.user.topic.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Describe 获取主题合集
 */
public class TopicSetRequest extends SessionManager.HttpRequest {

    public TopicSetRequest(ResultCallback callback) {
        super(true);
        this.signEnabled = true;
        if(callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.HttpRequest.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/topic/getTopicSet");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.optInt("status") == 200) {
                TopicSet topicList = parseTopicSet(jSONObject);
                responseBody = topicList;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        // No query parameters are built for this request.
        return null;
    }

    public final TopicSet parseTopicSet(JSONObject jSONObject) {
        TopicSet result = new TopicSet();
        // List<Object> lets the header image String share one list with the TopicInfo entries; it
        // is copied into result.topics at the end.
        List<Object> list = new ArrayList<>();
        JSONObject data = jSONObject.optJSONObject("data");
        if (data != null) {
            String string = data.optString("image");
            // An empty or absent image adds nothing, and in that case the first element is a
            // TopicInfo.
            if(!TextUtils.isEmpty(string)) {
                //头图不为空时作为列表第一项
                list.add(string);
            }
            // optString yields an empty string when shareurl is absent.
            result.shareUrl = data.optString("shareurl");

            JSONArray doclist = data.optJSONArray("doclist");
            for(int i=0; doclist != null && i<doclist.length(); i++) {
                JSONObject jsonObject = doclist.optJSONObject(i);
                if(jsonObject != null) {
                    TopicInfo topicInfo = new TopicInfo();
                    JSONObject topicinfo = jsonObject.optJSONObject("topicinfo");
                    // A doclist entry without topicinfo still yields a TopicInfo with default
                    // fields and its cover URLs.
                    if(topicinfo != null) {
                        topicInfo.topicId = topicinfo.optString("topicid");
                        topicInfo.topicName = topicinfo.optString("topicname");
                        topicInfo.desc = topicinfo.optString("desc");
                        topicInfo.image = topicinfo.optString("img");
                        // A missing num gives a count of 0; unlike the list parsers, no color or
                        // follow flag is set here.
                        topicInfo.count = topicinfo.optInt("num", 0);
                    }

                    JSONArray uinfo = jsonObject.optJSONArray("uinfo");
                    // Every object in uinfo contributes its smallcover, possibly an empty string,
                    // in reply order.
                    for(int j=0; uinfo != null && j<uinfo.length(); j++) {
                        JSONObject jsonObject2 = uinfo.optJSONObject(j);
                        if(jsonObject2 != null) {
                            String string2 = jsonObject2.optString("smallcover");
                            topicInfo.coverUrls.add(string2);
                        }
                    }
                    list.add(topicInfo);
                }
            }
        }
        // With no data object, the TopicSet is returned with an empty topics list and a null
        // shareUrl.
        result.topics.addAll(list);
        return result;
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * 返回结果实体类
     */
    public static class TopicSet {
        public List<Object> topics = new ArrayList<>();
        public String shareUrl;
    }

}
