/*
 * Detects new screenshots and reports their paths to a single listener. register attaches a
 * ScreenshotObserver to the external images provider. The observer copies a fresh screenshot into
 * private storage and calls checkAndSaveScreenshot, which retries on the I/O handler until the
 * copy decodes and then posts ScreenshotCallbackTask to the main handler. The saving flag, retry
 * count and last URI are shared across these classes, and saving lets only one screenshot be
 * processed at a time. Static helpers locate, crop, save and purge JPEGs in a cachePictures
 * directory.
 */
package app.chat.room;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.config.AppUtils;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.util.ThreadHandlers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotManager {

    public Context context;

    public ScreenshotListener listener;

    public ContentResolver resolver;
    public ContentObserver observer;

    public Handler handler;

    public boolean registered;

    public boolean saving;

    public int retryCount = 0;

    public String lastUri;


    /**
     * Regex that accepts the external images content URI followed by anything, such as an image
     * id.
     */
    public static final String screenshotUriPattern = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + ".*";

    public ScreenshotManager(Context context) {
        this.handler = AppUtils.getMainHandler(context);
        this.context = context.getApplicationContext();
    }

    /**
     * Deletes cache files whose path ends in jpeg and does not contain capture. Images saved by
     * saveBitmap with isPic true are removed, and capture images stay.
     */
    public static void deleteCachedPictures() {
        File cachePicturesDir = new File(getCachePictureDir());
        if (cachePicturesDir.isDirectory() && cachePicturesDir.exists() && cachePicturesDir.listFiles() != null) {
            for (File file : cachePicturesDir.listFiles()) {
                String fullname = file.getPath();
                //只删除不包含capture的jpeg
                if (fullname.endsWith("jpeg") && !fullname.contains("capture")) {
                    String logMsg = "Delete cache picture " + file.getAbsolutePath();
                    file.delete();
                }
            }
        }
    }

    public static String getCachePictureDir() {
        Context application = AppState.application;
        String cacheDirPath;
        boolean isExternal = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // External storage is used when it is mounted or not removable; the pictures folder is
        // preferred, then the external cache. The internal cache is used only when removable
        // storage is unmounted.
        if (isExternal || !Environment.isExternalStorageRemovable()) {
            final File externalFilesDir = application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (externalFilesDir != null) {
                cacheDirPath = externalFilesDir.getPath();
            } else {
                final File cacheDir = application.getExternalCacheDir();
                cacheDirPath = cacheDir != null ? cacheDir.getPath() : "";
            }
        } else {
            final String internalCacheDir = application.getCacheDir() != null ? application.getCacheDir().getPath() : "";
            cacheDirPath = internalCacheDir;
        }
        return cacheDirPath + File.separator + "cachePictures";
    }

    public void register(ScreenshotListener listener) {
        if (registered) {
            return;
        }
        registered = true;
        // Repeated calls return early above and keep the first listener. The observer gets no
        // Handler, so its onChange runs on the thread that delivers the provider notification.
        resolver = context.getContentResolver();

// 内容观察者
        observer = new ScreenshotObserver(this, null);
        // 注册内容观察者

        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);

        this.listener = listener;

    }

    /**
     * Clears the listener and flag but keeps the old observer and resolver. A later register
     * builds a new observer, and the null check covers a call made before any register.
     */
    public void unregister() {
        if (observer != null) {
            resolver.unregisterContentObserver(observer);
        }
        listener = null;
        registered = false;
    }

    public interface ScreenshotListener {

        void onScreenshot(String path);
    }

    /**
     * Marks a save as in progress and tries to decode the copied file. On success it posts the
     * callback to the main handler. On failure it retries every 300 ms while retryCount is at most
     * 17, which gives 19 attempts over about 5.4 s; after that it stops quietly and resets saving
     * and the count.
     */
    public static void checkAndSaveScreenshot(ScreenshotManager manager, String path) {
        manager.saving = true;
        boolean decoded = !TextUtils.isEmpty(path) && BitmapFactory.decodeFile(path) != null;
        if (!TextUtils.isEmpty(path)) {
            String logMsg = "Bitmap is null?" + !decoded + "\n" + path;
        }
        if (decoded) {
            manager.handler.post(new ScreenshotCallbackTask(manager, path)); // 回调
            manager.retryCount = 0;
            manager.saving = false;
        } else {
            if (manager.retryCount <= 17) {
                ThreadHandlers.getIoHandler().postDelayed(new ScreenshotRetryTask(manager, path), 300L); // 300ms
                manager.retryCount++;
            } else {
                manager.retryCount = 0;
                manager.saving = false;
            }
        }
    }

    /**
     * Reads the bounds first. A bitmap exactly 3840 px tall is then decoded at half size in each
     * dimension; any other height is decoded at full size.
     */
    public static Bitmap decodeCroppedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        switch (options.outHeight) {
            case 3840:
                options.inSampleSize = 2;
                options.inJustDecodeBounds = false;
                break;
            default:
                options.inJustDecodeBounds = false;
                break;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        int statusBarHeight = ScreenUtils2.getStatusBarHeight();
        // Crops the status bar off the top and keeps at most one screen height of rows. If the
        // status bar is at least as tall as the bitmap, null is returned.
        int captureHeight = Math.min(ScreenUtils2.getScreenHeight(), bitmap.getHeight() - statusBarHeight);
        Matrix matrix = new Matrix();
        // 宽度超过720时按比例缩小到720
        float scale = 1.0f;
        // Widths above 720 are scaled down evenly. Example: a 1080×2340 image with an 80 px status
        // bar and a 2200 px screen crops to 1080×2200, then scales by 2/3 to about 720×1467.
        if (bitmap.getWidth() > 720.0f) {
            scale = 720.0f / bitmap.getWidth();
        }
        matrix.postScale(scale, scale);
        if (captureHeight > 0 && bitmap.getWidth() > 0) {
            Bitmap bit = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), captureHeight,
                    matrix, false);
            String logMsg = "Capture Height:" + bitmap.getHeight();
            logMsg = "new Capture Height:" + bit.getHeight();
            return bit;
        } else {
            return null;
        }
    }

    /**
     * Writes a quality-50 JPEG named pic-<millis>.jpeg when isPic is true, or
     * pic-capture-<millis>.jpeg otherwise. It returns the absolute path, or null if the folder
     * cannot be made, the bitmap is null or writing fails.
     */
    public static String saveBitmap(Bitmap bit, boolean isPic) {
       String dir=getCachePictureDir();
        File dirFiel=new File(dir);
        if (!dirFiel.exists()&&!dirFiel.mkdirs()) {
            return null;
        }

        if (bit == null) {
            return null;
        }

        File file = new File(dirFiel, "pic-" + (isPic ? "" : "capture" + "-") + System.currentTimeMillis() + ".jpeg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bit.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.toString();
            return null;
        }

        String msg = "Picture path:" + file;
        return file.getAbsolutePath();
    }
}
