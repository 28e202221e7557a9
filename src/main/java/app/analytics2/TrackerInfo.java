package app.analytics2;

/**
 * Values the trackers keep between reports: the sign of the last login type
 * (AppHelper.loginTypeToByte).
 */
public class TrackerInfo {
    public static int loginType;
}
