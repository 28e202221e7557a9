/*
 * Shows the fragment's swipe refresh indicator, then calls loadData on it.
 */
package app.social.listener;

import com.app.user.social.fragment.SubSocialFragment;

public class SubSocialRefreshRunnable implements Runnable {
    public final SubSocialFragment fragment;

    public SubSocialRefreshRunnable(SubSocialFragment listFra) {
        this.fragment = listFra;
    }

    @Override
    public void run() {
        fragment.swipeRefreshLayout.setRefreshing(true);
        fragment.loadData();
    }
}
