/*
 * Holds the screen and preview sizes as static fields, written together by setScreenSize and
 * public for direct reads.
 */
package app.screen;

public final class ScreenConfig {

    public static int screenWidth;
    public static int screenHeight;
    public static int previewWidth;
    public static int previewHeight;

    public static void setScreenSize(int width, int height, int previewW, int previewH) {
        screenWidth = width;
        screenHeight = height;
        previewWidth = previewW;
        previewHeight = previewH;
    }

}
