/*
 * Handles a result callback for the policy dialog by moving the work onto the dialog's handler,
 * then either clearing the stored agreement link and code and closing the dialog, or showing a
 * network warning and re-enabling both buttons.
 */
package app.live.dialog.helper;

import app.user.checklogin.CheckLoginStatusRequest;
import app.user.checklogin.LoginStatusFetcher;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.live.activity.dialog.PolicyInfoDialog;
import com.joyinme.cheezlive.R;

public class PolicyResultHandler implements ResultCallback {
    public final PolicyInfoDialog dialog;

    public PolicyResultHandler(PolicyInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object obj) {
        this.dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only code 1 counts as success; every other code takes the warning path.
                if (code == 1) {
                    CheckLoginStatusRequest.LoginStatusConfig config = LoginStatusFetcher.getInstance().config;
                    // With no config loaded, success only dismisses the dialog.
                    if (config != null) {
                        config.agreeLink = "";
                        config.agreeCode = "";
                    }
                    dialog.dismiss();
                } else {
                    ToastUtils.showToastRes(dialog.context, R.string.network_unstable, 0);
                    dialog.agreeTv.setEnabled(true);
                    dialog.disagreeTv.setEnabled(true);
                }
            }
        });
    }
}
