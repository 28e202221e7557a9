package com.app.record.game;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;
import app.share.SupportHelper;
import app.task.BackgroundExecutor;

import com.app.live.utils.ImageUtils;

/**
 * Loader results are posted to the BackgroundExecutor handler instead of touching the view on the
 * loader's calling thread.
 */
public class GameRoundedFitXYView$LoadCallback implements ImageUtils.BitmapLoadCallback {
    public final ImageUtils.BitmapLoadCallback callback;
    public final int placeholderRes;
    public final GameRoundedFitXYView view;

    public GameRoundedFitXYView$LoadCallback(GameRoundedFitXYView gameRoundedFitXYView, ImageUtils.BitmapLoadCallback bitmapLoadCallback, int placeholderRes) {
        this.view = gameRoundedFitXYView;
        this.callback = bitmapLoadCallback;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public void onBitmapFailed(String url, View targetView, LoadFailure failure) {
        // On failure, the task notifies the optional listener and then restores the placeholder
        // captured when the load began.
        BackgroundExecutor.post(new GameRoundedFitXYView$LoadCallback$DisplayTask(this, url, targetView, failure));
    }

    @Override
    public void onBitmapLoaded(String url, View targetView, Bitmap bitmap) {
        // On success, SupportHelper.postOnHandler posts the work to the same handler.
        SupportHelper.postOnHandler(BackgroundExecutor.getHandler(), new GameRoundedFitXYView$LoadCallback$BitmapTask(this, url, targetView, bitmap));
    }
}
