// Stand-in for the recorder's EGL window surface: keeps its size, renders nothing.
package com.ralviria.recordlib.service.glrecoder.gles;

/**
 * An EGL surface frames are drawn to.
 */
public class WindowSurface {
    public int width;
    public int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void makeCurrent() {
    }

    /** What the surface shows: a blank picture of its size. */
    public android.graphics.Bitmap getFrameBitmap() {
        return android.graphics.Bitmap.createBitmap(Math.max(1, width), Math.max(1, height),
                android.graphics.Bitmap.Config.ARGB_8888);
    }

    public void release() {
    }
}
