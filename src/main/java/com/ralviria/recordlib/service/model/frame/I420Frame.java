package com.ralviria.recordlib.service.model.frame;

import com.ralviria.recordlib.service.model.base.Frame;

import java.nio.ByteBuffer;

/**
 * A YUV video picture: its size, plane layout (semi-planar or I420), rotation, pixel format and
 * the mix slot (index) of the stream it belongs to.
 */
public class I420Frame extends Frame {
    public int mWidth;
    public int mHeight;
    public boolean mSemiPlanar;
    public int mRotationDegrees;
    public int mIndex;
    public int mFormat;
    public int mYStride;
    public int mUStride;
    public int mVStride;

    /** Takes the remaining bytes of buffer as the picture. */
    public void update(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        update(bytes);
    }

    public void yStride(int stride) {
        mYStride = stride;
    }

    public void uStride(int stride) {
        mUStride = stride;
    }

    public void vStride(int stride) {
        mVStride = stride;
    }

    public int width() {
        return mWidth;
    }

    public void width(int width) {
        mWidth = width;
    }

    public int height() {
        return mHeight;
    }

    public void height(int height) {
        mHeight = height;
    }

    public boolean semiPlanar() {
        return mSemiPlanar;
    }

    public void semiPlanar(boolean semiPlanar) {
        mSemiPlanar = semiPlanar;
    }

    public int rotationDegrees() {
        return mRotationDegrees;
    }

    public void rotationDegrees(int degrees) {
        mRotationDegrees = degrees;
    }

    public int index() {
        return mIndex;
    }

    public void index(int index) {
        mIndex = index;
    }

    public int format() {
        return mFormat;
    }

    public void format(int format) {
        mFormat = format;
    }

    @Override
    public I420Frame copy() {
        I420Frame frame = new I420Frame();
        copyTo(frame);
        frame.mWidth = mWidth;
        frame.mHeight = mHeight;
        frame.mSemiPlanar = mSemiPlanar;
        frame.mRotationDegrees = mRotationDegrees;
        frame.mIndex = mIndex;
        frame.mFormat = mFormat;
        frame.mYStride = mYStride;
        frame.mUStride = mUStride;
        frame.mVStride = mVStride;
        return frame;
    }
}
