/*
 * Hides a stored view once a result succeeds, by handing a HideViewRunnable to BackgroundExecutor.
 * Failures are ignored, and the holder passed to the constructor is not kept.
 */
package com.torrovex.video.chat.audiencelist;

import android.view.View;

import androidx.annotation.Nullable;

import app.dialog.support.ResultCallback;
import app.task.BackgroundExecutor;

public class FollowHideCallback implements ResultCallback {
    public final View view;

    public FollowHideCallback(HeadIconViewHolder owner, View v) {
        this.view = v;
    }

    @Override
    public void onSuccess(Object ret, boolean cache) {
        BackgroundExecutor.execute(new HideViewRunnable(this));
    }

    @Override
    public void onFailure(@Nullable Object ret, boolean cache) {

    }
}
