/*
 * Routes an operation result for VipActivity. Code 1 sends the result object to messageHandler as
 * message 2. Any other code dismisses the tip and shows the operate_failed toast through the main
 * handler.
 */
package app.user.vip.callback;

import android.os.Message;

import app.net.callback.ResultCallback;
import com.app.user.vip.VipActivity;
import com.joyinme.cheezlive.R;

public class VipOperationCallback implements ResultCallback {
    public final VipActivity activity;

    public VipOperationCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object object) {
        if (code == 1) {
            // The object, possibly null, travels unchanged in msg.obj.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = object;
            activity.messageHandler.sendMessage(msg);
        } else {
            activity.getMainHandler().post(new Runnable() {
                public void run() {
                    activity.dismissTip();
                    activity.showToastRes(R.string.operate_failed);
                }
            });
        }
    }
}
