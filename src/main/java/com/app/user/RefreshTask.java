/*
 * Runnable that turns on the swipe spinner and then calls VideoShortFra.refreshData, on the thread
 * that runs the posted task.
 */
package com.app.user;

public class RefreshTask implements Runnable {

	private final VideoShortFra fra;

	public RefreshTask(VideoShortFra fra) {
		this.fra = fra;
	}

	@Override
	public void run() {
		fra.refreshLayout.setRefreshing(true);
		fra.refreshData();
	}
}
