package infra.remote.config;

import app.image.AppUtils;

/**
 * Reads values of the cloud config by section and key; each getter returns its last argument when
 * the value is unset.
 */
public class RemoteConfig {

    public static int getRemoteConfigInt(String section, String key, int defaultValue) {
        return AppUtils.getRemoteConfigInt(section, key, defaultValue);
    }

    public static int getInt(String section, String key, int defaultValue) {
        return getRemoteConfigInt(section, key, defaultValue);
    }
}
