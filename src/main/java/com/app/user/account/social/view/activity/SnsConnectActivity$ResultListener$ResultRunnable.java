package com.app.user.account.social.view.activity;

/**
 * Runs on the activity's handler. data is cast to a List in updateAccounts, then filtered before
 * display.
 */
public class SnsConnectActivity$ResultListener$ResultRunnable implements Runnable {
	public final SnsConnectActivity$ResultListener listener;
	public final Object data;

	public SnsConnectActivity$ResultListener$ResultRunnable(SnsConnectActivity$ResultListener listener
		, Object obj) {
		this.listener = listener;
		this.data = obj;
	}

	@Override
	public void run() {
		SnsConnectActivity.refreshAccounts(this.listener.activity, this.data);
	}
}
