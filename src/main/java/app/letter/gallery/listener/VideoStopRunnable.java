/*
 * Hides the stop control on the video fragment's player container each time it runs.
 */
package app.letter.gallery.listener;

import com.app.letter.view.gallery.LetterVideoFragment;

public class VideoStopRunnable implements Runnable {
    public final LetterVideoFragment fragment;

    public VideoStopRunnable(LetterVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playerContainer.setStopVisible(false);
    }
}
