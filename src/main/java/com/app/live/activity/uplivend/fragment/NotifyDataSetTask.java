/*
 * Posted after a successful follow update so the more-accounts list rebinds and shows the new
 * follow state.
 */
package com.app.live.activity.uplivend.fragment;

public class NotifyDataSetTask implements Runnable {
    public final FollowCallback callback;

    public NotifyDataSetTask(FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adapter.notifyDataSetChanged();
    }
}
