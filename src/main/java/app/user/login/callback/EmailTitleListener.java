/*
 * Title bar callbacks for EmailAct: back calls the activity's onBackPressed, and a right-button
 * tap is ignored.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.EmailAct;
import com.app.user.login.view.ui.TitleLayout;

public class EmailTitleListener implements TitleLayout.TitleClickListener {
    public final EmailAct activity;

    public EmailTitleListener(EmailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }

    /**
     * Empty body, so a right-button tap does nothing.
     */
    @Override
    public void onRightClick() {
    }
}
