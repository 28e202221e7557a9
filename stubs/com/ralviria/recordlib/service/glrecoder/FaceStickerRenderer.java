// Stand-in for the recorder's face-sticker renderer (draws the selected sticker over the tracked faces on the GL frame): keeps the frame size, rotation, selected sticker and last faces, draws nothing.
package com.ralviria.recordlib.service.glrecoder;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.app.show.pages.photo.camera.face.StickerBean;

import java.util.ArrayList;

/**
 * Draws the selected sticker on the faces the detector finds. The stand-in has no GL scene: a
 * selected sticker is reported to the listener as loaded at once.
 */
public class FaceStickerRenderer {

    /** Hears that a sticker has been loaded into the renderer, or could not be. */
    public interface Listener {
        int getType();

        void onStickerSelected(String path);

        void onStickerError(String message, int code);
    }

    public Listener listener;
    public int width;
    public int height;
    public int rotation;
    public StickerBean sticker;
    public ArrayList<RectF> faceRects;
    public ArrayList<PointF[]> facePoints;
    public boolean frontCamera;

    /** Sets the size of the frames stickers are drawn on. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void release() {
        sticker = null;
        faceRects = null;
        facePoints = null;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** An empty bean (no url) clears the sticker. */
    public void selectSticker(StickerBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.url)) {
            sticker = null;
            return;
        }
        sticker = bean;
        if (listener != null) {
            listener.onStickerSelected(bean.url);
        }
    }

    /** The faces of the latest frame; null lists when none is tracked, with the screen scales. */
    public void updateFaces(ArrayList<RectF> rects, ArrayList<PointF[]> points, boolean frontCamera, float scaleX, float scaleY) {
        this.faceRects = rects;
        this.facePoints = points;
        this.frontCamera = frontCamera;
    }
}
