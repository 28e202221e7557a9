/*
 * Treats a title component click of type 2 as the back action and forwards it to the activity's
 * onBackPressed; every other click type is ignored.
 */
package app.user.login.bindphone.callback;

import android.view.View;

import com.app.user.login.view.activity.bindphone.UnbindPhoneAct;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class UnbindTitleBackListener implements ActCustomTitleLayout.ComponentClickListener {

    public final UnbindPhoneAct activity;

    public UnbindTitleBackListener(UnbindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onComponentClick(View v, byte clickType) {
        if (clickType == 2) {
            this.activity.onBackPressed();
        }
    }
}
