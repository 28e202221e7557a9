/*
 * A Runnable that pauses the edit activity's mp4Processor each time it runs.
 */
package app.live.uplive;

import com.app.live.activity.VideoEditActivity;

public class VideoPauseTask implements Runnable {
        public final VideoEditActivity activity;

        public VideoPauseTask(VideoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.mp4Processor.pause();
        }
    }
