/*
 * Recycles the given bitmap when run, doing nothing if it is null or already recycled; the
 * ImageSaver argument is not stored.
 */
package app.chat.room;

import android.graphics.Bitmap;

public class BitmapRecycleTask implements Runnable {
    public final Bitmap bitmap;

    public BitmapRecycleTask(ScreenRecorder.ImageSaver imageSaverInstance, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }
}
