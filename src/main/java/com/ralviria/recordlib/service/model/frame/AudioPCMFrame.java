package com.ralviria.recordlib.service.model.frame;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * Captured or played PCM audio with its rate, channel count and sample size; its buffer is grown
 * with realloc and filled up to dataSize.
 */
public class AudioPCMFrame extends Frame {
    public int mSampleRate;
    public int mChannelCount;
    public int mBitsPerSample;

    public AudioPCMFrame() {
    }

    public AudioPCMFrame(byte[] data, int sampleRate, int channelCount, int bitsPerSample, long timeStamp) {
        update(data);
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
        mBitsPerSample = bitsPerSample;
        mTimeStamp = timeStamp;
    }

    /** Makes the buffer hold at least size bytes (its content is kept when it is big enough). */
    public void realloc(int size) {
        if (mData == null || mData.length < size) {
            mData = new byte[size];
        }
    }

    public int sampleRate() {
        return mSampleRate;
    }

    public void sampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public int channelCount() {
        return mChannelCount;
    }

    public void channelCount(int channelCount) {
        mChannelCount = channelCount;
    }

    public int bitsPerSample() {
        return mBitsPerSample;
    }

    public void bitsPerSample(int bitsPerSample) {
        mBitsPerSample = bitsPerSample;
    }

    @Override
    public AudioPCMFrame copy() {
        AudioPCMFrame frame = new AudioPCMFrame();
        copyTo(frame);
        frame.mSampleRate = mSampleRate;
        frame.mChannelCount = mChannelCount;
        frame.mBitsPerSample = mBitsPerSample;
        return frame;
    }
}
