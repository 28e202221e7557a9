package app.base.host.check;

import app.context.AppState;

/**
 * Reads the app's string resources for the text that helpers append to log lines.
 */
public class AppLog {
    /** The string resource resId formatted with args. */
    public static String getStringRes(int resId, Object[] args) {
        return AppState.getAppContext().getString(resId, args);
    }
}
