package com.ralviria.recordlib.service.core;

import android.content.Context;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.util.MediaRecHelper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a short video (or an audio file) and writes the file. The encoders are the stand-ins'
 * work: frames handed to onNewFrame are written as they come, and the listener is told of the
 * encoder and of the file generation.
 */
public class ShortVideoRecorder implements Frame.Listener {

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
    private KsyRecordClientConfig config;
    private FileOutputStream out;
    private boolean started;

    public ShortVideoRecorder(MediaRecHelper mediaRecHelper) {
        this.mediaRecHelper = mediaRecHelper;
    }

    /**
     * A recorder writing to outputPath (an audio-only recorder when audioOnly is set).
     */
    public ShortVideoRecorder(Context context, int mode, int channels, boolean withVideo, boolean audioOnly,
                              String inputPath, String outputPath, boolean overwrite, String name) {
        this(new MediaRecHelper(context));
        mediaRecHelper.getEditVideoInfo().name = name;
        mediaRecHelper.getEditVideoInfo().mOutputPath = outputPath;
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

    public void setConfig(KsyRecordClientConfig config) {
        this.config = config;
    }

    public void setEditVideoInfo(MediaRecHelper.EditVideoInfo info) {
        mediaRecHelper.setEditVideoInfo(info);
    }

    /** Opens the output file and tells the listener the encoder runs. */
    public synchronized void start() {
        try {
            out = new FileOutputStream(mediaRecHelper.getOutputPath());
            started = true;
            if (onVideoListener != null) {
                onVideoListener.onEncoderStarted(mediaRecHelper.getSectionSize());
            }
        } catch (IOException | NullPointerException e) {
            if (onVideoListener != null) {
                onVideoListener.onEncoderError(RecorderError.ENCODER_ERROR, String.valueOf(e.getMessage()));
            }
        }
    }

    /** Writes one frame's data to the output. */
    @Override
    public synchronized void onNewFrame(Frame frame) {
        if (out == null || frame == null || frame.data() == null) {
            return;
        }
        try {
            out.write(frame.data(), 0, Math.min(frame.dataSize(), frame.data().length));
        } catch (IOException e) {
            if (onVideoListener != null) {
                onVideoListener.onEncoderError(RecorderError.ENCODER_ERROR, String.valueOf(e.getMessage()));
            }
        }
    }

    /** Stops the encoder. */
    public synchronized void stop() {
        if (started && onVideoListener != null) {
            onVideoListener.onEncoderFinished();
        }
        started = false;
    }

    /** Closes the output file and tells the listener the file is made. */
    public synchronized void genFile() {
        if (onVideoListener != null) {
            onVideoListener.onFileGenStarted();
        }
        try {
            if (out != null) {
                out.close();
            }
            out = null;
            if (onVideoListener != null) {
                onVideoListener.onFileGenFinished();
            }
        } catch (IOException e) {
            if (onVideoListener != null) {
                onVideoListener.onFileGenError(RecorderError.FILE_GEN_ERROR, String.valueOf(e.getMessage()));
            }
        }
    }
}
