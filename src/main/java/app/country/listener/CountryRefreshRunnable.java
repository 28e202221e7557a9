/*
 * Shows the refresh indicator on the country fragment and then reloads its data, the same reload a
 * pull-to-refresh triggers.
 */
package app.country.listener;

import com.app.user.global.view.GlobalCountryFragment;

public class CountryRefreshRunnable implements Runnable {
    public final GlobalCountryFragment fragment;

    public CountryRefreshRunnable(GlobalCountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
        GlobalCountryFragment.refreshData(fragment);
    }
}
