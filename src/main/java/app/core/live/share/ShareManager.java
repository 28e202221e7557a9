package app.core.live.share;

import com.app.shortvideo.ShareCallback;

/**
 * Sharing of short videos to the social apps.
 */
public class ShareManager {

    /** The result of a share through Twitter, as TwitterShare broadcasts it. */
    public interface TwitterCallback extends ShareCallback {
        void onTwitterResult(boolean success, String message);
    }
}
