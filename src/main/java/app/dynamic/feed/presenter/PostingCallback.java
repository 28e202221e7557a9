package app.dynamic.feed.presenter;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

/**
 * Hands each result to PostedResult on the main thread, where the comment list shows it. The shared
 * done flag there limits delivery to one result.
 */
public class PostingCallback implements ResultCallback {
    public final CommentLoader loader;
    public final boolean[] done;
    public final ResultCallback callback;

    public PostingCallback(CommentLoader commentLoader, boolean[] done, ResultCallback callBack) {
        this.loader = commentLoader;
        this.done = done;
        this.callback = callBack;
    }

    @Override
    public void onResult(int code, Object result) {
        BackgroundExecutor.post(new PostedResult(this, code, result));
    }
}
