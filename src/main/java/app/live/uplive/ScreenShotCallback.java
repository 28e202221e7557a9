package app.live.uplive;

import com.app.live.activity.VideoEditActivity;
import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;

/**
 * Screenshots of the edited video for the sound and effect bars. They land in the edit helper's
 * sound screenshot list; once all are written, an open sound edit page redraws its bar.
 */
public class ScreenShotCallback implements GenerateScreenShots.GenerateScreenShotsProgressCallback {
        public final VideoEditActivity activity;

        public ScreenShotCallback(VideoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgress(long progress, long total) {
        }

        @Override
        public void onOneShortCutGen(String path) {
        }

        @Override
        public void generateShortCutOver(boolean success) {
            if (success && activity.soundEditFragment != null) {
                activity.soundEditFragment.refreshScreenShots();
            }
        }
    }
