package app.letter.fragment.listener;

import android.widget.ListView;

import com.app.letter.view.fragment.BlacklistFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class BlacklistPullListener implements PullToRefreshBase.e<ListView> {

    public final BlacklistFragment fragment;

    public BlacklistPullListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // a reruns the pending search's keyword, and does nothing when no search is pending. b
        // does nothing.
        BlacklistFragment.SearchTask task = fragment.pendingSearch;
        if (task != null) {
            fragment.searchFor(task.keyword);
        }
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
    }
}
