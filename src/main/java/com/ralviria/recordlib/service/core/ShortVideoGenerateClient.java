package com.ralviria.recordlib.service.core;

import android.content.Context;
import android.os.Handler;

import com.ralviria.recordlib.service.util.MediaRecHelper;

/**
 * Makes a short video file from a source video: decodes the input, applies the edit and writes the
 * output through its recorder. Decoding and encoding are the stand-ins' work.
 */
public class ShortVideoGenerateClient {

    /** When the last generation started (ms), for the elapsed-time logs. */
    public static long startTime;

    /** Told when a snapshot of the generated video is ready. */
    public interface OnSnapshotListener {
    }

    public final Context context;
    public final int width;
    public final int height;
    public final int rotation;
    public final Handler handler;
    private final MediaRecHelper mediaRecHelper;
    private final ShortVideoRecorder shortVideoRecorder;
    private OnSnapshotListener onSnapshotListener;

    public ShortVideoGenerateClient(Context context, int width, int height, int rotation, int frameIndexStart,
                                    int frameIndexEnd, int cameraId, Handler handler) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.handler = handler;
        this.mediaRecHelper = new MediaRecHelper(context);
        this.shortVideoRecorder = new ShortVideoRecorder(mediaRecHelper);
    }

    public ShortVideoRecorder getShortVideoRecorder() {
        return shortVideoRecorder;
    }

    public MediaRecHelper getMediaRecHelper() {
        return mediaRecHelper;
    }

    public void setOnSnapshotListener(OnSnapshotListener listener) {
        this.onSnapshotListener = listener;
    }
}
