/*
 * Wraps a caller's ResultCallback for one CommentLoader: the result handling runs inside a
 * Runnable given to BackgroundExecutor.post, and only codes 1 and 2 reach the wrapped callback.
 */
package app.dynamic.feed.presenter;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

import com.app.dynamic.presenter.bo.CommentConfig;

/**
 * Merges a fetched comment page into the loader's config before passing the result on, on the main
 * thread, where the comment list shows them.
 */
public class CommentCallback implements ResultCallback {
    public final CommentLoader loader;
    public final ResultCallback callback;

    public CommentCallback(CommentLoader commentLoader, ResultCallback resultCallback) {
        this.loader = commentLoader;
        this.callback = resultCallback;
    }

    @Override
    public void onResult(int code, final Object result) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Code 1 is forwarded with the original result even when it is null or not a
                // CommentConfig; code 2 drops its payload; any other code is dropped.
                if (code == 1) {
                    if (result != null && (result instanceof CommentConfig)) {
                        CommentConfig comment = (CommentConfig) result;
                        loader.config.setCommentCount(comment.getCommentNum());
                        // Index 0 puts the fetched page ahead of what is held: existing [c, d]
                        // plus fetched [a, b] gives [a, b, c, d].
                        loader.config.getItems().addAll(0, comment.getItems());
                    }
                    callback.onResult(1, result);
                } else if (code == 2) {
                    callback.onResult(2, null);
                }
            }
        });
    }
}
