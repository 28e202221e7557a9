/*
 * Turns one image upload's outcome into a message for the presenter's handler: what 1 with a full
 * PicInfo on success, what 2 on failure, deleting the local copy in both cases.
 */
package app.dynamic.feed.presenter;

import android.net.Uri;
import android.os.Message;

import app.feedback2.ReportCallback;

import com.app.follow.bean.PicInfo;
import com.app.notification.NotiShowConfig;

public class PicUploadCallback implements ReportCallback {
    public final PicCompressTask task;
    public final String extension;
    public final String filePath;

    public PicUploadCallback(PicCompressTask task, String extension, String filePath) {
        this.task = task;
        this.extension = extension;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(Uri uri, String cdnUrl, String fileAbsolutePath) {
        Message msg = Message.obtain();
        msg.what = 1;
        PicInfo info = new PicInfo();
        // Uses the CDN URL handed out with the upload slot, not the cdnUrl argument.
        info.pic_url = task.urlItem.cdnUrl;
        info.image_type = extension;
        // Lets the handler sort finished uploads back into selection order.
        info.index = task.index;
        msg.obj = info;
        NotiShowConfig.deleteFile(filePath);
        task.presenter.handler.sendMessage(msg);
        String log = "onSuccess: " + uri + " :" + cdnUrl + " :" + fileAbsolutePath;
    }

    @Override
    public void onProgress(Uri uri, int progress) {
    }

    @Override
    public void onFailure(int errorCode, Uri uri, String fileAbsolutePath) {
        Message msg = Message.obtain();
        msg.what = 2;
        PicInfo info = new PicInfo();
        // Only pic_url is set; the handler's case 2 does not read msg.obj.
        info.pic_url = task.urlItem.cdnUrl;
        msg.obj = info;
        task.presenter.handler.sendMessage(msg);
        NotiShowConfig.deleteFile(filePath);
        String log = "onFailed: " + errorCode;
    }
}
