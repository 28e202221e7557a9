package com.ralviria.recordlib.service.model.base;

/**
 * A unit of media passed between processors: its bytes, timestamp (ns), codec flags and the id of
 * the stream (user) it belongs to. EOS marks the end of a stream.
 */
public class Frame {
    /** End of stream. */
    public static final Frame EOS = new Frame();

    public long mTimeStamp;
    public int mCodecFlags;
    public String mId;
    public byte[] mData;
    public int mDataSize;

    /** Kinds of stream a frame belongs to. */
    public enum StreamType {
        AUDIO, VIDEO
    }

    /** Receives frames. */
    public interface Listener {
        void onNewFrame(Frame frame);
    }

    /** Decides which frames a processor drops instead of processing. */
    public interface Dropping {
        boolean shouldDropFrame(Frame frame, boolean matchTypeOnly);
    }

    /** The clock frame timestamps are taken on. */
    public static long currentTimeStampNanos() {
        return System.nanoTime();
    }

    public long timeStamp() {
        return mTimeStamp;
    }

    public void timeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public int codecflags() {
        return mCodecFlags;
    }

    public void codecflags(int flags) {
        mCodecFlags = flags;
    }

    public String id() {
        return mId;
    }

    public void id(String id) {
        mId = id;
    }

    public byte[] data() {
        return mData;
    }

    /** Takes data as the frame's buffer (its size is set apart). */
    public void data(byte[] data) {
        mData = data;
    }

    public int dataSize() {
        return mDataSize;
    }

    public void dataSize(int size) {
        mDataSize = size;
    }

    /** Takes data as the frame's bytes, all of them. */
    public void update(byte[] data) {
        mData = data;
        mDataSize = data == null ? 0 : data.length;
    }

    /** Copies size bytes of data from offset into the frame. */
    public void update(byte[] data, int offset, int size) {
        if (mData == null || mData.length < size) {
            mData = new byte[size];
        }
        System.arraycopy(data, offset, mData, 0, size);
        mDataSize = size;
    }

    /** Copies the base fields into frame. */
    protected void copyTo(Frame frame) {
        frame.mTimeStamp = mTimeStamp;
        frame.mCodecFlags = mCodecFlags;
        frame.mId = mId;
        frame.mData = mData == null ? null : mData.clone();
        frame.mDataSize = mDataSize;
    }

    public Frame copy() {
        Frame frame = new Frame();
        copyTo(frame);
        return frame;
    }
}
