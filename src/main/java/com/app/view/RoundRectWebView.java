package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.app.common.webview.LiveWebView;

/**
 * The app's web view with its corners cut round: the radii are given as for
 * {@link Path#addRoundRect(RectF, float[], Path.Direction)}, two values per corner.
 */
public class RoundRectWebView extends LiveWebView {

    public float[] radii;
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public RoundRectWebView(Context context) {
        super(context);
    }

    public RoundRectWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadiusArray(float[] radii) {
        this.radii = radii;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (radii == null) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        bounds.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
