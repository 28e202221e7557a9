/*
 * Refreshes the activity home page's list from fetched data. It skips a destroyed page, rebuilds
 * the list, reports the fetched count, appends a local check-in entry and shows the result.
 */
package app.market.home;

import app.activity.report.ActivityReport;
import app.activity.reward.ActivityListRequest;

import com.app.live.utils.CommonsSDK;
import com.app.market.ActivityHomePage;
import com.joyinme.cheezlive.R;

import java.util.List;

public class HomePageListTask implements Runnable {

    public final ActivityHomePage.ActivityListCallback host;
    public final List data;

    public HomePageListTask(ActivityHomePage.ActivityListCallback host, List data) {
        this.host = host;
        this.data = data;
    }

    @Override
    public void run() {
        if (host.page.isActivityDestroyed()) {
            return;
        }
        host.page.activities.clear();
        // Fetched items are shown only for the primary product. Other builds show just the
        // check-in entry, though the fetched count is still reported.
        if (CommonsSDK.isPrimaryProduct())
            host.page.activities.addAll(data);
        ActivityReport.Companion.reportActivityCount(data == null ? 0 : data.size());

        ActivityListRequest.ActivityItem activityCheckIn = new ActivityListRequest.ActivityItem();
        activityCheckIn.name = host.page.getResources().getString(R.string.check_in);
        activityCheckIn.icon = "res://" + host.page.getPackageName() + "/" + R.drawable.star_task_icon;
        activityCheckIn.templateType = -10;
        host.page.activities.add(activityCheckIn);
        host.page.showActivities(host.page.activities);
    }
}
