/*
 * Continues ImageSaveTask on the main thread: it hides the loading view, attaches the saved image
 * path to the share's video info, reloads it and starts the share.
 */
package com.app.live.activity.fragment;

public class ImageSaveTaskRunnable implements Runnable {
    public final ImageSaveTask task;
    public final String path;

    public ImageSaveTaskRunnable(ImageSaveTask task, String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public void run() {
        task.fragment.showLoading(false);
        task.data.videoInfo.proxy.access_videocapture(this.path, 2);
        task.data.videoInfo.reload();
        task.fragment.shareMgr.shareVideo(task.data);
    }
}
