package app.dynamic.feed.presenter;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

/**
 * Forwards only codes 1, 2 and 4, always with a null payload, on the main thread. The loader argument
 * is not kept, and other codes are dropped.
 */
public class MainThreadCallback implements ResultCallback {
    public final ResultCallback callback;

    public MainThreadCallback(CommentLoader commentLoader, ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onResult(int code, final Object result) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    callback.onResult(1, null);
                } else if (code == 2) {
                    callback.onResult(2, null);
                } else if (code == 4) {
                    callback.onResult(4, null);
                }
            }
        });
    }
}
