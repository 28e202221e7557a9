/*
 * Captures a bitmap of a rendered frame whenever a delegate asks for one. Each frame update comes
 * through onFrameUpdated from OffscreenSurface's update runnable. The delegate is asked first, and
 * the window surface's pixels are read only for frames it accepts, so declined frames cost no
 * read.
 */
package com.ralviria.recordlib.service.model.processor;

import android.graphics.Bitmap;

import com.ralviria.recordlib.service.glrecoder.gles.WindowSurface;

public class OffscreenSnapShotter extends OffscreenSurface {

    public interface SnapshotDelegate {
        void snapShotTaken(Bitmap bitmap, long frameTimeStamp);

        boolean shouldTakeSnapshot(long frameTimeStamp);
    }

    /**
     * Fallback used when the constructor gets a null delegate; it never requests a snapshot, so
     * onFrameUpdated returns at once.
     */
    public static final SnapshotDelegate sDefaultDelegate = new SnapshotDelegate() {
        @Override
        public void snapShotTaken(Bitmap bitmap, long frameTimeStamp) {
        }

        @Override
        public boolean shouldTakeSnapshot(long frameTimeStamp) {
            return false;
        }
    };

    public SnapshotDelegate mDelegate;

    public OffscreenSnapShotter(
            GLRenderer renderer,
            int width, int height,
            SnapshotDelegate delegate) {
        super(renderer, width, height);
        mDelegate = delegate == null ? sDefaultDelegate : delegate;
    }

    @Override
    public void onFrameUpdated(WindowSurface windowSurface, long timeStamp) {
        if (windowSurface == null || !mDelegate.shouldTakeSnapshot(timeStamp))
            return;

        windowSurface.makeCurrent();
        Bitmap bitmap = windowSurface.getFrameBitmap();
        // A null bitmap is dropped silently here; the delegate gets no callback for that frame.
        if (bitmap != null)
            mDelegate.snapShotTaken(bitmap, timeStamp);
    }
}
