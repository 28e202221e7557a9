package app.api;

import app.net.callback.ResultCallback;

import app.user.dialog.FollowItem;

/**
 * A follow request's result handler that keeps the follow item the request was sent for.
 */
public abstract class FollowItemRequest implements ResultCallback {
    public final FollowItem item;

    public FollowItemRequest(FollowItem item) {
        this.item = item;
    }
}
