/*
 * On pull-to-refresh, marks a reset as pending, removes the recycler's item animator and calls
 * postComment with an empty cursor, whereas load-more passes the stored cursor.
 */
package app.dynamic.comment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.dynamic.view.fragment.CommentListFragment;

/**
 * Pull-to-refresh listener.
 */
public class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;

    public CommentRefreshListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.resetPending = true;
        // A null animator turns off RecyclerView item animations, and nothing here sets one back.
        fragment.commentRecycler.setItemAnimator(null);
        CommentListFragment.postComment(fragment, "");
    }
}
