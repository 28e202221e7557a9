/*
 * Takes the next image from the ImageReader on the running thread and submits a new
 * ScreenRecorder.ImageSaver for it through ThreadPool.execute2.
 */
package app.chat.room;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.ImageReader;

import app.task.ThreadPool;

public class ImageAcquireTask implements Runnable {
    public final ScreenRecorder owner;
    public final ImageReader reader;

    public ImageAcquireTask(ScreenRecorder screenRecorder, ImageReader imageReader) {
        this.owner = screenRecorder;
        this.reader = imageReader;
    }

    @Override
    @TargetApi(19)
    public void run() {
        Image image = reader.acquireNextImage();
        ThreadPool.execute2(owner.new ImageSaver(image));
    }
}
