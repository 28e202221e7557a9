package com.lanvitor.rtc.internal.base;

/**
 * A media frame of the RTC engine: its data object, timestamp and stream type.
 */
public class Frame {
    public Object data;
    public long timestamp;
    public StreamType streamType;

    /** Kinds of RTC stream. */
    public enum StreamType {
        AUDIO, VIDEO
    }

    /** Receives rendered frames. */
    public interface FrameReceiver {
    }

    public Frame(Object data, long timestamp, StreamType streamType) {
        this.data = data;
        this.timestamp = timestamp;
        this.streamType = streamType;
    }
}
