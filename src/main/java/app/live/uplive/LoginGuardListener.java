/*
 * Gates a navigation action on login: for a guest it shows the login guide dialog with the
 * argument 13, and for anyone else it calls VideoListActivity.switchToMyLiveStatic.
 */
package app.live.uplive;

import app.api.UserSession;
import app.ui.tabs.NavigationClickListener;

import com.app.live.activity.VideoListActivity;
import com.app.user.login.view.dialog.LoginGuideDialog;

public class LoginGuardListener implements NavigationClickListener {
        public final VideoListActivity activity;

        public LoginGuardListener(VideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onActionClick() {
            if (UserSession.instance.isGuest()) {
                LoginGuideDialog.showGuide(activity,"13");
            } else {
                VideoListActivity.switchToMyLiveStatic(activity);
            }
        }
    }
