// Stand-in for the recorder's camera encoder (GL camera pipeline with face stickers): keeps its listeners and the gift sticker, renders and encodes nothing.
package com.ralviria.recordlib.service.glrecoder;

import android.graphics.PointF;
import android.graphics.RectF;

import app.sticker.manager.StickerSource;

import com.app.show.pages.photo.camera.face.StickerBean;

/**
 * Encodes the camera picture with its filters and stickers.
 */
public class CameraEncoder2 {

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
