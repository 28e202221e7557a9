package app.homepage.card;

import android.graphics.Bitmap;

import app.homepage.data.HomeDataItem;
import com.app.live.activity.VideoDataInfo;

import com.app.view.ListAnimImageView;

/**
 * No-op implementation of {@link VideoPlayCallback}.
 *
 * All callback methods are empty.
 */
public class NoOpCardListener implements VideoPlayCallback {
	/**
	 * All callbacks ignore their arguments, so null events and items are accepted.
	 */
	@Override public void onAnimationStart(ListAnimImageView.ImageRequestInfo event) { }

	@Override public void onCardDataChanged(HomeDataItem item, int position) { }

	@Override public void onVideoShot(VideoDataInfo video, Bitmap bitmap, int position) { }
}
