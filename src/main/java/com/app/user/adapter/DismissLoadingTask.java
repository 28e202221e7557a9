/*
 * Runnable posted by FollowResultCallback after a successful follow request. It hides the loading
 * tip when the adapter's activity is a BaseActivity and does nothing otherwise.
 */
package com.app.user.adapter;

import com.app.live.activity.BaseActivity;

public class DismissLoadingTask implements Runnable {
    public final FollowResultCallback callback;

    public DismissLoadingTask(FollowResultCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.adapter.activity != null
                && callback.adapter.activity instanceof BaseActivity) {
            ((BaseActivity) callback.adapter.activity).dismissTip();
        }
    }
}
