/*
 * Runs on the handler that FollowFeedCallback posted to. It builds the section through the
 * callback's loader from the saved result code and data, then hands it to the LoadCallback with
 * the refresh flag and false.
 */
package app.follow.request;

import app.follow.model.FollowBatchResult;

public class FollowFeedRunnable implements Runnable {
    public final FollowFeedCallback callback;
    public final int resultCode;
    public final Object data;

    public FollowFeedRunnable(final FollowFeedCallback callback, final int resultCode, final Object data) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        FollowBatchResult result = callback.loader.createSection(callback.refresh, resultCode, data);
        if (callback.loadCallback != null) {
            callback.loadCallback.onResult(callback.refresh, result, false);
        }
    }
}
