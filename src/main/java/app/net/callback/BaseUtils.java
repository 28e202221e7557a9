/*
 * Static helpers that the rest of the app calls to pick storage directories, read and cache the
 * app's version and package name, write media into the shared MediaStore collections, and read
 * image and video rows back into ImageInfo2 and MediaInfo objects. Every method that touches
 * storage or providers gets its Context from AppState, so that state must be set before any call;
 * getCachedPackageName and queryVideoUriList read AppState.application directly. Writes and reads
 * branch on API level: from Q on, MediaStore rows are placed with RELATIVE_PATH, and before Q with
 * an absolute DATA path under the external storage root. Version code and name are cached together
 * in static fields, so either getter fills both. Streams, cursors and descriptors are closed
 * through the closeQuietly overloads, and provider failures are logged and turned into null, empty
 * results or early returns instead of being thrown.
 */
package app.net.callback;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Size;

import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.share.ShareSwitches;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class BaseUtils {
    /**
     * Holds -1 until a PackageInfo lookup succeeds. getVersionCode also returns -1 when the lookup
     * fails, so callers cannot tell "not loaded" from "failed" by this value.
     */
    public static int cachedVersionCode = -1;
    /**
     * Filled lazily by getCachedPackageName. A null or empty value makes the next call compute it
     * again.
     */
    public static String cachedPackageName;
    /**
     * Stays null until getVersionName or getVersionCode finds the package; both getters write this
     * field and cachedVersionCode from the same PackageInfo.
     */
    public static String cachedVersionName;

    /**
     * Two instants count as the same day only when both the day-of-year and the year match in the
     * default Calendar's time zone. Example: Jan 5 of two different years share a day-of-year but
     * fail the year check, so the result is false.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        boolean result = cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        return result;
    }

    /**
     * On NameNotFoundException the method returns null and leaves the cache unset, so the next
     * call queries PackageManager again. If the package reports a null versionName, the query also
     * repeats on every call.
     */
    public static String getVersionName(Context context){
        if (cachedVersionName==null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                cachedVersionCode = info.versionCode;
                cachedVersionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return cachedVersionName;
    }

    /**
     * External storage counts as usable when it is mounted or when it is built in rather than
     * removable. getExternalFilesDir(type) can still return null. In that case the internal files
     * root is returned and type is not applied, so the caller gets no subdirectory named type.
     */
    public static File getAppFilesDir(String type) {
        File appFilesDir = null;
        Context context = AppState.getAppContext();
        boolean externalStorageAvailable = Environment
                .MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
        if (externalStorageAvailable) {
            appFilesDir = context.getExternalFilesDir(type);
        }

        // Fall back to internal storage when no external directory is available.
        if (appFilesDir == null) {
            appFilesDir = context.getFilesDir();
        }
        return appFilesDir;
    }

    /**
     * True on API 30 and above. queryVideoUriList uses it to choose Bundle-based paging.
     */
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * 返回当前程序版本号
     */
    public static int getVersionCode(Context context) {
        // -1 is the "not loaded" sentinel. A failed lookup returns -1 without caching, so the next
        // call retries. A successful lookup also fills cachedVersionName.
        if (cachedVersionCode == -1) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                cachedVersionCode = info.versionCode;
                cachedVersionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }
        return cachedVersionCode;
    }

    public static Uri getUriFromFile(String path) {
        if (ShareSwitches.enabled) {
            LogHelper.d("BaseUtils", "getUriFromFile path = " + path);
            LogHelper.d("BaseUtils", "getUriFromFile trace = " + Log.getStackTraceString(new Throwable()));
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * True on API 29 and above. This decides whether MediaStore rows use RELATIVE_PATH or an
     * absolute DATA path.
     */
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * getAppFilesDir already falls back to getFilesDir. The cache subdirectory branch therefore
     * runs only if that internal directory is also null.
     */
    public static File getExternalOrCacheDir(String type) {
        File externalOrCacheDir = getAppFilesDir(type);
        if (externalOrCacheDir == null) {
            externalOrCacheDir = getCacheSubdir(type);
        }
        return externalOrCacheDir;
    }

    /**
     * Builds <public Pictures>/<package name> and creates it with mkdirs when missing. The path
     * string is returned whether or not mkdirs succeeds.
     */
    public static String getPicturesPackageDir() {
        StringBuilder sb = new StringBuilder();
        File publicPicturesDir = Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String path = publicPicturesDir.getPath();
        sb.append(path);
        sb.append(File.separator);
        sb.append(getCachedPackageName());
        String result = sb.toString();
        File file = new File(result);
        if (!file.exists()) {
            file.mkdirs();
        }
        return result;
    }

    /**
     * Null-safe close. Any exception from close is printed and swallowed, so the method can be
     * called from finally blocks without masking an earlier error.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The package name comes from a ComponentName built from the application object and its class;
     * that constructor takes the package from the Context. This needs AppState.application to be
     * non-null on the first call.
     */
    public static String getCachedPackageName() {
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }
        ComponentName c = new ComponentName(AppState.application, AppState.application.getClass());
        String pkg = c.getPackageName();
        cachedPackageName = pkg;
        return pkg;
    }


    /**
     * Projection for queryVideoUriList. The list loop reads _ID, DURATION, WIDTH and HEIGHT by
     * index; DATE_ADDED is fetched but not read there.
     */
    public static final String[] VIDEO_COLUMNS = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.HEIGHT
    };

    /**
     * Six seconds converted to milliseconds, so the single argument is "6000". It binds to
     * "duration >= ?", and the paged video query excludes clips shorter than six seconds.
     */
    public static final String[] MIN_DURATION_ARGS = new String[]{String.valueOf(TimeUnit.MILLISECONDS.convert(6L, TimeUnit.SECONDS))};

    /**
     * Creates a row in the external video collection placed in Movies, then copies the file at
     * videoPath into it. An empty or null videoPath returns before anything is inserted.
     */
    public static void insertVideoToMovies(final String videoPath,
                                           final String displayName, final String mimeType) {
        LogHelper.d("BaseUtils", "insertVideoToMovies videoPath = " + videoPath
                + ", displayName = " + displayName + ", mimeType = " + mimeType);
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        final String realDisplayName;
        // With no display name given, one is built from the current time in the yyyyMMdd_kkmmss
        // pattern with an .mp4 suffix, whatever the real container is.
        if (TextUtils.isEmpty(displayName)) {
            realDisplayName = DateFormat.format("yyyyMMdd_kkmmss",
                    System.currentTimeMillis()).toString() + ".mp4";
        } else {
            realDisplayName = displayName;
        }
        final String realMimeType;
        if (TextUtils.isEmpty(mimeType)) {
            // The wildcard type is used only when the caller passes no MIME type.
            realMimeType = "video/*";
        } else {
            realMimeType = mimeType;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, realDisplayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, realMimeType);
        // From Q on, MediaStore picks the file location inside Movies from RELATIVE_PATH. Before
        // Q, the full target path is given in DATA as <external root>/Movies/<display name>.
        if (isAtLeastQ()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        } else {
            String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
            values.put(MediaStore.MediaColumns.DATA, externalStorageDir + File.separator +
                    Environment.DIRECTORY_MOVIES + File.separator + realDisplayName);
        }

        ContentResolver cr = AppState.getAppContext().getContentResolver();
        Uri uri = null;
        // If the insert throws, uri stays null and the method ends without copying or deleting
        // anything.
        try {
            uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("BaseUtils", "insertVideoToMovies insert Exception = " + e);
        }
        if (uri != null) {
            OutputStream os = null;
            BufferedInputStream is = null;
            try {
                // If the source file cannot be opened, the exception is caught after the output
                // stream exists, so nothing is copied and the new entry is deleted. Both streams
                // are still closed in the finally block.
                os = cr.openOutputStream(uri);
                is = new BufferedInputStream(new FileInputStream(new File(videoPath)));
                // If the provider returns no output stream, no bytes are copied and the inserted
                // row is kept as is.
                if (os != null) {
                    // Copies in 4096-byte chunks until read returns -1, then flushes so the
                    // provider receives every byte before the stream is closed.
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                }
            } catch (final Exception e) {
                e.printStackTrace();
                LogHelper.d("BaseUtils", "insertVideoToMovies Exception = " + e);
                // The output stream is closed before the row is deleted. The finally block closes
                // it a second time, and closeQuietly catches any error from that.
                closeQuietly(os);
                try {
                    // Removing the row keeps a failed copy from leaving an incomplete video entry
                    // in the collection. A failure of the delete itself is only printed.
                    cr.delete(uri, null, null);
                } catch (Exception deleteException) {
                    deleteException.printStackTrace();
                }
            } finally {
                closeQuietly(is);
                closeQuietly(os);
            }
        }
    }

    /**
     * 获得缓存目录
     *
     * @param type 子目录名称
     */
    public static File getCacheSubdir(String type) {
        // Chooses the external cache dir when storage is usable, else the internal cache dir, then
        // appends type as a subdirectory. Unlike getAppFilesDir, type is applied on the internal
        // fallback too. A null or empty type returns the cache root itself.
        File cacheSubdir = null;
        Context context = AppState.getAppContext();
        boolean externalStorageAvailable = Environment
                .MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
        if (externalStorageAvailable) {
            cacheSubdir = context.getExternalCacheDir();
        }

        // Fall back to internal storage when no external directory is available.
        if (cacheSubdir == null) {
            cacheSubdir = context.getCacheDir();
        }

        if (!TextUtils.isEmpty(type)) {
            StringBuilder sb = new StringBuilder();
            sb.append(cacheSubdir.getPath());
            sb.append(File.separator);
            sb.append(type);
            cacheSubdir = new File(sb.toString());
            // The mkdirs result is not checked, so the returned File may not exist if creation
            // fails.
            if (!cacheSubdir.exists()) {
                cacheSubdir.mkdirs();
            }
        }
        return cacheSubdir;
    }

    /**
     * Same null check and swallowed exception as the Cursor overload. getBitmapFromUri uses it to
     * release the descriptor, including after early returns.
     */
    public static void closeQuietly(ParcelFileDescriptor pfd) {
        if (pfd != null) {
            try {
                pfd.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used in finally blocks on streams that a catch block may already have closed. An error from
     * a repeated close is caught here.
     */
    public static void closeQuietly(OutputStream js) {
        if (js != null) {
            try {
                js.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null-safe input close. copyUriToPrivateDir passes the raw provider stream here, which also
     * releases the source that its buffered wrapper reads from.
     */
    public static void closeQuietly(final InputStream bis) {
        if (bis != null) {
            try {
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the content behind uri into <dir>/<name>. dir is the cache subdirectory for childPath
     * when isCache is true, else the app files dir. It returns the copy's path, or null on a null
     * uri, a null provider stream, or any exception. FileOutputStream truncates, so an existing
     * file with the same name is overwritten.
     */
    public static String copyUriToPrivateDir(Uri uri, String name,
                                             String childPath, boolean isCache) {
        LogHelper.d("BaseUtils", "copyUriToPrivateDir uri = " + uri);
        if (uri == null) {
            return null;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            ContentResolver cr = AppState.getAppContext().
                    getContentResolver();
            try {
                is = cr.openInputStream(uri);
                File destDir;
                if (isCache) {
                    destDir = getCacheSubdir(childPath);
                } else {
                    destDir = BaseUtils.getAppFilesDir(childPath);
                }
                // getCacheSubdir and getAppFilesDir both fall back to internal storage, so destDir
                // is normally non-null. The practical gate here is whether the provider returned a
                // stream.
                if (is != null && destDir != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(destDir.getPath());
                    sb.append(File.separator);
                    sb.append(name);
                    String destPath = sb.toString();
                    File destFile = new File(destPath);
                    fos = new FileOutputStream(destFile);
                    bis = new BufferedInputStream(is);
                    bos = new BufferedOutputStream(fos);
                    byte[] buff = new byte[4096];
                    // The loop stops when read returns -1 at end of stream, or 0. Each chunk is
                    // flushed at once, so the buffered writer never holds data past one iteration.
                    int len = bis.read(buff);
                    while (len > 0) {
                        bos.write(buff, 0, len);
                        bos.flush();
                        len = bis.read(buff);
                    }
                    // The return sits inside the try, so the finally block still closes all three
                    // streams before the path reaches the caller.
                    return destFile.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("BaseUtils", "copyUriToPrivateDir Exception = " + e);
            }
        } finally {
            // fos is closed before bos. This loses nothing, because bos was flushed after every
            // write and its buffer is empty at this point.
            closeQuietly(fos);
            closeQuietly(bos);
            closeQuietly(is);
        }
        return null;
    }

    /**
     * Reads only the first row of a query that requests all columns. The result's uri is rebuilt
     * from the row id under the external Images collection, whatever uri was passed in. It returns
     * null for a null uri, an empty or null cursor, or any exception.
     */
    public static ImageInfo2 queryImageUriInfo(Uri uri, String selection,
                                               String[] selectionArgs, String sortOrder) {
        LogHelper.d("BaseUtils", "queryImageUriInfo uri = " + uri);
        if (uri == null) {
            return null;
        }
        ImageInfo2 info = new ImageInfo2();
        Cursor c = null;
        try {
            ContentResolver cr = AppState.getAppContext().
                    getContentResolver();
            c = cr.query(uri, null, selection, selectionArgs, sortOrder);
            if (c != null && c.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column, and reading index -1 throws. The
                // catch below then turns the result into null.
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                String path;
                // info.path means different things by API level. From Q on it holds RELATIVE_PATH,
                // a folder relative to the volume root; before Q it holds DATA, the absolute file
                // path.
                if (isAtLeastQ()) {
                    path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH));
                } else {
                    path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                }
                info.imageId = id;
                info.path = path;
                info.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                info.displayName = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                info.dirName = c.getString(c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                info.dateAdded = c.getLong((c.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)));
                info.dateModified = c.getLong(c.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("BaseUtils", "queryImageUriInfo Exception = " + e);
        } finally {
            closeQuietly(c);
        }
        return null;
    }

    /**
     * Like queryImageUriInfo but with a caller-supplied projection, producing a MediaInfo for the
     * first video row. Its uri is rebuilt under the external Video collection from the row id.
     * Duration, width and height are read by column name, so the projection must include them or
     * the outer catch returns null.
     */
    public static MediaInfo queryVideoUriInfo(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LogHelper.d("BaseUtils", "queryVideoUriInfo uri = " + uri);
        if (uri == null) {
            return null;
        }
        MediaInfo info = new MediaInfo();
        Cursor c = null;
        try {
            ContentResolver cr = AppState.getAppContext().
                    getContentResolver();
            c = cr.query(uri, projection, selection, selectionArgs, sortOrder);
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                String path;
                // RELATIVE_PATH is read only when the projection includes it; otherwise DATA is
                // read, which then has to be present.
                if (isAtLeastQ() && c.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH) != -1) {
                    path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH));
                } else {
                    path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                }
                info.id = id;
                info.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                info.duration = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION));
                info.width = c.getInt(c.getColumnIndex(MediaStore.Video.Media.WIDTH));
                info.height = c.getInt(c.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(AppState.getAppContext().getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);

                Cursor thumbCursor = null;
                try {
                    String[] projection1 = {
                            MediaStore.Video.Thumbnails._ID,
                            MediaStore.Video.Thumbnails.DATA
                    };
                    // The selection concatenates the numeric video id directly, so no selection
                    // arguments are needed. A failure here is logged, and info is still returned
                    // with thumbUri and thumbPath left unset.
                    thumbCursor = AppState.getAppContext().getContentResolver().query(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            projection1, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                    if (thumbCursor != null && thumbCursor.moveToFirst()) {
                        int tId = thumbCursor.getInt(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails._ID));
                        info.thumbUri = ContentUris.withAppendedId(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, tId);
                        info.thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.d("BaseUtils", "queryVideoUriInfo thumbCursor Exception = " + e);
                } finally {
                    closeQuietly(thumbCursor);
                }
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("BaseUtils", "queryVideoUriInfo Exception = " + e);
        } finally {
            closeQuietly(c);
        }
        return null;
    }

    /**
     * Always queries the external Images collection and maps every row into an ImageInfo2. It
     * never returns null. If an exception stops iteration, the rows already added are still
     * returned. Every call logs the caller's stack trace.
     */
    public static ArrayList<ImageInfo2> queryImageUriList(String[] projection, String selection,
                                                          String[] selectionArgs, String sortOrder) {
        LogHelper.d("BaseUtils", "queryImageUriList stack = " + Log.getStackTraceString(new Throwable()));
        ArrayList<ImageInfo2> list = new ArrayList<>();
        Cursor c = null;
        try {
            ContentResolver cr = AppState.getAppContext().
                    getContentResolver();
            c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, selectionArgs, sortOrder);
            if (c != null) {
                while (c.moveToNext()) {
                    int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                    ImageInfo2 info = new ImageInfo2();
                    String path;
                    // The -1 check lets projections without RELATIVE_PATH fall back to DATA. If
                    // DATA is also absent, getString(-1) throws and ends the loop early.
                    if (isAtLeastQ() && c.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH) != -1) {
                        path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH));
                    } else {
                        path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                    }
                    info.imageId = id;
                    info.path = path;
                    info.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    info.displayName = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    info.dirName = c.getString(c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    info.dateAdded = c.getLong((c.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)));
                    info.dateModified = c.getLong(c.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
                    list.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("BaseUtils", "queryImageUriList Exception = " + e);
        } finally {
            closeQuietly(c);
        }
        return list;
    }

    /**
     * Pages through videos of at least six seconds. From R on, selection, sort, offset and limit
     * go through a query-args Bundle. Earlier, limit and offset are appended to the sort string;
     * for example sortOrder "date_added DESC", fetchSize 20 and offset 40 become "date_added DESC
     * limit 20 offset 40". The selection uses the Audio DURATION constant, which names the same
     * "duration" column.
     */
    public static ArrayList<MediaInfo> queryVideoUriList(final String sortOrder, int offset, int fetchSize) {
        final ArrayList<MediaInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (isAtLeastR()) {
                final Bundle bundle = new Bundle();
                bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, MediaStore.Audio.Media.DURATION + " >= ?");
                bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, MIN_DURATION_ARGS);
                bundle.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
                bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
                bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, fetchSize);
                cursor = AppState.application.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS, bundle, null);
            } else {
                cursor = AppState.application.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS,
                        MediaStore.Video.Media.DURATION + " >= ?",
                        MIN_DURATION_ARGS,
                        sortOrder + " limit " + fetchSize + " offset " + offset);
            }
            // A null cursor throws here. The outer catch logs it and the method returns the empty
            // list.
            int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int widthIndex = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
            while (cursor.moveToNext()) {
                final MediaInfo info = new MediaInfo();
                info.id = cursor.getInt(idIndex);
                info.duration = cursor.getLong(durationIndex);
                info.width = cursor.getInt(widthIndex);
                info.height = cursor.getInt(heightIndex);
                info.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        info.id);
                // The MICRO_KIND thumbnail is tried first and stored as info.bitmap. The
                // thumbnails table is queried only when it is null, and either path can leave
                // every thumbnail field unset.
                Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(AppState.getAppContext().getContentResolver(), info.id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                if (thumb != null) {
                    info.bitmap = thumb;
                } else {
                    // Fall back to the thumbnails table when no thumbnail bitmap is available.
                    Cursor thumbCursor = null;
                    try {
                        String[] projection = {
                                MediaStore.Video.Thumbnails._ID,
                                MediaStore.Video.Thumbnails.DATA
                        };
                        thumbCursor = AppState.getAppContext().getContentResolver().query(
                                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + info.id, null, null);
                        if (thumbCursor != null && thumbCursor.moveToFirst()) {
                            int tId = thumbCursor.getInt(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails._ID));
                            info.thumbUri = ContentUris.withAppendedId(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, tId);
                            info.thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.d("BaseUtils", "queryVideoUriList thumbCursor Exception = " + e);
                    } finally {
                        closeQuietly(thumbCursor);
                    }
                }
                // Each row is added even when no thumbnail of any kind was found.
                result.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("BaseUtils", "queryVideoUriList Exception = " + e);
        } finally {
            closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Decodes the image behind uri from a read-only descriptor. Sampling is applied only when both
     * expected dimensions are positive; otherwise the full-size image is decoded. It returns null
     * for a null uri, a missing descriptor, or any exception.
     */
    public static Bitmap getBitmapFromUri(final Uri uri, int expectWidth, int expectHeight) {
        LogHelper.d("BaseUtils", "getBitmapFromUri uri = " + uri + ", expectWidth = "
                + expectWidth + ", expectHeight = " + expectHeight);
        if (uri == null) {
            return null;
        }
        ParcelFileDescriptor descriptor = null;
        try {
            ContentResolver cr = AppState.getAppContext()
                    .getContentResolver();
            descriptor = cr.openFileDescriptor(uri, "r");
            if (descriptor == null) {
                return null;
            }
            FileDescriptor fd = descriptor.getFileDescriptor();
            if (fd == null) {
                return null;
            }
            if (expectWidth > 0 && expectHeight > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This bounds-only pass fills outWidth and outHeight without allocating pixels. If
                // the image cannot be read they stay -1, the loop below exits at once, and the
                // sample size stays 1.
                BitmapFactory.decodeFileDescriptor(fd, null, options);
                int sampleSize = 1;
                int orgWidth = options.outWidth;
                int orgHeight = options.outHeight;
                // The sample size doubles until both scaled sides fit, using integer division.
                // Example: 4000x3000 with a 1000x1000 target goes 1, 2, then 4, giving 1000x750.
                // The result is a power of two, which BitmapFactory applies directly.
                while (orgWidth / sampleSize > expectWidth ||
                        orgHeight / sampleSize > expectHeight) {
                    sampleSize = sampleSize << 1;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                return BitmapFactory.decodeFileDescriptor(fd, null, options);
            } else {
                return BitmapFactory.decodeFileDescriptor(fd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("BaseUtils", "getBitmapFromUri Exception = " + e);
        } finally {
            // The descriptor is closed after decoding has finished, and also on the early returns
            // above.
            closeQuietly(descriptor);
        }
        return null;
    }

    public static void insertBitmapToDcim(final Bitmap bitmap, final String displayName,
                                          final String mimeType, Bitmap.CompressFormat format) {
        LogHelper.d("BaseUtils", "insertImageToDCIM bitmap = " + bitmap + ", displayName = " + displayName + ", mimeType = " + mimeType);
        if (bitmap == null || bitmap.isRecycled()) {
            LogHelper.d("BaseUtils", "bitmap invalid");
            return;
        }
        final String realDisplayName;
        if (TextUtils.isEmpty(displayName)) {
            realDisplayName = DateFormat.format("yyyyMMdd_kkmmss",
                    System.currentTimeMillis()).toString() + ".jpg";
        } else {
            realDisplayName = displayName;
        }
        final String realMimeType;
        if (TextUtils.isEmpty(mimeType)) {
            realMimeType = "image/*";
        } else {
            realMimeType = mimeType;
        }
        final Bitmap.CompressFormat realFormat;
        if (format == null) {
            realFormat = Bitmap.CompressFormat.JPEG;
        } else {
            realFormat = format;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, realDisplayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, realMimeType);
        // Same placement rule as the video insert: RELATIVE_PATH from Q on, and an absolute DATA
        // path under <external root>/DCIM before Q.
        if (isAtLeastQ()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
            values.put(MediaStore.MediaColumns.DATA, externalStorageDir + File.separator +
                    Environment.DIRECTORY_DCIM + File.separator + realDisplayName);
        }
        ContentResolver cr = AppState.getAppContext().getContentResolver();
        Uri uri = null;
        try {
            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("BaseUtils", "insertImageToDCIM bitmap insert Exception = " + e);
        }
        if (uri != null) {
            OutputStream os = null;
            try {
                os = cr.openOutputStream(uri);
                if (os != null) {
                    // compress writes the encoded bytes straight into the provider's stream, and
                    // the finally block closes that stream.
                    bitmap.compress(realFormat, 100, os);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("BaseUtils", "insertImageToDCIM bitmap Exception = " + e);
            } finally {
                closeQuietly(os);
            }
        }
    }

    /**
     * Copies an image file byte for byte into a new DCIM row in the external Images collection,
     * with the same defaults as insertBitmapToDcim. The bytes are not re-encoded, so mimeType and
     * displayName should describe the file as it is.
     */
    public static void insertImageFileToDcim(String imagePath,
                                             final String displayName, final String mimeType) {
        LogHelper.d("BaseUtils", "insertImageToDCIM imagePath = " + imagePath
                + ", displayName = " + displayName + ", mimeType = " + mimeType);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        final String realDisplayName;
        if (TextUtils.isEmpty(displayName)) {
            realDisplayName = DateFormat.format("yyyyMMdd_kkmmss",
                    System.currentTimeMillis()).toString() + ".jpg";
        } else {
            realDisplayName = displayName;
        }
        final String realMimeType;
        if (TextUtils.isEmpty(mimeType)) {
            realMimeType = "image/*";
        } else {
            realMimeType = mimeType;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, realDisplayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, realMimeType);
        if (BaseUtils.isAtLeastQ()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
            values.put(MediaStore.MediaColumns.DATA, externalStorageDir + File.separator +
                    Environment.DIRECTORY_DCIM + File.separator + realDisplayName);
        }
        ContentResolver cr = AppState.getAppContext().getContentResolver();
        Uri uri = null;
        try {
            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("BaseUtils", "insertImageToDCIM imagePath insert Exception = " + e);
        }
        if (uri != null) {
            OutputStream os = null;
            BufferedInputStream is = null;
            // If the source file cannot be opened, the exception is caught and both streams are
            // closed in finally. A null output stream skips the copy.
            try {
                os = cr.openOutputStream(uri);
                is = new BufferedInputStream(new FileInputStream(new File(imagePath)));
                if (os != null) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                }
            } catch (final Exception e) {
                e.printStackTrace();
                LogHelper.d("BaseUtils", "insertImageToDCIM imagePath Exception = " + e);
            } finally {
                closeQuietly(is);
                closeQuietly(os);
            }
        }
    }

    /**
     * Tries three sources in order and returns the first non-null bitmap. From Q on, the provider
     * thumbnail for videoUri is loaded at 144x144; next a MINI_KIND frame is taken from the video
     * file at filePath; last, an existing image file at path is decoded. Example: before Q, with
     * filePath empty and path set, only the last step runs. It returns null when all inputs are
     * empty.
     */
    public static Bitmap getVideoThumbnail(String path, Uri videoUri, String filePath) {
        LogHelper.d("BaseUtils", "getVideoThumbnail thumbPath = " + path +
                ", videoUri = " + videoUri + ", videoPath = " + filePath);
        Bitmap bitmap = null;

        if (BaseUtils.isAtLeastQ() && videoUri != null) {
            try {
                // The CancellationSignal is never cancelled, so this call runs until the provider
                // returns or throws.
                bitmap = AppState.getAppContext().getContentResolver().loadThumbnail(videoUri,
                        new Size(144, 144), new CancellationSignal());
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("BaseUtils", "getVideoThumbnail loadThumbnail Exception = " + e);
            }
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (!TextUtils.isEmpty(filePath)) {
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("BaseUtils", "getVideoThumbnail createVideoThumbnail Exception = " + e);
            }
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (!TextUtils.isEmpty(path)) {
            try {
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("BaseUtils", "getVideoThumbnail decodeFile Exception = " + e);
            }
            // Once path is non-empty, the decode result is returned even when it is null, since no
            // later source remains.
            return bitmap;
        }
        return null;
    }
}
