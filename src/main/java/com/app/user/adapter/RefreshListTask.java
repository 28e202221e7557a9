package com.app.user.adapter;

/**
 * Redraws the follow list after a follow change has updated the friends' follow state.
 */
public class RefreshListTask implements Runnable {
    public final FollowResultCallback callback;

    public RefreshListTask(FollowResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adapter.notifyDataSetChanged();
    }
}
