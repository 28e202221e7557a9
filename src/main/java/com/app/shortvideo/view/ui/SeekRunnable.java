/*
 * Posted 500 ms after a loop-back seek, it shows the full duration on the progress bar and
 * start-time label, using the duration stored in the playback task.
 */
package com.app.shortvideo.view.ui;

public class SeekRunnable implements Runnable {

    public final PlaybackRunnable playbackRunnable;

    public SeekRunnable(final PlaybackRunnable playbackRunnable) {
        this.playbackRunnable = playbackRunnable;
    }

    @Override
    public void run() {
        playbackRunnable.playbackTask.tailorBar.progressBar.setProgress
                (playbackRunnable.playbackTask.duration);
        playbackRunnable.playbackTask.tailorBar.startTimeView.setText
                (TailorBar.formatTime(playbackRunnable.playbackTask.duration));
    }
}
