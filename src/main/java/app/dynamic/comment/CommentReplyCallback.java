/*
 * Handles the server reply to answering a comment, on the main thread. On code 1 it drops a lone
 * EmptyBean placeholder, creates the parent comment's reply_list and its data list if missing,
 * puts the returned reply first, records a stat and asks the fragment to redraw that comment's
 * replies. Code 10 shows the forbid-state toast, and the input is cleared for every code.
 */
package app.dynamic.comment;

import app.follow.ui.MomentsStats;
import app.net.callback.ResultCallback;

import com.app.dynamic.view.fragment.CommentListFragment;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.CommentReplayBean;
import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.EmptyBean;
import com.joyinme.cheezlive.R;

import java.util.LinkedList;

/**
 * Callback after replying to a comment.
 */
public class CommentReplyCallback implements ResultCallback {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;
    /** Reference set in constructor. */
    public final CommentBean bean;

    public CommentReplyCallback(CommentListFragment fragment, CommentBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onResult(final int code, final Object result) {
        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    // Only a list holding just the placeholder is changed: [EmptyBean] becomes [].
                    if (fragment.commentList.size() == 1 && fragment.commentList.get(0) instanceof EmptyBean) {
                        fragment.commentList.remove(0);
                    }
                    // A comment without replies can have a null reply_list or data, so both are
                    // created before the add.
                    if (null == bean.reply_list) {
                        bean.reply_list = new CommentReplayBean();
                    }
                    if (null == bean.reply_list.data) {
                        bean.reply_list.data = new LinkedList<CommentReplayInfo>();
                    }
                    // Index 0 puts the newest reply first.
                    bean.reply_list.data.add(0, (CommentReplayInfo) result);
                    MomentsStats.Holder.instance.trackMomentView(fragment.dynamicBean, bean.comment_id, 11, 4);
                    CommentListFragment.updateReplies(fragment, bean);
                } else if (code == 10) {
                    fragment.showToast(fragment.getResources().getString(R.string.forbid_state));
                }
                CommentListFragment.clearInput(fragment);
            }
        });
    }
}
