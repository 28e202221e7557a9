/*
 * Runnable that compresses a picked image through NotiShowConfig, checks that the compressed file
 * exists and is between 1 byte and 5 MiB, then sends an UploadUrlRequest. The UploadUrlRequest
 * carries an UploadUrlCallback holding this task and the compressed path, which continue the
 * upload. Each early exit reports a numeric error code through the ReportCallback, when one is
 * set, and logs it. From the size check on, failures also pass the compressed path to
 * NotiShowConfig.deleteFile. The task's only state is its two final fields, which
 * UploadUrlCallback and UploadStartTask read later.
 */
package app.feedback2;

import android.net.Uri;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;

/**
 * 图片选择任务
 */
public final class ImageSelectTask implements Runnable {

    /**
     * Read again after run() by UploadUrlCallback and UploadStartTask, which take the source Uri
     * and callback from this task.
     */
    public final Uri uri;
    public final ReportCallback callback;

    public ImageSelectTask(final Uri uri, final ReportCallback callback) {
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Uri uri = this.uri;
        // A null Uri fails with code 1 and a null Uri argument before any compression is tried.
        if (uri == null) {
            if (this.callback != null) {
                final Uri imageUri = null;
                this.callback.onFailure(1, imageUri, "imageUri == null");
            }
            final String message = "run: imageUri == null";
            LogHelper.d("LiveReportUtil", message);
            return;
        }

        // Starts as "" so the catch block can hand whatever path was reached to deleteFile; if
        // compression itself throws, it is still "".
        String imagePath = "";
        try {
            //压缩
            final String compressedFilePath = NotiShowConfig.compressImageByUri(uri);
            imagePath = compressedFilePath;

            {
                String fmt = "compressFileByUri: imagePath = %s";
                String msg = String.format(fmt, compressedFilePath);
                LogHelper.d("LiveReportUtil", msg);
            }

            // An empty or null compression result gives code 1; no file is passed to deleteFile at
            // this point.
            if (TextUtils.isEmpty(compressedFilePath)) {
                if (this.callback != null) {
                    this.callback.onFailure(1, uri, "imagePath empty");
                }
                return;
            }

            final File file = new File(compressedFilePath);
            // The path must name an existing regular file; a missing path or a directory gives
            // code 1 without calling deleteFile.
            if (!file.exists() || !file.isFile()) {
                //file not exist
                if (this.callback != null) {
                    this.callback.onFailure(1, uri, "onImageSelect file not exist");
                }
                String message = "onImageSelect: file not exist";
                LogHelper.d("LiveReportUtil", message);
                return;
            }

            final long fileLength = file.length();

            {
                final String fileMsg = "onImageSelect: fileLength = " + fileLength;
            }

            // Accepts 1 to 5242880 bytes (5 × 1024 × 1024). For example, a 6,000,000-byte result
            // fails with code 2, which ReportPresenter's image callback turns into the size
            // message with the argument 5.
            if ((fileLength <= 0) || (fileLength > 5242880L)) {
                //文件过大
                if (this.callback != null) {
                    String failureReason = String.format("onImageSelect failed fileLength = %s", fileLength);
                    this.callback.onFailure(2, uri, failureReason);
                }
                //删除文件
                NotiShowConfig.deleteFile(compressedFilePath);
                String message = "onImageSelect failed fileLength = " + fileLength;
                LogHelper.d("LiveReportUtil", message);
                return;
            }

            // The upload continues asynchronously: the callback keeps this task and the compressed
            // path, so UploadStartTask later uploads that exact file with this task's Uri and
            // callback.
            final UploadUrlCallback resultCallback = new UploadUrlCallback(this, compressedFilePath);
            final UploadUrlRequest uploadUrlRequest = new UploadUrlRequest(resultCallback);
            HttpManager.getInstance().send(uploadUrlRequest);

        } catch (Exception e) {
            e.printStackTrace();

            // Any exception, from compression, file checks or sending, becomes code 4 with the
            // exception text.
            if (this.callback != null) {
                final Uri imageUri = this.uri;
                this.callback.onFailure(4, imageUri, e.toString());
            }

            //删除文件
            NotiShowConfig.deleteFile(imagePath);
            final String failureReason = "Exception = " + e;
            LogHelper.d("LiveReportUtil", failureReason);
        }
    }
}
