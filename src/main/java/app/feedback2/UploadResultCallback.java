/*
 * Forwards video upload events to a ReportCallback for the source Uri. onFeedReady reports the
 * vidInfo's video and image URLs as success. onFailure sends code 7 with the error text, and
 * onProgress3 relays the percentage. On both success and failure, filePath goes to
 * NotiShowConfig.deleteFile when deleteOnDone is set. onComplete and onPrepareError only log.
 */
package app.feedback2;

import android.net.Uri;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.VidInfo;

import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;

import app.log2.CommonStrings;

/**
 * 视频上传回调
 */
public final class UploadResultCallback implements VidInfo.UploadCallback {

    public final NormalVidInfo vidInfo;
    public final ReportCallback callback;
    public final Uri uri;
    public final boolean deleteOnDone;
    public final String filePath;

    public UploadResultCallback(final NormalVidInfo vidInfo, ReportCallback callback, final Uri uri, final boolean deleteOnDone, final String filePath) {
        this.vidInfo = vidInfo;
        this.callback = callback;
        this.uri = uri;
        //是否删除文件
        this.deleteOnDone = deleteOnDone;
        this.filePath = filePath;
    }

    @Override
    public void onFeedReady(FeedBO feed) {
        // The URLs come from vidInfo, not from the FeedBO argument; the image URL is passed on as
        // the cover.
        final String imageUrl = this.vidInfo.imageUrl;
        final String videoUrl = this.vidInfo.videoUrl;

        {
            String fmt = "uploadVideo onSuccess coverUrl = %s, videoUrl = %s";
            String msg = String.format(fmt, imageUrl, videoUrl);
            LogHelper.d("LiveReportUtil", msg);
        }

        if (this.callback != null) {
            final Uri uri = this.uri;
            this.callback.onSuccess(uri, videoUrl, imageUrl);
        }

        //删除文件
        if (deleteOnDone) {
            NotiShowConfig.deleteFile(this.filePath);
        }
    }

    @Override
    public void onFailure(VidInfo.ErrorCode errorCode) {
        {
            String failureReason = String.valueOf(errorCode);
            String fmt = "onFailure errorCode = %s";
            String msg = String.format(fmt, failureReason);
            LogHelper.d("LiveReportUtil", msg);
        }

        if (this.callback != null) {
            final Uri uri = this.uri;
            //原因
            String reason = errorCode == null ? "" : errorCode.toString();
            this.callback.onFailure(7, uri, reason);
        }

        //删除文件
        if (deleteOnDone) {
            NotiShowConfig.deleteFile(this.filePath);
        }
    }

    @Override
    public void onProgress3(int i) {
        if (this.callback != null) {
            final Uri uri = this.uri;
            this.callback.onProgress(uri, i);
        }
    }

    @Override
    public void onComplete() {
        final String message = "onUploadComplete";
        LogHelper.d("LiveReportUtil", message);
    }

    @Override
    public void onPrepareError(String msg) {
        CommonStrings.concatThree("onFileNotExist msg = ", msg, "LiveReportUtil");
    }
}
