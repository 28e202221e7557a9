/*
 * Applies the response to a like request for the comment on the comment detail screen. On code 1
 * the returned Integer is the new like state: 0 lowers like_count by one, any other value raises
 * it. The comment is then redrawn at adapter position 0 and pushed through CommentLiveData, so
 * observers of CommentViewModel see the same object. Code 10 shows the forbid_state toast, and any
 * other code changes only the loading flag.
 */
package app.dynamic.detail.callback;

import androidx.lifecycle.ViewModelProviders;

import app.net.callback.ResultCallback;

import com.app.dynamic.view.activity.CommentDetaileActivity;
import com.app.follow.impl.livedata.CommentLiveData;
import com.app.follow.impl.livedata.CommentViewModel;
import com.joyinme.cheezlive.R;

import app.follow.ui.MomentsStats;

public class CommentLikeCallback implements ResultCallback {
    public final CommentDetaileActivity activity;

    public CommentLikeCallback(CommentDetaileActivity commentDetaileActivity) {
        activity = commentDetaileActivity;
    }

    @Override
    public void onResult(final int resultCode, final Object obj) {
        // isLoading is cleared on the calling thread, before the result code is checked, so
        // another request can start whatever the outcome.
        activity.isLoading = false;
        // Adapter and view work must happen on the main thread, so every remaining step is posted
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    if (((Integer) obj).intValue() == 0) {
                        // like_count is stored as a decimal string, so it is parsed, adjusted and
                        // written back; e.g. "7" with a returned state of 0 becomes "6". A count
                        // that does not parse as an integer throws here.
                        activity.comment.like_count = String.valueOf(Integer.valueOf(activity.comment.like_count).intValue() - 1);
                    } else {
                        activity.comment.like_count = String.valueOf(Integer.valueOf(activity.comment.like_count).intValue() + 1);
                    }
                    activity.comment.is_like = (Integer) obj;
                    activity.replyAdapter.notifyItemChanged(0);
                    if (activity.dynamic != null) {
                        // The stats event is sent only when the parent dynamic is known; the
                        // comment update itself does not depend on it.
                        MomentsStats.Holder.instance.trackMomentView(activity.dynamic, activity.comment.comment_id, 10, 5);
                    }
                    // The singleton CommentLiveData receives the edited comment, and it is handed
                    // to this activity's CommentViewModel so other observers pick up the new like
                    // state.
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
