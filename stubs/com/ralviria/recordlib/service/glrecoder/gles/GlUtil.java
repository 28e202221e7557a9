// Stand-in for the recorder's GL helpers: hands out texture ids, makes no GL calls.
package com.ralviria.recordlib.service.glrecoder.gles;

/**
 * GL helpers of the recorder.
 */
public class GlUtil {
    private static int sNextTexture = 1;

    public static void checkGlError(String op) {
    }

    /** A texture of width x height (external OES when oes). */
    public static synchronized int createTexture(boolean oes, int width, int height) {
        return sNextTexture++;
    }

    public static void deleteTexture(int texture) {
    }
}
