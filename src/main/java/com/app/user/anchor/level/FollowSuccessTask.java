/*
 * Applies a successful follow result on the main thread. It stores relation "1" when isFollow is
 * true and "0" otherwise, then redraws the icon and reports event 4. Because relation is set
 * first, getFollowFlag reports the new state: a new follow sends flag 1 and an unfollow sends 2.
 */
package com.app.user.anchor.level;

public class FollowSuccessTask implements Runnable {
    public final FollowRequestCallback callback;
    public final boolean isFollow;

    public FollowSuccessTask(FollowRequestCallback callback, boolean isFollow) {
        this.callback = callback;
        this.isFollow = isFollow;
    }

    @Override
    public void run() {
        if (isFollow) {
            callback.item.relation = "1";
        } else {
            callback.item.relation = "0";
        }
        callback.adapter.updateFollowState(callback.view, callback.item.relation, callback.item.uid);
        BroadcastRewardListAct.reportRewardEvent(4,
                callback.adapter.roomId, callback.item.uid, callback.adapter.getRankPosition(callback.item),
                callback.adapter.getFollowFlag(callback.item));
    }
}
