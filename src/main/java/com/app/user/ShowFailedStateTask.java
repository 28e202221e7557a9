/*
 * UI-thread step posted by GenerateListener.onFeedReady. It sets uploadStatus to 8 and gives it to
 * the adapter and to the "22" card as a payload. It then hides the loading layout on the card at
 * position 0, rebinds every item and hides the new-video tip.
 */
package com.app.user;

import android.view.View;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.VideoShortCard;

public class ShowFailedStateTask implements Runnable {

	private final GenerateListener listener;

	public ShowFailedStateTask(GenerateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		final int newState = 8;
		listener.fra.uploadStatus = newState;
		listener.fra.adapter.setDefaultState(listener.fra.uploadStatus);
		final VideoShortFra.StateChangePayload payload = listener.fra.new StateChangePayload(newState);
		int short_video_pos = HomePageDataMgr.Holder.INSTANCE.getShortVideoCardIndex("22");
		// When getShortVideoCardIndex gives -1, no item is updated and only the adapter's default
		// state changes.
		if (short_video_pos != -1) {
			listener.fra.adapter.notifyItemChanged(short_video_pos, payload);
		}
		// findViewByPosition returns null when position 0 is not laid out, and the holder there
		// may be another card type, so both are checked before the cast.
		final View childAt = listener.fra.layoutManager.findViewByPosition(0);
		if (childAt != null && listener.fra.recyclerView.getChildViewHolder(childAt) instanceof VideoShortCard.VideoShortCardHolder) {
			final VideoShortCard.VideoShortCardHolder cardHolder = (VideoShortCard.VideoShortCardHolder) listener.fra.recyclerView.getChildViewHolder(childAt);
			if (cardHolder != null) {
				cardHolder.loadingLayout.setVisibility(View.INVISIBLE);
			}
		}
		listener.fra.adapter.notifyDataSetChanged();
		listener.fra.newVideoTip.setVisibility(View.GONE);
	}
}
