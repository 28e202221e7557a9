package social.bind.email;

import android.app.Activity;
import android.content.Intent;

import app.net.callback.ResultCallback;
import social.bind.BindHandler;

import com.app.BloodEyeApplication;
import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.ui.EmailBindAwardDialog;

/**
 * 邮箱绑定
 */

public class EmailBindHandler extends BindHandler {
    public Activity activity;

    /**
     * This constructor leaves activity null, so launch needs the Activity constructor;
     * handleResult does not use activity.
     */
    public EmailBindHandler(ResultCallback callback) {
        this.listener = callback;
    }

    public EmailBindHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Request code 3 must match the case in handleResult.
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
                    // The dialog uses the application context, so it does not depend on the
                    // launching activity.
                    EmailBindAwardDialog emailBindAwardDialog = new EmailBindAwardDialog(BloodEyeApplication.instance.getApplicationContext());
                    emailBindAwardDialog.show();
                }
            }
            break;
        }
    }

}
