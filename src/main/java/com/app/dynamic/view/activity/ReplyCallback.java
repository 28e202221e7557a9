package com.app.dynamic.view.activity;

import app.net.callback.ResultCallback;

/**
 * onResult may arrive off the main thread, so the list update is reposted with runOnUiThread.
 */
public class ReplyCallback
        implements ResultCallback
{
    public final CommentDetaileActivity activity;

    public ReplyCallback(CommentDetaileActivity paramCommentDetaileActivity) {
        this.activity = paramCommentDetaileActivity;
    }

    @Override
    public void onResult(int paramInt, Object paramObject)
    {
        activity.runOnUiThread(new ReplyUiTask(this, paramInt, paramObject));
    }
}
