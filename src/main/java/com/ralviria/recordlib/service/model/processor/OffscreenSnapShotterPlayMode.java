/*
 * Captures frame bitmaps like OffscreenSnapShotter and reuses its delegate type, but only once
 * timestamps pass a threshold, and then at most once per step of that threshold. The delegate is
 * asked on every frame. A frame it accepts is captured only when its timestamp exceeds mCutTime,
 * and each capture pushes mCutTime forward.
 */
package com.ralviria.recordlib.service.model.processor;

import android.graphics.Bitmap;

import com.ralviria.recordlib.service.glrecoder.gles.WindowSurface;

public class OffscreenSnapShotterPlayMode extends OffscreenSurface {

    public interface SnapshotDelegate {
        void snapShotTaken(Bitmap bitmap, long frameTimeStamp);

        boolean shouldTakeSnapshot(long frameTimeStamp);
    }

    public static final OffscreenSnapShotter.SnapshotDelegate sDefaultDelegate = new OffscreenSnapShotter.SnapshotDelegate() {
        @Override
        public void snapShotTaken(Bitmap bitmap, long frameTimeStamp) {
        }

        @Override
        public boolean shouldTakeSnapshot(long frameTimeStamp) {
            return false;
        }
    };

    public OffscreenSnapShotter.SnapshotDelegate mDelegate;
    public long mCutTime;

    public OffscreenSnapShotterPlayMode(
            GLRenderer renderer,
            int width, int height,long cutTime,
            OffscreenSnapShotter.SnapshotDelegate delegate) {
        super(renderer, width, height);
        mDelegate = delegate == null ? sDefaultDelegate : delegate;
        // cutTime is scaled by 1,000,000, so a cutTime of 5 gives a threshold of 5,000,000 in
        // frame-timestamp units.
        mCutTime=cutTime*1000L*1000L;
    }

    @Override
    public void onFrameUpdated(WindowSurface windowSurface, long timeStamp) {
        String.format("onFrameUpdated: timeStamp %d", timeStamp);
        if (windowSurface == null || !mDelegate.shouldTakeSnapshot(timeStamp))
        {
            return;
        }
        if(timeStamp>mCutTime) {
            String.format("onFrameUpdated:cutTime %d timeStamp %d", mCutTime, timeStamp);
            // Each capture moves the threshold on by 120,000,000, which is 120 units of cutTime: a
            // capture at 5,000,001 sets it to 125,000,000. A timestamp equal to the threshold does
            // not pass the strict test. The step is added to the old threshold, not to the current
            // timestamp.
            mCutTime+=2*60*1000L*1000L;
            windowSurface.makeCurrent();
            Bitmap bitmap = windowSurface.getFrameBitmap();
            if (bitmap != null)
                mDelegate.snapShotTaken(bitmap, timeStamp);
        }
    }
}
