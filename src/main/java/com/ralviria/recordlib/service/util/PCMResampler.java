/*
 * Converts raw PCM audio (unsigned 8-bit, 16-bit or float, 1 to 8 channels) into 16-bit mono 44100
 * Hz audio through a native converter, and hands it out as fixed 2048-byte frames through a
 * callback. feed() checks each frame against the construction format, copies it into a direct
 * input buffer and calls convert(). convert() asks the native side for output and its pts, and
 * packs the bytes into one reused PCMStandardFrame. While packing, it tracks the timestamp the
 * next byte should carry and corrects drift by moving the write position or by shifting the next
 * frame's start. A timestamp jump larger than the allowed gap recreates the native converter and
 * restarts the timeline. feed() and flush() are synchronized because both change this shared
 * output state.
 */
package com.ralviria.recordlib.service.util;

import android.media.AudioFormat;
import android.media.MediaFormat;

import app.log2.CommonStrings;

import com.ralviria.recordlib.service.model.frame.PCMFrame;
import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;

import java.nio.ByteBuffer;

/**
 * 实现pcm8、pcm16、pcmFloat 色声道输入的信道和差值转换
 * 输入类型 ：ByteBuffer
 * 输出类型 ： {@link PCMStandardFrame}
 */
public class PCMResampler {

    public static final String TAG = "PCMResampler";

    /**
     * Upper bound checked in createInstance.
     */
    public static final int MAX_CHANNELS = 8;

    /**
     * A single frame object is reused for every output, so callbacks see the same instance each
     * time.
     */
    public PCMStandardFrame mOutputFrame;
    public ByteBuffer mOutputBuffer;

    /**
     * Start timestamp, in ns, of the frame being filled; it is stamped on the frame when it is
     * emitted.
     */
    public long mOutputTimestamp;
    /**
     * Timestamp the next written output byte should have; it grows by about 11337 ns per byte,
     * which is 23219954 ns per 2048 bytes.
     */
    public long mOutputExpectingTimestamp;

    /**
     * Timestamp of the last emitted frame; -1 means none since creation or reset, which turns off
     * the gap check in convert().
     */
    public long mLastOutputTimestamp;

    public int mEncoding;
    public int mSampleRate;
    public int mChannelCount;

    /**
     * Native converter; 0 means none, so reset() does nothing.
     */
    public long mNativeHandle;
    /**
     * Largest allowed gap in ns between an input timestamp and the last emitted frame before the
     * converter is rebuilt.
     */
    public long mMinComp;
    public OutputCallback mCallback;
    /**
     * Direct buffer passed to native_convert; it is reused, and only grown when a frame is larger.
     */
    public ByteBuffer mInputBuffer;

    static {
        // Provides the native_* methods, so it must load before any instance is created.
        System.loadLibrary("livepcmresample");
    }

    /**
     * new instance from MediaFormat
     *
     * @param format      audio format
     * @param maxDiffSecs max difference seconds
     * @param callback    callback
     * @return nullable instance, null means error
     */
    public static PCMResampler createInstance(MediaFormat format, float maxDiffSecs, OutputCallback callback) {
        if (format == null) {
            // Error: Null format
            return null;
        }

        // Only raw PCM is accepted; any other mime, including a missing one, returns null.
        String mime = MediaFormatHelper.getString(format, MediaFormat.KEY_MIME);
        if (!MediaFormat.MIMETYPE_AUDIO_RAW.equals(mime)) {
            // Error: Not support audio mime type
            return null;
        }

        // Encoding defaults to 16-bit when the format does not carry it.
        int encoding = MediaFormatHelper.getInteger(format, MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        int sampleRate = MediaFormatHelper.getInteger(format, MediaFormat.KEY_SAMPLE_RATE);
        int channels = MediaFormatHelper.getInteger(format, MediaFormat.KEY_CHANNEL_COUNT);

        int maskChannels = 0;
        boolean channelMaskValid = false;
        int channelMask = MediaFormatHelper.getInteger(format, MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_INVALID);
        // INVALID and OUT_DEFAULT both count as no mask; otherwise the number of set bits is the
        // channel count, so a mask with two bits set means 2 channels.
        if (channelMask != AudioFormat.CHANNEL_INVALID && channelMask != AudioFormat.CHANNEL_OUT_DEFAULT) {
            channelMaskValid = true;
            maskChannels = Integer.bitCount(channelMask);
        }

        if (encoding != AudioFormat.ENCODING_PCM_8BIT && encoding != AudioFormat.ENCODING_PCM_16BIT && encoding != AudioFormat.ENCODING_PCM_FLOAT) {
            // Error: Not support audio's encoding
            CommonStrings.logInt("createInstance: invalid encoding = ", encoding);
            return null;
        }

        if (sampleRate <= 0) {
            // Error: sample rate's value is invalid
            CommonStrings.logInt("createInstance: invalid sampleRate = ", sampleRate);
            return null;
        }

        // A missing or zero channel count falls back to the mask count, and fails only if there is
        // no usable mask.
        if (channels < 1) {
            if (channelMaskValid) {
                channels = maskChannels;
            } else {
                // Error: channel count's value is invalid
                return null;
            }
        }

        if (channels > MAX_CHANNELS) {
            // Error: channel count's value is not support
            CommonStrings.logInt("createInstance: too many channels = ", channels);
            return null;
        }

        // When both values are present they must agree, e.g. count 2 with a 6-bit mask is
        // rejected.
        if (channelMaskValid && channels != maskChannels) {
            // Error: channel count and channel mask not match
            CommonStrings.logValues("createInstance: channels not sure. ", channels, " or ", maskChannels);
            return null;
        }

        return new PCMResampler(encoding, sampleRate, channels, maxDiffSecs, callback);
    }

    /**
     * 初始化参数
     *
     * @param encoding   传入音频格式
     * @param sampleRate 传入音频采样率
     * @param channels   传入音频输入声道
     * @param maxDiffNs  允许的最大时间差（秒）
     * @param callback   输出回调
     */
    public PCMResampler(int encoding, int sampleRate, int channels, float maxDiffNs, OutputCallback callback) {
        mOutputFrame = new PCMStandardFrame();
        // Writes go straight into the frame's own data array; the array must be at least 2048
        // bytes long, or wrap throws.
        mOutputBuffer = ByteBuffer.wrap(mOutputFrame.data(), 0, 2048);

        mOutputTimestamp = 0L;
        mOutputExpectingTimestamp = 0L;

        mLastOutputTimestamp = -1L;

        mCallback = callback;

        mEncoding = encoding;
        mSampleRate = sampleRate;
        mChannelCount = channels;
        // The argument is in seconds despite its name, so 0.1 becomes 100,000,000 ns; the
        // converter made next always outputs 16-bit, 44100 Hz, 1 channel.
        mMinComp = Math.round(maxDiffNs * 1E09);
        //创建 音频信道格式转换和采样压率转换本地对象-native
        mNativeHandle = native_create(mEncoding, mSampleRate, mChannelCount, AudioFormat.ENCODING_PCM_16BIT, 44100, 1, maxDiffNs);
        String message = "new instance = " + this;
    }

    /**
     * 创建本地native 信道和采样率转换器对象
     * @param encoding   输入数据格式
     * @param sampleRate 输入采样率
     * @param channels   输入声道
     * @param bytes      输出数据格式
     * @param rate       输出采样率
     * @param sgoal      输出声道
     * @param mdiff      允许的最大时间差（秒）
     * @return native handle
     */
    public static native long native_create(int encoding, int sampleRate, int channels, int bytes, int rate, int sgoal, float mdiff);

    public static native void native_destroy(long handle);

    public static native ByteBuffer native_convert(long handle, ByteBuffer input, long timestamp);

    public static native long native_output_pts(long handle);

    @Override
    public void finalize() throws Throwable {
        String message = "delete instance = " + this;
        if (mNativeHandle != 0L) {
            native_destroy(mNativeHandle);
        }
        super.finalize();
    }

    /**
     * 输入音频信息
     *
     * @param frame the frame data
     */
    public synchronized void feed(PCMFrame frame) {
        String message = " :: feed() frame.dataSize = " + frame.dataSize() + "  frame.data == null :" + (frame.data() == null) + "  frame.timeStamp: " + frame.timeStamp();
        // An empty, non-null frame is replaced in place with two zero bytes, so it still reaches
        // the converter with its timestamp.
        if (frame.data() != null && frame.dataSize() == 0) {
            frame.data(new byte[2]);
            frame.dataSize(2);
        }

        if (frame.data() != null && frame.dataSize() > 0) {
            // Frames whose encoding, rate or channel count differ from the construction values are
            // dropped without notice.
            if (!validFormat(frame)) {
                // invalid data, skip Frame;
                return;
            }
            //按需分配输入缓存
            prepareInputBuffer(frame.dataSize());

            //输入音频 数据，缓存
            mInputBuffer.put(frame.data(), 0, frame.dataSize());
            // Sets the limit to dataSize and the position to 0 so the native side reads exactly
            // this frame's bytes.
            mInputBuffer.flip();

            convert(mInputBuffer, frame.timeStamp(), false);
        }
    }

    /**
     * flush instance
     */
    public synchronized void flush() {
        // Null input with the current expected timestamp, then the partly filled frame is emitted.
        convert(null, mOutputExpectingTimestamp, true);
    }

    /**
     * actual converting action
     *
     * @param input          input data buffer, nullable(if flush = true)
     * @param withTimestamp  timestamp for input data's first sample
     * @param flushRemaining force flush all data
     */
    private void convert(ByteBuffer input, long withTimestamp, boolean flushRemaining) {
        // The drift correction applies only to the first frame emitted in this call and is zeroed
        // after it.
        long ptsError = 0L;

        // Skipped until a frame has been emitted; with the default 0.1 s, an input 150 ms away
        // from the last frame's timestamp triggers reset().
        if (mLastOutputTimestamp >= 0 && Math.abs(withTimestamp - mLastOutputTimestamp) > mMinComp) {
            // time gap is big enough to reset
            reset(withTimestamp);
        }

        ByteBuffer output = native_convert(mNativeHandle, input, withTimestamp);
        if (output != null) {
            long pts = native_output_pts(mNativeHandle);
            ptsError = pts - mOutputExpectingTimestamp;
            CommonStrings.concatLongs("convert: pts = ", pts, ", exp = ").append(mOutputExpectingTimestamp).append(", error = ").append(ptsError).toString();
            // 22675 ns is about one sample at 44100 Hz; smaller drift is ignored.
            if (Math.abs(ptsError) > 22675L) {
                // Integer division truncates to whole samples before doubling to bytes: an error
                // of 100,000 ns gives 4,410,000,000 / 1e9 = 4 samples = 8 bytes.
                long recountBytes = 44100L * ptsError / 1000000000L * 2L;
                recountBytes += mOutputBuffer.position();
                // If the moved position still lies inside the current frame, the frame is
                // realigned in place; a negative error moves back over bytes already written.
                if (recountBytes >= 0 && recountBytes < 2048L) {
                    // recalculate
                    mOutputBuffer.position((int) recountBytes);
                    mOutputExpectingTimestamp = mOutputTimestamp + PCMStandardFrame.durationNanosOfSampleCount(recountBytes / 2L);
                    ptsError = pts - mOutputExpectingTimestamp;
                } else {
                    // flush output buffer immediately
                    flushOutputFrame(ptsError);
                    ptsError = 0L;
                }
                CommonStrings.concatLongs("convert: fixed pts = ", pts, ", exp = ").append(mOutputExpectingTimestamp).append(", error = ").append(ptsError).toString();
            }

            int outputBytes = output.remaining();
            // Keeps only whole 16-bit samples; an odd last byte is not copied.
            outputBytes = (outputBytes / 2) * 2;
            while (outputBytes > 0) {
                // Copies at most what fits in the current frame, looping to start new frames for
                // the rest.
                int remainCnt = Math.min(outputBytes, mOutputBuffer.remaining());
                outputBytes -= remainCnt;
                mOutputExpectingTimestamp += remainCnt * 23219954L / 2048L;
                while (remainCnt > 0) {
                    mOutputBuffer.put(output.get());
                    --remainCnt;
                }
                // A full frame is emitted at once, so one native output can produce several
                // frames.
                if (mOutputBuffer.remaining() == 0) {
                    // output buffer is full, flush
                    flushOutputFrame(ptsError);
                    ptsError = 0L;
                }
            }
        }

        if (flushRemaining && mOutputBuffer.position() > 0) {
            // Passing the unfilled space's duration as the error moves the next frame's start a
            // full frame after this one.
            flushOutputFrame(PCMStandardFrame.durationNanosOfSampleCount(mOutputBuffer.remaining() / 2));
        }
    }

    /**
     * Emits the frame only if it holds data, then clears it and starts the next frame at the
     * expected timestamp plus ptsError. The callback runs inside the caller's lock and gets the
     * shared frame, which is cleared right after it returns, so it must copy anything it keeps.
     */
    private void flushOutputFrame(long ptsError) {
        CommonStrings.concatLongs(" PCMReSampler flushOutputFrame  ptsError: ",ptsError,"   :").append(mOutputFrame.codecflags()).toString();

        String message = "output: pts = " + mOutputTimestamp + ", error = " + ptsError;
        mOutputBuffer.hasRemaining();
        if (mOutputBuffer.position() > 0) {
            mOutputFrame.timeStamp(mOutputTimestamp);
            mLastOutputTimestamp = mOutputTimestamp;
            if (mCallback != null) {
                mCallback.onNewFrameProduced(mOutputFrame);
            }
        }
        mOutputFrame.silence();
        mOutputBuffer.clear();

        // Chained assignment: both timestamps become expected + ptsError.
        mOutputTimestamp = mOutputExpectingTimestamp += ptsError;
    }

    /**
     * The buffer is reallocated only when too small; clear() resets position and limit for the new
     * copy.
     */
    private void prepareInputBuffer(int sizeHint) {
        if (mInputBuffer == null || mInputBuffer.capacity() < sizeHint) {
            mInputBuffer = ByteBuffer.allocateDirect(sizeHint);
        }
        mInputBuffer.clear();
    }

    /**
     * Recreates the converter with the same settings, converting mMinComp back to seconds, and
     * restarts both timestamps at the new input time; mOutputBuffer is left as it is.
     */
    private void reset(long timestamp) {
        if (mNativeHandle != 0L) {
            native_destroy(mNativeHandle);
            mNativeHandle = native_create(mEncoding, mSampleRate, mChannelCount, AudioFormat.ENCODING_PCM_16BIT, 44100, 1, (float) (mMinComp / 1E09));
            mOutputTimestamp = timestamp;
            mOutputExpectingTimestamp = timestamp;
            mLastOutputTimestamp = -1;
        }
    }

    /**
     * All three values must equal the construction values exactly.
     */
    private boolean validFormat(PCMFrame frame) {
        return frame.encoding() == mEncoding && frame.sampleRate() == mSampleRate && frame.channelCount() == mChannelCount;
    }

    /**
     * Gives the identity hash string followed by encoding|channels|rate, e.g. "...,s16|2|48000";
     * any encoding other than 8 or 16 bit is shown as f32.
     */
    @Override
    public String toString() {
        String encStr;
        if (mEncoding == AudioFormat.ENCODING_PCM_8BIT) {
            encStr = "u8";
        } else if (mEncoding == AudioFormat.ENCODING_PCM_16BIT) {
            encStr = "s16";
        } else {
            encStr = "f32";
        }
        StringBuilder builder = new StringBuilder();
        CommonStrings.appendFour(builder, super.toString(), ", ", encStr, "|");
        return builder.append(mChannelCount).append("|").append(mSampleRate).toString();
    }

    /**
     * Uses a 0.1 s allowed timestamp gap.
     */
    public static PCMResampler createInstance(MediaFormat format, OutputCallback callback) {
        return createInstance(format, 0.1f, callback);
    }

    /**
     * Called on the thread running feed() or flush(), while the instance lock is held.
     */
    public interface OutputCallback {
        void onNewFrameProduced(PCMStandardFrame frame);
    }
}
