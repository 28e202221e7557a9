package com.ralviria.recordlib.service.model.frame;

import android.media.MediaFormat;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * Coded audio or video data as an extractor or encoder gives it, with its MediaFormat.
 */
public class EncodedFrame extends Frame {
    public MediaFormat mFormat;

    public MediaFormat format() {
        return mFormat;
    }

    public void format(MediaFormat format) {
        mFormat = format;
    }

    /** Whether the format's MIME type is audio. */
    public boolean isAudio() {
        String mime = mFormat == null ? null : mFormat.getString(MediaFormat.KEY_MIME);
        return mime != null && mime.startsWith("audio/");
    }
}
