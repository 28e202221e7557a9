/*
 * Draws a fan of nine filled wedges across the upper half of its bounds, each shaded by a radial
 * gradient centred in the view that fades from radialColor to transparent. The Paint and its
 * shader are built on the first onDraw from the size at that moment and then reused, so
 * setRadialColor only changes the drawing if it is called before that first draw.
 */
package com.app.game.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RadialView extends View {
    public static final int[] DEFAULT_COLORS = {0xFFFFFFFF, 0xFFFFF07F};
    public Paint paint;
    public int radialColor = DEFAULT_COLORS[0];

    public RadialView(Context context) {
        this(context, null);
    }

    public RadialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(radialColor);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The gradient radius is half the view height, and CLAMP repeats the last stop,
            // transparent 0, beyond it, so anything outside that circle stays clear.
            paint.setShader(new RadialGradient(getWidth() / 2, getHeight() / 2, getHeight() / 2,
                    new int[]{radialColor, (radialColor & 0x75FFFFFF), (radialColor & 0xAFFFFFF), 0}, null, Shader.TileMode.CLAMP));
        }
        RectF oval = new RectF(canvas.getClipBounds());
        for (int i = 0; i < 9; i++) {
            // Wedges start 22.5° apart from 174.375°: i=0 starts at 174.375 and i=8 at 354.375,
            // ending at 367.875 after the 13.5° sweep, so the fan spans left through top to right.
            float startPosition = (i * 360 / 16f) + 174.375f;
            float innerGradientLength = 13.500001f;
            canvas.drawArc(oval, startPosition, innerGradientLength, true, paint);
        }
    }

    public void setRadialColor(int radialColor) {
        this.radialColor = radialColor;
    }
}
