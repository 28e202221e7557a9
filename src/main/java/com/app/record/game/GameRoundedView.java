package com.app.record.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.share.SupportHelper;
import app.task.BackgroundExecutor;
import app.log2.CommonStrings;

import com.app.live.utils.ImageUtils;
import com.app.record.game.roundedimageview.RoundedImageView;

/**
 * Rounded image view that falls back to its placeholder while hidden or detached and reloads the
 * image when shown again.
 */
public class GameRoundedView extends RoundedImageView {
    public String imageUrl;
    public boolean loadRequested = false;
    /**
     * Callers of loadImage set it to 1; resetImage sets it back to 0.
     */
    public volatile byte loadState = 0; //0 not load,1 loading
    public int placeholderRes;
    /**
     * Posted 10000 ms after the view is hidden; cancelled when it is shown again or detached.
     */
    public Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            GameRoundedView.this.resetImage();
        }
    };

    public GameRoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameRoundedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void runReset(GameRoundedView view) {
        view.resetImage();
    }

    /**
     * Shows the placeholder and marks the image not loaded, so the next attach or show reloads
     * imageUrl.
     */
    public final void resetImage() {
        StringBuilder builder = CommonStrings.newBuilder("GameRoundedView");
        builder.append(hashCode());
        builder.toString();
        setImageResource(this.placeholderRes);
        this.loadState = 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only if nothing is pending or the drawable is gone, and only once a URL has been
        // set.
        if ((this.loadState == 0 || getDrawable() == null) && !TextUtils.isEmpty(this.imageUrl)) {
            StringBuilder builder = CommonStrings.newBuilder("GameRoundedView");
            builder.append(hashCode());
            builder.toString();
            loadImage(this.imageUrl, this.placeholderRes);
            this.loadState = 1;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the delayed reset first, so it cannot fire later on a detached view.
        BackgroundExecutor.cancel(this.resetTask);
        resetImage();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        StringBuilder builder = CommonStrings.newBuilder("GameRoundedView");
        builder.append(hashCode());
        builder.toString();
        String message = "onVisibilityChanged : " + visibility;
        // Visibility changes are ignored until loadImage has run once.
        if (this.loadRequested) {
            StringBuilder visibilityBuilder = CommonStrings.newBuilder("GameRoundedView");
            visibilityBuilder.append(hashCode());
            visibilityBuilder.toString();
            String visibilityText = "" + visibility;
            if (visibility == 0) {
                BackgroundExecutor.cancel(this.resetTask);
                if ((this.loadState == 0 || getDrawable() == null) && !TextUtils.isEmpty(this.imageUrl)) {
                    StringBuilder loadBuilder = CommonStrings.newBuilder("GameRoundedView");
                    loadBuilder.append(hashCode());
                    loadBuilder.toString();
                    loadImage(this.imageUrl, this.placeholderRes);
                    this.loadState = 1;
                }
            } else if (visibility == 4 || visibility == 8) {
                BackgroundExecutor.cancel(this.resetTask);
                BackgroundExecutor.postDelayed(this.resetTask, 10000);
            }
        }
    }

    public void loadImage(String url, int placeholderRes) {
        StringBuilder builder = CommonStrings.newBuilder("GameRoundedView");
        builder.append(hashCode());
        builder.toString();
        loadImageWithListener(url, placeholderRes, null);
    }

    public void loadImageWithListener(String url, int placeholderRes, ImageUtils.BitmapLoadCallback callback) {
        StringBuilder builder = CommonStrings.newBuilder("GameRoundedView");
        builder.append(hashCode());
        builder.toString();
        // The current image is kept only when the same non-empty URL is already displayed.
        if (TextUtils.isEmpty(url) || !TextUtils.equals(url, this.imageUrl) || getDrawable() == null) {
            setImageResource(placeholderRes);
        }
        this.imageUrl = url;
        this.placeholderRes = placeholderRes;
        this.loadRequested = true;
        // The callback keeps the placeholder passed to this call, not later changes.
        SupportHelper.loadImage(url, true, true, new GameRoundedView$LoadCallback(this, callback, placeholderRes));
    }
}
