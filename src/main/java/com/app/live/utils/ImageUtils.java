/*
 * Wraps the Fresco image pipeline to decode bitmaps, look up bitmaps and encoded files already in
 * its caches, and size requests from views or the screen. loadBitmap and loadFile each build an
 * ImageRequest with auto-rotate, local thumbnail previews, progressive rendering and resize
 * options. Both hand it to fetchBitmap, which subscribes to the decoded data source and reports at
 * most once per request through a BitmapLoadCallback on the given executor. loadFile then waits
 * for the encoded file to show up in the main disk cache and passes the bitmap and the file on
 * through BackgroundExecutor. getCachedFile, getDiskCachedFile and getCachedBitmap only query
 * existing cache entries, and the screen size is measured once and kept in screenSize.
 */
package com.app.live.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import b.a.j0.q.cache.LruBitmapCache;
import app.share.ImageSize;
import app.share.LoadFailure;
import app.task.BackgroundExecutor;
import app.task.ThreadPool;
import app.context.AppState;
import app.log2.CommonStrings;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Executor;

public class ImageUtils {
    /**
     * Taken from AppState.application when the class loads; loadFile checks it for null before
     * using it as the context for getScreenSize, while loadBitmap passes it straight through.
     */
    public static Application appContext = AppState.application;

    /**
     * Filled by the first getScreenSize call and then returned for the life of the process, so
     * later rotation or display changes do not update it.
     */
    public static ImageSize screenSize;

    public static LruBitmapCache imageCache = new LruBitmapCache(5 * 1024 * 1024);

    //获取屏幕大小
    public static ImageSize getScreenSize(Context context) {
        // Once cached, the context is not touched, so later calls work even with a null context.
        if (screenSize != null) {
            return screenSize;
        }
        // widthPixels and heightPixels follow the orientation at the time of the first call, so a
        // portrait phone stores the narrow side as width.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        screenSize = new ImageSize(screenWidth, screenHeight);
        return screenSize;
    }

    /**
     * Looks only in Fresco's main disk cache for the encoded file of a request built like
     * loadFile's, and returns null for an empty url or a cache miss.
     */
    public static File getCachedFile(String url, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = parseUri(url);

        ResizeOptions resizeOptions = null;
        // Both bounds must be positive, so (0, 600) leaves resizeOptions null and the request
        // carries no resize options.
        if (maxWidth > 0 && maxHeight > 0) {
            resizeOptions = new ResizeOptions(maxWidth, maxHeight);
        }

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions)
                .setProgressiveRenderingEnabled(true)
                .build();

        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(request, null);
        BinaryResource resource = ImagePipelineFactory.getInstance()
                .getMainFileCache()
                .getResource(cacheKey);

        if (resource != null) {
            // The cast relies on the main file cache handing back file-backed resources, so the
            // file behind the cache entry can be returned.
            return ((FileBinaryResource) resource).getFile();
        }

        return null;
    }

    /**
     * Fetches on ThreadPool.backgroundExecutor, then resolves a local file: file URIs map straight
     * to a path, and other URIs are looked up in the disk cache until the entry appears. Apart
     * from the empty-URL case, results reach the caller through BackgroundExecutor rather than on
     * the fetch thread.
     */
    public static void loadFile(final String googleUrl, final int maxWidth, final int maxHeight, final FileLoadCallback callback) {
        if (TextUtils.isEmpty(googleUrl)) {
            if (callback != null) {
                // An empty URL fails at once on the caller's thread, and googleUrl is passed back
                // exactly as given, null or empty.
                callback.onLoadFailed(googleUrl, new LoadFailure(new IllegalArgumentException("uriStr null")));
            }
            return;
        }

        ResizeOptions resizeOptions = null;
        if (maxWidth > 0 && maxHeight > 0) {
            resizeOptions = new ResizeOptions(maxWidth, maxHeight);
        } else {
            if (appContext != null) {
                ImageSize screenSize = getScreenSize(appContext);
                if (screenSize != null) {
                    resizeOptions = new ResizeOptions(screenSize.width, screenSize.height);
                }
            }
        }

        Uri uri = parseUri(googleUrl);

        final ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();

        // Runs on ThreadPool.backgroundExecutor because the disk polling below sleeps and must not block the
        // UI thread.
        fetchBitmap(request, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(final String str, View view, final Bitmap bitmap) {
                if (callback != null) {
                    File localFile = null;
                    if (str.startsWith(FrescoScheme.FILE.getScheme())) {
                        localFile = (new File(str.replace(FrescoScheme.FILE.getUriPrefix(), "")));
                        if (!localFile.exists() || !localFile.isFile()) {
                            localFile = null;
                        }
                    } else {
                        // poll the disk cache with a growing delay
                        int retry = 0;
                        // Trace: lookups at retry 0 to 5 with sleeps of 200, 300, 400, 500, 600
                        // and 700 ms, so at most six lookups and about 2.7 s of sleeping before
                        // giving up; the last 700 ms sleep follows the final lookup.
                        while (true) {
                            File tmpFile = getDiskCachedFile(request);
                            if (tmpFile != null) {
                                localFile = tmpFile;
                                break;
                            }

                            try {
                                Thread.sleep(200 + retry * 100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            retry++;
                            if (retry > 5) {
                                break;
                            }
                        }
                    }

                    final File file = localFile;
                    // The decoded bitmap belongs to a pipeline reference that fetchBitmap closes
                    // once onBitmapLoaded returns, so an immutable copy is made before handing it
                    // to another executor; a null bitmap (the .webp case) stays null.
                    final Bitmap result = bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null;
                    // Delivery moves to BackgroundExecutor, so callback work does not hold the
                    // fetch thread that did the polling.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (file != null) {
                                callback.onFileLoaded(str, result, file);
                            } else {
                                // A missing local file and an empty disk cache after polling both
                                // end up here with the same "io time out" failure.
                                callback.onLoadFailed(str, new LoadFailure(new NullPointerException("io time out")));
                            }
                        }
                    });
                }
            }

            @Override
            public void onBitmapFailed(final String str, View view, final LoadFailure failure) {
                // Failures are also posted through BackgroundExecutor, with the null check inside
                // the task, so both outcomes reach the caller the same way.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoadFailed(str, failure);
                        }
                    }
                });
            }
        }, ThreadPool.backgroundExecutor);
    }
    //获取图片尺寸
    public static int getViewWidth(View view) {
        // Order of preference: the measured width unless the layout asks for WRAP_CONTENT, then a
        // positive layout width, then the ImageView max width. Example: MATCH_PARENT (-1) before
        // layout gives getWidth() 0, then -1, so the max width is used. Returns 0 if nothing
        // positive is found.
        int width = 0;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = view.getWidth();
            }

            if (width <= 0 && lp != null) {
                width = lp.width;
            }

            if (width <= 0) {
                width = getMaxSizeField(view, "mMaxWidth");
            }
        }
        return width;
    }

    public static int getViewHeight(View view) {
        // Same order of fallbacks as getViewWidth, applied to height, layout height and
        // mMaxHeight.
        int height = 0;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = view.getHeight();
            }

            if (height <= 0 && lp != null) {
                height = lp.height;
            }

            if (height <= 0) {
                height = getMaxSizeField(view, "mMaxHeight");
            }
        }
        return height;
    }

    /**
     * Reads an ImageView max width or height. On API levels above P it uses the public getters and
     * only for ImageView with the two names it knows; at P and below it reads the private field of
     * that name by reflection. Anything not strictly between 0 and Integer.MAX_VALUE counts as no
     * limit and gives 0.
     */
    public static int getMaxSizeField(Object object, String fieldName) {
        int value = 0;
        try {
            int maxSize = 0;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                if (object instanceof ImageView){
                    if ("mMaxHeight".equals(fieldName)) {
                        maxSize = ((ImageView) object).getMaxHeight();
                    } else  if ("mMaxWidth".equals(fieldName)) {
                        maxSize = ((ImageView) object).getMaxWidth();
                    }
                }
            } else {
                // On older levels any failure, such as a non-ImageView object or an unknown field
                // name, is caught below and yields 0.
                Field field = ImageView.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                maxSize = (Integer) field.get(object);
            }

            if (maxSize > 0 && maxSize < Integer.MAX_VALUE) {
                value = maxSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("ImageUtils", e.getMessage());
        }
        return value;
    }


    /**
     * Checks only the decoded-bitmap memory cache, under the bitmap cache key of a request built
     * from the same settings; animated images, misses and an uninitialized pipeline all give null.
     */
    public static Bitmap getCachedBitmap(String url, int maxWidth, int maxHeight) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Unlike loadBitmap, missing bounds leave resizeOptions null here instead of falling back
        // to the screen size.
        ResizeOptions resizeOptions = null;
        if (maxWidth > 0 && maxHeight > 0) {
            resizeOptions = new ResizeOptions(maxWidth, maxHeight);
        }

        Uri uri = parseUri(url);

        ImagePipeline pipeline = getImagePipeline();
        if (pipeline == null) {
            return null;
        }
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions)
                .setProgressiveRenderingEnabled(true)
                .build();

        MemoryCache<CacheKey, CloseableImage> imageCache = pipeline.getBitmapMemoryCache();
        if (imageCache != null) {
            CacheKey key = DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(request, null);
            CloseableReference<CloseableImage> imageRef = imageCache.get(key);
            if (imageRef != null) {
                try {
                    CloseableImage image = imageRef.get();

                    if (image != null && image instanceof CloseableStaticBitmap) {
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                        return closeableStaticBitmap.getUnderlyingBitmap();
                    }
                } finally {
                    CloseableReference.closeSafely(imageRef);
                }
            }
        }
        return null;
    }


    //加载图片
    public static void loadBitmap(String uriStr, final int maxWidth, final int maxHeight, final BitmapLoadCallback callback) {
        // An empty URI string fails synchronously on the caller's thread with a null view.
        if (TextUtils.isEmpty(uriStr)) {
            if (callback != null) {
                callback.onBitmapFailed(uriStr, null, new LoadFailure(new IllegalArgumentException("uriStr null")));
            }
            return;
        }

        ResizeOptions resizeOptions = null;
        if (maxWidth > 0 && maxHeight > 0) {
            resizeOptions = new ResizeOptions(maxWidth, maxHeight);
        } else {
            // Falls back to the screen size when either bound is not positive, the same rule
            // loadFile uses.
            ImageSize screenSize = ImageUtils.getScreenSize(appContext);
            if (screenSize != null) {
                resizeOptions = new ResizeOptions(screenSize.width, screenSize.height);
            }
        }

        Uri uri = parseUri(uriStr);
        final ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();
        // Callbacks run through UiThreadImmediateExecutorService, so they land on the main thread
        // and run straight away if the result already arrives there.
        fetchBitmap(request, callback, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Subscribes to the decoded-image data source and turns its events into a single
     * BitmapLoadCallback call per request. If the pipeline or data source is missing, the callback
     * fails synchronously on the caller's thread instead of on executor.
     */
    public static void fetchBitmap(final ImageRequest request, final BitmapLoadCallback callback, Executor executor) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        ImagePipeline pipeline = getImagePipeline();
        if (pipeline == null) {
            if (callback != null) {
                callback.onBitmapFailed(request.getSourceUri().toString(), null, new LoadFailure(new NullPointerException("not init")));
            }
            return;
        }

        DataSource<CloseableReference<CloseableImage>> dataSource = pipeline.fetchDecodedImage(request, null);
        if (dataSource != null) {
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                // Set after the first callback, so later progressive results or a cancellation or
                // failure after success produce no second notification.
                public boolean notified = false;

                @Override
                public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    super.onCancellation(dataSource);
                    if (callback != null && !notified) {
                        callback.onBitmapFailed(request.getSourceUri().toString(), null, new LoadFailure(new NullPointerException("onCancellation")));
                        notified = true;
                    }
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (callback != null && !notified) {
                        callback.onBitmapFailed(request.getSourceUri().toString(), null, new LoadFailure(new NullPointerException("onFailure")));
                        notified = true;
                    }
                }

                @Override
                public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    CloseableReference<CloseableImage> imageRef = dataSource.getResult();
                    Bitmap bitmap = null;
                    // Animated images are turned into one still bitmap: the preview bitmap if
                    // there is one, or else frame 0 drawn into a new ARGB_8888 bitmap at the
                    // image's full size. Example: a 480x270 animation needs 480*270*4 = 518,400
                    // bytes.
                    if (imageRef != null && imageRef.get() instanceof CloseableAnimatedImage) {
                        try {
                            CloseableAnimatedImage closeableAnimatedImage = (CloseableAnimatedImage) imageRef.get();
                            AnimatedImageResult animatedImageResult = closeableAnimatedImage.getImageResult();
                            if (animatedImageResult != null) {
                                CloseableReference<Bitmap> previewBitmap = animatedImageResult.getPreviewBitmap();
                                bitmap = previewBitmap != null ? previewBitmap.get() : null;
                                CloseableReference.closeSafely(previewBitmap);
                                if (bitmap == null) {
                                    AnimatedImage animatedImage = animatedImageResult.getImage();
                                    if (animatedImage != null && animatedImage.getFrameCount() > 0) {
                                        AnimatedImageFrame frame = animatedImage.getFrame(0);
                                        if (frame != null) {
                                            int w = animatedImage.getWidth();
                                            int h = animatedImage.getHeight();
                                            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                            frame.renderFrame(w, h, bitmap);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An error while extracting the frame leaves bitmap null, so the
                            // base-class path below handles the result.
                            e.printStackTrace();
                        }
                    }
                    // The bitmap is handed on before the image reference is closed in finally, so
                    // a callback that keeps it must copy it, as loadFile does.
                    if (bitmap != null) {
                        try {
                            onNewResultImpl(bitmap);
                        } finally {
                            CloseableReference.closeSafely(imageRef);
                        }
                        return;
                    }
                    // Static images go through the base class, which calls onNewResultImpl(Bitmap)
                    // with null for non-bitmap results. It takes and closes its own reference.
                    CloseableReference.closeSafely(imageRef);
                    super.onNewResultImpl(dataSource);
                }

                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    // A null bitmap counts as failure unless the source URI ends in ".webp" in any
                    // case, such as "a.WEBP"; then onBitmapLoaded is called with a null bitmap.
                    if (callback != null ) {
                        if ( !notified) {
                            if (bitmap != null) {
                                int currentApiVersion = Build.VERSION.SDK_INT;
                                callback.onBitmapLoaded(request.getSourceUri().toString(), null, bitmap);
                            } else {

                                String uriStr = request.getSourceUri().toString();
                                if(!TextUtils.isEmpty(uriStr) && uriStr.toLowerCase().endsWith(".webp")) {
                                    callback.onBitmapLoaded(request.getSourceUri().toString(), null, bitmap);
                                } else {
                                    callback.onBitmapFailed(request.getSourceUri().toString(), null, new LoadFailure(new NullPointerException("Bitmap null")));
                                }
                            }
                            notified = true;
                        }
                    }
                }
            }, executor);
        }
        else if(callback != null){
            callback.onBitmapFailed(request.getSourceUri().toString(), null, new LoadFailure(new NullPointerException("DataSource null")));
        }
    }

    /**
     * Any exception from Fresco.getImagePipeline, such as Fresco not having been initialized,
     * gives null, and callers treat that as "not init" or as a cache miss.
     */
    public static ImagePipeline getImagePipeline() {
        ImagePipeline imgpp =  null;
        try {
            imgpp =  Fresco.getImagePipeline();
        }catch (Exception e){
            e.printStackTrace();
        }
        return imgpp;
    }

    /**
     * Takes an already built request, so loadFile can poll with the exact request it fetched;
     * there is no empty check here.
     */
    public static File getDiskCachedFile(ImageRequest request) {
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(request, null);
        BinaryResource resource = ImagePipelineFactory.getInstance()
                .getMainFileCache()
                .getResource(cacheKey);
        File localFile = null;
        if (resource != null) {
            localFile = ((FileBinaryResource) resource).getFile();
        }
        return localFile;
    }

    public static Uri parseUri(String url) {
        // Only strings starting with "http", which also covers https, are percent-encoded. The
        // listed characters stay as they are, so separators and existing %-escapes survive, while
        // a space in "a b.jpg" becomes %20; other schemes are parsed unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith(FrescoScheme.HTTP.getScheme())) {
            return Uri.parse(Uri.encode(url, "@#&=*+-_.,:!?()/~\'%"));
        } else {
            return Uri.parse(url);
        }
    }

    /**
     * Receives loadFile results; on success the bitmap is an immutable copy and may be null for
     * .webp sources.
     */
    public static interface FileLoadCallback {
        public void onFileLoaded(String str, Bitmap bitmap, File localFile);

        public void onLoadFailed(String str, LoadFailure failure);
    }

    /**
     * Every call made from this class passes null as the view.
     */
    public static interface BitmapLoadCallback {
        public void onBitmapLoaded(String str, View view, Bitmap bitmap);

        public void onBitmapFailed(String str, View view, LoadFailure failure);
    }

    /**
     * Each constant keeps its scheme and a uriPrefix made from the scheme and "://"; loadFile
     * matches against FILE's scheme and strips FILE's prefix, and wrap puts the prefix in front of
     * a path.
     */
    public enum FrescoScheme {
        FILE("file"),
        HTTP("http"),
        HTTPS("https"),
        RES("res"),
        ASSET("asset"),
        CONTENT("content");

        public final String scheme;
        public final String uriPrefix;

        private FrescoScheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = CommonStrings.concatStrings(scheme, "://");
        }

        public String getScheme() {
            return this.scheme;
        }

        public String getUriPrefix() {
            return this.uriPrefix;
        }

        public String wrap(String path) {
            return new StringBuilder().append(this.uriPrefix).append(path).toString();
        }
    }
}
