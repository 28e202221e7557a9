// Stand-in for the Sobot customer-service SDK: com.sobot.chat.SobotApi.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

/**
 * Entry points of the customer-service SDK. There is no service behind this stand-in: the chat
 * and leave-message screens are not opened.
 */
public final class SobotApi {

    private SobotApi() {
    }

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
    }

    public static void setSwitchMarkStatus(int flag, boolean enabled) {
    }

    public static void startSobotChat(Context context, Information information) {
    }

    public static void startToPostMsgActivty(Context context, Information information, boolean flagExitLeave) {
    }
}
