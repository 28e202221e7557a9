// Stand-in for the RTC engine's video frame (the WebRTC VideoFrame the engine carries): holds a buffer, converts nothing.
package com.lanvitor.rtc.internal.src;

import java.nio.ByteBuffer;

/**
 * A picture of the RTC engine: its buffer, rotation and timestamp.
 */
public class VideoFrame {
    private final Buffer buffer;

    /** Picture data. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        I420Buffer toI420();

        Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight);

        void release();
    }

    /** Planar YUV picture data. */
    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();
    }

    /** Picture data in a GL texture. */
    public interface TextureBuffer extends Buffer {
        /** The kind of texture. */
        enum Type {
            OES, RGB
        }
    }

    public VideoFrame(Buffer buffer) {
        this.buffer = buffer;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public void release() {
        buffer.release();
    }
}
