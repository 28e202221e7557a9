package com.app.record.game;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;
import app.share.SupportHelper;
import app.task.BackgroundExecutor;

import com.app.live.utils.ImageUtils;

/**
 * Loader results are posted to the BackgroundExecutor handler instead of touching the view on the
 * calling thread.
 */
public class GameRoundedView$LoadCallback implements ImageUtils.BitmapLoadCallback {
    public final ImageUtils.BitmapLoadCallback callback;
    public final int placeholderRes;
    public final GameRoundedView view;

    public GameRoundedView$LoadCallback(GameRoundedView gameRoundedView, ImageUtils.BitmapLoadCallback bitmapLoadCallback, int placeholderRes) {
        this.view = gameRoundedView;
        this.callback = bitmapLoadCallback;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public void onBitmapFailed(String url, View targetView, LoadFailure failure) {
        // On failure, the task notifies the optional listener and restores the placeholder
        // captured at load start.
        BackgroundExecutor.post(new GameRoundedView$LoadCallback$DisplayTask(this, url, targetView, failure));
    }

    @Override
    public void onBitmapLoaded(String url, View targetView, Bitmap bitmap) {
        // On success, SupportHelper.postOnHandler posts the work to the same handler.
        SupportHelper.postOnHandler(BackgroundExecutor.getHandler(), new GameRoundedView$LoadCallback$BitmapTask(this, url, targetView, bitmap));
    }
}
