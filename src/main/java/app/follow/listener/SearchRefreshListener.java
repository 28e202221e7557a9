package app.follow.listener;

import android.widget.ListView;

import com.app.user.fra.FollowFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public final FollowFra fragment;

    public SearchRefreshListener(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reruns the current search's keyword with true as the third argument. Does nothing when
        // searchTask is null, and a pull down does nothing at all.
        FollowFra.SearchTask searchTask = fragment.searchTask;
        if (searchTask != null) {
            FollowFra.startSearch(fragment, searchTask.keyword, true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
