package app.push;

import android.content.Context;

import app.context.AppState;

/**
 * The installed Play Store and Play services versions, read once from the package manager and
 * kept for later reports.
 */
public class PlayServicesInfo {
    public Context context = AppState.application;
    public String playStoreVersion;
    public String gmsVersion;

    /**
     * Holds the single instance.
     */
    public static class Holder {
        public static final PlayServicesInfo instance = new PlayServicesInfo();
    }
}
