/*
 * Reverts an optimistic follow toggle after a failed request: it flips the item's selected flag
 * back and redraws the icon on the clicked button.
 */
package com.app.letter.view.adapter;

import android.widget.ImageView;

public class FollowRefreshTask implements Runnable {

    public final FollowCallback callback;

    public FollowRefreshTask(FollowCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.followItem.selected = !callback.followItem.selected;
        MsgVisitAdapter.setFollowIcon((ImageView) callback.view, callback.followItem.selected);
    }
}
