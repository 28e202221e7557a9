/*
 * Turns a toggle result into a player launch: onToggled always posts a task to the fragment's
 * handler, and that task opens the live video player only when the toggle value was true, passing
 * the stored video info, cover bitmap, the fragment's data manager and its column size.
 */
package app.feed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import app.navigation.ToggleListener;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.user.VideoFollowFra;

/**
 * Opens the live video player when the toggle fires true, posting the
 * work to the fragment's handler.
 */
public class VideoFollowCoverCallback implements ToggleListener {

    private final VideoFollowFra fragment;
    private final VideoDataInfo info;
    private final Bitmap bitmap;

    public VideoFollowCoverCallback(VideoFollowFra host, VideoDataInfo dataInfo, Bitmap bmp) {
        this.fragment = host;
        this.info = dataInfo;
        this.bitmap = bmp;
    }

    @Override
    public void onToggled(boolean isReady) {
        Handler handler = VideoFollowFra.getHandler(fragment);
        // The isReady check runs inside the posted task, so a false value still posts a task,
        // which then does nothing.
        handler.post(() -> {
            if (isReady) {
                Activity act = VideoFollowFra.getHostActivity(fragment);
                LiveVideoPlayerFragment.launchPlayer(act, info, fragment.videoDataMgr, bitmap, 10, -1, fragment.columnWidth, fragment.columnHeight);
            }
        });
    }
}
