/*
 * Runs on the IO thread after an upload URL is granted. It hands the source Uri, compressed image
 * path, PUT and CDN URLs, and the original callback to NotiShowConfig.uploadImage.
 */
package app.feedback2;

import android.net.Uri;

import com.app.notification.NotiShowConfig;

/**
 * 准备数据,开始上传
 * UploadUrlCallback.onResult(int result, Object objParam)
 */
public class UploadStartTask implements Runnable {

    public final UploadUrlCallback urlCallback;
    public final UploadUrlRequest.UploadUrlResult uploadResult;

    public UploadStartTask(final UploadUrlCallback urlCallback, UploadUrlRequest.UploadUrlResult uploadResult) {
        this.urlCallback = urlCallback;
        this.uploadResult = uploadResult;
    }

    @Override
    public void run() {
        // Every input comes from the UploadUrlCallback and, through it, from the ImageSelectTask
        // that began the chain.
        final ImageSelectTask task = this.urlCallback.task;
        final Uri uri = task.uri;
        final String imagePath = this.urlCallback.imagePath;
        final String putUrl = this.uploadResult.putUrl;
        final String cdnUrl = this.uploadResult.cdnUrl;
        final ReportCallback callback = task.callback;

        //上传 压缩后原图
        NotiShowConfig.uploadImage(uri, imagePath, putUrl, cdnUrl, callback);
    }
}
