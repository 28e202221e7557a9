/*
 * A task that reloads the activity's web view only when it exists and its current URL starts with
 * FamilyLevelConfig.activeUrl; otherwise it does nothing.
 */
package app.notification;

import app.letter.family.config.FamilyLevelConfig;

import com.app.notification.ActivityAct;

public class ActivityReloadTask implements Runnable {
    public final ActivityAct activity;

    public ActivityReloadTask(ActivityAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.webView != null && activity.currentUrl.startsWith(FamilyLevelConfig.activeUrl)) {
            activity.webView.reload();
        }
    }
}
