/*
 * Image-load callback used by ShareTwitterTask in remote mode. When the capture loads, it
 * re-checks the ShareMgr, turns the bitmap into a media Uri through MediaImageBuilder (process
 * before getMediaUri), and posts the share URL and that Uri to Twitter. When loading fails, it
 * shows the share failure once the context is still valid.
 */
package com.app.live.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.share.LoadFailure;

import com.ralviria.recordlib.service.util.LogHelper;

public class ShareTwitterImageListener implements ImageUtils.BitmapLoadCallback {
    public final ShareTwitterTask task;

    public ShareTwitterImageListener(ShareTwitterTask task) {
        this.task = task;
    }

    @Override
    public void onBitmapLoaded(String uriStr, View view, Bitmap loadedImage) {
        if (!ShareMgr.checkContextValid(task.shareMgr)) {
            return;
        }
        // MediaImageBuilder is an inner class, so it is created through the task's ShareMgr
        // instance.
        ShareMgr.MediaImageBuilder builder = task.shareMgr.new MediaImageBuilder(loadedImage);
        builder.process();
        Uri uri = builder.getMediaUri();

        task.shareMgr.shareTwitterWithImage(task.videoInfo.getShareUrl(), uri);
    }

    @Override
    public void onBitmapFailed(String uriStr, View view, LoadFailure failReason) {
        LogHelper.d("share", "shareTwitterCallTwitterPage onLoadingFailed "
                + (failReason != null && failReason.cause != null ? failReason.cause.toString() : "") + " uriStr = " + uriStr);
        if (!ShareMgr.checkContextValid(task.shareMgr)) {
            return;
        }
        task.shareMgr.showShareFailure();
    }
}
