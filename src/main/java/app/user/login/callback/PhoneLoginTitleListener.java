/*
 * Handles the PhoneLoginAct title bar: back uses the activity's back handling, and the right
 * button opens SMS verification unless a login is running.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.PhoneLoginAct;
import com.app.user.login.view.ui.TitleLayout;

public class PhoneLoginTitleListener implements TitleLayout.TitleClickListener {
    public final PhoneLoginAct activity;

    public PhoneLoginTitleListener(PhoneLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }

    @Override
    public void onRightClick() {
        // Skipped while the bottom button is loading, so verification cannot start during a
        // request.
        if (activity.bottomButton.isLoading()) return;
        activity.openSmsVerify();
    }
}
