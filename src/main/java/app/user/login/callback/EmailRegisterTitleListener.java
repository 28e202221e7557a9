/*
 * Title bar callbacks for EmailRegisterAct: back runs the activity's onBackPressed, and a
 * right-button tap is ignored.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.EmailRegisterAct;
import com.app.user.login.view.ui.TitleLayout;

public class EmailRegisterTitleListener implements TitleLayout.TitleClickListener {
    public final EmailRegisterAct activity;

    public EmailRegisterTitleListener(EmailRegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }

    /**
     * Left empty, so a right-button tap has no effect on this screen.
     */
    @Override
    public void onRightClick() {
    }
}
