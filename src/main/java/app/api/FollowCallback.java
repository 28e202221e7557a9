/*
 * A ResultCallback base that carries the FollowItem which FollowMessage publishes as its response.
 */
package app.api;

import app.user.dialog.FollowItem;

import app.net.callback.ResultCallback;

/**
 * 关注回调
 */
public abstract class FollowCallback implements ResultCallback {
    public FollowCallback(FollowItem item) {
        result = item;
    }

    public FollowItem result;
}
