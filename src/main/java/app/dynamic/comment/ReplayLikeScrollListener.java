/*
 * Scroll listener that sets the like fragment's showLoadMore flag to whether the like list is
 * scrolled fully to the top. ReplayLikeTouchListener reads this flag on touch.
 */
package app.dynamic.comment;

import android.view.View;
import android.widget.AbsListView;

import com.app.dynamic.view.fragment.ReplayLikeFragment;

public class ReplayLikeScrollListener implements AbsListView.OnScrollListener {
    public final ReplayLikeFragment fragment;

    public ReplayLikeScrollListener(ReplayLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            // check whether the list is scrolled to its very top
            View view = fragment.likeListView.getChildAt(0);
            // The list counts as at the top only when the first item is visible and its top edge
            // is at 0; a null first child counts as not at the top.
            if (view != null && view.getTop() == 0) {
                fragment.showLoadMore=true;
            } else {
                fragment.showLoadMore=false;
            }
        } else {
            fragment.showLoadMore=false;
        }
    }
}
