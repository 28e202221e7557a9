/*
 * Takes the result of a comment list request and reposts it, with its code and data, to the main
 * thread through the fragment's postOnMain.
 */
package com.app.dynamic.view.fragment;

import app.net.callback.ResultCallback;

public class CommentRequestCallback implements ResultCallback {

    public final CommentListFragment fragment;

    public CommentRequestCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        fragment.postOnMain(new CommentResultRunnable(this, resultCode, data));
    }
}
