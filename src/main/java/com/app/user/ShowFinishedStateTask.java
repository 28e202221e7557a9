/*
 * UI-thread step posted by GenerateListener.onUploadFailed. It sets uploadStatus to 16, gives it
 * to the adapter and to the "22" card as a payload, and on the card at position 0 hides the
 * progress view and shows the upload-fail layout.
 */
package com.app.user;

import android.view.View;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.VideoShortCard;

public class ShowFinishedStateTask implements Runnable {

	private final GenerateListener listener;

	public ShowFinishedStateTask(GenerateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		final int newState = 16;
		listener.fra.uploadStatus = newState;
		listener.fra.adapter.setDefaultState(listener.fra.uploadStatus);
		final VideoShortFra.StateChangePayload payload = listener.fra.new StateChangePayload(newState);
		int short_video_pos = HomePageDataMgr.Holder.INSTANCE.getShortVideoCardIndex("22");
		if (short_video_pos != -1) {
			listener.fra.adapter.notifyItemChanged(short_video_pos, payload);
		}
		// The first item is edited directly only if it is laid out and is a VideoShortCardHolder;
		// unlike the task for state 8, there is no full notifyDataSetChanged afterwards.
		final View childAt = listener.fra.layoutManager.findViewByPosition(0);
		if (childAt != null && listener.fra.recyclerView.getChildViewHolder(childAt) instanceof VideoShortCard.VideoShortCardHolder) {
			final VideoShortCard.VideoShortCardHolder cardHolder = (VideoShortCard.VideoShortCardHolder) listener.fra.recyclerView.getChildViewHolder(childAt);
			if (cardHolder != null) {
				cardHolder.progressView.setVisibility(View.INVISIBLE);
				cardHolder.uploadFailLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
