/*
 * Scroll listener that keeps the comment fragment's initialState flag true only while the list
 * sits at its very top. ChatWindowHost reads this flag on each touch.
 */
package app.dynamic.comment;

import android.view.View;
import android.widget.AbsListView;

import com.app.dynamic.view.fragment.ReplayCommentFragment;

public class ReplayCommentScrollListener implements AbsListView.OnScrollListener {

    public final ReplayCommentFragment fragment;

    public ReplayCommentScrollListener(ReplayCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            // check whether the list is scrolled to its very top
            View view = fragment.commentListView.getChildAt(0);
            // A null first child, as in an empty list, or a first row pushed even slightly upward,
            // sets the flag to false.
            if (view != null && view.getTop() == 0) {
                fragment.initialState = true;
            } else {
                fragment.initialState = false;
            }
        } else {
            fragment.initialState = false;
        }
    }
}
