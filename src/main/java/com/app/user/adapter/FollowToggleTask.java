/*
 * Runnable posted by FollowResultCallback when a follow request fails. It flips item.selected
 * back, reversing the state the request was sent for, and hides the loading tip if the adapter's
 * activity is a BaseActivity.
 */
package com.app.user.adapter;

import com.app.live.activity.BaseActivity;

public class FollowToggleTask implements Runnable {
    public final FollowResultCallback callback;

    public FollowToggleTask(FollowResultCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.item.selected = !callback.item.selected;

        if(callback.adapter.activity != null
                && callback.adapter.activity instanceof BaseActivity){
            ((BaseActivity)callback.adapter.activity).dismissTip();
        }
    }
}
