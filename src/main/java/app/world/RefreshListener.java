/*
 * Turns a swipe-to-refresh gesture into pullToRefresh for currentCountryCode. The layout already
 * shows its own spinner, and the saved selection that InitDataTask reads is not consulted.
 */
package app.world;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.World.VideoWorldFra;

/**
 * 下拉刷新监听器
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoWorldFra fragment;

    public RefreshListener(VideoWorldFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pullToRefresh(fragment.currentCountryCode);
    }
}
