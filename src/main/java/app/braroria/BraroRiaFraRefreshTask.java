/*
 * Shows the refresh spinner on a BraroRiaFra before asking for its banner, so a programmatic
 * refresh looks like a pulled one.
 */
package app.braroria;

import com.app.record.game.BraroRiaFra;

public class BraroRiaFraRefreshTask implements Runnable{

    public final BraroRiaFra fragment;

    public BraroRiaFraRefreshTask(BraroRiaFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        BraroRiaFra.requestBanner(fragment);
    }
}
