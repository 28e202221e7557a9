package com.ralviria.recordlib.service.model.frame;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * Raw PCM audio of any rate, channel count and encoding (AudioFormat.ENCODING_*).
 */
public class PCMFrame extends Frame {
    public int mSampleRate;
    public int mChannelCount;
    public int mEncoding;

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

    public int encoding() {
        return mEncoding;
    }

    public void encoding(int encoding) {
        mEncoding = encoding;
    }

    @Override
    public PCMFrame copy() {
        PCMFrame frame = new PCMFrame();
        copyTo(frame);
        frame.mSampleRate = mSampleRate;
        frame.mChannelCount = mChannelCount;
        frame.mEncoding = mEncoding;
        return frame;
    }
}
