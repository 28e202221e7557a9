/*
 * Saves a bitmap to storage on a worker thread and then posts the saved path to the activity's
 * main handler. An ImageSaveTaskRunnable finishes the share there, so only the file write runs off
 * the UI thread.
 */
package com.app.live.activity.fragment;

import android.graphics.Bitmap;
import android.os.Handler;

import app.live.fragment.listener.ShareDialog2;
import app.share.SupportHelper;
import app.chat.room.ScreenshotManager;

public class ImageSaveTask implements Runnable {
    public final ShareDialogFragment fragment;
    public final Bitmap bitmap;
    public final ShareDialog2.ShareData data;

    public ImageSaveTask(ShareDialogFragment fragment, Bitmap bitmap, ShareDialog2.ShareData data) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.data = data;
    }

    @Override
    public void run() {
        // This runs on the named pool thread started by ShareDialogFragment.downloadAndShareImage.
        String path = ScreenshotManager.saveBitmap(bitmap, false);
        Handler handler = SupportHelper.getMainHandler(fragment.getActivity());
        handler.post(new ImageSaveTaskRunnable(this, path));
    }
}
