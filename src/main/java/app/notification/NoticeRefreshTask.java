/*
 * Shows the refresh spinner, then reloads the list from page 1, unless a load is already running;
 * in that case only the spinner is shown.
 */
package app.notification;

import com.app.notification.RichNoticeSettingAct;

public class NoticeRefreshTask implements Runnable {
    public final RichNoticeSettingAct activity;

    public NoticeRefreshTask(RichNoticeSettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        if(!activity.loading) {
            activity.page = 1;
            activity.loadList();
        }
    }
}
