package app.live.uplive;

import com.app.live.activity.UpLiveActivity;

/**
 * Receives the platform's view of the host's live once the push has started: the live's video
 * info is kept by the activity. A failed query changes nothing.
 */
public class UpLiveQueryCallback implements LiveQueryListener {
    public final UpLiveActivity activity;

    public UpLiveQueryCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLiveQuerySuccess(LiveQueryResult result) {
        if (result != null && result.videoInfo != null) {
            activity.videoDataInfo = result.videoInfo;
            activity.applyVideoDataInfo(result.videoInfo);
        }
    }

    @Override
    public void onLiveQueryError(Exception e) {
    }
}
