package com.app.record.game;

import android.view.View;

import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;

/**
 * Runs on the BackgroundExecutor handler after a failed load.
 */
public class GameRoundedView$LoadCallback$DisplayTask implements Runnable {
    public final LoadFailure failure;
    public final GameRoundedView$LoadCallback loadCallback;
    public final String url;
    public final View view;

    public GameRoundedView$LoadCallback$DisplayTask(GameRoundedView$LoadCallback loadCallback, String url, View view, LoadFailure failure) {
        this.loadCallback = loadCallback;
        this.url = url;
        this.view = view;
        this.failure = failure;
    }

    @Override
    public void run() {
        ImageUtils.BitmapLoadCallback bitmapLoadCallback = this.loadCallback.callback;
        // The listener is null when the load started through loadImage.
        if (bitmapLoadCallback != null) {
            bitmapLoadCallback.onBitmapFailed(this.url, this.view, this.failure);
        }
        // Runs after the listener, so the view always ends on this load's placeholder.
        this.loadCallback.view.setImageResource(this.loadCallback.placeholderRes);
    }
}
