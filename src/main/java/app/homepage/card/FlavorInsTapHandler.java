/*
 * Tap handler for an image card. A double tap on a feed that fails isValid clicks the card's like
 * image. A single tap may send a report, then opens the feed through the navigator and notifies
 * the card's listener.
 */
package app.homepage.card;

import android.view.MotionEvent;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.view.card.FlavorInsImgCard;

/**
 * Tap listener for double-tap and single-tap on the image.
 *
 * Double-tap clicks the like image when the feed check fails. Single-tap may report
 * analytics and then opens the feed.
 */
public class FlavorInsTapHandler implements DoubleTapGestureListener.TapListener {
    public final FlavorInsImgCard card;
    public final FlavorInsImgCard.InsImgCardHolder holder;

    public FlavorInsTapHandler(FlavorInsImgCard card, FlavorInsImgCard.InsImgCardHolder holder) {
        this.card = card;
        this.holder = holder;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event, FeedBO feed) {
        if (!feed.isValid()) {
            // Returns the click's result, which is true only if the like image has a click
            // listener attached.
            return holder.likeImg.callOnClick();
        }
        // Returning false leaves the double tap unhandled for a valid feed.
        return false;
    }

    @Override
    public boolean onSingleTap(MotionEvent event, FeedBO feed) {
        // Reporting runs only for comment style 1; other styles go straight to navigation.
        if (card.commentStyle == 1) {
            ReportEvent report = new KewlReport("kewl_moments_cl");
            String feedId = feed.getFeedId();
            if (feedId == null) {
                feedId = "";
            }
            report.putSanitizedString("vid", feedId);
            report.values.put("kid", Integer.valueOf(2));
            report.flush();
            AlgDataReporter.postLmFunction(1202);
        }
        ((AppNavigator) ServiceLocator.getInstance().navigator).onFeedClicked(card.context, feed, 3);
        VideoCardCallback callback = card.listener;
        if (callback != null) {
            // currentItem must already be set, since its type is read here.
            callback.onCardEvent((byte) 11, feed, card.currentItem.type);
        }
        // The single tap is always reported as handled, whether or not a listener is set.
        return true;
    }
}
