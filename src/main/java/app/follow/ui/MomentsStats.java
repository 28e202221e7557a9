/*
 * Builds and sends analytics events for feed posts through HiveReport. Two methods describe a post
 * and its author under the event name held in category, and trackLength records a time span under
 * a separate event name. Each method creates a report, puts its values and calls flush at the end.
 * The single shared instance lives in Holder.
 */
package app.follow.ui;

import app.api.UserSession;
import app.analytics2.HiveReport;

import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.VideoInfo;

public class MomentsStats {
    public String category = "lm_moments";

    /**
     * Holder creates the instance when the class is first loaded. The private constructor stops
     * other classes from creating more.
     */
    public static class Holder {
        public static MomentsStats instance = new MomentsStats();
    }

    private MomentsStats() {
    }

    /**
     * Reports one event for bnBean. bnBean.user and bnBean.content are dereferenced and must be
     * non-null, while null strings are sent as "". act gets kind, source gets type, and b_uid
     * carries sessionUserId.
     */
    public void trackMomentView(DynamicBean bnBean, String sessionUserId, int kind, int type) {
        HiveReport hive = HiveReport.createHiveReportQuiet(category);
        String uid = UserSession.instance.getUid();
        hive.putSanitizedString("uid", uid == null ? "" : uid);
        String feed_id = bnBean.feed_id;
        if (feed_id == null) {
            feed_id = "";
        }
        hive.putSanitizedString("mm_id", feed_id);
        String str = bnBean.user_id;
        if (str == null) {
            str = "";
        }
        hive.putSanitizedString("a_uid", str);
        if (sessionUserId == null) {
            sessionUserId = "";
        }
        hive.putSanitizedString("b_uid", sessionUserId);
        // Live and follow status are taken from the author object and sent as integers, not
        // sanitized strings.
        hive.values.put("a_live_status", Integer.valueOf(bnBean.user.live_status));
        hive.values.put("kid", Integer.valueOf(bnBean.type));
        String commentCount = bnBean.comment_count;
        if (commentCount == null) {
            commentCount = "";
        }
        hive.putSanitizedString("mm_comment_num", commentCount);
        String likeCount = bnBean.like_count;
        if (likeCount == null) {
            likeCount = "";
        }
        hive.putSanitizedString("mm_like_num", likeCount);
        hive.values.put("a_follow_status", Integer.valueOf(bnBean.user.is_follow));
        // length is always sent as 0 in this event.
        hive.values.put("length", Integer.valueOf(0));
        hive.values.put("act", Integer.valueOf(kind));
        hive.values.put("source", Integer.valueOf(type));
        VideoInfo video = bnBean.content.video;
        // lengthall is only added when the post has video info; otherwise the key is absent.
        if (video != null) {
            String duration = video.duration;
            if (duration == null) {
                duration = "";
            }
            hive.putSanitizedString("lengthall", duration);
        }
        hive.flush();
    }

    /**
     * Sends the same fields as trackMomentView, but b_uid is always empty. The parameter roles
     * also cross: act gets type and source gets kind, so callers must pass them in this order.
     */
    public void trackMomentAction(DynamicBean bnBean, int type, int kind) {
        HiveReport hive = HiveReport.createHiveReportQuiet(category);
        String uid = UserSession.instance.getUid();
        hive.putSanitizedString("uid", uid == null ? "" : uid);
        String feed_id = bnBean.feed_id;
        if (feed_id == null) {
            feed_id = "";
        }
        hive.putSanitizedString("mm_id", feed_id);
        String str = bnBean.user_id;
        if (str == null) {
            str = "";
        }
        hive.putSanitizedString("a_uid", str);
        hive.putSanitizedString("b_uid", "");
        hive.values.put("a_live_status", Integer.valueOf(bnBean.user.live_status));
        hive.values.put("kid", Integer.valueOf(bnBean.type));
        String commentCount = bnBean.comment_count;
        if (commentCount == null) {
            commentCount = "";
        }
        hive.putSanitizedString("mm_comment_num", commentCount);
        String likeCount = bnBean.like_count;
        if (likeCount == null) {
            likeCount = "";
        }
        hive.putSanitizedString("mm_like_num", likeCount);
        hive.values.put("a_follow_status", Integer.valueOf(bnBean.user.is_follow));
        hive.values.put("length", Integer.valueOf(0));
        hive.values.put("act", Integer.valueOf(type));
        hive.values.put("source", Integer.valueOf(kind));
        VideoInfo video = bnBean.content.video;
        if (video != null) {
            String duration = video.duration;
            if (duration == null) {
                duration = "";
            }
            hive.putSanitizedString("lengthall", duration);
        }
        hive.flush();
    }

    /**
     * Sends start, end and their difference in whatever unit the caller uses, e.g. 1000 and 4500
     * give length 3500. The key "type" receives source and the key "source" receives act.
     */
    public void trackLength(long startTime, long endTime, int source, int act) {
        HiveReport hive = HiveReport.createHiveReportQuiet("lm_moments_length");
        hive.values.put("start_time", Long.valueOf(startTime));
        hive.values.put("end_time", Long.valueOf(endTime));
        hive.values.put("length", Long.valueOf(endTime - startTime));
        hive.values.put("type", Integer.valueOf(source));
        hive.values.put("source", Integer.valueOf(act));
        hive.flush();
    }
}
