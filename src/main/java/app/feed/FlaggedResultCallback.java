/*
 * Carries a boolean flag alongside a result and posts both to the handler's thread as a
 * FlaggedResultTask; results that arrive with no handler are dropped.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

/**
 * Flagged Result Callback
 */
public class FlaggedResultCallback implements ResultCallback {
    public final VideoListLoader owner;
    public final Handler handler;
    /**
     * The task reads this both as a parser argument and as the value of the result's fromHead.
     */
    public final boolean flag;

    public FlaggedResultCallback(VideoListLoader owner, Handler handler, boolean flag) {
        this.owner = owner;
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public void onResult(int state, Object response) {
        if (handler != null) {
            handler.post(new FlaggedResultTask(this, response, state));
        }
    }
}
