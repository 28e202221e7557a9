/*
 * A rounded image view that loads a remote image by URL, shows a placeholder resource until the
 * image arrives, and draws a wrapped bitmap stretched over its whole area. loadImageWithListener
 * records the URL and placeholder, then starts a load whose LoadCallback posts a BitmapTask or a
 * DisplayTask to BackgroundExecutor; each task applies its result only while the view's imageUrl
 * still equals the URL that load was started for. The lifecycle hooks share imageUrl, loadState
 * and resetTask: detaching resets to the placeholder at once, and hiding schedules that reset for
 * ten seconds later. Attaching or becoming visible cancels the pending reset and reloads when
 * needed.
 */
package com.app.record.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.share.LoadFailure;
import app.share.SupportHelper;
import app.task.BackgroundExecutor;
import base.app.game.data.drawable.WrappedBitmapDrawable;
import app.log2.CommonStrings;

import com.app.live.utils.ImageUtils;
import com.app.record.game.roundedimageview.RoundedImageView;

public class GameRoundedFitXYView extends RoundedImageView {
    public String imageUrl;
    public boolean loadRequested = false;
    /**
     * Only the attach and visibility hooks set 1, right after they start a load; a direct
     * loadImage call leaves the value as it was, and resetImage puts it back to 0.
     */
    public volatile byte loadState = 0; //0 not load,1 loading
    public int placeholderRes;
    public Paint paint;
    /**
     * A single instance, so cancel can find and remove the pending delayed post.
     */
    public Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            GameRoundedFitXYView.this.resetImage();
        }
    };

    public GameRoundedFitXYView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameRoundedFitXYView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void runReset(GameRoundedFitXYView view) {
        view.resetImage();
    }

    public final void resetImage() {
        StringBuilder builder = CommonStrings.newBuilder("GameRoundedView");
        builder.append(hashCode());
        builder.toString();
        // Back on the placeholder with state 0, the next attach or return to visible starts a
        // fresh load of imageUrl.
        setImageResource(this.placeholderRes);
        this.loadState = 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads when nothing was loaded since the last reset or no drawable is shown, and only
        // if a URL has been set; for example, after a detach reset, re-attaching fetches the same
        // URL again.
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
        // The pending delayed reset is cancelled before the immediate reset, so it cannot fire
        // later on the detached view.
        BackgroundExecutor.cancel(this.resetTask);
        resetImage();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = this.drawable;
        // Only a WrappedBitmapDrawable takes the custom path; any other drawable, or none, is
        // drawn by RoundedImageView.
        if (drawable == null || !(drawable instanceof WrappedBitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        // Created on first use and reused for every later draw.
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setColor(Color.WHITE);
            this.paint.setAntiAlias(true);
        }
        Bitmap bitmap = WrappedBitmapDrawable.extractBitmap(this.drawable);
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // The source is the whole bitmap and the target is the whole view, so aspect ratio is
        // ignored: a 200 by 100 bitmap in a 300 by 300 view is stretched 1.5 times across and 3
        // times down.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, getWidth(), getHeight()), this.paint);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        StringBuilder builder = CommonStrings.newBuilder("GameRoundedView");
        builder.append(hashCode());
        builder.toString();
        String message = "onVisibilityChanged : " + visibility;
        // Visibility changes are ignored until a load has been requested; 0 is View.VISIBLE, 4 is
        // INVISIBLE and 8 is GONE.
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
                // Cancelling first keeps only one reset pending; showing the view again within
                // 10000 ms cancels it, so a briefly hidden view keeps its image.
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
        // The placeholder replaces the current image when the URL is empty, differs from the
        // stored one, or nothing is shown; reloading the same URL keeps the current image until a
        // task replaces it.
        if (TextUtils.isEmpty(url) || !TextUtils.equals(url, this.imageUrl) || getDrawable() == null) {
            setImageResource(placeholderRes);
        }
        this.imageUrl = url;
        this.placeholderRes = placeholderRes;
        this.loadRequested = true;
        // Fields are updated before the load starts, so the tasks' URL check compares against this
        // URL; each call builds a new LoadCallback holding its own URL and placeholder.
        SupportHelper.loadImage(url, true, true, new LoadCallback(this, url, callback, placeholderRes));
    }

    public static class LoadCallback implements ImageUtils.BitmapLoadCallback {
        public final ImageUtils.BitmapLoadCallback callback;
        public final int placeholderRes;
        public final GameRoundedFitXYView view;
        /** The URL this load was asked for, as the view holds it in imageUrl. */
        public final String url;

        public LoadCallback(GameRoundedFitXYView gameRoundedFitXYView, String url, ImageUtils.BitmapLoadCallback bitmapLoadCallback, int placeholderRes) {
            this.view = gameRoundedFitXYView;
            this.url = url;
            this.callback = bitmapLoadCallback;
            this.placeholderRes = placeholderRes;
        }

        @Override
        public void onBitmapFailed(String url, View targetView, LoadFailure failure) {
            // On failure, the task notifies the optional listener and then restores the placeholder
            // captured when the load began, unless a newer URL has been set since.
            BackgroundExecutor.post(new DisplayTask(this, url, targetView, failure));
        }

        @Override
        public void onBitmapLoaded(String url, View targetView, Bitmap bitmap) {
            // Success goes through SupportHelper.postOnHandler with the executor's handler, while
            // failure uses BackgroundExecutor.post.
            SupportHelper.postOnHandler(BackgroundExecutor.getHandler(), new BitmapTask(this, url, targetView, bitmap));
        }
    }

    public static class DisplayTask implements Runnable {
        public final LoadFailure failure;
        public final LoadCallback loadCallback;
        public final String url;
        public final View view;

        public DisplayTask(LoadCallback loadCallback, String url, View view, LoadFailure failure) {
            this.loadCallback = loadCallback;
            this.url = url;
            this.view = view;
            this.failure = failure;
        }

        @Override
        public void run() {
            // The listener gets the URL and view reported by the loader, not the ones captured
            // when the load began.
            ImageUtils.BitmapLoadCallback bitmapLoadCallback = this.loadCallback.callback;
            if (bitmapLoadCallback != null) {
                bitmapLoadCallback.onBitmapFailed(this.url, this.view, this.failure);
            }
            // Runs after the listener, so the view ends on this load's placeholder unless a newer
            // URL has been set since.
            if (TextUtils.equals(this.loadCallback.url, this.loadCallback.view.imageUrl)) {
                this.loadCallback.view.setImageResource(this.loadCallback.placeholderRes);
            }
        }
    }

    /**
     * Runs on the BackgroundExecutor handler after a successful load.
     */
    public static class BitmapTask implements Runnable {
        public final Bitmap bitmap;
        public final LoadCallback loadCallback;
        public final String url;
        public final View view;

        public BitmapTask(LoadCallback loadCallback, String url, View view, Bitmap bitmap) {
            this.loadCallback = loadCallback;
            this.url = url;
            this.view = view;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            ImageUtils.BitmapLoadCallback bitmapLoadCallback = this.loadCallback.callback;
            if (bitmapLoadCallback != null) {
                bitmapLoadCallback.onBitmapLoaded(this.url, this.view, this.bitmap);
            }
            // Stale results are dropped: if load A is still running when loadImage(B) sets
            // imageUrl to B, A's bitmap fails this check and is not shown, though the listener
            // above has already been told.
            if (TextUtils.equals(this.loadCallback.url, this.loadCallback.view.imageUrl)) {
                this.loadCallback.view.setImageBitmap(this.bitmap);
            }
        }
    }
}
