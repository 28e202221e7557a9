package app.base.live.watch.helper;

/**
 * View helper of the watched live room (LiveVideoPlayerFragment.liveViewHelper).
 */
public class LiveViewHelper {
}
