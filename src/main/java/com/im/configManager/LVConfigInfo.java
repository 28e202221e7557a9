package com.im.configManager;

/**
 * The SDK's local config file: the IM app id, key and server URL.
 */
public class LVConfigInfo {
    public IMInfo im;

    public static class IMInfo {
        public String app_id;
        public String app_key;
        public String url;
    }
}
