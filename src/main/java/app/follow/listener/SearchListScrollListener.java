/*
 * Applies TYPE_SEARCH_LIST_VIEW_TOUCH to the follow fragment on every scroll-state change of the
 * search result list; the onScroll calls are ignored.
 */
package app.follow.listener;

import android.widget.AbsListView;

import com.app.user.fra.FollowFra;

public class SearchListScrollListener implements AbsListView.OnScrollListener {

    public final FollowFra fragment;

    public SearchListScrollListener(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        FollowFra.applySearchOperation(fragment,FollowFra.SearchOperation.TYPE_SEARCH_LIST_VIEW_TOUCH);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
