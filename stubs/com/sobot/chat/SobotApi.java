// Stand-in for the Sobot customer-service SDK: com.sobot.chat.SobotApi.
package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotPostMsgActivity;
import com.sobot.chat.api.model.Information;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Entry points of the customer-service SDK. There is no service behind this stand-in: the chat screen
 * is not opened; the leave-message screen is (SobotPostMsgActivity), and keeps the messages left.
 */
public final class SobotApi {

    /** The messages left on the leave-message screen, oldest first: content, partnerid, groupid and custom fields. */
    public static final List<Map<String, String>> leftMessages = new ArrayList<>();

    private SobotApi() {
    }

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
    }

    public static void setSwitchMarkStatus(int flag, boolean enabled) {
    }

    public static void startSobotChat(Context context, Information information) {
    }

    public static void startToPostMsgActivty(Context context, Information information, boolean flagExitLeave) {
        Intent intent = new Intent(context, SobotPostMsgActivity.class)
                .putExtra(SobotPostMsgActivity.EXTRA_INFORMATION, information);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
