/*
 * Replaces the home fragment's activity list with fetched data, but only while its activity is
 * alive, then reports the fetched count and redraws the list. Clearing first means the shown list
 * holds exactly the new items, with no local entries added.
 */
package app.market.home;

import app.activity.report.ActivityReport;

import com.app.market.ActivityHomeFra;

import java.util.List;

public class UpdateListTask implements Runnable {
    public final ActivityHomeFra.ActivityListCallback host;
    public final List data;

    public UpdateListTask(ActivityHomeFra.ActivityListCallback host, List data) {
        this.host = host;
        this.data = data;
    }

    @Override
    public void run() {
        if (!host.fragment.isActivityAlive()) {
            return;
        }
        host.fragment.activities.clear();
        host.fragment.activities.addAll(data);
        ActivityReport.Companion.reportActivityCount(data == null ? 0 : data.size());
        host.fragment.showActivities(host.fragment.activities);
    }
}
