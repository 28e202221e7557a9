/*
 * Maps message type codes to per-account SQLite table names and keeps the last logged-in uid in
 * accountKey, so names can still be built after logout.
 */
package app.letter.dataoper;

import android.text.TextUtils;

import app.api.UserSession;
import app.log2.CommonStrings;

public class MsgTableNames {
    //begin 数字
    public static final int VALUE_ONE = Integer.parseInt("1");
    public static final int VALUE_ZERO = Integer.parseInt("0");
    public static final int VALUE_MINUS_ONE = Integer.parseInt("-1");
    //end 数字

    public static String accountKey = "";

    /**
     * Types 1 to 7 map to a base name, and any other type returns an empty string without touching
     * accountKey; type 3 while logged in as uid 42 uses base user_info with key 42.
     */
    public static String getTableName(int msgType) {
        String tableName = "";
        switch (msgType) {
            case 1: {
                tableName = "user_msg";
                break;
            }

            case 2: {
                tableName = "sys_msg";
                break;
            }

            case 3: {
                tableName = "user_info";
                break;
            }

            case 4: {
                tableName = "group_msg";
                break;
            }

            case 5: {
                tableName = "account_data";
                break;
            }

            case 6: {
                tableName = "group_member";
                break;
            }

            case 7: {
                tableName = "group_notice";
            }
        }

        if (TextUtils.isEmpty(tableName)) {
            return "";
        } else {
            // When logged out, the previous accountKey is reused.
            if (UserSession.instance.isLoggedIn()) {
                String curAccountId = UserSession.instance.getUid();
                if (!TextUtils.equals(curAccountId, accountKey)) {
                    accountKey = curAccountId;
                }
            }

            return joinTableName(tableName, accountKey);
        }
    }

    /**
     * Joins the base name, an underscore and the account id through CommonStrings.concatThree.
     */
    public static String joinTableName(String tableName, String accountId) {
        return CommonStrings.concatThree(tableName, "_", accountId);
    }

    /**
     * True only for the user_msg, sys_msg and group_msg type codes.
     */
    public static boolean isChatMsgType(int type) {
        return (type == 1 ||
                type == 2 ||
                type == 4);
    }
}
