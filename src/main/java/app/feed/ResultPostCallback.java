/*
 * Posts each result with its state to the handler's thread as a WorkerResultTask; with a null
 * handler the result is dropped. It holds no listener, so delivery always goes through the
 * handler.
 */
package app.feed;

import android.os.Handler;

import app.net.callback.ResultCallback;

/**
 * Posts the result to the handler
 */
public class ResultPostCallback implements ResultCallback {
    public final VideoListLoader owner;
    public final Handler handler;

    public ResultPostCallback(VideoListLoader owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResult(int state, Object response) {
        if (handler != null) {
            handler.post(new WorkerResultTask(this, response, state));
        }
    }
}
