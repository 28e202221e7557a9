/*
 * Shared helpers for topics. They provide a color palette that the list parsers cycle through by
 * index, a default header image path, name and id formatting, an offset-to-ratio mapping and two
 * analytics reports. Each report builds a HiveReport event and replaces null string arguments with
 * empty strings. It then adds the current user id from UserSession and flushes the event.
 */
package topic.util;

import android.text.TextUtils;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.user.topic.model.TopicInfo;

import java.util.List;

public class TopicUtils {

    /**
     * Six colors; TopicListRequest and TopicFollowListRequest pick one with index % COLORS.length,
     * so adding or removing entries changes which topic gets which color.
     */
    public final static String[] COLORS = {"#903ADB", "#FF8932", "#FFCB24", "#DD3BF9", "#69DC79", "#25CEFE"};

    public static String getDefaultHeaderUrl() {
        // The path is appended through CommonStrings.concatBuilder, the same helper the requests
        // use for their endpoint paths.
        return CommonStrings.concatBuilder(new StringBuilder(), "/liveglb/live/cloudres/topic_header_default_2.jpg");
    }

    public static String ensureHashPrefix(String topicName) {
        // null and "" both give ""; "news" becomes "#news", and "#news" is returned unchanged, so
        // the prefix is never doubled.
        if(TextUtils.isEmpty(topicName)) {
            return "";
        }
        if(topicName.startsWith("#")) {
            return topicName;
        }
        return "#" + topicName;
    }

    /**
     * 拼接所有主题的id，逗号分隔
     */
    public static String joinTopicIds(List<TopicInfo> topics) {
        // A null list gives "", and an empty list also gives "" because the loop never runs.
        if(topics == null) {
            return "";
        }

        StringBuilder mBuilder = new StringBuilder();
        for(int i=0; i<topics.size(); i++) {
            mBuilder.append(topics.get(i).topicId);
            // The comma follows every id except the last, e.g. ids 12, 34, 56 give "12,34,56"; a
            // null topicId is appended as the text "null".
            if(i != topics.size()-1) {
                mBuilder.append(",");
            }
        }
        return mBuilder.toString();
    }

    /**
     * 根据偏移距离计算比例
     *
     * @param offsetDistance 偏移距离，按绝对值计算
     * @return  偏移为0时返回0，绝对值不超过200时按比例增长，超过200时返回1
     */
    public static float getAlphaRatio(int offsetDistance) {
        float alpha = 0.0f;
        // The sign is dropped, so -50 and 50 give the same ratio.
        int absOffset = Math.abs(offsetDistance);
        if (absOffset == 0) {
            return alpha;
        } else if (absOffset <= 200) {
            // The ratio is linear up to 200: an offset of 50 gives 50 / 200 = 0.25 and 200 gives
            // 1.0, and beyond 200 it stays capped at 1.0.
            alpha = absOffset * 1.0f / 200;
        } else {
            alpha = 1.0f;
        }
        return alpha;
    }


    /**
     * 上报
     */
    public static void reportTopicEvent(int page, int action, String topicId, String liveId, int state, int hotState, String publicId) {
        // For event kewl_topic, integer fields are stored as they are, while string fields go
        // through putSanitizedString after null is turned into "".
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_topic");
        event.values.put("page", Integer.valueOf(page));
        event.values.put("action", Integer.valueOf(action));
        event.putSanitizedString("topicid", topicId == null ? "" : topicId);
        event.putSanitizedString("liveid2", liveId == null ? "" : liveId);
        event.values.put("subscribe", Integer.valueOf(state));
        event.values.put("source", Integer.valueOf(hotState));
        // The logged-in user's id goes under userid2, while the publicId argument goes under
        // userid3.
        String currentUserId = UserSession.instance.getUserId();
        event.putSanitizedString("userid2", currentUserId == null ? "" : currentUserId);
        event.putSanitizedString("userid3", publicId == null ? "" : publicId);
        event.flush();
    }

    public static void reportTopicDetailsEvent(int action, String topicId, String liveId, int page, int liveCount, String userId, byte source) {
        // For event kewl_topic_details, page is reported under "sn" and liveCount under "pvnum",
        // and source is boxed as a Byte rather than an Integer.
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_topic_details");
        event.values.put("action", Integer.valueOf(action));
        event.putSanitizedString("topicid", topicId == null ? "" : topicId);
        event.putSanitizedString("liveid2", liveId == null ? "" : liveId);
        event.values.put("sn", Integer.valueOf(page));
        event.values.put("pvnum", Integer.valueOf(liveCount));
        String currentUserId = UserSession.instance.getUserId();
        // As in reportTopicEvent, the current user is userid2 and the userId argument is userid3.
        event.putSanitizedString("userid2", currentUserId == null ? "" : currentUserId);
        event.putSanitizedString("userid3", userId == null ? "" : userId);
        event.values.put("source", Byte.valueOf(source));
        event.flush();
    }


}
