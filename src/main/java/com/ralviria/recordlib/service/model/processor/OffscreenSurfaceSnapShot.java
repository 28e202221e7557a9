/*
 * Captures frame bitmaps on delegate request like OffscreenSnapShotter, but also reports failures.
 * A null bitmap, or a surface failure signalled by OffscreenSurface, reaches the delegate as
 * snapShotFailed.
 */
package com.ralviria.recordlib.service.model.processor;

import android.graphics.Bitmap;

import com.ralviria.recordlib.service.glrecoder.gles.WindowSurface;

public class OffscreenSurfaceSnapShot extends OffscreenSurface {

    public interface SnapshotDelegate {
        void snapShotTaken(Bitmap bitmap, long frameTimeStamp);

        boolean shouldTakeSnapshot(long frameTimeStamp);

        void snapShotFailed();
    }

    /**
     * Fallback for a null delegate; it never requests snapshots and ignores failures.
     */
    public static final SnapshotDelegate sDefaultDelegate = new SnapshotDelegate() {
        @Override
        public void snapShotTaken(Bitmap bitmap, long frameTimeStamp) {
        }

        @Override
        public boolean shouldTakeSnapshot(long frameTimeStamp) {
            return false;
        }

        @Override
        public void snapShotFailed() {
        }
    };

    public SnapshotDelegate mDelegate;

    public OffscreenSurfaceSnapShot(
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
        // A null bitmap from getFrameBitmap is reported as a failed snapshot.
        if (bitmap == null) {
            mDelegate.snapShotFailed();
            return;
        }
        mDelegate.snapShotTaken(bitmap, timeStamp);
    }

    /**
     * OffscreenSurface's update runnable calls this when it finds no window surface. The failure
     * is reported whether or not the delegate wanted a snapshot of that frame.
     */
    @Override
    public void onSurfaceFailed() {
        super.onSurfaceFailed();

        mDelegate.snapShotFailed();
    }
}
