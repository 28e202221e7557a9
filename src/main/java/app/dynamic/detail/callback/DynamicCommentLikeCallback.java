/*
 * Applies a like toggle on a single comment in the dynamic detail list. It keeps the comment and
 * its adapter position. On code 1 it stores the returned like state, moves like_count down by one
 * for 0 or up by one otherwise, tracks a stats action, and redraws only that row. Code 10 shows
 * the forbid_state toast.
 */
package app.dynamic.detail.callback;

import app.net.callback.ResultCallback;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.bean.CommentBean;
import com.joyinme.cheezlive.R;

import app.follow.ui.MomentsStats;

public class DynamicCommentLikeCallback implements ResultCallback {
    public final DynamicDetailsActivity activity;
    public final CommentBean comment;
    public final int position;

    public DynamicCommentLikeCallback(DynamicDetailsActivity dynamicDetailsActivity, CommentBean commentBean, int i) {
        activity = dynamicDetailsActivity;
        comment = commentBean;
        position = i;
    }

    @Override
    public void onResult(final int resultCode, final Object obj) {
        // loadingMore is cleared on the calling thread for every result code, before any UI work.
        activity.loadingMore = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    // On code 1, obj must be an Integer; any other type fails at this cast.
                    comment.is_like = (Integer) obj;
                    if (((Integer) obj).intValue() == 0) {
                        // E.g. like_count "3" with a returned state of 0 becomes "2"; a count that
                        // does not parse as an integer throws.
                        comment.like_count = String.valueOf(Integer.valueOf(comment.like_count).intValue() - 1);
                    } else {
                        comment.like_count = String.valueOf(Integer.valueOf(comment.like_count).intValue() + 1);
                    }
                    MomentsStats.Holder.instance.trackMomentAction(activity.dynamicBean, 10, 4);
                    // Only the stored position is redrawn, so it must still point at this
                    // comment's row.
                    activity.adapter.notifyItemChanged(position);
                } else if (resultCode == 10) {
                    activity.showToast(activity.getResources().getString(R.string.forbid_state));
                }
            }
        });
    }
}
