/*
 * Starts a programmatic refresh of a BraroRiaSubFragment. It calls finishTrace, shows the refresh
 * spinner and then calls pullRefresh, in that order.
 */
package app.braroria;

import com.app.record.game.BraroRiaSubFragment;

public class BraroRiaSubFragmentRefreshTask implements Runnable{

    public final BraroRiaSubFragment fragment;

    public BraroRiaSubFragmentRefreshTask(BraroRiaSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.finishTrace();
        fragment.refreshLayout.setRefreshing(true);
        BraroRiaSubFragment.pullRefresh(fragment);
    }
}
