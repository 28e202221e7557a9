/*
 * Paints the whole view in shadowColor, then clears a rectangle or circle for each entry in
 * shapes, so with the default holeColor whatever lies beneath shows through those holes. Nothing
 * is drawn until onSizeChanged has set bounds. The clearing runs inside an offscreen layer so it
 * only erases the shadow, and the paint's transfer mode is reset before the layer is restored.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class GuideShadowView extends View {

    public List<ShadowShape> shapes = new ArrayList<>();
    public int shadowColor = 0xb0000000;
    /**
     * Under DST_ATOP the result takes the source alpha, so this alpha of 0 erases the shadow
     * inside each shape.
     */
    public int holeColor = 0x00000000;

    public RectF bounds;
    public Paint paint;
    public PorterDuff.Mode mode = PorterDuff.Mode.DST_ATOP;
    public Xfermode xfermode = new PorterDuffXfermode(mode);

    public enum MODEL {
        RECT,
        CIRCLE
    }

    public static class ShadowShape {
        public RectF rect;
        public MODEL shape;
    }

    public GuideShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (shapes == null || bounds == null) {
            super.onDraw(canvas);
            return;
        }

        // Without this layer the transfer mode would also erase the view's background and anything
        // drawn below it.
        int layer = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        paint.setColor(shadowColor);
        canvas.drawRect(bounds, paint);

        // punch the shapes out of the shadow layer
        paint.setXfermode(xfermode);

        paint.setColor(holeColor);
        for (ShadowShape shape : shapes) {
            if (shape.shape == MODEL.CIRCLE) {
                // The radius comes from the width only: a 100 by 60 rect gives a circle of radius
                // 50 that reaches 20 past the rect's top and bottom.
                canvas.drawCircle(shape.rect.centerX(), shape.rect.centerY(), shape.rect.width() / 2, paint);
            } else {
                canvas.drawRect(shape.rect, paint);
            }
        }

        // The next onDraw fills the shadow with this same paint, so its transfer mode must be
        // plain again.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
    }

    public void setShadowColor(@ColorInt int shadowColor) {
        this.shadowColor = shadowColor;
        postInvalidate();
    }
}
