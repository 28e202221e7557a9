/*
 * Maps the result of an email password-reset request onto EmailResetPwdAct. Some statuses post a
 * Message to the activity's main handler, and others send the reset email through the activity.
 */
package app.user.login.callback;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.EmailResetPwdAct;

public class EmailResetPwdResultHandler implements ResultCallback {
    public final AccountInfo accountInfo;
    public final EmailResetPwdAct activity;
    public Message message;

    public EmailResetPwdResultHandler(EmailResetPwdAct activity, AccountInfo accountInfo) {
        this.activity = activity;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onResult(int status, Object objParam) {
        // -1 posts what 106 and returns before any other check.
        if (status == -1) {
            message = Message.obtain(activity.mainHandler, 106);
            message.sendToTarget();
            return;
        }
        if (status == 12000) {
            message = Message.obtain(activity.mainHandler, 105);
            message.sendToTarget();
        } else if (status == 12005
                || status == 12006) {
            // 12005 and 12006 both send the reset email with the same account info instead of
            // posting a message.
            EmailResetPwdAct.sendResetEmail(activity, accountInfo);
        } else if (status == 12018) {
            // 12018 posts what 104; any other status falls through with nothing sent.
            message = Message.obtain(activity.mainHandler, 104);
            message.sendToTarget();
        }
    }
}
