/*
 * Draws a horizontal progress bar: a rounded background over the full size, then a rounded
 * gradient fill from the left edge to width times progress. Colours and corner radius come from
 * styleable attributes with fallback defaults. setProgress accepts only values in [0,1] and
 * redraws when the value changes.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;

public class LevelView extends View {

    public int backgroundColor;
    public int foregroundStartColor;
    public int foregroundEndColor;
    public float cornerRadius;

    /**
     * Starts at 0, which draws a zero-width fill.
     */
    public float progress;

    public Paint paint;
    public RectF rect;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttrs(context, attrs);
    }

    /**
     * 初始化属性
     *
     * @param context context
     * @param attrs   attrs
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        // When attributes are absent, the corner radius falls back to 3dp converted with the
        // view's context.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LevelView);
        backgroundColor = typedArray.getColor(R.styleable.LevelView_backgroundColor, 0x4D000000);
        foregroundStartColor = typedArray.getColor(R.styleable.LevelView_foregroundStartColor, 0xFF1AE5FF);
        foregroundEndColor = typedArray.getColor(R.styleable.LevelView_foregroundEndColor, 0xFF30C4FF);
        cornerRadius = typedArray.getDimension(R.styleable.LevelView_corners, ScreenUtils2.dpToPx(context, 3f));
        typedArray.recycle();

        // Created once and reused on every draw.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        rect = new RectF(0, 0, 0, 0);
    }

    /**
     * 尺寸变化回调
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算view的尺寸
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // In AT_MOST mode the spec size wins unless the suggested minimum is larger; in EXACTLY
        // mode the spec size is used as is.
        int width = Math.max(getSuggestedMinimumWidth(), widthSize);
        int height = Math.max(getSuggestedMinimumHeight(), heightSize);

        setMeasuredDimension(MeasureSpec.EXACTLY == widthMode ? widthSize : width,
                MeasureSpec.EXACTLY == heightMode ? heightSize : height);
    }

    /**
     * 绘制回调
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (width <= 0 || height <= 0) {
            // 尺寸不合法直接返回
            return;
        }

        // reset clears the previous frame's shader, which would otherwise paint the background
        // with the old gradient.
        paint.reset();
        paint.setAntiAlias(true);
        // Holds the reset paint's default colour. It is restored before the gradient so the
        // background colour's alpha does not carry over into the shader fill.
        int mainColor = paint.getColor();
        paint.setColor(backgroundColor);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(mainColor);

        // 设置渐变
        float endPosition = width * progress;
        paint.setShader(new LinearGradient(
                0, 0,
                endPosition, height,
                foregroundStartColor, foregroundEndColor,
                Shader.TileMode.CLAMP));

        rect.set(0, 0, endPosition, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    /**
     * 外部调用设置进度
     *
     * @param progress [0,1]
     */
    public void setProgress(float progress) {
        // Values outside [0,1] are ignored without any change. Float.compare also rejects NaN and
        // -0.0f, since it ranks -0.0f below 0.
        if (Float.compare(progress, 0) >= 0 && Float.compare(progress, 1) <= 0) {
            // 进度没有改变直接返回
            if (Float.compare(this.progress, progress) == 0) {
                return;
            }

            // 刷新
            this.progress = progress;
            invalidate();
        }
    }
}
