// Stand-in for the recorder's GL renderer of the editing pipeline: runs its GL tasks at once and hands out window surfaces, renders nothing.
package com.ralviria.recordlib.service.model.processor;

import android.view.Surface;

import com.ralviria.recordlib.service.glrecoder.gles.WindowSurface;

/**
 * Draws video frames (width x height, turned by rotation degrees) to the surfaces of its frame
 * listeners.
 */
public class GLRenderer extends BaseProcessor implements SurfaceProcessor {
    public final int mWidth;
    public final int mHeight;
    public final int mRotation;

    public GLRenderer(int width, int height, int rotation) {
        super(5);
        mWidth = width;
        mHeight = height;
        mRotation = rotation;
    }

    /** Runs task on the GL thread and waits for it. */
    public void glExecuteSync(Runnable task) {
        task.run();
    }

    /** The EGL surface drawing into target's surface. */
    public WindowSurface getDisplayWindowSurface(SurfaceProcessor target) {
        WindowSurface surface = new WindowSurface();
        surface.width = target.getWidth();
        surface.height = target.getHeight();
        return surface;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public void onSurfaceUpdated(long timestamp) {
    }

    @Override
    public void onSurfaceFailed() {
    }
}
