/*
 * Reloads the sub-social fragment's data on a swipe refresh by calling loadData.
 */
package app.social.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.social.fragment.SubSocialFragment;

public class SubSocialRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SubSocialFragment fragment;

    public SubSocialRefreshListener(SubSocialFragment listFra) {
        this.fragment = listFra;
    }

    @Override
    public void onRefresh() {
        fragment.loadData();
    }
}
