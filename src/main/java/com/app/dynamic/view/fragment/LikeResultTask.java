/*
 * Applies a like request's outcome to CommentLikeFragment. Result 1 confirms the change toggleLike
 * already made: it reports it, refreshes the like badge and the likes page, updates either the
 * ChatFraReplay parent or the feed's own like list, and broadcasts the feed. Results 2 and 4 undo
 * the icon, count and valid flag and show a failure toast, and any other result does nothing.
 */
package com.app.dynamic.view.fragment;

import app.context.AppState;
import app.util.ToastUtils;
import app.dynamic.comment.CommentListenerMarker;
import app.log2.CommonStrings;
import infra.app.stat.AppUtils;

import com.app.dynamic.presenter.bo.LikeBO;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.ChatFraCommon;
import com.torrovex.video.chat.activity.ChatFraReplay;

import java.util.ArrayList;

public class LikeResultTask implements Runnable {
    public final LikeResultCallback callback;
    public final int result;
    public final Object param;

    public LikeResultTask(LikeResultCallback callback, int result, Object param) {
        this.callback = callback;
        this.result = result;
        this.param = param;
    }

    @Override
    public void run() {


        if (this.result != 2 && this.result != 4) {
            if (this.result == 1) {
                AppUtils.reportMoments(this.callback.fragment.feed.getFeedId(), 4);
                if (this.callback.fragment.tabs != null) {
                    this.callback.fragment.tabs.setLikeNum(this.callback.fragment.feed.getViewCount());
                }

                CommentListenerMarker listener = this.callback.fragment.pageListener;

                this.callback.fragment.replyLikeFragment.updateSelfLike(this.callback.fragment.feed.isValid());
                // With a parent, its feed reference and like label are updated; the label reads
                // "Likes " followed by the count, for example Likes 12.
                if (this.callback.fragment.parentFragment != null) {
                    ChatFraCommon fra = (ChatFraReplay) this.callback.fragment.parentFragment;
                    fra.feedBO = this.callback.fragment.feed;
                    fra.likeCountTextView.setText(CommonStrings.newBuilder("Likes ").append(this.callback.fragment.feed.getViewCount()).toString());
                } else {
                    // Without a parent, the current account is turned into a LikeBO so the feed's
                    // own like list can be edited.
                    LikeBO like = new LikeBO();
                    like.setUserId(this.callback.fragment.account.uid);
                    like.setAvatar(this.callback.fragment.account.bigHeadImgUrl);
                    like.setNickname(this.callback.fragment.account.nickname);
                    like.setScore((int) this.callback.fragment.account.score);
                    like.setUserId(this.callback.fragment.account.uid);
                    like.setLevel(this.callback.fragment.account.isVerified);
                    // A missing list is replaced by an empty one so the edits below have a list to
                    // change.
                    if (this.callback.fragment.feed.getLikes() == null) {
                        this.callback.fragment.feed.setLikes(new ArrayList<>());
                    }

                    // An isLike of true means the like was removed, so the user's entry is
                    // dropped. Otherwise any existing entry is dropped first and then one is
                    // appended, so a user who was listed once stays listed once.
                    if (this.callback.isLike) {
                        this.callback.fragment.feed.setLikes(this.callback.fragment.removeLike(this.callback.fragment.feed.getLikes(), like));
                    } else {
                        if (this.callback.fragment.containsLike(this.callback.fragment.feed.getLikes(), like)) {
                            this.callback.fragment.feed.setLikes(this.callback.fragment.removeLike(this.callback.fragment.feed.getLikes(), like));
                        }

                        this.callback.fragment.feed.getLikes().add(like);
                    }
                }

                this.callback.fragment.postFeedEvent();
            }
        } else {
            // Reverses toggleLike: for isLike true the liked icon and the lost count come back.
            // For example, a count of 5 went to 4 at the tap and returns to 5.
            if (callback.isLike) {
                this.callback.fragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
                if (this.callback.fragment.parentFragment != null && this.callback.fragment.parentFragment instanceof ChatFraReplay) {
                    ((ChatFraReplay) this.callback.fragment.parentFragment).likeButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
                }
                this.callback.fragment.feed.setViewCount(this.callback.fragment.feed.getViewCount() + 1L);
            } else {
                // For isLike false the added like is taken back with the count floored at zero,
                // and the unliked icon matching source is restored.
                this.callback.fragment.feed.setViewCount(this.callback.fragment.feed.getViewCount() - 1L >= 0L ? this.callback.fragment.feed.getViewCount() - 1L : 0L);
                if (this.callback.fragment.source == 1) {
                    this.callback.fragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_personal_icon);
                } else {
                    this.callback.fragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                    if (this.callback.fragment.parentFragment != null && this.callback.fragment.parentFragment instanceof ChatFraReplay) {
                        ((ChatFraReplay) this.callback.fragment.parentFragment).likeButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                    }
                }
            }

            // setValid(isLike) restores the state from before the tap, since toggleLike had set it
            // to the opposite.
            this.callback.fragment.feed.setValid(this.callback.isLike);
            ToastUtils.showToastRes(AppState.application, R.string.connect_failure, 1);
            LogHelper.d("CommentLikeFragment", "addOrCancelLike isLike = " + this.callback.isLike + ", result = " + this.result + ", objParam = " + this.param);
        }
    }
}
