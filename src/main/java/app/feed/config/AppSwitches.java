package app.feed.config;

import app.image.AppUtils;

/**
 * Remote switches for the home feed sections.
 */
public class AppSwitches {
    public static final AppSwitches INSTANCE = new AppSwitches();

    /** Whether the remote config turns the game hub section of list "71" off (default: shown). */
    public boolean isGameHubDisabled() {
        return AppUtils.getRemoteConfigBoolean("home_feed", "game_hub_disabled", false);
    }
}
