package app.live.uplive;

import app.live.request3.VideoStatusRequest;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.LiveVideoPlayerFragment;

/**
 * Receives the platform's view of the room a viewer opened: when the fragment's video needs
 * reloading (no source yet, or another vid), the queried video info replaces it and playback
 * restarts through switchVideo; otherwise the room's chat is refreshed (a room that already had a source
 * also asks for its viewer count). A failed query asks the video's status: a video the server does not
 * hold (status 2) ends on the removed page, as the room's status poll does.
 */
public class PlayerQueryCallback implements LiveQueryListener {
    public final LiveVideoPlayerFragment fragment;
    public final String vid;
    public final boolean hasSource;
    public final boolean noSource;

    public PlayerQueryCallback(LiveVideoPlayerFragment fragment, String vid, boolean hasSource, boolean noSource) {
        this.fragment = fragment;
        this.vid = vid;
        this.hasSource = hasSource;
        this.noSource = noSource;
    }

    @Override
    public void onLiveQuerySuccess(LiveQueryResult result) {
        if (result != null && result.videoInfo != null
                && fragment.shouldReloadVideo(fragment.videoInfo, result.videoInfo)) {
            fragment.switchVideo(result.videoInfo);
        } else if (result != null && result.videoInfo != null) {
            fragment.refreshChat(hasSource);
        }
    }

    @Override
    public void onLiveQueryError(Exception e) {
        HttpMsg msg = new VideoStatusRequest(fragment.videoInfo.getVid(), new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                if (code == 1 && Integer.valueOf(2).equals(obj)) {
                    LiveVideoPlayerFragment.getRetryHandler(fragment).post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.switchToEndState(new SelectionState(false, 2, 1), 5);
                        }
                    });
                }
            }
        });
        msg.tag = fragment.getRequestTag();
        HttpManager.getInstance().send(msg);
    }
}
