/*
 * Owns an offscreen Surface backed by a SurfaceTexture on a GL texture, and hands each frame drawn
 * into it to onFrameUpdated for subclasses to read. Creation, per-frame updates and release all
 * run as Runnables passed to the renderer's glExecuteSync. The renderer is held only through a
 * weak reference, so once it is collected each of these calls does nothing. The update timestamp
 * passes from the calling thread to the runnable through an AtomicLong.
 */
package com.ralviria.recordlib.service.model.processor;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.ralviria.recordlib.service.glrecoder.gles.GlUtil;
import com.ralviria.recordlib.service.glrecoder.gles.WindowSurface;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

public class OffscreenSurface extends SurfaceWrapper {
    public WeakReference<GLRenderer> mWeakRenderer;
    public SurfaceTexture mSurfaceTexture;
    public int mTexture;

    public AtomicLong mUpdatedTimestamp = new AtomicLong(-1);

    public OffscreenSurface(GLRenderer renderer, int width, int height) {
        mWeakRenderer = new WeakReference<>(renderer);

        mWidth = width;
        mHeight = height;

        // Java runs field initialisers before the constructor body, so mCreatorRunnable is already
        // set here, and it reads the width and height stored just above; if the renderer is gone,
        // nothing is created and mSurface stays null.
        glRunSync(mCreatorRunnable);
    }

    private void glRunSync(Runnable runnable) {
        GLRenderer renderer = mWeakRenderer.get();
        if (renderer != null)
            renderer.glExecuteSync(runnable);
    }

    @Override
    public void onSurfaceUpdated(long timestamp) {
        // The timestamp is stored before the runnable is handed over, so mUpdateRunnable reads
        // this frame's value.
        mUpdatedTimestamp.set(timestamp);
        glRunSync(mUpdateRunnable);
    }

    /**
     * Left empty so this class keeps its own Surface; the inherited version would replace it and
     * call start().
     */
    @Override
    public void surfaceReady(Surface surface, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(Surface surface) {
    }

    @Override
    public void stop() {
        // GL objects are released through the renderer first. The fields are then cleared here as
        // well, which also covers a renderer that was already gone, and super.stop() finally
        // clears the started flag.
        glRunSync(mReleaseRunnable);

        mSurface = null;
        mSurfaceTexture = null;
        mTexture = 0;
        mWidth = 0;
        mHeight = 0;

        super.stop();
    }

    public void onFrameUpdated(WindowSurface windowSurface, long timeStamp) {
    }

    public Runnable mCreatorRunnable = new Runnable() {
        @Override
        public void run() {
            mTexture = GlUtil.createTexture(true, mWidth, mHeight);
            mSurfaceTexture = new SurfaceTexture(mTexture);
            mSurfaceTexture.
                    setDefaultBufferSize(mWidth, mHeight);

            mSurface = new Surface(mSurfaceTexture);
            mUpdatedTimestamp.set(-1);
        }
    };

    public Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            WindowSurface windowSurface = null;
            GLRenderer renderer = mWeakRenderer.get();
            if (renderer != null) {
                windowSurface = renderer.getDisplayWindowSurface(
                        OffscreenSurface.this);
            } else {
                onSurfaceFailed();
            }

            if (windowSurface != null) {
                onFrameUpdated(windowSurface, mUpdatedTimestamp.get());
            } else {
                onSurfaceFailed();
            }
        }
    };

    public Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }

            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }

            // Texture name 0 means no texture, so only a positive name is deleted.
            if (mTexture > 0) {
                GlUtil.deleteTexture(mTexture);
                mTexture = 0;
            }
        }
    };
}
