/*
 * Holds static layout sizes for a mix canvas laid out at 368 by 640 and rescales them to an actual
 * canvas width. getVideoRect turns those scaled values into a screen rectangle.
 */
package app.vcall.layout;

import android.graphics.Rect;

import app.net.callback.ScreenUtils2;
import app.context.AppState;

import app.net.callback.ScreenUtils2;

public class VcallDimens {

    public static int baseWidth = 368;//368
    public static int baseHeight = 640;//640
    public static int baseX = 0;
    public static int baseY = 0;

    public static int thumbWidth = 120;//120
    public static int thumbHeight = 160;//160


    public static int pipWidth = 244;//244
    public static int pipHeightBase = 380;//380
    public static int pipHeight = 130;

    /**
     * Equals 380 - 164 = 216, and is later scaled into localScaledX.
     */
    public static int localX = pipHeightBase - 164;//164

    public static int bigImageW = 0;
    public static int bigImageH = 0;
    public static int bigImageX = 0;
    public static int bigImageY = 0;

    public static int thumbScaledW = 0;
    public static int thumbScaledH = 0;
    public static int pipScaledW = 0;
    public static int pipScaledH = 0;
    public static int localScaledX = 0;
    public static int localScaledY = 0;

    static {
        // Until changeSize runs, the scaled values equal the base ones, with localScaledY taken
        // from pipHeight (130).
        bigImageW = baseWidth;
        bigImageH = baseHeight;
        bigImageX = baseX;
        bigImageY = baseY;
        thumbScaledW = thumbWidth;
        thumbScaledH = thumbHeight;
        pipScaledW = pipWidth;
        pipScaledH = pipHeightBase;
        localScaledX = localX;
        localScaledY = pipHeight;
    }

    /**
     * Every scaled value uses tf = tw / 368 and is truncated, e.g. tw 736 gives thumb 240x320, pip
     * 488x760 and localScaledX 432; mh only sets bigImageH.
     */
    public static void changeSize(int tw, int mh) {
        bigImageW = tw;
        bigImageH = mh;

        float tf = tw / (float) 368;

        bigImageX = (int) (tf * baseX);
        bigImageY = (int) (tf * baseY);


        thumbScaledW = (int) (tf * 120);
        thumbScaledH = (int) (tf * 160);
        pipScaledW = (int) (tf * 244);
        pipScaledH = (int) (tf * 380);

        localScaledX = (int) (tf * localX);
        localScaledY = (int) (tf * 130);
    }

    public static String describeSize() {
        return "mix ChangeMixSize : VcallDimensUtils{ BIG_IMAGE_W: " + bigImageW + "  BIG_IMAGE_H:  " + bigImageH
                + "  BIG_IMAGE_X:  " + bigImageX + "  BIG_IMAGE_Y:  " + bigImageY + "}";
    }

    /**
     * 显示位置，与缩略图在混画中位置对应。
     */
    public static Rect getVideoRect(boolean primary) {
        // Maps mix positions to screen pixels by the ratio of screen size to big-image size, then
        // lifts the rect by 10 dp; primary uses localScaledX as its vertical base, otherwise
        // pipScaledH.
        int devx = ScreenUtils2.getScreenWidth(AppState.application) * VcallDimens.pipScaledW / VcallDimens.bigImageW;
        int devy = 0;
        if (primary) {
            devy = ScreenUtils2.getScreenHeight(AppState.application) * VcallDimens.localScaledX / VcallDimens.bigImageH - ScreenUtils2.dpToPx(AppState.getAppContext(), 10);
        } else {
            devy = ScreenUtils2.getScreenHeight(AppState.application) * VcallDimens.pipScaledH / VcallDimens.bigImageH - ScreenUtils2.dpToPx(AppState.getAppContext(), 10);
        }
        int devw = ScreenUtils2.getScreenHeight(AppState.application) * VcallDimens.thumbScaledH / VcallDimens.bigImageH;
        int devh = ScreenUtils2.getScreenHeight(AppState.application) * VcallDimens.thumbScaledH / VcallDimens.bigImageH;
        // Width and height both derive from thumbScaledH, and the width is three quarters of it
        // after integer division, e.g. 400 gives 300.
        int maxH = devw / 4 * 3;
        return new Rect(devx, devy, devx + maxH, devy + devh);
    }
}
