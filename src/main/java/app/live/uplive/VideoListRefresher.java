/*
 * A Runnable that calls startPolling for the activity and then starts its pollingTask, reading
 * that field only after startPolling returns.
 */
package app.live.uplive;

import com.app.live.activity.VideoListActivity;

public class VideoListRefresher implements Runnable {
        public final VideoListActivity activity;

        public VideoListRefresher(VideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            VideoListActivity.startPolling(activity);
            activity.pollingTask.start();
        }
    }
