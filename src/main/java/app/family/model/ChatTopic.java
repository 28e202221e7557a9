/*
 * Chat topic record built from JSON, either from a parsed object or from its string form.
 */
package app.family.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题
 */
public class ChatTopic{
    public String topic;// 话题id
    public String topicName;// 话题名称
    public String username;

    public String getTopic() {
        return topic;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getUsername() {
        return username;
    }

    public int type;

    /**
     * Missing keys come back as empty strings, and type as 0, through the opt getters; the name is
     * read from the lower-case key "topicname".
     */
    public static ChatTopic fromJson(JSONObject object){
        if (object == null)
            return null;

        ChatTopic entry = new ChatTopic();
        entry.topic = object.optString("topic");
        entry.topicName = object.optString("topicname");
        entry.username = object.optString("username");
        entry.type = object.optInt("type");

        return entry;
    }

    /**
     * Null or empty input returns null without parsing; malformed JSON prints the stack trace and
     * also returns null, so callers cannot tell the two cases apart.
     */
    public static ChatTopic fromJsonString(String str) {
        if (TextUtils.isEmpty(str)) return null;
        try {
            JSONObject obj = new JSONObject(str);
            return fromJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
