/*
 * Re-enables session checks when run; SessionUtil.stopSessionCheck schedules it on the background
 * executor 60 seconds after pausing them.
 */
package app.core;

import app.log2.CommonStrings;

public final class SessionResumeTask implements Runnable {
	public SessionResumeTask() {
	}

	@Override
	public void run() {
		SessionCheckState.sessionCheckEnabled = true;
		CommonStrings.newBuilder("1111111SessionCheck: ").append(SessionCheckState.sessionCheckEnabled).toString();
	}
}
