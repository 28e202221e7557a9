/*
 * Applies the result of a like toggle to one comment row. isLoading is cleared at once on the
 * calling thread, so CommentItemClickListener accepts the next tap, and the row update runs on the
 * main thread.
 */
package app.dynamic.comment;

import app.follow.ui.MomentsStats;
import app.net.callback.ResultCallback;

import com.app.dynamic.view.fragment.CommentListFragment;
import com.app.follow.bean.CommentBean;
import com.joyinme.cheezlive.R;

/**
 * Callback after toggling like on a comment.
 */
public class LikeCommentCallback implements ResultCallback {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;
    /** Reference set in constructor. */
    public final CommentBean bean;
    /** Reference set in constructor. */
    public final int position;

    public LikeCommentCallback(CommentListFragment fragment, CommentBean bean, int position) {
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onResult(final int code, final Object result) {
        fragment.isLoading = false;
        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                // On code 1 the result is the new is_like value. A result of 0 lowers like_count
                // by one and any other value raises it, e.g. "12" with result 1 becomes "13".
                if (code == 1) {
                    bean.is_like = (Integer) result;
                    if ((int)result == 0) {
                        bean.like_count = String.valueOf(Integer.valueOf(bean.like_count) - 1);
                    } else {
                        bean.like_count = String.valueOf(Integer.valueOf(bean.like_count) + 1);
                    }
                    MomentsStats.Holder.instance.trackMomentView(fragment.dynamicBean, bean.comment_id, 10, 4);
                    // Only the stored position is redrawn, and the payload lets the adapter do a
                    // partial bind.
                    fragment.commentAdapter.notifyItemChanged(position, 0);
                } else if (code == 10) {
                    fragment.showToast(fragment.getResources().getString(R.string.forbid_state));
                }
            }
        });
    }
}
