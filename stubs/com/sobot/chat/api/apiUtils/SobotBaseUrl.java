// Stand-in for the Sobot customer-service SDK: com.sobot.chat.api.apiUtils.SobotBaseUrl.
package com.sobot.chat.api.apiUtils;

/**
 * The service's base address; a documentation host, since nothing here is called.
 */
public final class SobotBaseUrl {

    private SobotBaseUrl() {
    }

    public static String getBaseIp() {
        return "https://sobot.example/";
    }
}
