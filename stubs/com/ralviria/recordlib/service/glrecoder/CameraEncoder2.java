// Stand-in for the recorder's camera encoder (GL camera pipeline with face stickers): keeps its listeners and the gift sticker; while recording it hands the camera stand-in's picture (a plain dark grey picture, not encoded) to the recorder once a frame interval.
package com.ralviria.recordlib.service.glrecoder;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;

import com.ralviria.recordlib.service.model.base.Frame;

import app.sticker.manager.StickerSource;

import com.app.show.pages.photo.camera.face.StickerBean;

/**
 * Encodes the camera picture with its filters and stickers.
 */
public class CameraEncoder2 {

    /** The camera stand-in's picture: 16x16 plain dark grey, in I420 (luma, then the two chroma planes). */
    private static final byte[] PICTURE = new byte[16 * 16 * 3 / 2];

    static {
        java.util.Arrays.fill(PICTURE, 0, 16 * 16, (byte) 0x40);
        java.util.Arrays.fill(PICTURE, 16 * 16, PICTURE.length, (byte) 0x80);
    }

    private Handler handler;
    private Frame.Listener output;
    private long frameIntervalMs;

    /** Hands the next picture to the output and asks for the one after it a frame interval later. */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            Frame frame = new Frame();
            frame.update(PICTURE.clone());
            frame.timeStamp(Frame.currentTimeStampNanos());
            output.onNewFrame(frame);
            handler.postDelayed(this, frameIntervalMs);
        }
    };

    /** Starts recording the camera's pictures into output, frameRate pictures a second, on handler. */
    public void startRecording(Handler handler, int frameRate, Frame.Listener output) {
        stopRecording();
        this.handler = handler;
        this.output = output;
        this.frameIntervalMs = 1000L / Math.max(frameRate, 1);
        handler.post(nextFrame);
    }

    /** Stops recording (at a pause or at the end); no picture is handed on after this. */
    public void stopRecording() {
        if (handler != null) {
            handler.removeCallbacks(nextFrame);
        }
    }

    /** Told where the first face is, or that none is tracked. */
    public interface FaceDetectListener {
        void onFaceDataAvailable(RectF faceRect, PointF[] points);

        void onFaceNotTracked();
    }

    /** Told to show a gift sticker on the face. */
    public interface FaceShowListener {
        void showSticker(String url);
    }

    /** The encoder's render thread: the gift sticker shown and who shows it. */
    public static class RenderThread {
        public StickerBean giftSticker;
        public FaceShowListener faceShowListener;

        /** The stickers the render thread draws. */
        public static class StickerSourceImpl implements StickerSource {
            public final RenderThread renderThread;

            public StickerSourceImpl(RenderThread renderThread) {
                this.renderThread = renderThread;
            }
        }
    }
}
