/*
 * Handles the server reply to a like or unlike request on a comment card's feed. The reply is
 * posted to the card's handler, so feed and view updates run on that handler's thread. A result
 * other than 1 rewrites the feed's like list around the current user, sets its valid flag and
 * shows a connection-failure toast; a result of 1 only adjusts the view count. Either way the
 * card's listener, if set, then receives event 14.
 */
package app.homepage.card;

import android.widget.Toast;

import app.net.callback.ResultCallback;
import app.util.ToastUtils;
import app.api.UserSession;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.homepage.R;
import com.app.homepage.view.card.CommentBaseCard;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞监听类
 */
public class CommentLikeListener implements ResultCallback {

    public final CommentBaseCard card;
    public final FeedBO feed;
    /**
     * True when the request was a like, false for an unlike; it decides both the like-list rewrite
     * and the sign of the view-count change.
     */
    public final boolean like;

    public CommentLikeListener(CommentBaseCard card, FeedBO feed, boolean like) {
        this.card = card;
        this.feed = feed;
        this.like = like;
    }

    @Override
    public void onResult(final int result, final Object objParam) {

        card.handler.post(new Runnable() {
            @Override
            public void run() {
                card.sourceTag = feed.getFeedId();

                if (result != 1) {
                    // 请求失败，恢复本地点赞列表
                    if (!like) {
                        // Builds a new list without any entry whose user id equals the session
                        // user's, instead of editing the feed's list in place.
                        List<LikeBO> likeList = new ArrayList<>();
                        for (int i = 0; i < feed.getLikes().size(); i++) {
                            if (!feed.getLikes().get(i).getUserId().equals(UserSession.instance.getUserId())) {
                                likeList.add(feed.getLikes().get(i));
                            }
                        }
                        feed.setLikes(likeList);
                    } else {
                        LikeBO myself = new LikeBO();
                        myself.setUserId(UserSession.instance.getUserId());
                        myself.setAvatar(UserSession.instance.getUserInfo().face);
                        myself.setLevel((int) UserSession.instance.getUserInfo().level);
                        List<LikeBO> likeList = new ArrayList<>();
                        for (int i = 0; i < feed.getLikes().size(); i++) {
                            likeList.add(feed.getLikes().get(i));
                        }
                        // contains relies on LikeBO.equals, so whether an existing entry for this
                        // user is caught depends on how LikeBO defines equality.
                        if (!likeList.contains(myself)) {
                            likeList.add(0, myself);
                        }
                        feed.setLikes(likeList);
                    }
                    feed.setValid(like);

                    ToastUtils.showToastRes(card.context, R.string.connect_failure, Toast.LENGTH_LONG);
                    LogHelper.d("CommentBaseCard", "addOrCancelLike isLike = " + like + ", result = " + result + ", objParam = " + objParam);
                } else {
                    // E.g. a like with a view count of 10 leaves 9, and an unlike leaves 11.
                    if (like) {
                        feed.setViewCount(feed.getViewCount() - 1L);
                    } else {
                        feed.setViewCount(feed.getViewCount() + 1L);
                    }
                }

                if (card.listener != null) {
                    card.listener.onCardEvent((byte) 14, null, card.currentItem.type);
                }
            }
        });
    }

}
