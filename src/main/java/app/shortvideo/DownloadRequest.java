/*
 * Holds the shared state of a share download: the context, the handler used for posting results,
 * the callback, stats and start time. It also holds the fraction of overall progress given to the
 * download, which is 0.5 by default.
 */
package app.shortvideo;

import android.content.Context;
import android.os.Handler;

import app.download.DownloadUtil;

public class DownloadRequest {
    public String tag;
    public DownloadCallback callback;
    public Context context;
    public Handler handler;
    public float progressScale = 0.5f;
    public float[] stepWeights = new float[]{0.35f, 0.4f, 0.45f, 0.5f};
    public ShareVideoTask.VideoInfo2 stats;
    public long startTime = 0;

    public interface DownloadCallback {
        void onDownloadError();
    }

    public DownloadRequest(Context context, Handler handler, DownloadCallback callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    public static String getTag() {
        // Used as the log tag when a download error is logged.
        return "f";
    }

    public final String isShareDownload() {
        return DownloadUtil.getInstance().getSubDir("shareDownload", true);
    }
}
