/*
 * Handles the EmailLoginAct title bar: back uses the activity's normal back handling, and the
 * right button opens password reset unless a login is running.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.EmailLoginAct;
import com.app.user.login.view.ui.TitleLayout;

public class EmailLoginTitleListener implements TitleLayout.TitleClickListener {
    public final EmailLoginAct activity;

    public EmailLoginTitleListener(EmailLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }

    @Override
    public void onRightClick() {
        // Ignored while the bottom button shows loading, so reset cannot start in the middle of a
        // request.
        if (activity.bottomButton.isLoading()) return;
        activity.goToResetPassword();
    }
}
