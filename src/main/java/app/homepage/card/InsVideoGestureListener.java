/*
 * Handles taps on a video card's feed item. A double tap on a feed that is not valid clicks the
 * like button. A single tap may report analytics, then opens LiveVideoPlayerFragment for the
 * feed's video and notifies the card's callback. The card and holder given to the constructor
 * supply the context, loader, cache key, flags and views that each tap needs.
 */
package app.homepage.card;

import android.content.Intent;
import android.view.MotionEvent;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.AlgDataReporter;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.FlavorInsVideoCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;

public class InsVideoGestureListener implements DoubleTapGestureListener.TapListener {
    public final FlavorInsVideoCard.InsVideoCardHolder holder;
    public final FlavorInsVideoCard card;

    public InsVideoGestureListener(FlavorInsVideoCard card, FlavorInsVideoCard.InsVideoCardHolder holder) {
        this.card = card;
        this.holder = holder;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e, FeedBO feed) {
        // Only a feed whose isValid returns false reaches the like button; a valid feed returns
        // false and leaves the double tap unhandled.
        if(!feed.isValid())
        {
            return holder.likeImg.callOnClick();
        }
        return false;
    }

    @Override
    public boolean onSingleTap(MotionEvent ev, FeedBO feed) {
        // Analytics fire only when the card's commentStyle is 1, and a null feed id is reported as
        // an empty string.
        if (card.commentStyle == 1) {
            ReportEvent report = new KewlReport("kewl_moments_cl");
            String feedId = feed.getFeedId();
            report.putString("vid", feedId == null ? "" : feedId);
            report.params.put("kid", Integer.valueOf(2));
            report.flush();
            AlgDataReporter.postLmFunction(1202);
        }

        VideoDataInfo videoInfo = FeedBO.fillVideoDataInfo(null, feed);
        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", 0);

        LiveVideoPlayerFragment.launchForResult(
                card.context,
                intent,
                videoInfo,
                card.videoListLoader,
                holder.videoParent.getDrawingCache(),
                33,
                HomePageDataMgr.toShortVideoKey(card.cacheKey),
                card.cardFlag,
                card.cardState, 101);

        VideoCardCallback callback = card.listener;
        // The callback is optional; without one the player still opens.
        if (callback != null) {
            callback.onCardEvent((byte) 11,feed, card.currentItem.type);
        }
        return true;
    }

}
