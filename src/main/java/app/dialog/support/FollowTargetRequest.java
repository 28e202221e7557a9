/*
 * Result handler for a follow tied to one FollowItem. On code 1 it calls onSuccess. Otherwise it
 * passes the data to the FollowRequest's handleResponse, and it retries through sendWithTarget
 * when that parsing throws.
 */
package app.dialog.support;

import app.api.FollowItemRequest;
import app.user.dialog.FollowItem;

public class FollowTargetRequest extends FollowItemRequest {
    public final FollowItem target;
    public final FollowManager.FollowRequest followRequest;

    /**
     * item goes to the base request, and target is kept for re-sending; FollowManager passes the
     * same object for both.
     */
    public FollowTargetRequest(FollowManager.FollowRequest followRequest, FollowItem item, FollowItem target) {
        super(item);
        this.followRequest = followRequest;
        this.target = target;
    }

    @Override
    public void onResult(int code, Object data) {
        // Code 1 is success: the raw data and the notify flag go to onSuccess, and handleResponse
        // is skipped.
        if (code == 1) {
            if (followRequest.callback != null) {
                followRequest.callback.onSuccess(data, this.followRequest.notify);
            }
            return;
        }
        // When handleResponse returns normally, the callbacks it made are final, and no retry or
        // extra onFailure follows.
        try {
            followRequest.handleResponse(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Retry up to three times while failures keep coming within three seconds
            if (System.currentTimeMillis() - followRequest.lastAttemptTime < 3000 && followRequest.retryCount < 3) {
                followRequest.retryCount++;
                FollowManager.FollowRequest.sendWithTarget(followRequest, followRequest.notify, target);
                // The timestamp is written after the retry is sent, and the next failure compares
                // against it.
                followRequest.lastAttemptTime = System.currentTimeMillis();
                return;
            }
            // Retries are used up or the time window has passed: onFailure gets null, not the
            // reply data.
            if (followRequest.callback != null) {
                followRequest.callback.onFailure(null, followRequest.notify);
            }
        }
    }
}
