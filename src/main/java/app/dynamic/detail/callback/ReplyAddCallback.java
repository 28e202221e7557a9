/*
 * Applies the server's answer to replying to one comment. On result code 1 it adds the new reply
 * at the front of that comment's reply list, records stats, and has the activity redraw the
 * comment's replies. On code 10 it shows the forbid_state text. The input is reset for every
 * result, on the UI thread.
 */
package app.dynamic.detail.callback;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.CommentReplayBean;
import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.EmptyBean;
import app.follow.ui.MomentsStats;
import app.net.callback.ResultCallback;

import com.joyinme.cheezlive.R;

import java.util.LinkedList;

public class ReplyAddCallback implements ResultCallback {

    public final DynamicDetailsActivity activity;
    public final CommentBean bean;

    public ReplyAddCallback(DynamicDetailsActivity activity, CommentBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onResult(final int resultCode, final Object object) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {

                    // This drops the empty-state placeholder when it is the only row after the
                    // post, the same check CommentAddCallback makes.
                    if (activity.commentItems.size() == 2 && activity.commentItems.get(1) instanceof EmptyBean) {
                        activity.commentItems.remove(1);
                    }

                    // The reply container and its list are created on demand, so a comment with no
                    // replies yet can take its first one.
                    if (bean.reply_list == null) {
                        bean.reply_list = new CommentReplayBean();
                    }

                    if (bean.reply_list.data == null) {
                        bean.reply_list.data = new LinkedList<>();
                    }
                    // Index 0 puts the newest reply first.
                    bean.reply_list.data.add(0, (CommentReplayInfo) object);

                    MomentsStats.Holder.instance.
                            trackMomentView(activity.dynamicBean, bean.comment_id, 11, 4);
                    DynamicDetailsActivity.updateCommentReplies(activity, bean);
                } else if (resultCode == 10) {
                    activity.showToast(activity.getResources().getString(R.string.forbid_state));
                }
                DynamicDetailsActivity.resetInput(activity);
                String testMsg = "hl 4== " +activity.commentEdit.getText().toString();
            }
        });
    }
}
