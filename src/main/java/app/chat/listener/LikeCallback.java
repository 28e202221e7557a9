/*
 * Finishes a like or unlike request for the chat fragment's feed. On success it refreshes the
 * comment-like view, posts a feed event and reports the action. On failure it sets the liked state
 * to isLike, moves the count by one, changes the feed's valid flag and shows a connection-failure
 * toast.
 */
package app.chat.listener;

import android.widget.Toast;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import app.config.AlgDataReporter;
import app.image.AppUtils;

import com.app.dynamic.view.fragment.CommentLikeFragment;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.ChatFraCommon;

public class LikeCallback implements ResultCallback {
    public final ChatFraCommon chatFragment;
    /**
     * True for a like request, false for an unlike; it picks the report code and which way the
     * count moves on failure.
     */
    public final boolean isLike;

    public LikeCallback(ChatFraCommon chatFragment, boolean isLike) {
        this.chatFragment = chatFragment;
        this.isLike = isLike;
    }

    @Override
    public void onResult(final int result,final Object objParam) {
        // The work is posted to the fragment's handler, so the view updates run on that handler's
        // thread.
        ChatFraCommon.getHandler(chatFragment).post(new Runnable() {
            @Override
            public void run() {
                // Only a result of 1 takes the success path; any other value is handled as a
                // failure.
                if (result == 1) {
                    AppUtils.reportKewlMoments(chatFragment.feedBO.getFeedId(), 4);
                    if (chatFragment.commentLikeFragment != null && chatFragment.commentLikeFragment instanceof CommentLikeFragment) {
                        ((CommentLikeFragment) chatFragment.commentLikeFragment).setFeed(chatFragment.feedBO);
                    }
                    chatFragment.postFeedEvent();
                    if (chatFragment.videoInfo != null) {
                         // postLike gets 0 for a like and 1 for an unlike.
                         if (isLike) {
                             new AlgDataReporter().postLike(chatFragment.videoInfo.getCData(), 0, true);
                         } else {
                             new AlgDataReporter().postLike(chatFragment.videoInfo.getCData(), 1, true);
                         }
                    }
                } else {
                    chatFragment.setLikedState(isLike);
                    if (isLike) {
                        chatFragment.feedBO.setViewCount(chatFragment.feedBO.getViewCount() + 1);
                    } else {
                        // The count is floored at zero: a count of 0 on an unlike stays 0, and a
                        // count of 5 becomes 4.
                        chatFragment.feedBO.setViewCount(
                                (chatFragment.feedBO.getViewCount() - 1) >= 0 ? chatFragment.feedBO.getViewCount() - 1 : 0);
                    }
                    chatFragment.updateLikeCount((int) chatFragment.feedBO.getViewCount());
                    // valid is set to the opposite of isLike: false after a like, true after an
                    // unlike.
                    chatFragment.feedBO.setValid(!isLike);
                    ToastUtils.showToastRes(AppState.application, R.string.connect_failure, Toast.LENGTH_SHORT);
                    LogHelper.d("ChatFraCommon", "addOrCancelLike isLike = " + isLike + ", result = " + result + ", objParam = " + objParam);
                }
            }
        });
    }
}
