// Stand-in for the recorder's GL drawable (vertex and texture coordinates of a shape): keeps the rectangles, uploads nothing to GL.
package com.ralviria.recordlib.service.glrecoder.gles;

import android.graphics.RectF;

/**
 * A flat shape to draw a texture on: where it goes (in normalized device coordinates) and which
 * part of the texture it shows.
 */
public class Drawable2d {
    public RectF position;
    public RectF texture;
    public boolean flipH;
    public boolean flipV;

    /** Ready-made shapes. */
    public enum Prefab {
        TRIANGLE, RECTANGLE, FULL_RECTANGLE
    }

    public Drawable2d(Prefab shape) {
        position = new RectF(-1f, 1f, 1f, -1f);
        texture = new RectF(0f, 1f, 1f, 0f);
    }

    private Drawable2d() {
    }

    /** A rectangle at position showing the texture part texture, flipped as asked. */
    public static Drawable2d createByRect(RectF position, RectF texture, boolean flipH, boolean flipV, Object extra) {
        Drawable2d drawable = new Drawable2d();
        drawable.position = position;
        drawable.texture = texture;
        drawable.flipH = flipH;
        drawable.flipV = flipV;
        return drawable;
    }
}
