/*
 * UI-thread step posted by GenerateListener.onComplete. It sets uploadStatus to 4 and sends it
 * only as a partial-change payload to the "22" card, leaving the adapter's default state, the
 * other items and the new-video tip untouched.
 */
package com.app.user;

import com.app.homepage.presenter.HomePageDataMgr;

public class ShowUploadingStateTask implements Runnable {

	private final GenerateListener listener;

	public ShowUploadingStateTask(GenerateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		final int newState = 4;
		listener.fra.uploadStatus = newState;
		final VideoShortFra.StateChangePayload payload = listener.fra.new StateChangePayload(listener.fra.uploadStatus);
		int short_video_pos = HomePageDataMgr.Holder.INSTANCE.getShortVideoCardIndex("22");
		if (short_video_pos != -1) {
			listener.fra.adapter.notifyItemChanged(short_video_pos, payload);
		}
	}
}
