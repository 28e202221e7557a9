/*
 * Carries the fragment and the like state passed to toggleLike. For each result it posts a
 * LikeResultTask to the fragment's handler, so the outcome is applied there rather than inside
 * this callback.
 */
package com.app.dynamic.view.fragment;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class LikeResultCallback implements ResultCallback {
    public final CommentLikeFragment fragment;
    public final boolean isLike;

    public LikeResultCallback(CommentLikeFragment fragment, boolean isLike) {
        this.fragment = fragment;
        this.isLike = isLike;
    }

    @Override
    public void onResult(int result, Object objParam) {
        Handler handler = CommentLikeFragment.getHandler(this.fragment);
        Runnable task = new LikeResultTask(this, result, objParam);
        handler.post(task);
    }
}
