/*
 * Receives reply-list results from the request and hands the type and data to the activity's UI
 * thread as a ReplyUiTask.
 */
package com.app.dynamic.view.activity;

import app.net.callback.ResultCallback;

public class ReplyCallback
        implements ResultCallback
{
    public final CommentDetaileActivity activity;

    public ReplyCallback(CommentDetaileActivity commentDetaileActivity) {
        this.activity = commentDetaileActivity;
    }

    @Override
    public void onResult(int type, Object data)
    {
        activity.runOnUiThread(new ReplyUiTask(this, type, data));
    }
}
