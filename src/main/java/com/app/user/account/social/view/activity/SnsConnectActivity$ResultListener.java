package com.app.user.account.social.view.activity;

import app.net.callback.ResultCallback;

/**
 * Handles only code 1. Loading and failure codes are ignored, so no toast or spinner comes from
 * this path.
 */
public class SnsConnectActivity$ResultListener implements ResultCallback {
	public final SnsConnectActivity activity;

	public SnsConnectActivity$ResultListener(SnsConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int i, Object obj) {
		if (this.activity.isFinishing()) {
			return;
		}
		if (i == 1) {
			this.activity.handler.post(new SnsConnectActivity$ResultListener$ResultRunnable(this, obj));
		}
	}
}
