package app.follow.api;

import android.content.Context;

import app.dialog.support.FollowManager;

/**
 * Follow and unfollow from a list of users (the likers of a moment): sends the follow request
 * (FollowMessage, /follow/following or /follow/unfollowing) for the user tapped. The caller flips
 * its button itself, so no result is handed back.
 */
public class AnchorAction {

    /** Follows targetUid for the signed-in user uid; source is the page code reported with it. */
    public static void addFollow(Context context, String uid, String targetUid, String source) {
        FollowManager.followWithParams(targetUid, true, 0, Integer.parseInt(source), "", null);
    }

    /** Unfollows targetUid. */
    public static void cancelFollow(Context context, String targetUid) {
        FollowManager.follow(targetUid, false, null);
    }
}
