package app.api;

import app.user.dialog.FollowItem;

/**
 * A follow request's result handler that keeps the follow item the request was sent for (as
 * FollowCallback's result, which FollowMessage hands back).
 */
public abstract class FollowItemRequest extends FollowCallback {

    public FollowItemRequest(FollowItem item) {
        super(item);
    }
}
