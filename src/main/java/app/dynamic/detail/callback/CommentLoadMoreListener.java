/*
 * Fetches the next page of replies when the load-more hook fires, but only while the activity
 * reports that more pages exist: nextOffset equals 1 and nextCursor is non-empty. Position 0 is
 * refreshed first, and then requestReplies continues from the stored cursor.
 */
package app.dynamic.detail.callback;

import android.content.Context;
import android.text.TextUtils;

import com.app.dynamic.view.activity.CommentDetaileActivity;
import com.app.follow.impl.OnLoadMoreListener;

public class CommentLoadMoreListener extends OnLoadMoreListener {
    public final CommentDetaileActivity activity;

    public CommentLoadMoreListener(CommentDetaileActivity commentDetaileActivity, Context context) {
        super(context);
        activity = commentDetaileActivity;
    }

    @Override
    public void loadMore() {
        if (activity.nextOffset == 1 && !TextUtils.isEmpty(activity.nextCursor)) {
            activity.replyAdapter.onItemChanged(0);
            CommentDetaileActivity.requestReplies(activity, activity.nextCursor);
        }
    }
}
