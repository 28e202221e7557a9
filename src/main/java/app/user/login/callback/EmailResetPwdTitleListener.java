/*
 * Title bar callbacks for EmailResetPwdAct: back goes to the activity's onBackPressed, and a
 * right-button tap does nothing.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.EmailResetPwdAct;
import com.app.user.login.view.ui.TitleLayout;

public class EmailResetPwdTitleListener implements TitleLayout.TitleClickListener {
    public final EmailResetPwdAct activity;

    public EmailResetPwdTitleListener(EmailResetPwdAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }

    /**
     * Left empty, so the right title button has no action on this screen.
     */
    @Override
    public void onRightClick() {
    }
}
