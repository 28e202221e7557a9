/*
 * An ImageView that drops its image some time after it is hidden and restores it when it becomes
 * visible again. imageState records where the image came from: 0 for a drawable, bitmap or URI set
 * directly, which is never released; 1 for a resource; 2 for a URL load. A hidden view in state 1
 * or 2 posts stateResetRunnable on BackgroundExecutor to run after 10 seconds. Showing the view
 * again cancels that runnable and reloads. URL loads go through LoadRunnable, which shows the
 * placeholder, records currentUrl and calls ImageUtils.loadBitmap. The result is delivered through
 * postOnMainThread as a SuccessRunnable or FailureRunnable.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.share.LoadFailure;
import app.task.BackgroundExecutor;
import app.widget.rounded.OnIndexChangeListener;

import com.app.live.utils.ImageUtils;

public class LowMemImageView extends AppCompatImageView implements OnIndexChangeListener {

    /**
     * The URL of the most recent load. SuccessRunnable shows a bitmap only if it was loaded for
     * this URL.
     */
    public String currentUrl = "";
    // 0: 普通图片, 1: 资源图片, 2: 网络图片
    public int imageState = 0;
    /**
     * The placeholder from the last load that had a non-zero id. stateResetRunnable shows it when
     * releasing, and handleVisibility passes it again when reloading.
     */
    public int fallbackResId = 0;
    /**
     * The resource restored in state 1 when the view becomes visible. It comes from android:src or
     * from setResource.
     */
    public int srcResId;
    /**
     * True from the loadBitmap call until its success or failure runnable runs. handleVisibility
     * checks it so it never starts a second load for the same view.
     */
    public boolean loadingInProgress;
    /**
     * True while a placeholder or fallback is shown instead of the loaded bitmap. It forces
     * handleVisibility and loadImageWithListener to load again.
     */
    public boolean showingFallback;

    private void setFlag(int state) {
        imageState = state;
    }

    /**
     * The delay in seconds. handleVisibility multiplies it by 1000, giving 10000 ms.
     */
    private int getLatency() {
        return 10;
    }

    // 不可见一段时间后释放图片
    public Runnable stateResetRunnable = new Runnable() {
        @Override
        public void run() {
            switch (imageState) {
                case 1: {
                    LowMemImageView.super.setImageDrawable(null);
                    break;
                }
                case 2: {
                    if (fallbackResId != 0) {
                        LowMemImageView.super.setImageResource(fallbackResId);
                    } else {
                        LowMemImageView.super.setImageDrawable(null);
                    }
                    showingFallback = true;
                    break;
                }
                default:
                    break;
            }
            setFlag(imageState);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending release so it does not run against a view that has left the window.
        BackgroundExecutor.removeCallbacks(stateResetRunnable);
    }

    // 图片宽高比
    public float ratio = 0;

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is width × ratio: a width of 400 with a ratio of 0.75 measures 400×300. A width
        // spec size of 0 falls back to the height spec size.
        if (ratio != 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            final int width = widthSize;
            int height = widthSize > 0 ? (int) (width * ratio) : heightSize;
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Images set directly (state 0) are never released, so visibility changes are ignored for
        // them.
        if (imageState != 0) {
            handleVisibility(visibility);
        }
    }

    /**
     * onIndexChanged passes its index in as a visibility value, so 0 counts as View.VISIBLE, 4 and
     * 8 count as hidden, and any other value does nothing.
     */
    public final void handleVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (imageState != 0) {
                BackgroundExecutor.removeCallbacks(stateResetRunnable);
                switch (imageState) {
                    case 1: {
                        // Reloads only if the release actually cleared the drawable; otherwise the
                        // current image is kept.
                        if (getDrawable() == null) {
                            super.setImageResource(srcResId);
                            setFlag(1);
                        }
                        break;
                    }
                    case 2: {
                        // Runs a load that startLoad deferred because the view had no size and was
                        // not attached. Clearing ready first stops it running twice.
                        if (loadRunnable != null && loadRunnable.ready) {
                            loadRunnable.ready = false;
                            loadRunnable.run();
                        }
                        // If the view is still empty or only shows the fallback, and no load is
                        // running, it fetches currentUrl again with the same fallback.
                        if (getDrawable() == null || showingFallback) {
                            if (!TextUtils.isEmpty(currentUrl) && !loadingInProgress) {
                                startLoad(currentUrl, fallbackResId, null);
                            }
                        }
                        break;
                    }
                }
            }
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            // A release is scheduled only when something is shown. Removing the callback first
            // leaves a single pending release, and each hide restarts the 10-second delay.
            if (imageState != 0 && getDrawable() != null) {
                BackgroundExecutor.removeCallbacks(stateResetRunnable);
                BackgroundExecutor.postDelayed(stateResetRunnable, getLatency() * 1000);
            }
        }
    }

    public interface PicStatus {
    }

    public LowMemImageView(Context context) {
        this(context, null);
    }

    public LowMemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LowMemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Reads the raw android:src resource id so the image can be restored after a release.
            // A non-zero id puts the view in state 1.
            srcResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            if (srcResId != 0) {
                setFlag(1);
            }
        }
    }

    @Override
    public void onIndexChanged(final int index) {
        handleVisibility(index);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setFlag(0);
    }

    /**
     * Goes through setResource so the id is recorded in srcResId and the view enters state 1,
     * which makes it releasable.
     */
    @Override
    public void setImageResource(int resId) {
        setResource(resId);
    }

    /**
     * Drawables, bitmaps and URIs set from outside have no source the view can reload from, so
     * they mark state 0 and are never released.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setFlag(0);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        setFlag(0);
    }

    public void setResource(int resId) {
        srcResId = resId;
        super.setImageResource(resId);
        setFlag(1);
    }

    public void loadImage(String url, int defaultResId) {
        loadImageWithListener(url, defaultResId, null);
    }

    public void displayImage(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void loadImageWithWidth(String url, int defaultResId, int fixedWidth) {
        loadImageWithURLWithFixedWidth(url, defaultResId, fixedWidth);
    }

    public void loadImageWithURLWithFixedWidth(String url, int defaultResId, final int fixedWidth) {
        ImageUtils.BitmapLoadCallback callback = null;
        if (fixedWidth > 0) {
            // On load, sets the layout height to keep the bitmap's aspect at fixedWidth: an
            // 800×600 bitmap with a fixedWidth of 400 gets 600 × 0.5 = 300. A non-null callback
            // also makes loadImageWithListener load even when the URL is unchanged.
            callback = new ImageUtils.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, View view, Bitmap result) {
                    if (result != null && view != null) {
                        int width = result.getWidth();
                        int height = (int) (result.getHeight() * ((float) fixedWidth / width));
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        if (params.height != height) {
                            params.height = height;
                        }
                    }
                }

                @Override
                public void onBitmapFailed(String url, View imageView, LoadFailure failure) {
                }
            };
        }
        loadImageWithListener(url, defaultResId, callback);
    }


    /**
     * Replaces any earlier LoadRunnable. The load runs at once if the view has a positive size or
     * is attached. Otherwise it is marked ready and handleVisibility runs it on the next VISIBLE.
     */
    public final void startLoad(String url, int defaultResId, ImageUtils.BitmapLoadCallback listener) {
        setFlag(2);
        loadRunnable = new LoadRunnable(url, defaultResId, listener);
        int width = ImageUtils.getViewWidth(this);
        int height = ImageUtils.getViewHeight(this);
        if (width > 0 && height > 0 || isAttachedToWindow()) {
            loadRunnable.ready = false;
            loadRunnable.run();
        } else {
            loadRunnable.ready = true;
        }
    }

    public LoadRunnable loadRunnable;

    public void loadImageWithListener(String url, int defaultResId, ImageUtils.BitmapLoadCallback listener) {
        // The load is skipped only when the view is in state 2, the URL is non-empty and equals
        // currentUrl, no listener is given, and the fallback is not showing. Every other case
        // starts a new load.
        if (imageState != 2
                || TextUtils.isEmpty(url)
                || !TextUtils.equals(url, currentUrl)
                || listener != null
                || showingFallback) {
            startLoad(url, defaultResId, listener);
        }
    }

    public PicStatus picStatus;

    public void setPicStatus(PicStatus picStatus) {
    }

    public class LoadRunnable implements Runnable {

        public int resId;
        public String url = "";
        public ImageUtils.BitmapLoadCallback listener;
        public boolean ready = false;

        public LoadRunnable(String url, int defResId, ImageUtils.BitmapLoadCallback listener) {
            this.url = url;
            this.resId = defResId;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Negative ids are treated as having no placeholder.
            if (resId < 0) {
                resId = 0;
            }
            // An empty URL only shows the placeholder; when one is shown, currentUrl is cleared.
            if (TextUtils.isEmpty(url)) {
                if (resId != 0) {
                    LowMemImageView.super.setImageResource(resId);
                    fallbackResId = resId;
                    showingFallback = true;
                    currentUrl = "";
                }
                return;
            }

            // The placeholder is shown only when the URL changes or the view is empty, so
            // reloading the same URL keeps the current bitmap visible.
            if (!TextUtils.equals(url, currentUrl) || getDrawable() == null) {
                if (resId != 0) {
                    LowMemImageView.super.setImageResource(resId);
                    setFlag(2);
                    showingFallback = true;
                }
            }
            currentUrl = url;
            if (resId != 0) {
                fallbackResId = resId;
            }
            loadingInProgress = true;
            // Decodes at the view's current size. Both callbacks send their result through
            // postOnMainThread on BackgroundExecutor's handler, so view updates happen on that
            // handler's looper.
            ImageUtils.loadBitmap(url,
                    ImageUtils.getViewWidth(LowMemImageView.this),
                    ImageUtils.getViewHeight(LowMemImageView.this),
                    new ImageUtils.BitmapLoadCallback() {
                        @Override
                        public void onBitmapLoaded(String url, View imageView, Bitmap result) {
                            Runnable runnable = new SuccessRunnable(url, LowMemImageView.this, result, listener);
                            postOnMainThread(BackgroundExecutor.getHandler(), runnable);
                        }

                        @Override
                        public void onBitmapFailed(String url, View imageView, LoadFailure failure) {
                            Runnable runnable = new FailureRunnable(url, LowMemImageView.this, failure, listener);
                            postOnMainThread(BackgroundExecutor.getHandler(), runnable);
                        }
                    });
        }
    }

    public class SuccessRunnable implements Runnable {
        public ImageUtils.BitmapLoadCallback listener;
        public String url;
        public View view;
        public Bitmap bitmap;

        public SuccessRunnable(String url, View view, Bitmap bitmap, ImageUtils.BitmapLoadCallback listener) {
            this.listener = listener;
            this.url = url;
            this.view = view;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            loadingInProgress = false;
            if (listener != null) {
                listener.onBitmapLoaded(url, view, bitmap);
            }
            // The result is shown if its URL matches currentUrl either as given or as
            // ImageUtils.parseUri's string form. A result for a URL replaced by a later load still
            // reaches the listener but is not displayed.
            String uri = ImageUtils.parseUri(currentUrl).toString();
            if (TextUtils.equals(currentUrl, url) || TextUtils.equals(uri, url)) {
                LowMemImageView.super.setImageBitmap(bitmap);
                setFlag(2);
                showingFallback = false;
            }
        }
    }

    public class FailureRunnable implements Runnable {

        public LoadFailure callback;
        public ImageUtils.BitmapLoadCallback listener;
        public String url;
        public View view;

        public FailureRunnable(String url, View view, LoadFailure callback, ImageUtils.BitmapLoadCallback listener) {
            this.listener = listener;
            this.url = url;
            this.view = view;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Leaves the placeholder and showingFallback as they were. With loadingInProgress
            // cleared, the next VISIBLE event can retry while the fallback is showing.
            loadingInProgress = false;
            if (picStatus != null) {
            }
            if (listener != null) {
                listener.onBitmapFailed(url, view, callback);
            }
        }
    }

    /**
     * Runs the runnable inline when already on the handler's looper, so a callback delivered there
     * takes effect immediately; otherwise it is queued on the handler.
     */
    public static void postOnMainThread(Handler handler, Runnable runnable) {
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
