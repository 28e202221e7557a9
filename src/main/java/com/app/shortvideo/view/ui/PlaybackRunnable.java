/*
 * Runs on the UI thread once per timer tick: copies the player's position onto the progress bar
 * and start-time label, and when playback comes within one second of the end, seeks back to the
 * tailor bar's cut position.
 */
package com.app.shortvideo.view.ui;

public class PlaybackRunnable implements Runnable {

    public final PlaybackTask playbackTask;

    public PlaybackRunnable(final PlaybackTask playbackTask) {
        this.playbackTask = playbackTask;
    }

    @Override
    public void run() {
        // A cancelled playback state skips the whole tick.
        if (playbackTask.player.cancelled) {
            return;
        }

        String tag = "run: " + this.hashCode();
        int msCurrentPosition = playbackTask.player.player.getCurrentPosition();
        {
            // Jump back to the cut position shortly before the end
            if (playbackTask.duration - msCurrentPosition <= 1000) {
                int progress = playbackTask.tailorBar.tailorBar.getProgress();
                playbackTask.player.player.seekTo(progress);
                playbackTask.tailorBar.postDelayed(new SeekRunnable(this), 500);
            }
        }
        playbackTask.tailorBar.progressBar.setProgress(msCurrentPosition);
        playbackTask.tailorBar.startTimeView.setText(TailorBar.formatTime(msCurrentPosition));
    }

}
