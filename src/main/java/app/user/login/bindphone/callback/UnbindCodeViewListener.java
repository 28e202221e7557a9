/*
 * When the code view reports that the whole code has been entered, submits it through
 * UnbindPhoneAct.submitVerification. Deleting a digit triggers nothing.
 */
package app.user.login.bindphone.callback;

import com.app.user.login.view.activity.bindphone.UnbindPhoneAct;
import com.app.user.login.view.ui.IdentifyingCodeView;

public class UnbindCodeViewListener implements IdentifyingCodeView.OnInputCompleteListener {

    public final UnbindPhoneAct activity;

    public UnbindCodeViewListener(UnbindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeComplete() {
        UnbindPhoneAct.submitVerification(activity);
    }

    @Override
    public void onCodeDeleted() {
    }
}
