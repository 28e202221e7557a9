/*
 * Binds or unbinds a phone number by opening screens instead of calling an SNS. onCancel starts
 * the bind-phone screen, and bindAccount starts the unbind screen for the given account. Activity
 * results and bind completion need no handling here.
 */
package app.user.login.social.phone;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.net.callback.ResultCallback;
import app.api.UserSession;
import social.bind.BindHandler;

import com.app.user.account.social.view.BO.SnsAccountBO;
import com.app.user.login.view.activity.bindphone.BindPhoneAct;
import com.app.user.login.view.activity.bindphone.UnbindPhoneAct;

public class PhoneBindLogin extends BindHandler {
    public Activity activity = null;

    public PhoneBindLogin(@NonNull Activity aty, @NonNull ResultCallback onresult) {
        super();
        activity = aty;
        listener = onresult;
    }

    @Override
    public void bindAccount(SnsAccountBO account,ResultCallback _listener) {
        UnbindPhoneAct.start(activity, 2,account);
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {

    }

    @Override
    public void onCancel() {
        // Accounts whose login type is 104 skip the bind screen entirely.
        if(UserSession.instance.getCurrentAccount().loginType.type == 104){
            return;
        }
        BindPhoneAct.start(activity,1,2);
    }

    @Override
    public void onBindDone() {

    }

}
