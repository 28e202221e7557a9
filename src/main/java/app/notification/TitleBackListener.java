/*
 * Routes title bar clicks on the platform notification settings screen: component number 2
 * triggers the activity's back handling, and every other number is ignored.
 */
package app.notification;

import android.view.View;

import com.app.notification.PlatformNotificationSettingAct;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class TitleBackListener implements ActCustomTitleLayout.ComponentClickListener {
    public final PlatformNotificationSettingAct activity;

    public TitleBackListener(PlatformNotificationSettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onComponentClick(View view, byte num) {
        //case 2样式就是返回
        if (num == 2) {
            activity.onBackPressed();
        }
    }
}
