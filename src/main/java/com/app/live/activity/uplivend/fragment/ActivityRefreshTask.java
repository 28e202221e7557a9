/*
 * Posted by FollowCallback after a follow request succeeds; it hides the loading tip, but only
 * when the adapter's activity is a BaseActivity.
 */
package com.app.live.activity.uplivend.fragment;

import com.app.live.activity.BaseActivity;

public class ActivityRefreshTask implements Runnable {
    public final FollowCallback callback;

    public ActivityRefreshTask(FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.adapter.activity != null) {
            if (callback.adapter.activity instanceof BaseActivity) {
                ((BaseActivity)callback.adapter.activity).dismissTip();
            }
        }
    }
}
