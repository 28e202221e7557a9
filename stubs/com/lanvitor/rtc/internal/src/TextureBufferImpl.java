// Stand-in for the RTC engine's GL texture buffer (WebRTC TextureBufferImpl): keeps the size, reads no texture.
package com.lanvitor.rtc.internal.src;

import android.graphics.Matrix;
import android.os.Handler;

import java.nio.ByteBuffer;

/**
 * A texture picture of width x height; converting it gives a black I420 picture of that size.
 */
public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Runnable releaseCallback;

    public TextureBufferImpl(int width, int height, VideoFrame.TextureBuffer.Type type, int id, Matrix transformMatrix,
            Handler toI420Handler, YuvConverter yuvConverter, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        final int w = width;
        final int h = height;
        return new VideoFrame.I420Buffer() {
            @Override
            public ByteBuffer getDataY() {
                return ByteBuffer.allocateDirect(w * h);
            }

            @Override
            public ByteBuffer getDataU() {
                return ByteBuffer.allocateDirect(((w + 1) / 2) * ((h + 1) / 2));
            }

            @Override
            public ByteBuffer getDataV() {
                return ByteBuffer.allocateDirect(((w + 1) / 2) * ((h + 1) / 2));
            }

            @Override
            public int getStrideY() {
                return w;
            }

            @Override
            public int getWidth() {
                return w;
            }

            @Override
            public int getHeight() {
                return h;
            }

            @Override
            public VideoFrame.I420Buffer toI420() {
                return this;
            }

            @Override
            public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth,
                    int scaleHeight) {
                return new TextureBufferImpl(scaleWidth, scaleHeight, Type.RGB, 0, null, null, null, null).toI420();
            }

            @Override
            public void release() {
            }
        };
    }

    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth,
            int scaleHeight) {
        return new TextureBufferImpl(scaleWidth, scaleHeight, Type.RGB, 0, null, null, null, null);
    }

    @Override
    public void release() {
        if (releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
