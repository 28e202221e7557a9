/*
 * Draws a circular progress indicator made of a filled background disc, a stroked base ring and a
 * sweep-gradient arc whose sweep grows with progress, with an optional percentage label in the
 * middle. The constructor reads colours and sizes from styled attributes, falling back to colour
 * resources and dp defaults. It then builds the paints and computes the arc geometry for a 50dp
 * default size. onLayout swaps in the measured size and rebuilds that geometry, and onDraw reads
 * progress and max on every frame. setProgress clamps to [0, max] and invalidates, while setMax
 * only stores the value.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;

public class LoadingProgressView extends View {
    public Context context;

    public float textSize;// 字体大小

    public Paint circlePaint;// 圆环
    public float circleWidth;// 圆环宽度

    public Paint bgPaint;// 背景画笔
    public Paint textPaint;// 字体画笔

    public float viewWidth;
    public float viewHeight;

    public int gradientColors[];

    public Paint arcPaint;// 圆环渐变色

    public SweepGradient sweepGradient;
    public RectF arcRect;

    public int progress = 0;
    public int max = 100;
    public boolean showText = true;

    public LoadingProgressView(Context context) {
        this(context, null);
    }

    public LoadingProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The TypedArray is read for every attribute first and recycled only after the last read,
        // since it cannot be used after recycle().
        TypedArray progressView = context.obtainStyledAttributes(attrs, R.styleable.LoadingProgressView);
        int textColor = progressView.getColor(R.styleable.LoadingProgressView_text_color, Color.WHITE);
        textSize = progressView.getDimension(R.styleable.LoadingProgressView_text_size,
                ScreenUtils2.dp2px(12));

        int circleStart = progressView.getColor(R.styleable.LoadingProgressView_circle_color_start,
                context.getResources().getColor(R.color.progress_view_circle_start_color));
        int circleEnd = progressView.getColor(R.styleable.LoadingProgressView_circle_color_end,
                context.getResources().getColor(R.color.progress_view_circle_end_color));
        int bgColor = progressView.getColor(R.styleable.LoadingProgressView_bg_color,
                context.getResources().getColor(R.color.progress_view_bg_color));

        circleWidth = progressView.getDimension(R.styleable.LoadingProgressView_circleWidth,
                ScreenUtils2.dp2px(2));

        int circleDefcolor = progressView.getColor(R.styleable.LoadingProgressView_circle_color_default,
                context.getResources().getColor(R.color.progress_view_circle_default_color));
        progressView.recycle();

        viewWidth = ScreenUtils2.dp2px(50);
        viewHeight = ScreenUtils2.dp2px(50);

        // End, start, end: the colour at 0° and 360° is the same, so the gradient has no visible
        // seam where the sweep wraps around.
        gradientColors = new int[3];
        gradientColors[0] = circleEnd;
        gradientColors[1] = circleStart;
        gradientColors[2] = circleEnd;

        arcRect = new RectF();// 外环

        bgPaint = new Paint();// 背景
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);

        circlePaint = new Paint();// 圆圈
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);// 设置圆环开头、结尾样式
        circlePaint.setStrokeWidth(circleWidth);// 线宽
        circlePaint.setColor(circleDefcolor);

        textPaint = new Paint();// 文字
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        arcPaint = new Paint();// 渐变色环
        arcPaint.reset();
        arcPaint.clearShadowLayer();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);// 设置绘制Arc的风格
        arcPaint.setStrokeWidth(circleWidth);

        updateArcGeometry();
    }

    /** Builds the arc's gradient and rect for the current viewWidth/viewHeight. */
    private void updateArcGeometry() {
        // The gradient is centred on the current view centre, so it must be rebuilt whenever
        // viewWidth or viewHeight changes, which is why onLayout calls this method.
        sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, gradientColors, null);
        Matrix matrix = new Matrix();
        // A SweepGradient starts at the 3 o'clock position. Rotating it by -90° about the centre
        // moves the start to 12 o'clock, matching the -90 start angle passed to drawArc.
        matrix.setRotate(-90, viewWidth / 2, viewHeight / 2);
        sweepGradient.setLocalMatrix(matrix);
        arcPaint.setShader(sweepGradient);

        // Insetting by circleWidth on each side puts the arc on the base ring. With a 150px view
        // and a 6px ring, the rect is (6,6,144,144), a radius of 69, the same as the ring radius
        // 75 - 6.
        arcRect.set(circleWidth, circleWidth, viewWidth - circleWidth, viewHeight - circleWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 背景画笔
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, bgPaint);

        // 圆环
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - circleWidth, circlePaint);

        // 渐变
        canvas.drawArc(arcRect, -90, 360 * progress / max, false, arcPaint);

        if (showText) {// 文字
            // Integer percent, rounded down: progress 7 of max 20 gives 700 / 20 = "35%".
            String text = Integer.toString(progress * 100 / max) + "%";
            float textWidth = textPaint.measureText(text);
            // Shorter labels are shifted by a smaller fraction of their width. "5%" moves left by
            // a third and "35%" by width / 2.5, while longer text such as "100%" is truly centred.
            // Adding textSize / 3 to the baseline roughly centres the glyphs vertically.
            if (text.length() == 2) {
                canvas.drawText(text, viewWidth / 2 - textWidth / 3f, viewHeight / 2 + textSize / 3, textPaint);
            } else if (text.length() == 3) {
                canvas.drawText(text, viewWidth / 2 - textWidth / 2.5f, viewHeight / 2 + textSize / 3, textPaint);
            } else {
                canvas.drawText(text, viewWidth / 2 - textWidth / 2, viewHeight / 2 + textSize / 3, textPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Replaces the 50dp defaults with the real size and rebuilds the arc rect and gradient
        // from it, so later draws centre on the laid-out view.
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        updateArcGeometry();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content on an axis uses viewWidth/viewHeight for that axis: 50dp before the first
        // layout, the last measured size after that. Any other axis takes the given size.
        setMeasuredDimension(widthModel == MeasureSpec.AT_MOST ? (int) (viewWidth) : widthSize,
                heightMode == MeasureSpec.AT_MOST ? (int) (viewHeight) : heightSize);
    }

    /**
     * Does not clamp progress or redraw. Call it before setProgress, because setProgress clamps
     * against the current max.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Out-of-range values are clamped, so with max 100, setProgress(150) stores 100 and
     * setProgress(-5) stores 0.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        invalidate();
    }
}
