package com.ralviria.recordlib.service.core;

import com.ralviria.recordlib.service.util.MediaRecHelper;

/**
 * Records a short video in sections and writes the file; the encoding is the stand-ins' work.
 * Keeps the recording state and the edit info, and tells its listener of encoder and file events.
 */
public class ShortVideoRecorder {

    /** Why the recorder or the file generation failed. */
    public enum RecorderError {
        ENCODER_ERROR,
        FILE_GEN_ERROR
    }

    /** Told of the encoder's sections and of the file generation. */
    public interface OnVideoListener {
        void onEncoderStarted(int indexOfSection);

        void onEncoderSuspended(int indexOfSection);

        void onEncoderError(RecorderError error, String detail);

        void onEncoderFinished();

        void onFileGenError(RecorderError error, String detail);

        void onFileGenStarted();

        void onFileGenFinished();
    }

    private final MediaRecHelper mediaRecHelper;
    private OnVideoListener onVideoListener;

    public ShortVideoRecorder(MediaRecHelper mediaRecHelper) {
        this.mediaRecHelper = mediaRecHelper;
    }

    public void setOnVideoListener(OnVideoListener listener) {
        this.onVideoListener = listener;
    }

    public OnVideoListener getOnVideoListener() {
        return onVideoListener;
    }

    public MediaRecHelper getMediaRecHelper() {
        return mediaRecHelper;
    }
}
