// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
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
