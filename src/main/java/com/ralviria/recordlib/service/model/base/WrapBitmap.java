package com.ralviria.recordlib.service.model.base;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A sticker picture placed on the video: the bitmap, where it is drawn (loc, and where it was
 * before a move), and the area that takes touches.
 */
public class WrapBitmap {
    private final Bitmap bitmap;
    private final RectF loc = new RectF();
    private final RectF oldLoc = new RectF();
    private final Rect touchLoc = new Rect();

    public WrapBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getLoc() {
        return loc;
    }

    public RectF getOldLoc() {
        return oldLoc;
    }

    public void setOldLoc(RectF rect) {
        oldLoc.set(rect);
    }

    /** The touch area: where the picture is drawn. */
    public Rect getTouchLoc() {
        loc.round(touchLoc);
        return touchLoc;
    }
}
