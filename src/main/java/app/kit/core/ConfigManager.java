package app.kit.core;

/**
 * Holds the upload queue's settings; none until they are set, and without them nothing uploads.
 */
public class ConfigManager {
    public AppConfig config;

    public AppConfig getConfig() {
        return config;
    }

    public static class Holder {
        public static final ConfigManager instance = new ConfigManager();
    }
}
