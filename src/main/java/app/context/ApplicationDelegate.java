package app.context;

import android.app.Application;
import android.content.Context;

import app.config.ChatWindowHost;

/**
 * Static access to the running application and its host configuration, as kept in AppState.
 */
public class ApplicationDelegate {

    public static Application getApplication() {
        return AppState.application;
    }

    public static Context getAppContext() {
        return AppState.getAppContext();
    }

    public static AppState.Config2 getConfig() {
        return AppState.getConfig();
    }

    /**
     * The host configuration, which knows the app's activities.
     */
    public static ChatWindowHost getCommonInfo() {
        return (ChatWindowHost) AppState.config;
    }
}
