/*
 * Turns a JSON string describing an in-stream activity into an object with public fields, plus two
 * nested objects for an animation and a host recommendation. The top-level parse reads flat keys
 * with opt lookups, so a missing key leaves 0 or an empty string. It then passes the raw text
 * under "animation" and "hostrecommend" to the nested parse methods. Any JSONException, including
 * one of those two keys being absent, makes the whole result null. Each toString prints the fields
 * under their JSON key names for logging.
 */
package app.activity.watch;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWatchInfo
{
    /**
     * Read with optInt, so 0 when the key is absent or not numeric; the same default applies to
     * showtime and enterSwitch.
     */
    public int status;
    public long countdown; // 倒计时
    public int showtime;
    public String icon; // 活动图标
    public String bgImage; // 背景图
    public String title; // 活动标题
    public String content; // 活动内容
    public String avatar; // 头像
    public String indexUrl; // 活动页地址
    public String hostId; // 主播ID
    public String hostName; // 主播名字
    public String headBorder; // 头像边框
    public String videoId; // 视频ID
    /**
     * Filled from the key spelled "enterSwtich", the same label toString prints.
     */
    public int enterSwitch;
    public Animation2     animation;
    public RecommendActivity hostRecommend; // 主播推荐

    /**
     * Returns null for null or empty input, for text that is not a JSON object, and when either
     * nested key is missing; otherwise returns a fully populated object.
     */
    public static ActivityWatchInfo parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject contentObject = new JSONObject(content);
            ActivityWatchInfo object = new ActivityWatchInfo();
            object.status = contentObject.optInt("status");
            object.countdown = contentObject.optLong("countdown");
            object.showtime = contentObject.optInt("showtime");
            object.icon = contentObject.optString("icon");
            object.bgImage = contentObject.optString("bgimg");
            object.title= contentObject.optString("title");
            object.content= contentObject.optString("content");
            object.avatar= contentObject.optString("avatar");
            object.indexUrl= contentObject.optString("indexurl");
            object.hostId= contentObject.optString("hostid");
            object.hostName= contentObject.optString("hostname");
            object.headBorder= contentObject.optString("headborder");
            object.videoId= contentObject.optString("videoid");
            object.enterSwitch = contentObject.optInt("enterSwtich");
            // getString, unlike the opt calls above, throws when the key is absent, so a payload
            // without "animation" drops the whole object rather than just this field; a nested
            // JSON object is handed over as its JSON text.
            object.animation = ActivityWatchInfo.Animation2.parse(contentObject.getString("animation"));
            object.hostRecommend = ActivityWatchInfo.RecommendActivity.parse(contentObject.getString("hostrecommend"));
            return object;
        } catch (JSONException e) {
            // The error is only printed, and control falls through to return null, so callers must
            // null-check.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "ActivityWatchInfo{" +
                "status=" + status +
                ", countdown=" + countdown +
                ", showtime=" + showtime +
                ", icon='" + icon + '\'' +
                ", bgimg='" + bgImage + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", avatar='" + avatar + '\'' +
                ", indexurl='" + indexUrl + '\'' +
                ", hostid='" + hostId + '\'' +
                ", hostname='" + hostName + '\'' +
                ", headborder='" + headBorder + '\'' +
                ", videoid='" + videoId + '\'' +
                ", enterSwtich=" + enterSwitch +
                ", animation=" + animation +
                ", hostrecommend=" + hostRecommend +
                '}';
    }

    public static class Animation2 {
        /**
         * All four fields come from optString, so a missing key gives an empty string, not null.
         */
        public String url;
        public String uname;
        public String face;
        public String uid;

        /**
         * Same contract as the outer parse: null on empty input or malformed JSON, otherwise an
         * object whose missing keys read as empty strings.
         */
        public static ActivityWatchInfo.Animation2 parse(String content) {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            try {
                JSONObject contentObject = new JSONObject(content);
                ActivityWatchInfo.Animation2 object = new ActivityWatchInfo.Animation2();
                object.url = contentObject.optString("url");
                object.uname = contentObject.optString("uname");
                object.face = contentObject.optString("face");
                object.uid = contentObject.optString("uid");
                return object;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String toString() {
            return "Animation{" +
                    "url='" + url + '\'' +
                    ", uname='" + uname + '\'' +
                    ", face='" + face + '\'' +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }


    public static class RecommendActivity {
        /**
         * optInt default of 0 applies when "type" is absent.
         */
        public int type;
        public String actId; //活动ID
        public String tabId; //活动标签ID

        /**
         * Parses the text stored under "hostrecommend"; returns null for empty or malformed input,
         * which also nulls the outer result only if the outer getString threw.
         */
        public static ActivityWatchInfo.RecommendActivity parse(String content) {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            try {
                JSONObject contentObject = new JSONObject(content);
                ActivityWatchInfo.RecommendActivity object = new ActivityWatchInfo.RecommendActivity();
                object.type = contentObject.optInt("type");
                object.actId = contentObject.optString("actid");
                object.tabId = contentObject.optString("tabid");
                return object;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String toString() {
            return "RecommendActivity{" +
                    "type=" + type +
                    ", actid='" + actId + '\'' +
                    ", tabid='" + tabId + '\'' +
                    '}';
        }
    }

}
