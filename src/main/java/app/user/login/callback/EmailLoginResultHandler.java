/*
 * Handles the server result of an email login started from EmailAct. Each branch reports a login
 * event with the time elapsed since the activity's timestamp and the account email. All branches
 * except the final fallback also post a Message with its own what code to the activity's main
 * handler, which decides what the screen shows. The message field keeps the last Message obtained.
 */
package app.user.login.callback;

import android.os.Message;

import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.net.callback.ResultCallback;

import com.app.live.activity.BaseActivity;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.EmailAct;

public class EmailLoginResultHandler implements ResultCallback {
    public final AccountInfo accountInfo;
    public final EmailAct activity;
    public Message message;

    public EmailLoginResultHandler(EmailAct activity, AccountInfo accountInfo) {
        this.activity = activity;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onResult(int status, Object objParam) {
        // -1 is checked first and returns early after posting what 103.
        if (status == -1) {
            // Elapsed time is now minus activity.timestamp, so it means something only if that
            // field was set when the request started; e.g. timestamp 1000 and now 1450 reports
            // 450.
            LoginFlow.reportLoginEvent(status, 108, System.currentTimeMillis() - activity.timestamp, accountInfo.email, 51);
            AppHelper.loginTypeToByte(108);
            System.currentTimeMillis();
            BaseActivity baseActivity = activity;
            // read but not used further
            long timestamp = baseActivity.timestamp;
            // Message.obtain binds the message to mainHandler, so sendToTarget delivers it on that
            // handler's thread, not the thread running this callback.
            message = Message.obtain(baseActivity.mainHandler, 103);
            if (message != null) message.sendToTarget();
            return;
        }
        // 12000 reports its raw status and posts what 104.
        if (status == 12000) {
            LoginFlow.reportLoginEvent(status, 108,
                    System.currentTimeMillis() - activity.timestamp,
                    accountInfo.email, 51);
            AppHelper.loginTypeToByte(108);
            System.currentTimeMillis();
            BaseActivity baseActivity = activity;
            long timestamp = baseActivity.timestamp;
            message = Message.obtain(baseActivity.mainHandler, 104);
            if (message != null) message.sendToTarget();
        } else if (status == 12018) {
            // 12018 is reported as 2 rather than its raw value, and posts what 102.
            LoginFlow.reportLoginEvent(2, 108,
                    System.currentTimeMillis() - activity.timestamp,
                    accountInfo.email, 51);
            AppHelper.loginTypeToByte(108);
            System.currentTimeMillis();
            BaseActivity baseActivity = activity;
            long timestamp = baseActivity.timestamp;
            message = Message.obtain(baseActivity.mainHandler, 102);
            if (message != null) message.sendToTarget();
        } else if (status != 12005) {
            if (status == 12006) {
                LoginFlow.reportLoginEvent(1, 108, System.currentTimeMillis() - activity.timestamp, accountInfo.email, 51);
                AppHelper.loginTypeToByte(108);
                System.currentTimeMillis();
                BaseActivity baseActivity = activity;
                long timestamp = baseActivity.timestamp;
                message = Message.obtain(baseActivity.mainHandler, 101);
                if (message != null) {
                    message.sendToTarget();
                }
            } else {
                // Any other status is only reported with its raw value; no message is posted, so
                // the activity's handler is not notified by this callback.
                LoginFlow.reportLoginEvent(status, 108, System.currentTimeMillis() - activity.timestamp, accountInfo.email, 51);
            }
        } else {
            LoginFlow.reportLoginEvent(1, 108, System.currentTimeMillis() - activity.timestamp, accountInfo.email, 51);
            AppHelper.loginTypeToByte(108);
            System.currentTimeMillis();
            BaseActivity baseActivity = activity;
            long timestamp = baseActivity.timestamp;
            message = Message.obtain(baseActivity.mainHandler, 101);
            if (message != null) {
                message.sendToTarget();
            }
        }
    }
}
