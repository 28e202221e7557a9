/*
 * Relays form events from an EmailAccPwdLayout to an EmailAct: validity toggles the activity's
 * bottom button, and each error type goes to its invalid tip view as given.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.EmailAct;
import com.app.user.login.view.ui.EmailAccPwdLayout;

public class EmailAccPwdListener implements EmailAccPwdLayout.EmailListener {
    public final EmailAct activity;

    public EmailAccPwdListener(EmailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onValidChanged(boolean isValid) {
        activity.bottomButton.setEnabled(isValid);
    }

    @Override
    public void onError(int type) {
        activity.invalidTipView.showError(type);
    }
}
