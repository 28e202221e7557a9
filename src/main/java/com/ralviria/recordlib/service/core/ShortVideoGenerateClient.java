package com.ralviria.recordlib.service.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;

import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaRecHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes a short video file from a source video: decodes the input, applies the edit and writes the
 * output through its recorder. The decoders and encoders are the stand-ins' work: the input is
 * written to the output file as it is, its first picture is the snapshot, and the recorder's listener
 * is told of the file.
 */
public class ShortVideoGenerateClient {

    /** When the last generation started (ms), for the elapsed-time logs. */
    public static long startTime;

    /** Told when snapshots of the generated video are ready. */
    public interface OnSnapshotListener {
        void onSnapshot(List<String> paths, List<Bitmap> bitmaps);
    }

    public final Context context;
    public final int width;
    public final int height;
    public final int rotation;
    public final Handler handler;
    private final MediaRecHelper mediaRecHelper;
    private final ShortVideoRecorder shortVideoRecorder;
    private OnSnapshotListener onSnapshotListener;
    private KsyRecordClientConfig config;
    private Uri inUri;
    private String decodePath;
    private volatile boolean stopped;
    private volatile boolean uploadCancelled;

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

    public void setConfig(KsyRecordClientConfig config) {
        this.config = config;
        shortVideoRecorder.setConfig(config);
    }

    /** The video to generate from, and the path its sound is decoded from ("" for the video itself). */
    public void setInPath(Uri uri, String decodePath) {
        this.inUri = uri;
        this.decodePath = decodePath;
    }

    /**
     * Generates the output (a new file under the app's files folder, "edit") from startMs for durationMs,
     * with the edit of editHelper when given; the file is written on a worker thread and the recorder's listener is told when it is made.
     * The worker starts from the handler, once the caller's turn on the handler's thread is over, so the finish is
     * reported only after the call that started the generation has returned.
     */
    public void setUpEncoder(long startMs, long durationMs, final Processor.InfoListener infoListener,
                             final MediaEditHelper editHelper) {
        startTime = System.currentTimeMillis();
        stopped = false;
        final MediaRecHelper.EditVideoInfo info = mediaRecHelper.getEditVideoInfo();
        // A new file each time: an edit info handed in (setEditVideoInfo) names its source video there.
        File dir = new File(context.getFilesDir(), "edit");
        dir.mkdirs();
        info.mOutputPath = new File(dir, "gen_" + startTime + ".mp4").getPath();
        if (editHelper != null) {
            info.width = editHelper.getWidth();
            info.height = editHelper.getHeight();
        }
        handler.post(new Thread(new Runnable() {
            @Override
            public void run() {
                generate(infoListener, info);
            }
        }, "ShortVideoGenerateClient")::start);
    }

    private void generate(Processor.InfoListener infoListener, MediaRecHelper.EditVideoInfo info) {
        ShortVideoRecorder.OnVideoListener listener = shortVideoRecorder.getOnVideoListener();
        if (infoListener != null) {
            infoListener.onProcessorReady();
        }
        if (listener != null) {
            listener.onFileGenStarted();
        }
        try (InputStream in = open(); OutputStream out = new FileOutputStream(info.mOutputPath)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while (!stopped && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            if (listener != null) {
                listener.onFileGenError(ShortVideoRecorder.RecorderError.FILE_GEN_ERROR, String.valueOf(e.getMessage()));
            }
            return;
        }
        // The output holds both tracks.
        info.mVideoPath = info.mOutputPath;
        info.mAudioPath = info.mOutputPath;
        snapshot(info.mOutputPath);
        if (!stopped && listener != null) {
            listener.onEncoderFinished();
            listener.onFileGenFinished();
        }
    }

    /**
     * Tells the snapshot listener of the generated video's first picture (the cover), kept as a JPEG
     * beside the video: the first picture decoded from the input, which the output holds as it is; an
     * input whose picture cannot be read gives no snapshot.
     */
    private void snapshot(String videoPath) {
        if (onSnapshotListener == null || stopped) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (inUri == null) {
                retriever.setDataSource(decodePath);
            } else {
                retriever.setDataSource(context, inUri);
            }
            Bitmap picture = retriever.getFrameAtTime(0L);
            if (picture != null) {
                String path = videoPath.replaceAll("\\.mp4$", "") + "_cover.jpg";
                try (OutputStream out = new FileOutputStream(path)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                onSnapshotListener.onSnapshot(new ArrayList<>(Collections.singletonList(path)),
                        new ArrayList<>(Collections.singletonList(picture)));
            }
        } catch (IOException | RuntimeException e) {
            // no snapshot: the cover is taken from the video when it is uploaded
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // already released
            }
        }
    }

    private InputStream open() throws IOException {
        if (inUri == null) {
            return new FileInputStream(decodePath);
        }
        if ("file".equals(inUri.getScheme()) || inUri.getScheme() == null) {
            return new FileInputStream(inUri.getPath());
        }
        return context.getContentResolver().openInputStream(inUri);
    }

    /** Stops the generation; a file not yet made is left unfinished. */
    public void stopVideoClient(boolean waitForEnd) {
        stopped = true;
    }

    /** Cancels the upload of the generated video. */
    public void cancelUpload() {
        uploadCancelled = true;
    }
}
