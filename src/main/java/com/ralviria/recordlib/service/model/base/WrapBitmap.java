package com.ralviria.recordlib.service.model.base;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A sticker picture placed on the video: the bitmap, where it is drawn (loc, and where it was
 * before a move), and the area that takes touches.
 */
public class WrapBitmap {
    private Bitmap bitmap;
    private final Rect loc = new Rect();
    private final Rect oldLoc = new Rect();
    private final Rect touchLoc = new Rect();
    /** Whether the touch area was set apart from where the picture is drawn. */
    private boolean touchLocSet;
    /** How far (px) a text sticker's touch area reaches past its picture on each side. */
    public int mPlus = 30;
    private float scale = 1f;
    private float lastScale = 1f;
    private float rotate;
    private float lastRotate;
    private int index;
    private String url;
    private int minWidth;
    private int minHeight;

    public WrapBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A copy of the picture. */
    public Bitmap copyBitmap() {
        return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
    }

    /** A sticker with the same picture, place, scale and rotation, to go back to. */
    public WrapBitmap copy() {
        WrapBitmap copy = new WrapBitmap(bitmap);
        copy.loc.set(loc);
        copy.oldLoc.set(oldLoc);
        copy.scale = scale;
        copy.lastScale = lastScale;
        copy.rotate = rotate;
        copy.lastRotate = lastRotate;
        copy.index = index;
        copy.url = url;
        copy.minWidth = minWidth;
        copy.minHeight = minHeight;
        return copy;
    }

    public void setLoc(Rect rect) {
        loc.set(rect);
    }

    public float getCenterX() {
        return loc.exactCenterX();
    }

    public float getCenterY() {
        return loc.exactCenterY();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** The scale the picture was last drawn at. */
    public float getLastScale() {
        return lastScale;
    }

    public void setLastScale(float lastScale) {
        this.lastScale = lastScale;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    /** The rotation (degrees) the picture was last drawn at. */
    public float getLastRotate() {
        return lastRotate;
    }

    public void setLastRotate(float lastRotate) {
        this.lastRotate = lastRotate;
    }

    /** The sticker's place in the sticker list (reported with the video). */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Whether the picture is a rendered text sticker. */
    public boolean isFromText() {
        return this instanceof WrapText;
    }

    /** The smallest size the picture may be scaled to. */
    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setTouchLoc(Rect rect) {
        touchLoc.set(rect);
        touchLocSet = true;
    }

    public Rect getLoc() {
        return loc;
    }

    public Rect getOldLoc() {
        return oldLoc;
    }

    public void setOldLoc(Rect rect) {
        oldLoc.set(rect);
    }

    /** The touch area: where the picture is drawn. */
    public Rect getTouchLoc() {
        if (touchLocSet) {
            return touchLoc;
        }
        touchLoc.set(loc);
        return touchLoc;
    }
}
