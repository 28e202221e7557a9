/*
 * Stacks a Fresco SimpleDraweeView under a plain ImageView and loads one image URL into the drawee
 * through bind, while the ImageView is cleared and hidden on each bind. Request sizes come from
 * getSize or getSizeForNew, picked by sourceType and cached in static fields shared by every
 * instance. isVisibleToUser, set by onIndexChanged or setIsVisibleToUser, makes bind return early
 * and hides the loaded drawable. Load results go to the caller's ResultCallback, to a UrlTrace and
 * to a sampled report through the app config.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.config.ChatWindowHost;
import app.stats2.Trace;
import app.stats2.UrlTrace;
import app.widget.rounded.OnIndexChangeListener;

import com.app.live.utils.ImageUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.joyinme.cheezlive.R;

import java.util.Random;

public class ListAnimImageView extends RelativeLayout implements OnIndexChangeListener {
    /**
     * Read once when the class loads, so it is the same for every instance and later config
     * changes do not reach it.
     */
    public static boolean useHighResSize = ((ChatWindowHost) AppState.config).isLiveAllowed();

    public SimpleDraweeView draweeView;

    public ImageView fallbackImage;

    /**
     * 0 means not yet worked out, so a computed size of 0 is never cached and is recomputed on
     * each call.
     */
    public static int cachedSize = 0;
    public static int cachedSizeForNew = 0;
    public ImageRequestInfo currentSource = null;
    /**
     * 2 selects getSizeForNew for request sizes, and 1 lets reportLoad sample this view's loads.
     */
    public int sourceType = 0;
    public boolean isVisibleToUser = true;

    public ListAnimImageView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ListAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ListAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void setType(int type) {

    }

    /**
     * The starting value is always replaced below. The result is chosen by SDK level and
     * useHighResSize, then capped at half of getBatteryLevel(). With useHighResSize on API 22 and
     * a value of 1080, 270 is chosen and the cap of 540 leaves it; on API 23 with a value of 720,
     * 540 is cut to 360.
     */
    private int getSize() {
        if (cachedSize != 0) {
            return cachedSize;
        }
        int tmp = ((ChatWindowHost) AppState.config).getBatteryLevel() / 2;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && useHighResSize) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && ((ChatWindowHost) AppState.config).getBatteryLevel() <= 1080) {
                tmp = 270;
            } else {
                tmp = 540;
            }
        } else {
            if (((ChatWindowHost) AppState.config).isRelease()) {
                tmp = 135;
            } else {
                tmp = 180;
            }
        }
        if (tmp > ((ChatWindowHost) AppState.config).getBatteryLevel() / 2) {
            tmp = ((ChatWindowHost) AppState.config).getBatteryLevel() / 2;
        }
        cachedSize = tmp;
        return tmp;
    }

    /**
     * Uses the same scheme with smaller sizes and a cap of a third: on API 23 with useHighResSize,
     * a value of 720 cuts 270 to 240.
     */
    private int getSizeForNew() {
        if (cachedSizeForNew != 0) {
            return cachedSizeForNew;
        }
        int tmp = 180;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && useHighResSize) {
            tmp = 270;
        } else {
            if (((ChatWindowHost) AppState.config).isRelease()) {
                tmp = 135;
            } else {
                tmp = 180;
            }
        }
        if (tmp > ((ChatWindowHost) AppState.config).getBatteryLevel() / 3) {
            tmp = ((ChatWindowHost) AppState.config).getBatteryLevel() / 3;
        }
        cachedSizeForNew = tmp;
        return tmp;
    }

    public final void onTick() {
    }

    public void setRetryAfterFailed(boolean retryAfterFailed) {

    }

    public void setSource(int source) {
        sourceType = source;
    }


    public final void initViews(Context context, AttributeSet attrs) {
        try {
            // If the drawee cannot be built, the failure is reported and the view keeps only
            // fallbackImage; every later drawee use checks for null.
            draweeView = new SimpleDraweeView(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            ((ChatWindowHost) AppState.config).reportInitFailure(e);
        }
        fallbackImage = new ImageView(getContext());

        if (draweeView != null) {
            addView(draweeView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            draweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Added second, so it is drawn over the drawee when shown.
        addView(fallbackImage, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fallbackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (draweeView != null) {
            float roundRadius = 0;
            if (null != attrs) {
                // The corner radius is read in pixels from the roundRectImageView attributes;
                // without attributes it stays 0 and the corners are square.
                TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.roundRectImageView);
                roundRadius = arr.getDimensionPixelSize(R.styleable.roundRectImageView_roundRadius, 0);
                arr.recycle();
            }

            RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundRadius);
            // The default drawable is shown while a request is pending.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(getResources().getDrawable(getDefaultImgId()))
                    .setRoundingParams(roundingParams)
                    .build();

            draweeView.setHierarchy(hierarchy);
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void bind(ImageRequestInfo info, ResultCallback callback) {
        // Skipped entirely while hidden from the user, so currentSource keeps the earlier request
        // and no load starts.
        if (!isVisibleToUser) {
            return;
        }
        currentSource = info;
        if (draweeView != null) {
            loadImage(draweeView, info, callback);
        }
        // Clears and hides the overlay image and cancels any animation on it, so the newly loaded
        // drawee shows.
        fallbackImage.setImageBitmap(null);
        fallbackImage.setVisibility(GONE);
        fallbackImage.animate().cancel();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        new StringBuilder("ListAnimImageView").append(this.hashCode()).toString();
        String message = "visibility " + visibility;
        updateDrawableVisibility(visibility);
    }

    public final void updateDrawableVisibility(int visibility) {
        // getHandler is null while the view is not attached to a window, so nothing is changed
        // then.
        if (getHandler() == null) {
            return;
        }
        if (draweeView == null) {
            return;
        }
        Drawable drawable = draweeView.getDrawable();
        if (drawable == null) {
            return;
        }
        if (visibility == VISIBLE && isVisibleToUser) {
            // The true argument asks an animated drawable to restart when it becomes visible.
            drawable.setVisible(true, true);
        } else {
            drawable.setVisible(false, true);
        }
    }


    public void loadImage(SimpleDraweeView targetView, ImageRequestInfo info, ResultCallback callback) {
        // An empty or null URL shows the default drawable without any request, and the tag still
        // records that URL.
        if (TextUtils.isEmpty(info.url)) {
            targetView.setImageResource(getDefaultImgId());
            targetView.setTag(info.url);
            return;
        }

        // Both dimensions use the same size, so the pipeline gets a square size hint.
        final int size = sourceType == 2 ? getSizeForNew() : getSize();
        ResizeOptions resizeOptions = new ResizeOptions(size, size);
        ImageRequest request;
        // Only the high-resolution branch turns on auto-rotation; both branches ask for local
        // thumbnail previews and the same resize.
        if (useHighResSize) {
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(info.url))
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(resizeOptions)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(info.url))
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(resizeOptions)
                    .build();
        }
        String url = info.url;
        if (url == null) {
            url = "";
        }
        final Trace trace = new UrlTrace(url, 1);
        // Passing the view's old controller lets Fresco reuse it rather than build a fresh one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(targetView.getController())
                .setControllerListener(new ControllerListener() {

                    private long submitTime;

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        // Each listener has its own submitTime, so a rebind does not disturb the
                        // timing of a load still running.
                        submitTime = System.currentTimeMillis();
                        ((UrlTrace) trace).start();
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                        ImageInfo info1 = (ImageInfo) imageInfo;
                        if (null != callback) {
                            // The callback gets 1 on success and 2 on failure, along with the
                            // request info it was bound with.
                            callback.onResult(1, info);
                        }
                        reportLoad(ListAnimImageView.this, submitTime, info.url, true, null);
                        // The card may have been hidden while the image loaded; the new drawable
                        // is then hidden straight away.
                        if (!isVisibleToUser) {
                            updateDrawableVisibility(INVISIBLE);
                        }
                        ((UrlTrace) trace).success();
                    }

                    @Override
                    public void onIntermediateImageSet(String id, Object imageInfo) {
                        ImageInfo info1 = (ImageInfo) imageInfo;

                        String message = "onIntermediateImageSet id = " + id + " code = " + this.hashCode() + " width = " + info1.getHeight();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (null != callback) {
                            callback.onResult(2, info);
                        }
                        reportLoad(ListAnimImageView.this, submitTime, info.url, false, new Exception(throwable));
                        // Only a non-null cause is passed to the trace; the callback and report
                        // above run either way.
                        if (null != throwable) {
                            ((UrlTrace) trace).fail(throwable);
                        }
                    }

                    @Override
                    public void onRelease(String id) {
                        String message = " onRelease id = " + id + " code = " + this.hashCode();
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        if (null != throwable) {
                            ((UrlTrace) trace).fail(throwable);
                        }
                    }

                })
                .build();
        targetView.setController(controller);
        // The tag records the URL last requested on this view.
        targetView.setTag(info.url);
    }

    public static void reportLoad(ListAnimImageView view, long startTime, String url, boolean success, Exception e) {
        // only a random sample of about one in a hundred loads is reported
        if (view.sourceType == 1 && new Random().nextInt(100) == 50) {
            // The load time runs from the listener's submit time to now.
            long endTime = System.currentTimeMillis();
            ((ChatWindowHost) AppState.config).uploadErrorDetail(url, success, startTime, endTime, 0L, 0L, 0L, 0L, e, 0, 0, "", "", 0, 0L, 0L, 0L, 2);
        }
    }

    public Bitmap getCapture() {
        Bitmap bitmap = null;
        try {
            // Returns a bitmap only when the image is already in Fresco's memory cache, read at
            // the size loadImage asked for. Before any bind, currentSource is null; that, or any
            // other exception, gives null.
            boolean inMemoryCache = Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(currentSource.url));
            if (inMemoryCache) {
                int size = sourceType == 2 ? getSizeForNew() : getSize();
                bitmap = ImageUtils.getCachedBitmap(currentSource.url, size, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return bitmap;
        }
    }

    public int getDefaultImgId() {
        ((ChatWindowHost) AppState.config).getDefaultBackground();
        return R.drawable.default_bg_new;
    }

    @Override
    public void onIndexChanged(int currentIndex) {
        // Index 0 means shown. The index is then passed as a visibility value, and since VISIBLE
        // is 0, any other index hides the drawable.
        isVisibleToUser = currentIndex == 0;
        updateDrawableVisibility(currentIndex);
    }

    public ImageView getIamge() {
        return fallbackImage;
    }

    public void setIsVisibleToUser(boolean isVisibleToUser) {
        // Only stores the flag; the drawable follows it on the next visibility change, index
        // change or finished load.
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Describes one image to bind: loadImage and getCapture read url, and the whole object is
     * passed back through the callback.
     */
    public static class ImageRequestInfo {
        public String url;
        public long timestamp;
        public int mode;
        /** 1-based position of the card in its list; positions 1 to 3 of the home list report their load time. */
        public int position;
        /** Description of the video the image belongs to. */
        public String desc;
    }
}
