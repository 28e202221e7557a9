/*
 * Starts the bind request through BindPhoneAct.requestBind as soon as the code view reports a
 * complete code; deleting digits triggers nothing.
 */
package app.user.login.bindphone.callback;

import com.app.user.login.view.activity.bindphone.BindPhoneAct;
import com.app.user.login.view.ui.IdentifyingCodeView;

public class IdentifyingCodeListener implements IdentifyingCodeView.OnInputCompleteListener {

    public final BindPhoneAct activity;

    public IdentifyingCodeListener(BindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeComplete() {
        BindPhoneAct.requestBind(this.activity);
    }

    @Override
    public void onCodeDeleted() {
    }
}
