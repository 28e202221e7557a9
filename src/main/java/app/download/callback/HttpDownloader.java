/*
 * Downloads a DownloadRequest's URL over HTTP GET into its local path, retrying failed attempts
 * after growing pauses and reporting start (1), progress (2) and end (3) to the listener. download
 * runs the attempt loop and calls downloadToFile once per attempt; downloadToFile streams the body
 * through a RandomAccessFile and leaves downloadedBytes, lastPercent, contentLength and
 * errorMessage for download to read. A later attempt resumes from downloadedBytes when isResumable
 * allows it. Task status, sizes and codes are saved through the shared DownloadUtil database as
 * they change, and on success the file may be copied to the request's expected path.
 */
package app.download.callback;

import android.text.TextUtils;

import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.log2.CommonStrings;
import app.context.AppState;
import app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public final class HttpDownloader extends AbstractDownloader {

    public DownloadRequest task;
    /**
     * Bytes already written to the file; it sets the Range offset and seek position on a resume
     * and drops to 0 whenever writing restarts from the beginning.
     */
    public volatile long downloadedBytes;
    public volatile int lastPercent;
    /**
     * contentLength is the full expected size, or -1 when the server sends none; resultCode is
     * 1000 on success, 1002 when stopped, otherwise an error code.
     */
    public int contentLength, resultCode;

    public boolean download(DownloadRequest task, Listener listener) {
        this.task = task;
        this.listener = listener;
        String url = task.downloadUrl, path = task.path;
        // Returns here without notifying the listener, saving or dequeuing the task.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) return false;

        this.resultCode = 0;
        this.errorMessage = null;
        this.url = url;
        this.filePath = path;

        try {
            File f = new File(filePath);
            // Resetting retryCount makes the attempt count below retryTotal + 1 on every call.
            task.retryCount = 0;
            // A saved size with no file on disk is cleared so the download does not try to resume
            // into a missing file.
            if (task.downloadSize > 0 && (!f.exists())) {
                task.setDownloadSize(0);
            }

            // A directory at the target path would block opening it as a file; File.delete removes
            // only an empty directory.
            if (f.exists() && f.isDirectory()) {
                f.delete();
            }
            // Seeding downloadedBytes from the saved size is what lets isResumable resume an
            // earlier partial download.
            downloadedBytes = task.downloadSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String msg = "download :  ThreadPool size : " + DownloadUtil.getInstance().getTaskQueue().activeRequests.size() + "  " + task.path;
            // Status 2 and code 1000 are saved before the start notification.
            task.setErrorCode(1000);
            task.status = 2;
            DownloadUtil.getInstance().getDatabase().update(task);

            notifyListener(1, task, 1000, null);
            // For example, retryTotal 2 gives 3 attempts.
            int count = task.info.getRetryTotal() - task.retryCount + 1;

            for (int i = 0; i < count; i++) {
                // status 3: stopped by the user
                if (task.status == 3) {
                    // A stop before an attempt ends with 1002, and the code after the loop saves
                    // the task without marking it failed.
                    resultCode = 1002;
                    notifyListener(3, task, resultCode, null);
                    break;
                }

                msg = "download : " + i + " retry : " + task.retryCount + "  TotalSize : " + task.totalSize + "  DownloadSize : " + task.downloadSize + "   " + this.url;
                resultCode = this.downloadToFile(url, filePath);
                task.setErrorCode(resultCode);

                if (1000 == resultCode) {
                    msg = "success : " + i + "   " + task.info.expectedPath + "   " + this.url;
                    break;
                }

                // Pauses grow linearly: 1000 ms after the first failure, 2000 ms after the second;
                // no pause follows the last attempt.
                if (i < count - 1) {
                    int retryTime = (i + 1) * 1000;
                    try {
                        Thread.sleep(retryTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The incremented retry count is saved so it is visible outside this call.
                    task.retryCount++;
                    DownloadUtil.getInstance().getDatabase().update(task);
                } else {
                    break;
                }
            }

            if (1000 == resultCode) {
                // The copy runs only when the request is not yet verified and names an expected
                // path; a failed copy marks the task failed (5), removes both files and ends with
                // 1018.
                if (!task.info.verified && !TextUtils.isEmpty(task.info.expectedPath)) {
                    boolean copySuccess = FileUtils.copyFile(filePath, task.info.expectedPath);
                    if (!copySuccess) {
                        resultCode = 1018;
                        task.status = 5;
                        DownloadUtil.getInstance().getTaskQueue().dequeue(task);
                        DownloadUtil.getInstance().getDatabase().update(task);
                        try {
                            File file = new File(task.info.expectedPath);
                            File tempFile = new File(filePath);
                            FileUtils.deleteRecursively(file);
                            FileUtils.deleteRecursively(tempFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notifyListener(3, task, resultCode, null);
                        return false;
                    }
                }

                // Status 4 marks success; the task leaves the queue and the listener gets
                // "SUCCESS".
                task.status = 4;
                DownloadUtil.getInstance().getTaskQueue().dequeue(task);
                DownloadUtil.getInstance().getDatabase().update(task);
                errorMessage = "SUCCESS";
                notifyListener(3, task, resultCode, errorMessage);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected exception, including one thrown by the listener or the database,
            // becomes 1017.
            resultCode = 1017;
            errorMessage = CommonStrings.builderOf("Exception[").append(e.getMessage()).append("]").toString();
        }

        // A stop (1002) keeps whatever status the stopper set; every other outcome is saved as
        // failed (5).
        if (resultCode == 1002) {
            DownloadUtil.getInstance().getDatabase().update(task);
        } else {
            task.status = 5;
            DownloadUtil.getInstance().getDatabase().update(task);
        }

        // Logs an error event with url, path, the resume setting, bytes written and the final
        // code.
        AppState.onEvent(2010, 0, new StringBuilder(CommonStrings.concatFive("Download error : ", " url ", url, " path ", path)).append(" isServerDownloadResuming ").append(AppState.isEnabled()).append(" downLength ").append(downloadedBytes).append(" mErrorCode ").append(resultCode).toString());
        DownloadUtil.getInstance().getTaskQueue().dequeue(task);
        notifyListener(3, task, resultCode, errorMessage);
        return false;

    }

    /**
     * Forwards the event to the listener only when one is set.
     */
    public final void notifyListener(int state, DownloadRequest task, int resultCode, Object e) {
        if (listener != null) {
            ((DownloadUtil) listener).onDownloadChanged(state, task, resultCode, e);
        }
    }

    /**
     * Performs one attempt and returns a code: 1000 after the stream ends, 1002 when stopped, 2000
     * plus any HTTP status of 400 or more, or 1011, 1019, 1018, 1020, 1010 by exception type. The
     * stream, file and connection are closed in finally.
     */
    public final int downloadToFile(String https_url, String filePath) {

        File file;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        RandomAccessFile downloadFile = null;
        // Whether to resume is decided from the state before the request is sent.
        boolean isDownloadResuming = this.isResumable();

        try {
            String newUrl = encodeUrl(https_url);

            String msg = "isDownloadResuming ： " + isDownloadResuming + "  downLength : " + downloadedBytes;

            URL url = new URL(newUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 55 seconds, surfacing as SocketTimeoutException
            // (1019).
            urlConnection.setConnectTimeout(55000);
            urlConnection.setReadTimeout(55000);
            urlConnection.setRequestMethod("GET");

            if (isDownloadResuming) {
                // Asks for the bytes from the saved offset to the end.
                urlConnection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }

            urlConnection.connect();
            int code = urlConnection.getResponseCode();

            if (code >= 400) {
                errorMessage = "HttpResponseCode(" + code + ")";
                // For example, 404 returns 2404 with errorMessage "HttpResponseCode(404)".
                return 2000 + code;
            }

            // A server that ignores the range sends the full body, so writing restarts from zero.
            if (isDownloadResuming && code != HttpURLConnection.HTTP_PARTIAL) {
                isDownloadResuming = false;
            }
            if (!isDownloadResuming) {
                downloadedBytes = 0;
                lastPercent = 0;
            }

            contentLength = urlConnection.getContentLength();
            // A partial response carries only the remaining bytes.
            if (isDownloadResuming && contentLength > 0) {
                // For example, 4000 bytes already written plus a partial length of 6000 gives a
                // full size of 10000.
                contentLength = (int) (downloadedBytes + contentLength);
            }
            if (contentLength > 0) {
                // The total is saved only when the server reported a length.
                task.totalSize = contentLength;
                DownloadUtil.getInstance().getDatabase().update(task);
            }

            inputStream = urlConnection.getInputStream();
            file = new File(filePath);
            // Mode "rwd" writes each chunk's content synchronously to storage.
            downloadFile = new RandomAccessFile(file, "rwd");
            // Without a resume, existing content is discarded and writing starts at offset 0.
            if (isDownloadResuming) {
                downloadFile.seek(downloadedBytes);
            } else {
                downloadFile.setLength(0);
            }

            byte[] temp = new byte[8192];
            int tempLength;
            // The loop ends when read returns -1 at the end of the body.
            while ((tempLength = inputStream.read(temp)) > 0) {
                downloadFile.write(temp, 0, tempLength);
                // The stop check comes after the chunk is written, so that last chunk is not added
                // to downloadedBytes.
                if (task.status == 3) {
                    // stopped by the user
                    return 1002;
                } else {
                    downloadedBytes += tempLength;
                    int progress = calculateProgress(contentLength, downloadedBytes);
                    // Progress is saved and listeners notified only when it moves more than 5
                    // points past lastPercent or the byte count equals contentLength. For example,
                    // from 10 to 16 it saves, from 10 to 15 it does not. lastPercent is not reset
                    // between resumed attempts.
                    boolean isUpdated = (progress - lastPercent <= 5) && (contentLength != downloadedBytes);
                    if (!isUpdated) {
                        lastPercent = progress;
                        task.downloadSize = downloadedBytes;

                        DownloadUtil.getInstance().getDatabase().update(task);
                        notifyListener(2, task, 0, null);
                    }
                }
            }

            return 1000;
        } catch (UnknownHostException e) {
            errorMessage = "UnknownHostException[" + e.getMessage() + "]";
            return 1011;
        } catch (SocketTimeoutException e) {
            errorMessage = "SocketTimeoutException[" + e.getMessage() + "]";
            return 1019;
        } catch (FileNotFoundException e) {
            // Raised for a missing remote resource by getInputStream or for an unopenable local
            // file by RandomAccessFile.
            e.printStackTrace();
            errorMessage = "FileNotFoundException[" + e.getMessage() + "]";
            return 1018;
        } catch (IOException e) {
            errorMessage = "IOException[" + e.getMessage() + "]";
            return 1020;
        } catch (Exception e) {
            errorMessage = "NetworkException[" + e.getMessage() + "]";
            return 1010;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (downloadFile != null) {
                try {
                    downloadFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isResumable() {
        // Resumes only with bytes already written and the AppState setting on.
        return downloadedBytes > 0 && AppState.isEnabled();
    }

    /**
     * For example, 2500 of 10000 bytes gives 25; a total of -1 yields a negative value clamped to
     * 0, and a total of 0 returns 0 without dividing.
     */
    public final int calculateProgress(long totalSize, long downloadSize) {
        if (totalSize != 0) {
            int progress = (int) ((float) downloadSize / totalSize * 100);
            return Math.min(100, Math.max(progress, 0));
        } else {
            return 0;
        }
    }

    public final String encodeUrl(String newUrl) {
        if (newUrl != null && newUrl.contains(" ")) {
            // Only spaces are encoded as %20; other characters pass through unchanged.
            return newUrl.replaceAll(" ", "%20");
        }
        return newUrl;
    }

}
