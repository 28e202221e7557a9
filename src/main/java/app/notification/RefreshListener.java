/*
 * Handles pull-to-refresh on the notice list by restarting loading from the first page.
 */
package app.notification;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.notification.RichNoticeSettingAct;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RichNoticeSettingAct activity;

    public RefreshListener(RichNoticeSettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // While a load is running the gesture is ignored, so the spinner is left to that load.
        if (!activity.loading) {
            activity.page = 1;
            activity.loadList();
        }
    }
}
