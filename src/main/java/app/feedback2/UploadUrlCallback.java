/*
 * Handles the reply to the upload-URL request sent by ImageSelectTask. Success needs result 1, an
 * UploadUrlResult payload and non-empty put and CDN URLs, and then UploadStartTask is posted to
 * the IO thread. Otherwise the task's callback gets code 6 for an empty URL or code 5 for a failed
 * request. In both failure cases, the compressed path goes to deleteFile and the outcome is
 * logged.
 */
package app.feedback2;

import android.net.Uri;
import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.util.ThreadHandlers;

import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 申请上传路径回调
 */
public class UploadUrlCallback implements ResultCallback {

    /**
     * Supplies the Uri and ReportCallback for every outcome; imagePath is the compressed file that
     * ImageSelectTask produced.
     */
    public final ImageSelectTask task;
    public final String imagePath;

    public UploadUrlCallback(ImageSelectTask task, String imagePath) {
        this.task = task;
        this.imagePath = imagePath;
    }

    @Override
    public void onResult(int result, Object objParam) {
        if ((result == 1) && (objParam instanceof UploadUrlRequest.UploadUrlResult)) {
            //申请上传url成功

            final UploadUrlRequest.UploadUrlResult uploadResult = (UploadUrlRequest.UploadUrlResult) objParam;

            final String putUrl = uploadResult.putUrl;
            final String cdnUrl = uploadResult.cdnUrl;
            // For example, a reply with result 1 and putUrl set but cdnUrl "" still fails with
            // code 6.
            if (TextUtils.isEmpty(putUrl) || TextUtils.isEmpty(cdnUrl)) {
                final ReportCallback callback = task.callback;
                if (callback != null) {
                    final Uri uri = task.uri;
                    callback.onFailure(6, uri, "request upload url success but url empty");
                }

                //删除文件
                NotiShowConfig.deleteFile(imagePath);
                final String message = "onResult: request upload url success but url empty";
                LogHelper.d("LiveReportUtil", message);
                return;
            }

            //上传1.准备数据 2.上传开始
            ThreadHandlers.postIo(new UploadStartTask(this, uploadResult));
        } else {
            //失败
            final ReportCallback callback = task.callback;
            if (callback != null) {
                String msg = "request upload url failed result = " + result + ", objParam = " + objParam;
                final Uri uri = task.uri;
                callback.onFailure(5, uri, msg);
            }
            //删除文件
            NotiShowConfig.deleteFile(imagePath);
            {
                String failure = "request upload url failed result = " + result + ", objParam = " + objParam;
                String message = "onResult: " + failure;
                LogHelper.d("LiveReportUtil", message);
            }
        }
    }
}
