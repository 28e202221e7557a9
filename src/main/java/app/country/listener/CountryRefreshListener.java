/*
 * Reloads the country fragment's data when the user pulls to refresh, by calling the fragment's
 * static refreshData with this listener's fragment.
 */
package app.country.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.global.view.GlobalCountryFragment;

public class CountryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final GlobalCountryFragment fragment;

    public CountryRefreshListener(GlobalCountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        GlobalCountryFragment.refreshData(fragment);
    }
}
