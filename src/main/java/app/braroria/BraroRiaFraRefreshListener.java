/*
 * Forwards a swipe-to-refresh gesture on a BraroRiaFra to the fragment's static requestBanner,
 * which sends a new banner request.
 */
package app.braroria;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.record.game.BraroRiaFra;

public class BraroRiaFraRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BraroRiaFra fragment;

    public BraroRiaFraRefreshListener(BraroRiaFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        BraroRiaFra.requestBanner(fragment);
    }
}
