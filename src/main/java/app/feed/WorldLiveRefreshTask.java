/*
 * A Runnable that ends the WorldLiveFragment's trace, shows its refresh spinner and then calls
 * loadData, in that order.
 */
package app.feed;

import com.app.user.WorldLiveFragment;

public class WorldLiveRefreshTask implements Runnable {
    public final WorldLiveFragment fragment;

    public WorldLiveRefreshTask(WorldLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.finishTrace();
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadData();
    }

}
