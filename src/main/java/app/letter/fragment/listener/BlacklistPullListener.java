package app.letter.fragment.listener;

import android.widget.ListView;

import com.app.letter.view.fragment.BlacklistFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class BlacklistPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public final BlacklistFragment fragment;

    public BlacklistPullListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reruns the pending search's keyword, and does nothing when no search is pending. A pull
        // down does nothing.
        BlacklistFragment.SearchTask task = fragment.pendingSearch;
        if (task != null) {
            fragment.searchFor(task.keyword);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
