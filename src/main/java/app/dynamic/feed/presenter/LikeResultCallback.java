/*
 * On code 1 with a LikeConfig payload, it sets the total from the page's like count and prepends
 * the page's likes to the manager's list. page advances only for a non-empty page, and an empty
 * page is reported as code 4 instead of 1. Code 2 is relayed with null, and other codes only clear
 * the loading flag.
 */
package app.dynamic.feed.presenter;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

import com.app.dynamic.presenter.bo.LikeConfig;

/**
 * Merges a fetched page of likes into the LikeManager on the main thread, then reports to the
 * wrapped callback there, where the like list changes.
 */
public class LikeResultCallback implements ResultCallback {
    public final ResultCallback callback;
    public final LikeManager likeState;

    public LikeResultCallback(LikeManager likeManager, ResultCallback callback) {
        this.likeState = likeManager;
        this.callback = callback;
    }

    @Override
    public void onResult(final int i, final Object obj) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                // loading is cleared first, for every result code, so another fetch can begin.
                LikeResultCallback.this.likeState.loading = false;
                if (i == 1) {
                    if (obj != null && (obj instanceof LikeConfig)) {
                        LikeConfig likeConfig = (LikeConfig) obj;
                        LikeResultCallback.this.likeState.likeConfig.setTotal(likeConfig.getLikeCount());
                        // addAll at index 0 puts the new page before the likes already held; e.g.
                        // held [a, b] and a page of [c, d] give [c, d, a, b].
                        LikeResultCallback.this.likeState.likeConfig.getLikeList().addAll(0, likeConfig.getLikeList());
                        if (likeConfig.getLikeList().size() <= 0) {
                            LikeResultCallback.this.callback.onResult(4, obj);
                            return;
                        } else {
                            LikeResultCallback.this.likeState.page = LikeResultCallback.this.likeState.page + 1;
                        }
                    }
                    // Code 1 with a null or non-LikeConfig payload still reports 1, without
                    // touching the manager's state.
                    LikeResultCallback.this.callback.onResult(1, obj);
                } else if (i == 2) {
                    LikeResultCallback.this.callback.onResult(2, null);
                }
            }
        });
    }
}
