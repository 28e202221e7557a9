/*
 * Static checks on incoming chat messages: whether a sender id is one of four fixed ids with a
 * message type from 1 to 13, whether a type value lies in a range, and whether a LetterChatInfo
 * should raise a notification, which combines the version, sender and per-type content checks.
 */
package app.letter.chat;

import android.text.TextUtils;

import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.view.chat.LetterChatInfo;

public class MsgFilters {
    public static boolean isFilterOn = false;
    public static boolean isBlocked=false;

    /**
     * These four ids are the ones DisturbSettings keeps disturb flags for; for example ("1", 13)
     * gives true and ("1", 14) false.
     */
    public static boolean isSpecialTag(String s, int n){
        boolean flag;
        if (TextUtils.equals(s, "1")) {
            flag = true;
        }else {
            flag = TextUtils.equals(s, "790648249609879552");
        }
        if (!flag) {
            flag = TextUtils.equals(s, "790643910363185152");
        }
        if (!flag) {
            flag = TextUtils.equals(s, "790647015033274368");
        }
        if (!flag) {
            return false;
        }
        return n >= 1 && n <= 13;
    }
    /**
     * n == 1 needs n2 within LetterMsg.min_valid_type..max_valid_type inclusive, n == 4 leaves it to
     * GroupMsg, and any other n gives false.
     */
    public static boolean isInTimeRange(int n, int n2) {
        boolean bl = true;
        if (n == 1) {
            if (n2 < LetterMsg.min_valid_type || n2 > LetterMsg.max_valid_type) {
                bl = false;
            }
            return bl;
        }
        if (n == 4) {
            return GroupMsg.isGroupMessageType(n2);
        }
        return false;
    }

    public static boolean shouldNotify(LetterChatInfo chatInfo) {
        if (chatInfo == null) return false;
        // A miniVersion above 1 or a sender failing isSpecialTag gives false; type 6 needs its
        // rect part and type 7 its round part, and when that part is null control falls to the
        // final false, while any other type passes.
        if (1>=chatInfo.miniVersion && MsgFilters.isSpecialTag(chatInfo.senderId, chatInfo.msgType)) {
            int msgType = chatInfo.msgType;
            if (msgType == 6) {
                LetterChatInfo.RectImageAndTextMsg rectImageAndTextMsg = chatInfo.rectImageAndTextMsg;
                if (rectImageAndTextMsg != null) {
                    return MsgFilters.isValidType(rectImageAndTextMsg.type);
                }
            } else {
                if (msgType != 7) return true;
                LetterChatInfo.RoundImageAndTextMsg roundImageAndTextMsg = chatInfo.roundImageAndTextMsg;
                if (roundImageAndTextMsg != null) {
                    return MsgFilters.isValidLevel(roundImageAndTextMsg.type);
                }
            }
        }

        return false;
    }

    /**
     * Accepts 1 through 6, so 0 and 7 both fail.
     */
    public static boolean isValidType(int n) { return n <= 6 && n > 0; }

    public static boolean isLowLevelAlt(int n) {
        return 1 >= n;
    }


    public static boolean isValidLevel(int n) {
        return n <= 3 && n > 0;
    }
    /**
     * Same test as isLowLevelAlt: true for 1 and below, including 0 and negatives.
     */
    public static boolean isLowLevel(int n) {
        return 1 >= n;
    }
}
