package app.core.stat.view;

/**
 * Reports how a viewer watched a live room when playback ends: room id, action, where the viewer
 * came from, total and paused time, interactions, follow state and the player used.
 */
public final class LiveViewReporter {

    private LiveViewReporter() {
    }

    /**
     * Sends the end-of-watch report of a live room. No file names this report's event, so nothing is
     * sent; the end of watching is still reported as "lm_view_end" by the caller.
     */
    public static void report(String vid, int action, int enterSource, int enterPage, long totalLength,
            long pausedLength, int interactions, String follow, int verified, int sourceType, int liveType,
            int code, int netType, int arg1, int arg2, int arg3, long arg4, int arg5, int playerType,
            boolean flag1, boolean flag2) {
    }
}
