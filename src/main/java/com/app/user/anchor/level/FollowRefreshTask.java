/*
 * Runs on the main thread after a failed follow request. It redraws the icon from the item's
 * unchanged relation, which undoes the flip made in onClick, and reports event 4 with the rank and
 * follow flag.
 */
package com.app.user.anchor.level;

public class FollowRefreshTask implements Runnable {
    public final FollowRequestCallback callback;

    public FollowRefreshTask(FollowRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adapter.updateFollowState(callback.view, callback.item.relation, callback.item.uid);
        BroadcastRewardListAct.reportRewardEvent(4,
                callback.adapter.roomId, callback.item.uid, callback.adapter.getRankPosition(callback.item),
                callback.adapter.getFollowFlag(callback.item));
    }
}
