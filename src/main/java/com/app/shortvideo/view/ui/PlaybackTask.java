/*
 * Timer callback that moves work to the UI thread: each run posts a new PlaybackRunnable onto the
 * tailor bar's message queue, where the player is read and the views are updated.
 */
package com.app.shortvideo.view.ui;

import com.app.shortvideo.view.adapter.SongAdapter;

import java.util.TimerTask;

public class PlaybackTask extends TimerTask {

    public final TailorBar tailorBar;
    public final SongAdapter.PlaybackState player;
    public final int duration;

    public PlaybackTask(final TailorBar tailorBar, final SongAdapter.PlaybackState player, final int duration) {
        super();
        this.tailorBar = tailorBar;
        this.player = player;
        this.duration = duration;
    }

    @Override
    public void run() {
        tailorBar.post(new PlaybackRunnable(this));
    }

}
