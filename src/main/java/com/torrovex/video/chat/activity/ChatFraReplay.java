package com.torrovex.video.chat.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.UserSession;
import app.dynamic.feed.presenter.LikeManager;
import app.net.callback.ResultCallback;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.fragment.CommentLikeFragment;
import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.livesdk.R;

/**
 * The chat overlay of a replay: ChatFraCommon's comment/like and share panels over the replayed
 * video, with the like button and its count, and the comment count that the comment panel keeps up to date. Until
 * the comments open, the comment bar's events come here (its share opens the share panel).
 */
public class ChatFraReplay extends ChatFraCommon implements DynamicBottomLayout.Callback2 {
    /** Shows the feed's comment count, "Comments N"; a tap opens the comment tab. */
    public TextView countTextView;

    /** The root view is inflated once and reused when the view is recreated. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chat_fra_replay, group, false);
        }
        return rootView;
    }

    /**
     * Binds the like button, the comment count and the comment bar once ChatFraCommon has set up its
     * views, and asks for the video's feed (by its vid, a replay's source id or a short video's feed
     * id; its type is not known here): once it comes, the like shows whether the viewer likes it and its count,
     * and the like and the comments panel (source 2, the player's dark page; the tab the player was opened
     * with) act on it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.likeButton = (ImageView) this.rootView.findViewById(R.id.iv_praise);
        this.likeButton.setOnClickListener(this);
        this.likeCountTextView = (TextView) this.rootView.findViewById(R.id.tv_likes_num);
        this.likeCountTextView.setOnClickListener(this);
        this.countTextView = (TextView) this.rootView.findViewById(R.id.tv_comments_num);
        this.countTextView.setOnClickListener(this);
        this.bottomLayout.setCallback(this);
        String vid = this.videoInfo.getVid();
        this.praiseManager.sendReport(UserSession.instance.getUserId(), vid, vid, "", new ResultCallback() {
            @Override
            public void onResult(int code, final Object feed) {
                if (code == 1) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            feedBO = (FeedBO) feed;
                            likeHelper = new LikeManager(feedBO);
                            setLikedState(feedBO.isValid());
                            updateLikeCount((int) feedBO.getViewCount());
                            commentLikeFragment = CommentLikeFragment.newInstance(feedBO, 2, dynamicCommentLike);
                            commentLikeFragment.setBottomLayout(bottomLayout);
                        }
                    });
                }
            }
        });
    }

    /** The like shows red while the viewer likes the video, else black. */
    @Override
    public void setLikedState(boolean liked) {
        this.likeButton.setImageResource(liked ? R.drawable.video_follow_like_red : R.drawable.video_follow_like_black);
    }

    /** The like count reads "Likes N", as the comments panel's like result writes it. */
    @Override
    public void updateLikeCount(int count) {
        this.likeCountTextView.setText("Likes " + count);
    }

    @Override
    public void onShareClicked() {
        this.onSeatsReady();
    }

    @Override
    public void onPraiseClicked() {
    }

    /**
     * A comment sent before the comments open is kept in the bar and the comments open to take it (once
     * the video's feed has come), where Send posts it.
     */
    @Override
    public void onCommentSend(String content, CommentBO bo) {
        this.bottomLayout.setInputText(content);
        this.showCommentTab(0, 0);
    }

    @Override
    public void onInputClosed() {
    }

    /** A touch on the bar's input opens the comments, where Send posts. */
    @Override
    public void onInputTouched() {
        this.showCommentTab(0, 0);
    }

    /** The comment count, the like and its count show, but not under the open comments. */
    @Override
    public void setControlsVisible(boolean visible) {
        visible = visible && this.commentsParent.getVisibility() != View.VISIBLE;
        this.countTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        this.likeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        this.likeCountTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Closing the comments shows the comment count and the like again, and the bar's events come here again. */
    @Override
    public void onResumeChat() {
        super.onResumeChat();
        this.setControlsVisible(true);
        this.bottomLayout.setCallback(this);
    }
}
