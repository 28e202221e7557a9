/*
 * A Runnable that removes the activity's shortVidEndFra when it is set and the activity is not
 * finishing. The commit allows state loss, so it still goes through after the activity's state has
 * been saved.
 */
package app.live.uplive;

import com.app.live.activity.ShortVideoRecorderActivity;

public class RecorderFragmentRemover implements Runnable {
        public final ShortVideoRecorderActivity activity;

        public RecorderFragmentRemover(ShortVideoRecorderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.shortVidEndFra != null && !activity.isFinishing()) {
                activity.getSupportFragmentManager().beginTransaction().remove(activity.shortVidEndFra).commitAllowingStateLoss();
            }
        }
    }
