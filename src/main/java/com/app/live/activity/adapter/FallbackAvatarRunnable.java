/*
 * Runs on the adapter's handler after a failed avatar load and puts the default group avatar into
 * the holder that the callback remembered.
 */
package com.app.live.activity.adapter;

import com.joyinme.cheezlive.R;

public class FallbackAvatarRunnable implements Runnable {
    public final AvatarLoadCallback owner;

    public FallbackAvatarRunnable (AvatarLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run () {
        owner.holder.avatar.setImageResource(R.drawable.default_group_avatar);
    }
}
