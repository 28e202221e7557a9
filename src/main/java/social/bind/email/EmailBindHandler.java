package social.bind.email;

import android.app.Activity;
import android.content.Intent;

import app.net.callback.ResultCallback;
import social.bind.BindHandler;

import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.ui.EmailBindAwardDialog;

/**
 * 邮箱绑定
 */

public class EmailBindHandler extends BindHandler {
    public Activity activity;

    /**
     * This constructor leaves activity null, so launch needs the Activity constructor;
     * the award dialog in onActivityResult also needs activity.
     */
    public EmailBindHandler(ResultCallback callback) {
        this.listener = callback;
    }

    public EmailBindHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Request code 3 must match the case in onActivityResult.
        EmailBindActivity.start(activity, 3);
    }

    @Override
    public void onBindDone() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 3://邮箱绑定
            if (data != null) {
                if (data.getExtras().containsKey("result") && "ok".equals(data.getExtras().get("result"))) {
                    // The dialog uses the launching activity, which provides the window
                    // it is shown in.
                    EmailBindAwardDialog emailBindAwardDialog = new EmailBindAwardDialog(activity);
                    emailBindAwardDialog.show();
                }
            }
            break;
        }
    }

}
