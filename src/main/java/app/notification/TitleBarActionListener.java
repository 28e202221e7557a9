/*
 * Handles title bar clicks on the notice settings screen: action id 2 runs the activity's back
 * handling and any other id is ignored.
 */
package app.notification;

import android.view.View;

import com.app.notification.RichNoticeSettingAct;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class TitleBarActionListener implements ActCustomTitleLayout.ComponentClickListener {
    public final RichNoticeSettingAct activity;

    public TitleBarActionListener(RichNoticeSettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onComponentClick(View v, byte actionId) {
        if(actionId == 2) {
            activity.onBackPressed();
        }
    }
}
