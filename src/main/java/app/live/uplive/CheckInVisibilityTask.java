/*
 * Shows or hides the activity's secondary content view by today's check-in state: hidden once
 * checked in, visible otherwise. It does nothing after the activity is destroyed or while the view
 * is null.
 */
package app.live.uplive;

import com.app.live.activity.VideoListActivity;
import com.app.user.checkin.presenter.CheckInPresenter;

public class CheckInVisibilityTask implements Runnable {
    public final VideoListActivity activity;

    public CheckInVisibilityTask(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        if (activity.isActivityDestroyed())
            return;
        if (activity.secondaryContentView != null) {
            if (CheckInPresenter.InstanceHolder.INSTANCE.isCheckedInToday()) {
                activity.secondaryContentView.setVisibility(android.view.View.GONE);
            } else {
                activity.secondaryContentView.setVisibility(android.view.View.VISIBLE);
            }
        }
    }
}
