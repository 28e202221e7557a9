/*
 * Sends each scroll-state change of the follow list to the fragment as a
 * TYPE_SEARCH_LIST_VIEW_TOUCH search operation; onScroll does nothing.
 */
package app.follow.listener;

import android.widget.AbsListView;

import com.app.user.fra.FollowFra;

public class FollowScrollListener implements AbsListView.OnScrollListener {

    public final FollowFra fragment;

    public FollowScrollListener(FollowFra fragment) {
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
