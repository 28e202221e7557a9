/*
 * Handles clicks on the title bar of SnsConnectActivity: when the title layout reports action code
 * 2, the activity is finished, and any other code is ignored.
 */
package app.sns.connect.listener;

import android.view.View;

import com.app.user.account.social.view.activity.SnsConnectActivity;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class SnsConnectTitleListener implements ActCustomTitleLayout.ComponentClickListener {
    public final SnsConnectActivity activity;

    public SnsConnectTitleListener(SnsConnectActivity actRef) {
        activity = actRef;
    }

    @Override
    public void onComponentClick(View view, byte btnAction) {
        if (btnAction == 2) {
            activity.finish();
        }
    }
}
