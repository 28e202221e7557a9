// Stand-in for the recorder's MediaCodec audio decoder: decodes nothing, passes on only the end of stream.
package com.ralviria.recordlib.service.model.processor;

import android.media.MediaFormat;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * Decodes coded audio frames into PCM frames.
 */
public class MediaCodecAudioDecoder extends BaseProcessor {
    public final MediaFormat mFormat;

    private MediaCodecAudioDecoder(MediaFormat format) {
        super(5);
        mFormat = format;
    }

    /** A decoder for format; null without one. */
    public static MediaCodecAudioDecoder createByMediaFormat(MediaFormat format) {
        return format == null ? null : new MediaCodecAudioDecoder(format);
    }

    @Override
    public void processFrame(Frame frame) {
        if (frame == Frame.EOS) {
            notifyFrameListeners(frame);
        }
    }

    /** Drops what is being decoded (after a seek). */
    public void flush() {
    }
}
