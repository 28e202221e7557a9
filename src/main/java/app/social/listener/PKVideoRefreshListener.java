/*
 * Forwards a swipe-to-refresh gesture to PKVideoListFra.refreshFromHead for the fragment given at
 * construction.
 */
package app.social.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.social.fragment.PKVideoListFra;

public class PKVideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PKVideoListFra fragment;

    public PKVideoRefreshListener(PKVideoListFra listFra) {
        this.fragment = listFra;
    }

    @Override
    public void onRefresh() {
        PKVideoListFra.refreshFromHead(fragment);
    }
}
