/*
 * Result handler for follows sent through FollowRequest.send. On code 1 it calls onSuccess.
 * Otherwise it lets handleResponse raise any toasts and failure callbacks, and it re-sends only
 * when that parsing throws.
 */
package app.dialog.support;

import app.net.callback.ResultCallback;

public class RetryingResultHandler implements ResultCallback {

    public final FollowManager.FollowRequest request;

    public RetryingResultHandler(FollowManager.FollowRequest followRequest) {
        this.request = followRequest;
    }

    @Override
    public void onResult(int code, Object data) {
        // Success skips handleResponse completely, so no toast is shown for a follow that
        // succeeds.
        if (code == 1) {
            if (this.request.callback != null) {
                this.request.callback.onSuccess(data, this.request.notify);
            }
            return;
        }

        // If handleResponse returns without throwing, this handler is finished, even when no
        // callback was made, for example for a null reply or an unknown status.
        try {
            this.request.handleResponse(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Retry up to three times while failures keep coming within three seconds
            if (System.currentTimeMillis() - this.request.lastAttemptTime < 3000 && this.request.retryCount < 3) {
                this.request.retryCount ++;
                // send builds a new RetryingResultHandler around the same request, so retryCount
                // keeps rising across attempts until it reaches 3.
                FollowManager.FollowRequest.send(this.request, this.request.notify);
                this.request.lastAttemptTime = System.currentTimeMillis();
                return;
            }
            // Reached when the retry limit or the time window rules out another attempt; the
            // failure carries null data.
            if (this.request.callback != null) {
                this.request.callback.onFailure(null, this.request.notify);
            }
        }
    }
}
