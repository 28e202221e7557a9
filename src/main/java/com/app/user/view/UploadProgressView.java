package com.app.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * @className UploadProgressView
 * @description: 上传视频进度
 */

public class UploadProgressView extends View {
    /**
     * Fill paint for the shade drawn over the unfinished part of the upload.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect;
    /**
     * Fraction from 0 to 1 set by setProgress, not a percentage.
     */
    public float progress;

    public UploadProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Black at alpha 0x4D, about 30% opacity.
     */
    public static final int SHADOW_COLOR = Color.parseColor("#4D000000");

    public UploadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(SHADOW_COLOR);
        rect = new RectF(0, 0, 0, 0);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Draws nothing until layout has given the view a size.
        if (w > 0 && h > 0) {
            // Shades from progress * h down to the bottom, so the shade shrinks as upload
            // advances. Example: h = 200 and progress 0.25 shade y 50 to 200.
            rect.set(0, progress * h, w, h);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by {@link #measure(int, int)} and
     * should be overridden by subclasses to provide accurate and efficient
     * measurement of their contents.
     *
     * <p>
     * When overriding this method, you must call
     * {@link #setMeasuredDimension(int, int)} to store the measured width and
     * height of this view. Failure to do so will trigger an
     * <code>IllegalStateException</code>, thrown by
     * {@link #measure(int, int)}. Calling the superclass'
     * {@link #onMeasure(int, int)} is a valid use.
     * </p>
     *
     * <p>
     * The base class implementation of measure defaults to the background size,
     * unless a larger size is allowed by the MeasureSpec. Subclasses should
     * override {@link #onMeasure(int, int)} to provide better measurements of
     * their content.
     * </p>
     *
     * <p>
     * If this method is overridden, it is the subclass's responsibility to make
     * sure the measured height and width are at least the view's minimum height
     * and width ({@link #getSuggestedMinimumHeight()} and
     * {@link #getSuggestedMinimumWidth()}).
     * </p>
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     * @see #getMeasuredWidth()
     * @see #getMeasuredHeight()
     * @see #setMeasuredDimension(int, int)
     * @see #getSuggestedMinimumHeight()
     * @see #getSuggestedMinimumWidth()
     * @see android.view.View.MeasureSpec#getMode(int)
     * @see android.view.View.MeasureSpec#getSize(int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Outside EXACTLY mode the view takes the larger of the suggested minimum and the offered
        // size. It fills what the parent allows, and under UNSPECIFIED with size 0 it falls back
        // to the minimum.
        final int maxWidth = Math.max(getSuggestedMinimumWidth(), widthSpecSize);
        final int maxHeight = Math.max(getSuggestedMinimumHeight(), heightSpecSize);
        final int width = (MeasureSpec.EXACTLY == widthSpecMode) ? widthSpecSize : maxWidth;
        final int height = (MeasureSpec.EXACTLY == heightSpecMode) ? heightSpecSize : maxHeight;

        setMeasuredDimension(width, height);

    }

    /**
     * 外部实时设置进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // Values outside 0–100 are ignored and the previous progress stays.
        if (progress < 0f || progress > 100.0f) {
            return;
        }
        // Percent to fraction, e.g. 40 becomes 0.4.
        float fp = progress * 1.0f / 100.0f;
        // Skips the redraw when the value is unchanged.
        if (this.progress == fp) {
            return;
        }
        this.progress = fp;
        invalidate();
    }

}
