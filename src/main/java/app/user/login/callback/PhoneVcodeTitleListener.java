/*
 * Title bar callbacks for PhoneVcodeAct: back calls the activity's onBackPressed, and a
 * right-button tap is ignored.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.PhoneVcodeAct;
import com.app.user.login.view.ui.TitleLayout;

public class PhoneVcodeTitleListener implements TitleLayout.TitleClickListener {
    public final PhoneVcodeAct activity;

    public PhoneVcodeTitleListener(PhoneVcodeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }

    /**
     * Left empty, so the right title button does nothing here.
     */
    @Override
    public void onRightClick() {
    }
}
