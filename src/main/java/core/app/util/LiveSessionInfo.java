package core.app.util;

/**
 * The live session the player page watches (LiveVideoPlayerFragment.liveSession).
 */
public class LiveSessionInfo {
}
