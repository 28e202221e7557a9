package com.ralviria.recordlib.service.model.frame;

import com.ralviria.recordlib.service.model.base.Frame;

import java.util.Arrays;

/**
 * The pipeline's standard audio frame: 1024 samples of 16-bit mono PCM at 44100 Hz (2048 bytes).
 */
public class PCMStandardFrame extends Frame {
    public static final int SAMPLE_RATE = 44100;
    public static final int SAMPLE_COUNT = 1024;
    public static final int BYTE_SIZE = SAMPLE_COUNT * 2;

    public PCMStandardFrame() {
        mData = new byte[BYTE_SIZE];
        mDataSize = BYTE_SIZE;
    }

    /** How long sampleCount samples last, in ns. */
    public static long durationNanosOfSampleCount(long sampleCount) {
        return sampleCount * 1000000000L / SAMPLE_RATE;
    }

    /** Fills the frame with silence. */
    public void silence() {
        Arrays.fill(mData, (byte) 0);
        mDataSize = BYTE_SIZE;
    }

    @Override
    public PCMStandardFrame copy() {
        PCMStandardFrame frame = new PCMStandardFrame();
        copyTo(frame);
        return frame;
    }
}
