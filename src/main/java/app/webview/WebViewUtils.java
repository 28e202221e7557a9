/*
 * Static helpers for WebViews: scheduling and performing removal of service-worker data, calling
 * page JavaScript functions, checking the main thread and trimming URLs. scheduleClear queues a
 * WebCacheClearTask. That task finds the data directory, using getDataDir on older versions, and
 * hands it to clearServiceWorkers, which deletes through deleteRecursively.
 */
package app.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.context.AppState;
import app.hostcheck.HostMappingCache;
import app.log2.CommonStrings;
import app.config.AppSwitches;
import app.util.StatSink;

import java.io.File;
import java.util.concurrent.Executor;

public class WebViewUtils {
    /**
     * Both paths run the task on the executor; async only decides whether the extra checks below
     * are skipped. When AppState.statSink is non-null it must be an AppSwitches, or the cast
     * throws ClassCastException.
     */
    public static void scheduleClear(final Executor executor, final boolean async) {
        if (null == executor) {
            return;
        }
        boolean toClean = false;
        StatSink statSink = AppState.statSink;
        boolean isClearEnabled = null != statSink && ((AppSwitches) statSink).isUseWebClear();
        if (!isClearEnabled) {
            return;
        }
        if (async) {
            executor.execute(new WebCacheClearTask());
            return;
        }
        StatSink currentSink = AppState.statSink;
        boolean shouldClearNow = null != currentSink && ((AppSwitches) currentSink).isManualWebClearCash();
        // The synchronous path clears when the manual switch is on, or when the stored
        // manual_clear_webview_cash value is anything but 1, including the default 0 when nothing
        // was stored.
        if (shouldClearNow) {
            toClean = true;
        } else if (HostMappingCache.INSTANCE.getWebCashPreference().getInt("manual_clear_webview_cash", 0) != 1) {
            toClean = true;
        }
        if (!toClean) {
            return;
        }
        executor.execute(new WebCacheClearTask());
    }

    public static void callJs(WebView webView, final String method, ValueCallback<String> callback, String... params) {
        if (null == webView) {
            return;
        }
        // Params are inserted verbatim and comma-joined, so string arguments must carry their own
        // quotes. Method f with 1 and 'a' gives javascript:f(1,'a');, and no params gives
        // javascript:f();.
        String p = "";
        if (null != params) {
            final int length = params.length;
            if (length > 0) {
                StringBuilder builder = new StringBuilder();
                for (String param : params) {
                    builder.append(param);
                    builder.append(",");
                }
                p = builder.toString();
                if (!TextUtils.isEmpty(p)) {
                    if (p.endsWith(",")) {
                        p = p.substring(0, p.length() - 1);
                    }
                }
            }
        }
        String url = CommonStrings.concatFive("javascript:", method, "(", p, ");");
        int sdkInt = Build.VERSION.SDK_INT;
        // Before KitKat the script runs through loadUrl and the callback is never called.
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl(url);
        } else {
            webView.evaluateJavascript(url, callback);
        }
    }

    /**
     * Cuts the files directory path at its last occurrence of files, so /data/user/0/pkg/files
     * gives /data/user/0/pkg/. Returns null when there is no files directory or its path lacks
     * that word.
     */
    public static File getDataDir(Context context) {
        File filesDir = context.getFilesDir();
        if (null != filesDir) {
            AppState.recordLog(CommonStrings.newBuilder("CMWebView_Clear:filesDir =").append(filesDir.getAbsolutePath()).toString());
            final String _path = filesDir.getPath();
            if (!TextUtils.isEmpty(_path)) {
                if (_path.contains("files")) {
                    int i = _path.lastIndexOf("files");
                    String realPath = _path.substring(0, i);
                    File dataDir = new File(realPath);
                    if (null != dataDir) {
                        AppState.recordLog(CommonStrings.newBuilder("CMWebView_Clear:dataDir =").append(dataDir.getAbsolutePath()).toString());
                        return dataDir;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Children are removed before their directory, since File.delete only removes empty
     * directories.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                AppState.recordLog(CommonStrings.newBuilder("CMWebView_Clear:delFile =").append(file.getAbsolutePath()).toString());
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                final int length = files.length;
                for (int i = 0; i < length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            AppState.recordLog(CommonStrings.newBuilder("CMWebView_Clear:delDir =").append(file.getAbsolutePath()).toString());
            file.delete();
        }
    }

    // 清除Service Worker目录
    public static void clearServiceWorkers(File dataDir) {
        // Walks subdirectories depth-first. Any subdirectory whose absolute path contains Service
        // Worker is deleted whole without descending further, and plain files are left alone.
        // Because the full path is tested, if dataDir's own path contains that text, every
        // subdirectory is deleted.
        if (dataDir != null && dataDir.exists() && dataDir.isDirectory()) {
            for (File file : dataDir.listFiles()) {
                if (file.isDirectory()) {
                    if (file.getAbsolutePath().contains("Service Worker")) {
                        AppState.recordLog(CommonStrings.newBuilder("CMWebView_Clear:Service Worker =").append(file.getAbsolutePath()).toString());
                        deleteRecursively(file);
                    } else {
                        clearServiceWorkers(file);
                    }
                }
            }
        }
    }

    // 只能在主线程创建
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Only the main thread can create web view.");
        }
    }

    // 去掉scheme、？及之后字串
    public static String cleanUrl(final String url) {
        String host = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                host = Uri.EMPTY.buildUpon().authority(uri.getAuthority()).path(uri.getPath())
                        .build().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return host;
    }
}
