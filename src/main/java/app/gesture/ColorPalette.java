/*
 * Holds a shared table of thirteen colour constants: red first, then yellow, green, magenta and
 * cyan three times each.
 */
package app.gesture;

import android.graphics.Color;

/**
 *         颜色板
 */
public class ColorPalette extends RecognitionData implements ResultMarker {
    public static int[] colors = new int[]{
                Color.RED,Color.YELLOW,Color.YELLOW,Color.YELLOW,
            Color.GREEN,Color.GREEN,Color.GREEN,Color.MAGENTA,
            Color.MAGENTA, Color.MAGENTA, Color.CYAN,Color.CYAN,Color.CYAN};
}
