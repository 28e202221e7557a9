/*
 * Delivers one posting result: only while the shared flag is clear, code 1 also reports a moment
 * event for the feed and codes 1, 2 and 4 reach the caller.
 */
package app.dynamic.feed.presenter;

import app.image.AppUtils;

public class PostedResult implements Runnable {
    public final PostingCallback posting;
    public final int code;
    public final Object result;

    public PostedResult(PostingCallback postingCallback, int code, Object result) {
        this.posting = postingCallback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        if (!this.posting.done[0]) {
            // Code 1 keeps its payload; codes 2 and 4 are forwarded with null, and other codes are
            // not forwarded.
            if (this.code == 1) {
                AppUtils.reportKewlMoments(this.posting.loader.feed.getFeedId(), 9);
                this.posting.callback.onResult(1, this.result);
            } else if (this.code == 2) {
                this.posting.callback.onResult(2, null);
            } else if (this.code == 4) {
                this.posting.callback.onResult(4, null);
            }
        }
        // Set on every run, also for codes not forwarded, so any later result for the same post is
        // ignored.
        this.posting.done[0] = true;
    }
}
