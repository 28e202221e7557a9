/*
 * Hands each swipe-to-refresh gesture to the static WorldLiveFragment.scheduleRefresh with the
 * fragment this listener was built for.
 */
package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.WorldLiveFragment;

public class WorldLiveRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WorldLiveFragment fragment;

    public WorldLiveRefreshListener(WorldLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        WorldLiveFragment.scheduleRefresh(this.fragment);
    }
}
