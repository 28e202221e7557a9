package app.live.uplive;

import com.app.live.activity.LiveVideoPlayerFragment;

/**
 * Receives the platform's view of the room a viewer opened: when the fragment's video needs
 * reloading (no source yet, or another vid), the queried video info replaces it and playback
 * restarts through switchVideo; otherwise the room's chat is refreshed (a room that already had a source
 * also asks for its viewer count). A failed query changes nothing.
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
    }
}
