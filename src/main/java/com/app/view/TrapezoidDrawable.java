package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A label background shaped as a trapezoid filled with a left-to-right gradient. The left shape
 * has its slanted side on the right; {@link #useRightShape()} puts it on the left, so two of them
 * fit together. The radius rounds the outer corners.
 */
public class TrapezoidDrawable extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public int[] colors = {0x99000000, 0x99000000};
    public boolean rightShape;
    public float radius;

    public TrapezoidDrawable(Context context) {
        this(context, null);
    }

    public TrapezoidDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(int startColor, int endColor) {
        setShaderColor(new int[]{startColor, endColor});
    }

    public void setGradientColors(int startColor, int endColor) {
        setColors(startColor, endColor);
    }

    public void setShaderColor(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void useRightShape() {
        rightShape = true;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float slant = h / 3f;
        paint.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
        path.reset();
        float[] radii = rightShape
                ? new float[]{0, 0, radius, radius, radius, radius, 0, 0}
                : new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        path.addRoundRect(new android.graphics.RectF(0, 0, w, h), radii, Path.Direction.CW);
        Path cut = new Path();
        if (rightShape) {
            cut.moveTo(0, 0);
            cut.lineTo(slant, 0);
            cut.lineTo(0, h);
        } else {
            cut.moveTo(w, h);
            cut.lineTo(w - slant, h);
            cut.lineTo(w, 0);
        }
        cut.close();
        path.op(cut, Path.Op.DIFFERENCE);
        canvas.drawPath(path, paint);
    }
}
