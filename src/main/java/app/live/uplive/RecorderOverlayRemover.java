/*
 * A Runnable that removes the activity's shortVidFra when it is set and the activity is not
 * finishing. The commit allows state loss, so it still goes through after state has been saved.
 */
package app.live.uplive;

import com.app.live.activity.ShortVideoRecorderActivity;

public class RecorderOverlayRemover implements Runnable {
        public final ShortVideoRecorderActivity activity;

        public RecorderOverlayRemover(ShortVideoRecorderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.shortVidFra != null && !activity.isFinishing()) {
                activity.getSupportFragmentManager().beginTransaction().remove(activity.shortVidFra).commitAllowingStateLoss();
            }
        }
    }
