package app.share;

/**
 * Process-wide switches read by sharing, networking and debug code. All are off in a release build;
 * the Application sets {@link #debug} and {@link #enabled} together at start.
 */
public class ShareSwitches {
    /** Debug mode: test hosts, stricter checks, shorter intervals. */
    public static boolean enabled = false;
    /** Debug mode, as read by the Application and the recharge screens. */
    public static boolean debug = false;
    /** Debug mode, as read by start-up tasks. */
    public static boolean isDebug = false;
    /** Debug mode, as read by game controls. */
    public static boolean DEBUG = false;
    /** Debug mode, as read by the chat room client. */
    public static boolean debugMode = false;
    /** Adds the test host marker to help-page URLs. */
    public static boolean ENABLE_URL_TEST = false;
    /** Web pages are served from the H5 host instead of the live host. */
    public static boolean useH5Host = false;
    /** Share buttons are offered on the end-of-live screen. */
    public static boolean shareAtLiveEnd = true;
    /** Compliance build: invite pages use their compliant variant. */
    public static boolean isCompliance = false;
    /** Conversation list changes off the main thread fail instead of being only logged. */
    public static boolean onlyMainThread = false;
}
