/*
 * UI-thread step posted by GenerateListener.onTaskChanged. It settles uploadStatus, gives it to
 * the adapter, sends a state-1 payload to the "22" card and hides the new-video tip.
 */
package com.app.user;

import android.view.View;

import com.app.homepage.presenter.HomePageDataMgr;

public class ResetStateTask implements Runnable {

	private final GenerateListener listener;

	public ResetStateTask(GenerateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// onCreateView sets hasPendingStatus, so the first reset keeps the status derived from the
		// task there, and every later reset forces status 1.
		if (!listener.fra.hasPendingStatus) {
			listener.fra.uploadStatus = 1;
		}
		listener.fra.hasPendingStatus = false;

		listener.fra.adapter.setDefaultState(listener.fra.uploadStatus);
		listener.fra.adapter.notifyDataSetChanged();
		final int newState = 1;
		final VideoShortFra.StateChangePayload payload = listener.fra.new StateChangePayload(newState);
		int short_video_pos = HomePageDataMgr.Holder.INSTANCE.getShortVideoCardIndex("22");
		if (short_video_pos != -1) {
			listener.fra.adapter.notifyItemChanged(short_video_pos, payload);
		}
		listener.fra.newVideoTip.setVisibility(View.GONE);
	}
}
