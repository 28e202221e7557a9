/*
 * Relays a like result to the wrapped callback with the payload dropped: codes 1, 2 and 4 pass
 * through with null, and any other code is swallowed.
 */
package app.dynamic.feed.presenter;

import app.net.callback.ResultCallback;

public class LikeCallback implements ResultCallback {
    public final ResultCallback callback;

    public LikeCallback(LikeManager likeManager, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int i, Object obj) {
        if (i == 1) {
            this.callback.onResult(1, null);
        } else if (i == 2) {
            this.callback.onResult(2, null);
        } else if (i == 4) {
            this.callback.onResult(4, null);
        }
    }
}
