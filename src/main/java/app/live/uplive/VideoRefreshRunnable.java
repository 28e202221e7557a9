package app.live.uplive;

import com.app.live.activity.LiveVideoPlayerFragment;

/**
 * Posted a second after the player fragment shows its loading view: asks the server for the
 * video's status at once (the fragment's status poll), so a live that ended while loading leads to
 * the end page instead of a lasting spinner.
 */
public class VideoRefreshRunnable implements Runnable {
    public final LiveVideoPlayerFragment fragment;

    public VideoRefreshRunnable(LiveVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pollRunnable.run();
    }
}
