/*
 * Forwards a swipe-to-refresh gesture on a BraroRiaSubFragment to the fragment's static
 * pullRefresh method, passing the fragment itself.
 */
package app.braroria;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.record.game.BraroRiaSubFragment;

public class BraroRiaSubFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BraroRiaSubFragment fragment;

    public BraroRiaSubFragmentRefreshListener(BraroRiaSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        BraroRiaSubFragment.pullRefresh(fragment);
    }
}
