package app.letter.fragment.listener;

import android.widget.ListView;

import com.app.letter.view.fragment.BlacklistFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class BlacklistRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public final BlacklistFragment fragment;

    public BlacklistRefreshListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads and keeps the current page.
        BlacklistFragment.requestLoad(fragment);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1 before reloading, so the reload starts from the first page.
        fragment.page = 1;
        BlacklistFragment.requestLoad(fragment);
    }
}
