/*
 * Reloads the comment detail replies on a swipe-to-refresh gesture. It sets isRefresh, removes the
 * list's item animator, and calls requestReplies with an empty cursor, whereas the load-more path
 * passes nextCursor.
 */
package app.dynamic.detail.callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.dynamic.view.activity.CommentDetaileActivity;

public class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CommentDetaileActivity activity;

    public CommentRefreshListener(CommentDetaileActivity commentDetaileActivity) {
        activity = commentDetaileActivity;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        this.activity.isRefresh = true;
        // With the item animator cleared, the reloaded rows appear without RecyclerView change
        // animations.
        this.activity.replyList.setItemAnimator(null);
        CommentDetaileActivity.requestReplies(this.activity, "");
    }
}
