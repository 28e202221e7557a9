/*
 * Handles the reply to saving the chosen interest labels, posting its work to the activity's
 * handler. On result code 1 it writes the labels given at construction into the current account
 * and saves that account through UserSession. It then navigates on with the activity's loginFrom
 * value. On any other code it does nothing.
 */
package app.user.datum.callback;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.user.profile.LoginNavigator;

import com.app.user.account.AccountInfo;
import com.app.user.datum.activity.InterestLabelActivity;

import java.util.List;

public class InterestLabelSaveCallback implements ResultCallback {

    public final InterestLabelActivity activity;
    public final List labels;

    public InterestLabelSaveCallback(InterestLabelActivity activity, List labels) {
        this.activity = activity;
        this.labels=labels;
    }

    @Override
    public void onResult(final int resultCode, Object data) {
        this.activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    // store the saved labels in the local account
                    AccountInfo userInfo = UserSession.instance.getAccount();
                    // Stores the same list object that was passed to the constructor.
                    userInfo.interestList= labels;
                    UserSession.instance.saveAccountInfo(userInfo);


                    //跳转
                    LoginNavigator.navigateAfterLogin(activity, activity.loginFrom);
                }
            }
        });
    }
}
