/*
 * Computes rectangles for a two-slot, side-by-side layout, either in screen pixels or in
 * mix-canvas units taken from VcallDimens. It also maps a rectangle from screen coordinates onto a
 * mix canvas.
 */
package app.vcall.layout;

import android.content.Context;
import android.graphics.Rect;

import app.net.callback.ScreenUtils2;

public class SplitRects {

    public static int headerHeight = 0;

    /**
     * Index 0 gives the left half and any other index the right; each slot is half the screen wide
     * with a 4:3 height, e.g. a 1080 px screen gives 540 by 720 below the header. headerHeight (68
     * dp) is computed on first use and then cached.
     */
    public static Rect getSplitRect(int index, Context aut) {
        if (headerHeight == 0) {
            headerHeight = ScreenUtils2.dpToPx(68f);
        }
        int width = ScreenUtils2.getScreenWidth(aut) / 2;
        int height = width * 4 / 3;
        int left;
        int top;
        int right;
        if (index == 0) {
            left = 0;
            top = headerHeight;
            right = aut.getResources().getDisplayMetrics().widthPixels / 2;
        } else {
            left = aut.getResources().getDisplayMetrics().widthPixels / 2;
            top = headerHeight;
            right = aut.getResources().getDisplayMetrics().widthPixels;
        }
        int bottom = top + height;
        return new Rect(left, top, right, bottom);
    }

    /**
     * Same halves in mix units: at the default width of 368, a slot is 184 by 245 and starts at
     * localScaledY minus 2, i.e. 128.
     */
    public static Rect getIndexRect(int index) {
        int width = VcallDimens.bigImageW / 2;
        int height = width * 4 / 3;
        int left;
        int top;
        int right;
        if (index == 0) {
            left = 0;
            top = VcallDimens.localScaledY;
            right = VcallDimens.bigImageW / 2;
        } else {
            left = VcallDimens.bigImageW / 2;
            top = VcallDimens.localScaledY;
            right = VcallDimens.bigImageW;
        }
        top -= 2;
        int bottom = top + height;
        String message = "getIndexRectPX: " + new Rect(left, top, right, bottom);
        return new Rect(left, top, right, bottom);
    }


    /**
     * @param sw   屏幕宽
     * @param sh   屏幕高
     * @param mw   混画宽
     * @param mh   混画高
     * @param nx   矩形坐标x
     * @param ny   矩形坐标y,左上角点为起始
     * @param w    矩形宽w
     * @param h    矩形高h
     */
    public static Rect scaleRect(int ny, int nx, int w, int h, int sw, int sh, int mw, int mh) {
        // The y coordinate comes first in the parameters. Example: screen 1080x1920 and mix
        // 368x640 give aspect 1.778, newMh 654 and newMw 360; 654 exceeds 646, so the width ratio
        // 368/1080 is used and no offset is applied.
        Rect rect = new Rect();
        float ratio;//resize
        int newMw;//newMixW
        int newMh;//newMixH
        boolean is_portrait_to_landscape;

        ratio = sh / (float) sw;

        newMh = Math.round(mw * ratio);
        newMw = Math.round(mh / ratio);

        // Scales by width when the mix, taken at screen aspect, would be over 1% taller than mh,
        // or no more than 1% wider than mw; otherwise scales by height.
        if (newMh > (int) (mh * 1.01) || newMw <= (int) (mw * 1.01)) {
            //以宽为基准放大
            ratio = mw / (float) sw;
            is_portrait_to_landscape = true;
        } else {
            //以高为基准放大
            ratio = mh / (float) sh;
            is_portrait_to_landscape = false;
        }

        rect.top = Math.round(ny * ratio);
        rect.left = Math.round(nx * ratio);
        rect.bottom = Math.round((ny + h) * ratio);
        rect.right = Math.round((nx + w) * ratio);
        // 放大时按超出部分的一半偏移
        if (ratio > 1.01) {
            if (is_portrait_to_landscape) {
                int border = (newMh - mh) / 2;
                rect.top -= border;
                rect.bottom -= border;
            } else {
                int border = (newMw - mw) / 2;
                rect.left -= border;
                rect.right -= border;
            }
        }

        return rect;
    }
}
