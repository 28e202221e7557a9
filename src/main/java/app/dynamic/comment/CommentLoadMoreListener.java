package app.dynamic.comment;

import android.content.Context;
import android.text.TextUtils;

import com.app.dynamic.view.fragment.CommentListFragment;
import com.app.follow.impl.OnLoadMoreListener;

/**
 * Load listener for the comment list.
 */
public class CommentLoadMoreListener extends OnLoadMoreListener {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;

    public CommentLoadMoreListener(CommentListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    //Load more data when scroll to bottom.
    @Override
    public void loadMore() {
        // Fetches the next page only when pageOffset is 1 and the cursor is non-empty. The footer
        // is set to state 0 before the request.
        if (fragment.pageOffset == 1 && !TextUtils.isEmpty(fragment.cursor)) {
            fragment.commentAdapter.onItemChanged(0);
            CommentListFragment.postComment(fragment, fragment.cursor);
        }
    }
}
