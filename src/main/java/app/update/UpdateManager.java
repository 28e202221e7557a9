/*
 * Runs one app update at a time: startUpdate checks its inputs, claims the running flag, builds an
 * APK path in the cache from info.id, reads the installed version code, then starts a worker
 * thread and returns 0. The worker first reuses a cached APK whose size equals info.id and whose
 * MD5 matches. Otherwise it tries each URL in order with a new HttpDownloader and DownloadResult,
 * checking size and MD5 after each download. Each path through the worker clears running and then
 * calls onDownloaded or onFailed, so a callback may start another update.
 */
package app.update;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.hostcheck.AppHelper;
import app.util.FileUtils;
import app.net.callback.BaseUtils;
import app.log2.CommonStrings;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

public class UpdateManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the constructed
     * object visible to other threads.
     */
    public static volatile UpdateManager instance = null;
    /**
     * True from the compareAndSet in startUpdate until an early failure or the worker sets it
     * back; a second call meanwhile gets -4.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Set on each startUpdate from the "updater" cache subdirectory; null means no usable
     * directory was found.
     */
    public String cacheDir;
    /**
     * Full path of the APK inside cacheDir, shared with the worker thread for the cache check and
     * the download target.
     */
    public String apkPath;
    /**
     * Installed version code read in startUpdate; 0 or less aborts with -11.
     */
    public long versionCode;

    public static UpdateManager getInstance() {
        if (UpdateManager.instance == null) {
            synchronized (UpdateManager.class) {
                if (UpdateManager.instance == null) {
                    UpdateManager.instance = new UpdateManager();
                }
            }
        }
        return UpdateManager.instance;
    }

    /**
     * Returns 0 once the worker thread is started, or a negative code without starting it: -1 null
     * app, -2 missing or incomplete info, -3 null callback, -4 an update is already running, -10
     * no cache directory, -11 no installed version code. The result itself arrives later on the
     * worker thread through callback.
     */
    public int startUpdate(Application app, final UpdateInfo info, final UpdateCallback callback) {
        String cacheSubdirName = "updater";

        if (app == null) {
            return -1;
        }
        if (info == null) {
            return -2;
        }
        if (info.isIncomplete()) {
            return -2;
        }
        if (callback == null) {
            return -3;
        }
        // Claims the running slot atomically; the checks above return without touching it, and
        // every later early return must clear it.
        if (! running.compareAndSet(false, true)) {
            return -4;
        }
        cacheDir = null;

        if (app != null) {
            File dir = BaseUtils.getCacheSubdir(cacheSubdirName);
            if (dir != null) {
                String path = dir.getPath();
                if (! TextUtils.isEmpty(path)) {
                    cacheDir = path;
                }
            }
        }
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = null;
        }
        if (cacheDir == null) {
            running.set(false);
            return -10;
        }

        // The file name comes from info.id, so a later request with the same id finds this file in
        // the cache check at the start of the worker.
        String path = CommonStrings.appendLongStr(new StringBuilder().append(cacheDir).append("/"), info.id, ".apk");
        apkPath = path;

        // The do-while(false) only scopes the lookup; any exception leaves pi null and code 0,
        // which the check below turns into -11.
        do {
            long code = 0;
            PackageInfo pi = null;
            try {
                PackageManager pm = app.getPackageManager();
                pi = pm.getPackageInfo(app.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
            if (pi != null) {
                // getLongVersionCode exists from Android P on; older releases read the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    code = pi.getLongVersionCode();
                } else {
                    code = pi.versionCode;
                }
            }
            versionCode = code;
        } while (false);

        if (versionCode <= 0) {
            running.set(false);
            return -11;
        }

        Runnable job = new Runnable() {
            @Override
            public void run() {
                String md5;
                // A cached file is reused only if its size equals info.id and its MD5 matches
                // info.md5, and then onDownloaded fires with no network access. Otherwise the file
                // is deleted; a failed delete or an empty MD5 ends with onFailed(false, 7, code,
                // 0, null), where code is -10, -11 or -12.
                long size = AppHelper.getFileSize(apkPath);
                if (size >= 0) {
                    if (size != info.id) {
                        if (! FileUtils.deleteFileSafely(apkPath)) {
                            running.set(false);
                            callback.onFailed(false, 7, -10, 0, null);
                            return;
                        }
                    } else {
                        md5 = AppHelper.getFileMd5(apkPath);
                        if (TextUtils.isEmpty(md5)) {
                            running.set(false);
                            callback.onFailed(false, 7, -11, 0, null);
                            return;
                        }
                        if (md5.equalsIgnoreCase(info.md5)) {
                            // 当前文件可用
                            String file = apkPath;
                            running.set(false);
                            callback.onDownloaded(info, file);
                            return;
                        }
                        if (! FileUtils.deleteFileSafely(apkPath)) {
                            running.set(false);
                            callback.onFailed(false, 7, -12, 0, null);
                            return;
                        }
                    }
                }

                // Becomes false only on a cancel; together with i < count it picks the final
                // callback.
                boolean retry = true;

                // URLs are tried in list order; error and param keep the last failure, which
                // onFailed reports if no URL succeeds.
                final int count = info.urls.size();
                int i = 0;
                int error = 0;
                long param = 0;
                while (i < count) {
                    final String url = info.urls.get(i);
                    // An empty entry is skipped with error -50, which is what onFailed reports if
                    // it is the last entry tried.
                    if (TextUtils.isEmpty(url)) {
                        i++;
                        error = -50;
                        param = 0;
                        continue;
                    }

                    // A new result and downloader for each URL keep one attempt's codes and
                    // connection out of the next.
                    final DownloadResult result = new DownloadResult();
                    final String ua = info.userAgent;
                    final String path = apkPath;
                    int status = 0;
                    // Handing over the update callback lets HttpDownloader report progress and
                    // cancel through onProgress.
                    result.callback = callback;

                    HttpDownloader downloader = new HttpDownloader();
                    do {
                        if (TextUtils.isEmpty(url)) {
                            status = -1;
                            break;
                        }
                        if (! downloader.isDisconnected()) {
                            status = -2;
                            break;
                        }

                        URL task = null;

                        // An empty userAgent falls back to the fixed agent string.
                        String agent = ua;
                        if (TextUtils.isEmpty(ua)) {
                            agent = "LM_UPDATER_CLIENT";
                        }
                        try {
                            task = new URL(url);
                        } catch (MalformedURLException ex) {
                            ex.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                        // A malformed URL or a failed openConnection sets status -10 before any
                        // request is sent.
                        if (task == null) {
                            status = -10;
                            break;
                        }
                        URLConnection urlc = null;
                        try {
                            urlc = task.openConnection();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                        if (urlc == null) {
                            status = -10;
                            break;
                        }
                        downloader.connection = (HttpURLConnection) urlc;
                        if (downloader.connection == null) {
                            status = -10;
                            break;
                        }

                        // Caching is off and no-cache headers are sent so each attempt fetches
                        // fresh bytes; connecting may take 8 s and each read 10 s before a
                        // timeout.
                        downloader.connection.setUseCaches(false);
                        downloader.connection.setConnectTimeout(8 * 1000);
                        downloader.connection.setReadTimeout(10 * 1000);
                        downloader.connection.setRequestProperty("Connection", "close");
                        downloader.connection.setRequestProperty("Charset", "UTF-8");
                        downloader.connection.setRequestProperty("accept", "*/*");
                        downloader.connection.setRequestProperty("user-agent", agent);
                        downloader.connection.setRequestProperty("Pragma", "no-cache");
                        downloader.connection.setRequestProperty("Cache-Control", "no-cache");
                        downloader.connection.setDoInput(true);

                        downloader.connection.setInstanceFollowRedirects(true);
                        // Setting filePath makes download write to apkPath instead of the
                        // in-memory buffer.
                        downloader.filePath = path;
                    } while (false);

                    // A setup failure is recorded as report(1, status), so -10 gives code 201 with
                    // size -10.
                    if (status != 0) {
                        result.report(1, status, downloader.responseCode, null);
                        downloader.reset();
                    } else {
                        // A connect failure reports stage 3, code 203, and then status shifts by
                        // -1000, for example -10 to -1010, so the response stage is skipped.
                        do {
                            if (downloader.isDisconnected()) {
                                status = -1;
                                result.report(3, status, 0, null);
                                break;
                            }

                            String ess = null;
                            try {
                                downloader.connection.connect();
                            } catch (IOException ex) {
                                ess = ex.toString();
                            } catch (Exception ex) {
                                ess = ex.toString();
                            } catch (Throwable tr) {
                                ess = tr.toString();
                            }
                            if (! TextUtils.isEmpty(ess)) {
                                status = -10;
                                result.report(3, status, 0, ess);
                                break;
                            }
                        } while (false);

                        if (status != 0) {
                            status -= 1000;
                        } else {
                            do {
                                String ess = null;
                                try {
                                    // getContentLength gives -1 when the length is unknown; a
                                    // response code of 0 or less, or an exception here, reports
                                    // stage 4 with status -10.
                                    downloader.responseCode = downloader.connection.getResponseCode();
                                    downloader.contentLength = downloader.connection.getContentLength();
                                } catch (IOException ex) {
                                    ess = ex.toString();
                                } catch (Exception ex) {
                                    ess = ex.toString();
                                } catch (Throwable tr) {
                                    ess = tr.toString();
                                }
                                if ((downloader.responseCode <= 0) || (! TextUtils.isEmpty(ess))) {
                                    status = -10;
                                    result.report(4, status, downloader.responseCode, ess);
                                    break;
                                }

                                // When the Content-Encoding header passes the contains test
                                // against "gzip", the body is inflated through a GZIPInputStream
                                // before it is written.
                                boolean ungzip = false;
                                String encoding = downloader.connection.getContentEncoding();
                                if (encoding != null) {
                                    if ("gzip".contains(encoding)) {
                                        ungzip = true;
                                    }
                                }
                                InputStream stream = null;
                                try {
                                    stream = downloader.connection.getInputStream();
                                } catch (IOException ex) {
                                    ess = ex.toString();
                                } catch (Exception ex) {
                                    ess = ex.toString();
                                } catch (Throwable tr) {
                                    ess = tr.toString();
                                }
                                if ((stream == null) || (! TextUtils.isEmpty(ess))) {
                                    status = -20;
                                    result.report(4, status, downloader.responseCode, ess);
                                    break;
                                }

                                // If the gzip stream cannot be opened, the raw stream is closed
                                // and stage 4 reports -30.
                                GZIPInputStream gzip = null;
                                if (ungzip) {
                                    try {
                                        gzip = new GZIPInputStream(stream);
                                    } catch (IOException ex) {
                                        ess = ex.toString();
                                    } catch (Exception ex) {
                                        ess = ex.toString();
                                    } catch (Throwable tr) {
                                        ess = tr.toString();
                                    }
                                    if ((gzip == null) || (! TextUtils.isEmpty(ess))) {
                                        try {
                                            stream.close();
                                        } catch (IOException ex) {
                                            ex.printStackTrace();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        } catch (Throwable tr) {
                                            tr.printStackTrace();
                                        }
                                        status = -30;
                                        result.report(4, status, downloader.responseCode, ess);
                                        break;
                                    }
                                    // Compressed size is not the real length
                                    downloader.contentLength = 0;
                                }

                                // download returns the byte count or a negative error after its
                                // own report(5, ...), so a download failure shows up in
                                // result.code as 205, not in status.
                                long total = (gzip != null)
                                        ? downloader.download(gzip, result)
                                        : downloader.download(stream, result);
                                // With gzip or an unknown length the written total becomes
                                // contentLength; for example 0 with 512000 bytes written gives
                                // 512000.
                                if (ungzip || (downloader.contentLength <= 0)) {
                                    downloader.contentLength = total;
                                }
                                try {
                                    if (gzip != null) {
                                        gzip.close();
                                    }
                                    stream.close();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } catch (Throwable tr) {
                                    tr.printStackTrace();
                                }
                                // status goes back to 0 here even if download failed, because that
                                // failure already sits in result.code.
                                status = 0;
                            } while (false);

                            // Response-stage failures shift by -2000, so -20 from getInputStream
                            // becomes -2020.
                            if (status != 0) {
                                status -= 2000;
                            }
                        }

                        // Disconnects and clears the downloader on every path that got past setup.
                        downloader.reset();

                        // If a failing status left no reported code, code 102 with the status as
                        // size still marks the attempt failed for the check below.
                        if (status != 0) {
                            if (result.code == 0) {
                                result.code = 102;
                                result.size = status;
                            }
                        }
                    }

                    // A cancel comes from onProgress returning false; download then returns
                    // normally, so this check has to come before the failure check, and it ends
                    // the URL loop.
                    if (result.cancelled) {
                        // 如果是主动中断
                        retry = false;
                        error = -51;
                        param = 0;
                        break;
                    }

                    // Any nonzero status or result.code moves to the next URL and keeps code and
                    // size as the failure, for example 205 and -30 after a read error.
                    if ((status != 0) || (result.code != 0)) {
                        // Prepare next
                        i++;
                        error = result.code;
                        param = result.size;
                        continue;
                    }

                    // 检查下载结果，只有结果对才能记为OK
                    size = AppHelper.getFileSize(apkPath);
                    // info.id holds the package size in bytes (lm_update_size, see getUpdateInfo).
                    if (size != info.id) {
                        // Prepare next
                        i++;
                        // A size other than info.id rejects the download even when the transfer
                        // ended cleanly; the next attempt's download deletes the file before
                        // writing.
                        error = -52;
                        param = 0;
                        continue;
                    }
                    // An empty MD5 gives -53 and a mismatch gives -54, and each moves on to the
                    // next URL.
                    md5 = AppHelper.getFileMd5(apkPath);
                    if (TextUtils.isEmpty(md5)) {
                        i++;
                        error = -53;
                        param = 0;
                        continue;
                    }
                    if (! md5.equalsIgnoreCase(info.md5)) {
                        // 这里记为错误
                        i++;
                        error = -54;
                        param = 0;
                        continue;
                    }

                    error = 0;
                    param = 0;
                    break;
                }

                // Success leaves i at the working URL, below count; running out of URLs leaves i
                // equal to count. For example, two URLs failing with -50 then -54 give
                // onFailed(false, 8, -54, 0, null), and a cancel gives onFailed(true, 8, -51, 0,
                // null).
                if (retry && (i < count)) {
                    String file = apkPath;
                    running.set(false);
                    callback.onDownloaded(info, file);
                } else {
                    running.set(false);
                    callback.onFailed(! retry, 8, error, param, null);
                }
            }
        };
        // The job runs on a new thread named LMUPDater, so startUpdate returns 0 at once and both
        // callbacks run on that thread.
        Thread thread = new Thread(job);
        thread.setName("LMUPDater");
        thread.start();
        return 0;
    }
}
