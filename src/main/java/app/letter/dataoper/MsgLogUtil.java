/*
 * Builds debug log lines for the letter data flow under one TAG. logMessage writes user details
 * only when ShareSwitches.enabled is on. The describe methods turn a message, or a user with a
 * message, into a dash-joined string of ids, types and timestamps for use in other log calls.
 */
package app.letter.dataoper;

import app.log2.CommonStrings;
import app.share.ShareSwitches;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 信件供应链数据处理日志。
 */
public class MsgLogUtil {
    /**
     * Built from "letter " and this class's simple name.
     */
    public static final String TAG = CommonStrings.startBuilder("letter ").append(MsgLogUtil.class.getSimpleName()).toString();

    public static void logMessage(String tag, UserInfo user) {
        if (ShareSwitches.enabled) {
            String message = tag;
            // With the switch on but no user, only the tag is logged, the same as with the switch
            // off.
            if (user != null) {
                message = String.format("[%s] userId[%s] nickName[%s] sex[%d] icon[%s] follow[%d]", new Object[]{tag, user.userId, user.userNickName, Integer.valueOf(user.userSex), user.icon, Integer.valueOf(user.followStatus)});
            }

            LogHelper.d(TAG, message);
        } else {
            LogHelper.d(TAG, tag);
        }
    }

    public static String describeBaseMsg(BaseMsg m) {
        if (m == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // Format is senderId-messageType-sentTime-localTime; a null message gives an empty string.
        builder.append(m.senderId).append("-")
                .append(m.messageType).append("-")
                .append(m.sentTime).append("-")
                .append(m.localTime);

        return builder.toString();
    }

    public static String describePureMsg(PureMsg m) {
        if (m == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // Only m is null-checked, so userInfo and baseMessage must be non-null or this throws
        // NullPointerException.
        builder.append(m.msgKind).append("-")
                .append(m.userInfo.userId).append("-")
                .append(m.baseMessage.type).append("-")
                .append(m.baseMessage.msgOnlineTime).append("-")
                .append(m.baseMessage.msgLocalTime);

        return builder.toString();

    }

    public static String describeUserMessage(UserInfo user, BaseMessage msg) {
        // Each missing part prints as the text "null", so no user and a message of type 3 with
        // online time 100 and local time 200 give "null-3-100-200".
        String userId = (user == null) ? "null" : user.userId;
        String type = "null";
        String msgOnlineTime = "null";
        String msgLocalTime = "null";

        if (msg != null) {
            StringBuilder builder1 = new StringBuilder();
            builder1.append(msg.type);
            type = builder1.toString();

            StringBuilder builder2 = new StringBuilder();
            builder2.append(msg.msgOnlineTime);
            msgOnlineTime = builder2.toString();

            StringBuilder builder3 = new StringBuilder();
            builder3.append(msg.msgLocalTime);
            msgLocalTime = builder3.toString();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(userId).append("-")
                .append(type).append("-")
                .append(msgOnlineTime).append("-")
                .append(msgLocalTime);

        return builder.toString();
    }
}
