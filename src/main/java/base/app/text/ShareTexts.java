package base.app.text;

import app.context.AppState;

import com.app.livesdk.R;

/**
 * Texts that start a share when no configured text is given.
 */
public class ShareTexts {
    /** "Watching ... live" style lead-in put before the host's name. */
    public static String defaultSharePrefix() {
        return AppState.application.getString(R.string.share_info_from_watch_live);
    }
}
