/*
 * Draws a circular progress ring with three parts. A gradient arc runs clockwise from the top over
 * progress percent of the circle, the rest of the ring is drawn in a flat background colour, and
 * the whole-number percentage is drawn as centred text. All geometry (centerX, ringRadius,
 * ringBounds) comes from circleWidth and roundWidth, not from the view's measured size, so init
 * and the setters recompute it whenever either changes. Setters update the matching paint and
 * invalidate; setProgress may be called from any thread.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;

public class CircularProgress extends View {

    public Paint textPaint;         // 文字画笔
    public Paint ringPaint;          // 圆环画笔

    public int centerX;            // 中心X坐标
    public RectF ringBounds ;     // 圆环范围
    public int ringRadius;       // 圆环半径

    public int[] gradientColors;       // 渐变色数组
    public SweepGradient gradient;        // 渐变对象
    public int circleWidth;          // 宽高

    public float progress;           // 进度
    public int roundBackgroundColor;  // 圆环背景颜色
    public int textColor;            // 文字颜色
    public float roundWidth;         // 圆环宽度
    public float textSize;           // 文字大小

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults: progress 0, a 180px drawing square, a 10px black ring with white text, and a
     * gradient whose first and last colours match.
     */
    public CircularProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        progress = 0;
        gradientColors = new int[]{0xFFFF42FC, 0xFF00FDFD, 0xFFFF42FC};
        circleWidth = 180;
        roundBackgroundColor = 0xFF000000;
        textColor = 0xFFFFFFFF;
        roundWidth = 10;
        textSize = ScreenUtils2.dpToPx(16.0F);
        init();
    }

    /**
     * With the defaults, centerX is 90 and ringRadius is 90 - 10 / 2 = 85. The bounds then run
     * from 5 to 175, and the stroke, centred on the path, fills exactly 0 to 180.
     */
    public void init() {
        centerX = circleWidth / 2;
        ringRadius = (int) (centerX - roundWidth / 2);
        updateGradient();

        // 画文字的画笔
        textPaint = new Paint();
        // 颜色
        textPaint.setColor(textColor);
        // 对齐方式
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 字号
        textPaint.setTextSize(textSize);
        // 抗锯齿
        textPaint.setAntiAlias(true);

        // 画圆环的画笔
        ringPaint = new Paint();
        // 颜色
        ringPaint.setColor(roundBackgroundColor);
        // 设置为空心
        ringPaint.setStyle(Paint.Style.STROKE);
        // 宽度
        ringPaint.setStrokeWidth(roundWidth);
        // 抗锯齿
        ringPaint.setAntiAlias(true);

        ringBounds = new RectF(
                centerX - ringRadius,
                centerX - ringRadius,
                centerX + ringRadius,
                centerX + ringRadius);
    }

    /**
     * A SweepGradient begins at the 3 o'clock position; rotating it by -90 degrees about the
     * centre moves its start to 12 o'clock, where both arcs in onDraw begin.
     */
    public void updateGradient() {
        gradient = new SweepGradient(circleWidth / 2, circleWidth / 2, gradientColors, null);    // 渐变

        Matrix matrix = new Matrix();
        matrix.setRotate(-90, circleWidth / 2, circleWidth / 2);
        gradient.setLocalMatrix(matrix);
    }

    public int getCircleWidth() {
        return circleWidth;
    }

    /**
     * View自带方法，进行draw的操作，包括文字和圆环
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 按照渐变色画进度圆环
        ringPaint.setShader(gradient);
        // progress is a percentage mapped to degrees: 25 gives a 90 degree sweep from 12 to 3
        // o'clock.
        canvas.drawArc(ringBounds, -90, (float) (progress * 3.6), false, ringPaint);

        // 按照单色画未完成圆环
        ringPaint.setShader(null);
        // The shader is cleared first because a set shader overrides the paint colour. The
        // negative sweep then draws counterclockwise from 12 o'clock over the remainder, e.g. -270
        // degrees when progress is 25.
        ringPaint.setColor(roundBackgroundColor);
        canvas.drawArc(ringBounds, -90, (float) (-(100 - progress) * 3.6), false, ringPaint);

        for (int i = 1; i <= 10; i++) {
            canvas.save();
            // The int cast truncates, so a progress of 42.7 is shown as 42; the baseline sits half
            // of 16dp below the centre so the text appears roughly centred vertically.
            canvas.drawText(CommonStrings.appendIntStrReturn(new StringBuilder(), (int) progress, "%"), centerX,
                    centerX + ScreenUtils2.dpToPx(16.0F) / 2, textPaint);
            canvas.restore();
        }
    }

    /**
     * 设置Circle画布大小
     *
     * @param circleWidth circle width
     */
    public void setCircleWidth(int circleWidth) {
        // Clamps roundWidth to the new centre so ringRadius cannot go negative. setRoundWidth then
        // rebuilds the bounds and invalidates, and the gradient is rebuilt around the new centre.
        this.circleWidth = circleWidth;
        this.centerX = this.circleWidth / 2;

        if (roundWidth > centerX)
            roundWidth = centerX;
        setRoundWidth(roundWidth);

        gradient = new SweepGradient(circleWidth / 2, circleWidth / 2, gradientColors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, circleWidth / 2, circleWidth / 2);
        gradient.setLocalMatrix(matrix);
    }

    /**
     * Set colors for sweep gradient
     *
     * @param colors colors
     */
    public void setColors(int[] colors) {
        // A SweepGradient needs at least two colours, so shorter arrays are rejected before the
        // gradient is rebuilt.
        if (colors.length < 2)
            throw new IllegalArgumentException("colors length < 2");
        this.gradientColors = colors;
        updateGradient();
        invalidate();
    }

    /**
     * 设置进度
     *
     * @param progress progress
     */
    public synchronized void setProgress(float progress) {
        // postInvalidate lets a caller on a background thread trigger a redraw. The value is not
        // clamped, while onDraw's 3.6 factor assumes 0 to 100.
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Set color of round background
     *
     * @param color color
     */
    public void setRoundBackgroundColor(int color) {
        this.roundBackgroundColor = color;
        ringPaint.setColor(this.roundBackgroundColor);
        invalidate();
    }

    /**
     * Set width of round
     *
     * @param roundWidth round width
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;

        if (this.roundWidth > centerX)
            this.roundWidth = centerX;
        // Example with centerX 90: a width of 20 gives radius 80 and bounds 10 to 170, while a
        // width of 200 is first clamped to 90, giving radius 45.
        ringRadius = (int) (centerX - this.roundWidth / 2);
        ringBounds.left = centerX - ringRadius;
        ringBounds.right = centerX + ringRadius;
        ringBounds.bottom = centerX + ringRadius;
        ringBounds.top = centerX - ringRadius;

        ringPaint.setStrokeWidth(this.roundWidth);
        invalidate();
    }

    /**
     * Set color of text
     *
     * @param color color
     */
    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    /**
     * Set text size
     *
     * @param textSize text size
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
        invalidate();
    }

}
