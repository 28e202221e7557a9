/*
 * Handles the result of the live-record query for the end-of-broadcast screen. A success that
 * carries video info stores it on the fragment, posts a label update to the main handler, and
 * calls refreshRecord. An error only calls refreshRecord. A success with a null result or null
 * video info does neither.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.UpLiveEndFragment;
import app.live.uplive.LiveQueryListener;
import app.live.uplive.LiveQueryResult;
import com.app.livesdk.R;

public class UpLiveEndDataCallback implements LiveQueryListener {
    public final UpLiveEndFragment fragment;

    public UpLiveEndDataCallback(UpLiveEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLiveQuerySuccess(LiveQueryResult result) {
        if (result != null && result.videoInfo != null) {
            fragment.videoInfo = result.videoInfo;
            fragment.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read again when the post runs rather than captured, so the
                    // labels show whatever the fragment holds at that moment.
                    if (fragment.videoInfo == null) {
                        return;
                    }
                    // With heat present the heat value and its label are shown; otherwise the
                    // watch count with the viewers label.
                    if (fragment.videoInfo.hasHeat()) {
                        fragment.watchNumText.setText("" + fragment.videoInfo.getHeat());
                        fragment.watchNumDesText.setText(R.string.live_video_heat);
                        return;
                    }
                    fragment.watchNumText.setText("" + fragment.videoInfo.getWatchNumber());
                    fragment.watchNumDesText.setText(R.string.broadcaster_class_viewers);
                }
            });
            // Called at once on the callback's thread, not inside the post, so it can run before
            // the labels change.
            fragment.refreshRecord();
        }
    }

    @Override
    public void onLiveQueryError(Exception e) {
        fragment.refreshRecord();
    }
}
