/*
 * Receives upload-task callbacks from ShortVideoGenerateManager and turns them into state on the
 * shared VideoShortFra. onTaskChanged records the task's image paths and may add a placeholder
 * feed to the "22" home data. Every callback hands a Runnable to the activity's UI thread, which
 * then sets fra.uploadStatus and refreshes the card.
 */
package com.app.user;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.shortvideo.ShortVideoGenerateManager;

public class GenerateListener implements ShortVideoGenerateManager.UploadCallback {

	public final VideoShortFra fra;

	public GenerateListener(VideoShortFra fra) {
		this.fra = fra;
	}

	public void onFeedReady(FeedBO feed) {
		fra.isGenerating = false;
		// Copies the paths saved by onTaskChanged into the finished feed before clearing them, so
		// onTaskChanged has to run first or the keywords become null.
		feed.setKeywords(fra.uploadImagePaths);
		fra.uploadImagePaths = null;
		fra.activity.runOnUiThread(new ShowFailedStateTask(this));
	}

	public void onUploadFailed(int code) {
		fra.activity.runOnUiThread(new ShowFinishedStateTask(this));
	}

	public void onComplete() {
		fra.activity.runOnUiThread(new ShowUploadingStateTask(this));
	}

	public void onTaskChanged(ShortVideoGenerateManager.ShortVideoTask mCurrentTask) {
		fra.isGenerating = true;
		final FeedBO feedBO = new FeedBO();
		final ShortVideoGenerateManager.UploadBitmap snapshots = mCurrentTask.mUploadBitmap;
		if (snapshots != null) {
			fra.uploadImagePaths = snapshots.paths;
			feedBO.setKeywords(fra.uploadImagePaths);
			feedBO.setTitle(mCurrentTask.description);
			if (mCurrentTask.getState() != 8) {
				fra.shouldCacheFeed = true;
			} else {
				fra.shouldCacheFeed = false;
			}
			if (fra.shouldCacheFeed) {
				HomePageDataMgr.Holder.INSTANCE.addFirstShortVideo("22", feedBO);
			}
			fra.activity.runOnUiThread(new ResetStateTask(this));
		}
	}
}
