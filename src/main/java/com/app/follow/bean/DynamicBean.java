/*
 * Holds one feed post with its author, content, counts and share fields. Only the feed id, type
 * and share block travel through JSON. buildToJsonObject writes them under feed_id, type and
 * share, parseFromJsonObject reads feed_id and share into a new bean, and fillOtherData copies
 * only the share block into an existing bean. type is written but not read back, so a parsed bean
 * keeps type 0, which is TEXT.
 */
package com.app.follow.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicBean implements Serializable {
    public String feed_id;
    public String user_id;
    public String country_code;
    public DynamicContentBean content;
    public long create_time;
    public int type;      //类型 0文本动态 1图文动态 2视频动态
    public String like_count;
    public String comment_count;
    public String share_count;
    public int is_liked;
    public int delete;
    public UserInfo user;
    public String share_url;
    public String share_img;
    public String share_text;
    public String group_share_text;

    public String topicName;
    public boolean localAdd;
    public String groupId;
    public HashMap<String, DynamicAtBean> mAtMap;
    public String area;

    /**
     * Returns null when the string is not valid JSON. A missing share object leaves all four share
     * fields null while feed_id is still set.
     */
    public static DynamicBean parseFromJsonObject(String object) {
        DynamicBean bean = new DynamicBean();
        try {
            JSONObject mFeedExtra = new JSONObject(object);
            bean.feed_id = mFeedExtra.optString("feed_id");
            JSONObject mShareJson = mFeedExtra.optJSONObject("share");
            if (mShareJson != null) {
                bean.share_text = mShareJson.optString("text");
                bean.share_url = mShareJson.optString("share_url");
                bean.share_img = mShareJson.optString("image_url");
                bean.group_share_text = mShareJson.optString("inner_text");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    /**
     * Builds the shape that parseFromJsonObject and fillOtherData read, with share nested as its
     * own object, and returns null if a put fails.
     */
    public String buildToJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("feed_id", feed_id);
            obj.put("type", type);
            JSONObject mShareJson = new JSONObject();
            mShareJson.put("text", share_text);
            mShareJson.put("image_url", share_img);
            mShareJson.put("share_url", share_url);
            mShareJson.put("inner_text", group_share_text);
            obj.put("share", mShareJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    /**
     * Does nothing on null or empty input. It overwrites only the share fields, and only when a
     * share object is present, and any exception is printed so the fields already set stay as they
     * were.
     */
    public void fillOtherData(String extra) {
        if (TextUtils.isEmpty(extra)) return;
        try {
            JSONObject mFeedExtra = new JSONObject(extra);
            JSONObject mShareJson = mFeedExtra.optJSONObject("share");
            if (mShareJson != null) {
                share_url = mShareJson.optString("share_url");
                group_share_text = mShareJson.optString("inner_text");
                share_text = mShareJson.optString("text");
                share_img = mShareJson.optString("image_url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
