/*
 * Applies a newly posted reply to the comment detail screen. On code 1 the returned
 * CommentReplayInfo is inserted at the front of the comment's own reply_list and at index 1 of the
 * activity's items, just after the comment, so the newest reply shows first. The edited comment is
 * then pushed through CommentLiveData and CommentViewModel, and a stats event is tracked. Code 10
 * shows the forbid_state toast, and other codes change nothing.
 */
package app.dynamic.detail.callback;

import androidx.lifecycle.ViewModelProviders;

import app.net.callback.ResultCallback;

import com.app.dynamic.view.activity.CommentDetaileActivity;
import com.app.follow.bean.CommentReplayBean;
import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.EmptyBean;
import com.app.follow.impl.livedata.CommentLiveData;
import com.app.follow.impl.livedata.CommentViewModel;
import com.joyinme.cheezlive.R;

import java.util.LinkedList;

import app.follow.ui.MomentsStats;

public class CommentReplyCallback implements ResultCallback {
    public final CommentDetaileActivity activity;

    public CommentReplyCallback(CommentDetaileActivity commentDetaileActivity) {
        activity = commentDetaileActivity;
    }

    @Override
    public void onResult(final int resultCode, final Object obj) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    // When the list is exactly the comment plus an EmptyBean at index 1, that
                    // EmptyBean is dropped, so the new reply takes its slot instead of sitting
                    // above it.
                    if (activity.items.size() == 2 && (activity.items.get(1) instanceof EmptyBean)) {
                        activity.items.remove(1);
                    }
                    // reply_list and its data list are created on demand, so the first reply to a
                    // comment that has none can still be stored.
                    if (activity.comment.reply_list == null) {
                        activity.comment.reply_list = new CommentReplayBean();
                    }
                    if (activity.comment.reply_list.data == null) {
                        activity.comment.reply_list.data = new LinkedList<>();
                    }
                    // Both inserts go to the front: index 0 in the comment's data, and index 1 in
                    // items because index 0 is the comment itself. E.g. items [comment, r1] become
                    // [comment, new, r1].
                    activity.comment.reply_list.data.add(0, (CommentReplayInfo) obj);
                    activity.items.add(1, (CommentReplayInfo) obj);
                    // The list's shape changed, so the whole adapter is refreshed rather than one
                    // row.
                    activity.replyAdapter.notifyDataSetChanged();
                    MomentsStats.Holder.instance.trackMomentView(activity.dynamic, activity.comment.comment_id, 11, 5);
                    CommentViewModel commentViewModel = ViewModelProviders.of(activity).get(CommentViewModel.class);
                    CommentLiveData commentLiveData = CommentLiveData.getInstance();
                    commentLiveData.setValue(activity.comment);
                    commentViewModel.setCommentLiveData(commentLiveData);
                } else if (resultCode == 10) {
                    activity.showToast(activity.getResources().getString(R.string.forbid_state));
                }
            }
        });
    }
}
