// Stand-in for the recorder's GL texture helpers: hands out texture ids, loads no pixels into GL.
package com.ralviria.recordlib.service.glrecoder.filter;

import android.graphics.Bitmap;

/**
 * GL texture helpers of the filters.
 */
public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;
    private static int sNextId = 1;

    /** A texture holding bitmap; usedTexId is reused when set. */
    public static synchronized int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        if (recycle && bitmap != null) {
            bitmap.recycle();
        }
        return usedTexId != NO_TEXTURE ? usedTexId : sNextId++;
    }

    public static void releaseTexture(int[] textures) {
    }
}
