/*
 * Posted when a follow request fails: it flips the item's selection back, undoing the flip made in
 * onClick before the request, and hides the loading tip when the activity is a BaseActivity.
 */
package com.app.live.activity.uplivend.fragment;

import com.app.live.activity.BaseActivity;

public class ToggleFollowTask implements Runnable {
    public final FollowCallback callback;

    public ToggleFollowTask(FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.item.selected = !callback.item.selected;
        if (callback.adapter.activity != null) {
            if (callback.adapter.activity instanceof BaseActivity) {
                ((BaseActivity)callback.adapter.activity).dismissTip();
            }
        }
    }
}
