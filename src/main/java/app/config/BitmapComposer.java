/*
 * Draws one bitmap as a center-cropped background and a second bitmap scaled over it, producing a
 * new bitmap sized as the second image times scale. getInstance creates one shared instance
 * lazily, using double-checked locking on the volatile field. The composer holds no state of its
 * own.
 */
package app.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapComposer {
    public static volatile BitmapComposer instance = null;

    public static BitmapComposer getInstance() {
        if (instance == null) {
            synchronized (BitmapComposer.class) {
                if (instance == null) {
                    instance = new BitmapComposer();
                }
            }
        }
        return instance;
    }

    /**
     * Example: src1 100x100, src2 200x100 and scale 0.5 give a 100x50 canvas. currentRatio 1 is
     * not above newRatio 2, so ratio = 100/100 = 1. When isSquare is false, ty = -(100-50)/2 =
     * -25, which centers src1 vertically. With isSquare true, src1 keeps its top edge instead.
     */
    public Bitmap blendBitmaps(Bitmap src1, Bitmap src2, boolean isSquare, float scale) {
        Bitmap result = null;
        Canvas canvas = null;
        float tx = 0.0f;
        float ty = 0.0f;
        if ((src1 == null) || (src2 == null) || (scale <= 0) || (src1.getWidth() <= 0) || (src1.getHeight() <= 0) || (src2.getWidth() <= 0) || (src2.getHeight() <= 0)) {
            return null;
        }

        int w1 = src1.getWidth();
        int h1 = src1.getHeight();
        int w2 = src2.getWidth();
        int h2 = src2.getHeight();

        int newWidth = (int) (w2 * scale);
        int newHeight = (int) (h2 * scale);

        if ((newWidth <= 0) || (newHeight <= 0)) {
            return null;
        }

        float currentRatio = (float) w1 / (float) h1;
        float newRatio = (float) newWidth / (float) newHeight;
        float ratio;

        if (currentRatio > newRatio) {
            ratio = (float) newHeight / (float) h1;
            tx = (int) (-((ratio * w1) - newWidth) / 2);
        } else {
            ratio = (float) newWidth / (float) w1;
            if (!isSquare) {
                ty = (int) (-((ratio * h1) - newHeight) / 2);
            }
        }
        Matrix m1 = new Matrix();
        // m1 scales src1 about its center, moves its scaled top-left corner to the origin, then
        // applies the crop offset tx or ty.
        m1.postTranslate(-w1 / 2.0f, -h1 / 2.0f);
        m1.postScale(ratio, ratio);
        m1.postTranslate(w1 * ratio / 2.0f, h1 * ratio / 2.0f);
        m1.postTranslate(tx, ty);

        // m2 scales src2 by scale and centers it in the canvas, so src2 covers the canvas up to
        // integer truncation of newWidth and newHeight.
        Matrix m2 = new Matrix();
        m2.postTranslate(-w2 / 2.0f, -h2 / 2.0f);
        m2.postScale(scale, scale);
        m2.postTranslate(newWidth / 2.0f, newHeight / 2.0f);
        try {
            // ARGB_4444 stores two bytes per pixel.
            result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(result);
            canvas.drawBitmap(src1, m1, null);
            canvas.drawBitmap(src2, m2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // On any other exception the bitmap built so far, possibly null, is still returned.
            // Only OutOfMemoryError returns null.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
}
