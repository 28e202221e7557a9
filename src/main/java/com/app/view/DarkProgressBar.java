/*
 * Covers a 50dp circle in the view's center with a half-transparent black pie that shrinks as
 * progress grows, leaving a clear wedge clockwise from 12 o'clock. setProgress uses
 * postInvalidate, so it may be called from any thread.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;

public class DarkProgressBar extends View {

    public Paint paint;
    public int progress = 0;
    public RectF arcBounds;

    public DarkProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public DarkProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(0x80000000);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Progress 25 gives a sweep of 270 starting at -360 (3 o'clock) and ending at -90 (12
        // o'clock), so the quarter from 12 to 3 o'clock is clear; 0 covers the full circle and 100
        // draws nothing.
        float sweepAngle = 360f - progress * 3.6f; // 调整因为开始和结束都在0点位置。

        canvas.drawArc(arcBounds, -90 - sweepAngle, sweepAngle, true, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int radius = ScreenUtils2.dpToPx(50f) / 2;
        arcBounds =
                new RectF(w / 2 - radius, h / 2 - radius, w / 2 + radius, h / 2 + radius);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }


}
