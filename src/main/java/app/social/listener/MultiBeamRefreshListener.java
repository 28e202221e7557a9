/*
 * Forwards a swipe-to-refresh gesture to MultiBeamListFra.refreshFromHead for the fragment given
 * at construction.
 */
package app.social.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.social.fragment.MultiBeamListFra;

public class MultiBeamRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MultiBeamListFra fragment;

    public MultiBeamRefreshListener(MultiBeamListFra listFra) {
        this.fragment = listFra;
    }

    @Override
    public void onRefresh() {
        MultiBeamListFra.refreshFromHead(fragment);
    }
}
