/*
 * Converts incoming audio frames through PCMResampler and passes the results on to frame
 * listeners. processFrame copies raw-audio EncodedFrames into one reused PCMFrame and feeds PCM
 * data to the resampler, whose output comes back through onNewFrameProduced. End of stream flushes
 * the resampler before EOS is forwarded. As a Frame.Dropping it also decides which frames may be
 * dropped.
 */
package com.ralviria.recordlib.service.model.processor;

import android.media.AudioFormat;
import android.media.MediaFormat;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;
import com.ralviria.recordlib.service.model.frame.PCMFrame;
import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;
import com.ralviria.recordlib.service.util.MediaFormatHelper;
import com.ralviria.recordlib.service.util.PCMResampler;

public class PCMResamplerProcessor extends BaseProcessor
        implements PCMResampler.OutputCallback, Frame.Dropping {

    public PCMResampler mResampler;
    public PCMFrame mConvertedFrame = new PCMFrame();

    /**
     * Returns null when PCMResampler.createInstance returns null for the format, so callers must
     * check the result.
     */
    public static PCMResamplerProcessor createByMediaFormat(MediaFormat format) {
        PCMResamplerProcessor processor = new PCMResamplerProcessor(format);
        return processor.mResampler == null ? null : processor;
    }

    /**
     * True for any PCMFrame, and for an audio EncodedFrame whose MIME is audio/raw, compared
     * case-insensitively. A missing MIME reads as empty and gives false, and so does an
     * audio/mp4a-latm frame.
     */
    public static boolean isPCMFrame(Frame frame) {
        if (frame == null) return false;

        if (frame instanceof PCMFrame) {
            return true;
        } else if (frame instanceof EncodedFrame) {
            EncodedFrame encodedFrame = (EncodedFrame) frame;
            if (encodedFrame.isAudio()) {
                MediaFormat format = encodedFrame.format();
                boolean isPCM = MediaFormatHelper.
                        getString(format, MediaFormat.KEY_MIME, "")
                        .equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_RAW);
                return isPCM;
            }
        }
        return false;
    }

    public PCMResamplerProcessor(MediaFormat format) {
        super(5);

        mResampler = PCMResampler.createInstance(format, this);
    }

    @Override
    public synchronized void processFrame(Frame frame) {
        if (frame instanceof EncodedFrame) {
            EncodedFrame encodedFrame = (EncodedFrame) frame;
            MediaFormat format = encodedFrame.format();
            // mConvertedFrame is one object reused on every call; synchronized keeps two calls
            // from filling it at once.
            mConvertedFrame.update(encodedFrame.data(), 0, encodedFrame.dataSize());
            mConvertedFrame.timeStamp(encodedFrame.timeStamp());
            mConvertedFrame.sampleRate(MediaFormatHelper.getInteger(format, MediaFormat.KEY_SAMPLE_RATE));
            mConvertedFrame.channelCount(MediaFormatHelper.getInteger(format, MediaFormat.KEY_CHANNEL_COUNT));
            // Encoding defaults to 16-bit PCM when the format has no pcm-encoding key.
            mConvertedFrame.encoding(MediaFormatHelper.getInteger(format, "pcm-encoding", AudioFormat.ENCODING_PCM_16BIT));
            frame = mConvertedFrame;
        }

        if (mResampler != null) {
            // EOS drains the samples held in the resampler before EOS itself goes to listeners.
            // Frames that are neither EOS nor PCM are ignored on this path.
            if (frame.equals(Frame.EOS)) {
                mResampler.flush();

                notifyFrameListeners(frame);
            } else if (frame instanceof PCMFrame) {
                mResampler.feed((PCMFrame) frame);
            }
        } else {
            super.processFrame(frame);
        }
    }

    @Override
    public void onNewFrameProduced(PCMStandardFrame frame) {
        notifyFrameListeners(frame);
    }

    @Override
    public boolean shouldDropFrame(Frame frame, boolean matchTypeOnly) {
        // Drops a frame only when matching by type, and then only a frame that is neither EOS nor
        // PCM.
        return matchTypeOnly && (!frame.equals(Frame.EOS) && !isPCMFrame(frame));
    }
}
