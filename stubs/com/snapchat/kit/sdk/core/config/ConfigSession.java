// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.config.ConfigSession.
package com.snapchat.kit.sdk.core.config;

import android.content.SharedPreferences;

/**
 * The kit's remote configuration, fetched through the client and kept in preferences.
 */
public class ConfigSession {

    public final ConfigClient configClient;
    public final SharedPreferences preferences;

    public ConfigSession(ConfigClient configClient, SharedPreferences preferences) {
        this.configClient = configClient;
        this.preferences = preferences;
    }
}
