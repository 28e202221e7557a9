package com.ralviria.recordlib.service.model.wav;

/**
 * The header of a WAV (RIFF) file: its chunks, the PCM format and where the samples begin.
 */
public class WavFileHeader {
    /** The default format of recorded audio: 44100 Hz, 2 channels, 16 bits. */
    public static final int DEFAULT_SAMPLE_RATE = 44100;
    public static final int DEFAULT_CHANNELS = 2;
    public static final int DEFAULT_BITS = 16;

    public String mChunkID = "RIFF";
    public int mChunkSize;
    public String mFormat = "WAVE";
    public String mSubChunk1ID = "fmt ";
    public int mSubChunk1Size = 16;
    public short mAudioFormat = 1;
    public short mNumChannel = DEFAULT_CHANNELS;
    public int mSampleRate = DEFAULT_SAMPLE_RATE;
    public int mByteRate;
    public short mBlockAlign;
    public short mBitsPerSample = DEFAULT_BITS;
    public String mSubChunk2ID = "data";
    public int mSubChunk2Size;
    /** Bytes before the first sample: 44 for a plain header. */
    public long mHeaderSize = 44;

    /** How long the samples last, in seconds. */
    public double getDuration() {
        long bytesPerSecond = (long) mSampleRate * mNumChannel * mBitsPerSample / 8;
        return bytesPerSecond <= 0 ? 0 : (double) mSubChunk2Size / bytesPerSecond;
    }

    /** How many bytes of audio in the default format last durationMs. */
    public static long getAudLenByVidDurationDefault(long durationMs) {
        return durationMs * DEFAULT_SAMPLE_RATE * DEFAULT_CHANNELS * DEFAULT_BITS / 8 / 1000;
    }
}
