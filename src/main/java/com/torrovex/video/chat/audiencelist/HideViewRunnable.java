package com.torrovex.video.chat.audiencelist;

import android.view.View;

/**
 * Posted by FollowHideCallback.onSuccess. It touches only owner.view, setting it to GONE.
 */
public class HideViewRunnable implements Runnable {

    public final FollowHideCallback owner;

    /**
     * Hides the view held by the given callback when run.
     */
    public HideViewRunnable(FollowHideCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.setVisibility(View.GONE);
    }
}
