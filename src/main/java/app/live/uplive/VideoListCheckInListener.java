/*
 * Holds the VideoListActivity as a DailyCheckInDialog result callback, adding no methods of its
 * own.
 */
package app.live.uplive;

import com.app.live.activity.VideoListActivity;
import com.app.user.task.DailyCheckInDialog;

public class VideoListCheckInListener implements DailyCheckInDialog.ResultCallback {
    public final VideoListActivity activity;

    public VideoListCheckInListener(VideoListActivity activity) { this.activity = activity; }
}
