/*
 * Turns tap gestures on a short-video card into actions. A double tap likes the feed entry through
 * the like button. A single tap reports an event when needed, opens the player and notifies the
 * card's listener.
 */
package app.homepage.card;

import android.view.MotionEvent;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.AlgDataReporter;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.view.card.FlavorShortVideoCard;

public class ShortVideoTouchHandler implements DoubleTapGestureListener.TapListener
{
	public final FlavorShortVideoCard card;
	
	public final FlavorShortVideoCard.ShortVideoCardHolder holder;
	
	public ShortVideoTouchHandler(FlavorShortVideoCard flavorShortVideoCard, FlavorShortVideoCard.ShortVideoCardHolder shortVideoCardHolder)
	{
		card = flavorShortVideoCard;
		holder = shortVideoCardHolder;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event, FeedBO feedBO)
	{
		// A double tap only ever likes, by clicking the like button. It returns false when the
		// entry is already liked, so a double tap never unlikes.
		if (!feedBO.isLiked())
		{
			return holder.likeImg.callOnClick();
		}
		return false;
	}
	
	@Override
	public boolean onSingleTap(MotionEvent event, FeedBO feedBO)
	{
		// With comment style 1, a tap is reported with the feed id (an empty string when it is
		// null) and kid 2.
		if (card.commentStyle == 1)
		{
			ReportEvent reportEvent = new KewlReport("kewl_moments_cl");
			String str = feedBO.getFeedId();
			reportEvent.putString("vid", str != null ? str : "");
			reportEvent.params.put("kid", Integer.valueOf(2));
			reportEvent.flush();
			AlgDataReporter.postLmFunction(1202);
		}
		// A bitmap captured from the videoResume view is handed to the player together with the
		// feed entry.
		card.startVideoPlayer(feedBO, 0, FlavorShortVideoCard.captureBitmap(holder.videoResume));
		VideoCardCallback loadListener = card.listener;
		if (loadListener != null)
		{
			// This reads card.currentItem.type, so the card must have bound an item before a
			// single tap arrives.
			loadListener.onCardEvent((byte) 11, feedBO, card.currentItem.type);
		}
		return true;
	}
}
