/*
 * Base for feed cards with a comment and like area. The shared click listener sends taps on the
 * comment views to the feed detail through the navigator with mode 1, and taps on the like views
 * with mode 2. It reads context and feedData at tap time, so a subclass must set both when it
 * binds. toggleLike sends the like request and, without waiting for the answer, flips the feed's
 * liked flag and rewrites its like list; a new like also plays a short pop animation.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import app.api.UserSession;
import app.config.AppNavigator;
import app.dynamic.feed.presenter.LikeManager;
import app.homepage.card.AnimationHideListener;
import app.homepage.card.CommentLikeListener;
import app.navigation.ServiceLocator;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.homepage.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentBaseCard extends BaseCard {
    public FeedBO feedData;
    public Context context;
    public LikeManager likeHelper;
    public String sourceTag;

    public int commentStyle = 1;

    /**
     * Views with any other id are ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ins_comments_num) {
                openFeedDetail(context, feedData);
            } else if (id == R.id.ins_comments_des) {
                openFeedDetail(context, feedData);
            } else if (id == R.id.ins_like_num) {
                ((AppNavigator) ServiceLocator.getInstance().navigator).onFeedClicked(context, feedData, 2);
            } else if (id == R.id.ins_like_des) {
                ((AppNavigator) ServiceLocator.getInstance().navigator).onFeedClicked(context, feedData, 2);
            } else if (id == R.id.feed_dynamic_comment) {
                openFeedDetail(context, feedData);
            } else if (id == R.id.feed_dynamic_comment_avator) {
                openFeedDetail(context, feedData);
            }
        }
    };

    public void openFeedDetail(Context context, FeedBO data) {
        ((AppNavigator) ServiceLocator.getInstance().navigator).onFeedClicked(context, data, 1);
    }

    /**
     * isValid serves as the current user's liked flag. The request is sent with the state from
     * before the toggle, then the local FeedBO is updated at once so the card can redraw
     * immediately. Each call replaces likeHelper with a new LikeManager, and getLikes must not be
     * null.
     */
    public void toggleLike(FeedBO itemData, final ImageView likeAnimView) {
        final boolean isLiked = itemData.isValid();
        likeHelper = new LikeManager(itemData);
        likeHelper.requestLike(isLiked, new CommentLikeListener(this, itemData, isLiked));
        if (itemData.isValid()) {
            List<LikeBO> likeBOs = new ArrayList<LikeBO>();
            // Unliking drops every entry whose user id matches the current user, building a new
            // list instead of removing from the old one.
            for (int j = 0; j < itemData.getLikes().size(); j++) {
                if (!itemData.getLikes().get(j).getUserId().equals(UserSession.instance.getUserId())) {
                    likeBOs.add(itemData.getLikes().get(j));
                }
            }
            itemData.setLikes(likeBOs);
            itemData.setValid(false);

        } else {
            // Liking puts the current user's entry first, ahead of the existing likes.
            LikeBO likeBO = new LikeBO();
            likeBO.setUserId(UserSession.instance.getUserId());
            likeBO.setAvatar(UserSession.instance.getAccount().face);
            likeBO.setLevel((int) UserSession.instance.getAccount().level);
            List<LikeBO> likeBOs = new ArrayList<LikeBO>();
            likeBOs.add(likeBO);
            for (int j = 0; j < itemData.getLikes().size(); j++) {
                likeBOs.add(itemData.getLikes().get(j));
            }
            itemData.setLikes(likeBOs);
            itemData.setValid(true);

            if (likeAnimView != null) {
                likeAnimView.setTag(itemData.getFeedId());
                likeAnimView.setVisibility(View.VISIBLE);
                // Timeline: 0–200ms grow to 1.4x while fading in, 200–300ms shrink to 1.0x,
                // 300–400ms grow to 1.1x, 400–500ms back to 1.0x, 500–900ms fade out. Passing
                // false keeps each child's own interpolator.
                AnimationSet animationSet = new AnimationSet(false);
                ScaleAnimation animation1 = new ScaleAnimation(1.0F, 1.4F, 1.0F,
                        1.4F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                animation1.setDuration(200L);
                AlphaAnimation animation2 = new AlphaAnimation(0.0F, 1.0F);
                animation2.setDuration(200L);
                ScaleAnimation animation3 = new ScaleAnimation(1.4F, 1.0F, 1.4F,
                        1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                animation3.setDuration(100L);
                animation3.setStartOffset(200L);
                ScaleAnimation animation4 = new ScaleAnimation(1.0F, 1.1F, 1.0F,
                        1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                animation4.setDuration(100L);
                animation4.setStartOffset(300L);
                ScaleAnimation animation5 = new ScaleAnimation(1.1F, 1.0F, 1.1F,
                        1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                animation5.setDuration(100L);
                animation5.setStartOffset(400L);
                AlphaAnimation animation6 = new AlphaAnimation(1.0F, 0.0F);
                animation6.setDuration(400L);
                animation6.setStartOffset(500L);
                animationSet.addAnimation(animation1);
                animationSet.addAnimation(animation2);
                animationSet.addAnimation(animation3);
                animationSet.addAnimation(animation4);
                animationSet.addAnimation(animation5);
                animationSet.addAnimation(animation6);
                likeAnimView.startAnimation(animationSet);
                animationSet.setAnimationListener(new AnimationHideListener(this, likeAnimView));
            }
        }
        // Event 14 carries the bound item's type, so currentItem must be set whenever a listener
        // is present.
        if (listener != null) {
            listener.onCardEvent((byte) 14, null, currentItem.type);
        }
    }
}
