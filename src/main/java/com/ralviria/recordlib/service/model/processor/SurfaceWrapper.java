/*
 * Base SurfaceProcessor that just carries a Surface and its size. Every processing, listener and
 * QoS method is a no-op, and the getters show the Surface, width and height only between start()
 * and stop(). surfaceReady stores a Surface and starts; surfaceDestroyed stops and clears it.
 */
package com.ralviria.recordlib.service.model.processor;

import android.view.Surface;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;

import java.util.concurrent.atomic.AtomicBoolean;

public class SurfaceWrapper implements SurfaceProcessor {
    public Surface mSurface = null;
    public int mWidth = 0;
    public int mHeight = 0;

    /**
     * Gates the three getters: while it is false they return null and 0, whatever the fields hold.
     */
    public AtomicBoolean mStarted = new AtomicBoolean(false);

    @Override
    public Surface getSurface() {
        return mStarted.get() ? mSurface : null;
    }

    @Override
    public int getWidth() {
        return mStarted.get() ? mWidth : 0;
    }

    @Override
    public int getHeight() {
        return mStarted.get() ? mHeight : 0;
    }

    @Override
    public void onNewFrame(Frame frame) {

    }

    @Override
    public void cancel(boolean flush) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void suspend() {

    }

    @Override
    public void proceed() {

    }

    @Override
    public void setInfoListener(Processor.InfoListener listener) {

    }

    @Override
    public void addFrameListener(Frame.Listener listener) {

    }

    @Override
    public void removeFrameListener(Frame.Listener listener) {

    }

    @Override
    public void setFrameDropping(Frame.Dropping dropping) {

    }

    @Override
    public void addQosListener(int intervalMs, Processor.QosManager.StatsInfoListener listener) {

    }

    @Override
    public void removeQosListener(Processor.QosManager.StatsInfoListener listener) {

    }

    @Override
    public void stopBefore() {

    }

    @Override
    public void enable(boolean enabled) {

    }

    @Override
    public void onSurfaceUpdated(long timestamp) {
    }

    @Override
    public void onSurfaceFailed() {
    }

    @Override
    public void start() {
        mStarted.set(true);
    }

    @Override
    public void stop() {
        mStarted.set(false);
    }

    public void surfaceReady(Surface surface, int width, int height) {
        mSurface = surface;
        mWidth = width;
        mHeight = height;

        start();
    }

    public void surfaceDestroyed(Surface surface) {
        // Only the Surface currently held is torn down; a null or different Surface is ignored.
        // stop() runs first, so the getters return null and 0 even before the fields are cleared.
        if (surface != null && surface.equals(mSurface)) {
            stop();

            mSurface = null;
            mWidth = 0;
            mHeight = 0;
        }
    }
}
