/*
 * Turns a result callback from a thumbnail into an animation-start notice for the card's
 * dataProvider.
 */
package app.homepage.card;

import app.net.callback.ResultCallback;

import com.app.homepage.view.card.FlavorVideoFeatureCard;
import com.app.view.ListAnimImageView;

public class ListAnimListener implements ResultCallback {
	public final FlavorVideoFeatureCard card;
	
	public ListAnimListener(FlavorVideoFeatureCard card) {
		this.card = card;
	}
	
	@Override
	public void onResult(int code, Object data) {
		VideoPlayCallback playCallback;
		// Only result code 1 is forwarded, and only while the card has a dataProvider. Such
		// results must carry an ImageRequestInfo, since the data is cast to it.
		if (code == 1 && (playCallback = card.dataProvider) != null) {
			playCallback.onAnimationStart((ListAnimImageView.ImageRequestInfo) data);
		}
	}
}
