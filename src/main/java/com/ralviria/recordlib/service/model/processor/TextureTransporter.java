/*
 * Passes captured GL texture frames straight to a CommonIMLive instance instead of using a
 * Surface. getSurface always returns null, and the reported width and height are whatever the
 * constructor or setResolution last set.
 */
package com.ralviria.recordlib.service.model.processor;

import android.view.Surface;

public class TextureTransporter extends BaseProcessor implements SurfaceProcessor {
    public static final String TAG = "TextureTransporter";
    public CommonIMLive mLiveSolution;
    public int mWidth;
    public int mHeight;

    public TextureTransporter(CommonIMLive liveSolution, int width, int height){
        super(5);
        mLiveSolution = liveSolution;
        mWidth = width;
        mHeight = height;
    }
    public void onTextureFrameCaptured(int texName, int width, int height, float[] transformMatrix, long timeStamp) {
        // Frames are dropped when no live instance was given.
        if (mLiveSolution != null) {
            mLiveSolution.onTextureFrameCaptured(texName, width, height, transformMatrix, timeStamp);
        }
    }

    public void setResolution(int width, int height) {
        mWidth = width;
        mHeight = height;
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
    public Surface getSurface() {
        return null;
    }

    /**
     * The surface callbacks do nothing, since frames arrive through onTextureFrameCaptured
     * instead.
     */
    @Override
    public void onSurfaceUpdated(long timestamp) {

    }

    @Override
    public void onSurfaceFailed() {

    }
}
