/*
 * Draws a horizontal progress bar. A flat background color fills the whole view, and a rectangle
 * anchored at the left edge is drawn over it, filled with a linear gradient between two colors.
 * Its width is the progress fraction of the view width. The three colors are read from styled
 * attributes once, at construction. setProgress stores a fraction and invalidates the view, so
 * onDraw repaints at the new width. One Paint and one Rect are reused by every draw.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.live.R;

public class LoginProgressView extends View {
	public int backgroundColor;
	public int progressStartColor;
	public int progressEndColor;
	/**
	 * Fraction of the width to fill, from 0 to 1. It starts at 0, so only the background shows
	 * until setProgress is called.
	 */
	public float progress;
	public Paint paint;
	public Rect bounds;

	public LoginProgressView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	public final void initAttributes(Context context, AttributeSet attrs) {
		// Index 0 is read as the background color, index 1 as the gradient end color and index 2
		// as the start color; the defaults apply when the layout omits an attribute.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoginProgressView);
		backgroundColor = a.getColor(0, 0xffefefef);
		progressStartColor = a.getColor(2, 0xffff77ff);
		progressEndColor = a.getColor(1, 0xffff42ff);
		a.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);

		bounds = new Rect();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int measuredWidth = getWidth();
		int measuredHeight = getHeight();

		// Nothing is drawn before layout has given the view a non-zero size.
		if (measuredWidth <= 0 || measuredHeight <= 0) {
			return;
		}

		// Reset clears the gradient shader left from the previous draw, which would otherwise
		// paint the background rectangle as well.
		paint.reset();
		// With a shader set, the paint's alpha still scales the fill, so the color reset to its
		// default is put back before the gradient rather than leaving the background color's alpha
		// in place.
		int originalColor = paint.getColor();
		paint.setColor(backgroundColor);
		bounds.set(0, 0, measuredWidth, measuredHeight);
		canvas.drawRect(bounds, paint);

		paint.setColor(originalColor);
		// For example, a width of 300 and progress 0.4 give 120 px, and the gradient runs from
		// (0,0) to (120,height), so the whole start-to-end range always fits inside the filled
		// part.
		float progressWidth = measuredWidth * progress;
		paint.setShader(new LinearGradient(0, 0,
			progressWidth, measuredHeight,
			progressStartColor, progressEndColor,
			Shader.TileMode.CLAMP));

		// The float width is truncated to whole pixels, for example 120.7 becomes 120.
		bounds.set(0, 0, (int) progressWidth, measuredHeight);
		canvas.drawRect(bounds, paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int maxWidth = Math.max(getSuggestedMinimumWidth(), measuredWidth);
		int maxHeight = Math.max(getSuggestedMinimumHeight(), measuredHeight);
		// An EXACTLY spec uses its size as given; AT_MOST and UNSPECIFIED take the larger of the
		// offered size and the suggested minimum.
		setMeasuredDimension((MeasureSpec.EXACTLY != widthMode) ? maxWidth : measuredWidth,
			(MeasureSpec.EXACTLY != heightMode) ? maxHeight : measuredHeight);
	}

	public void setProgress(float progress) {
		// Values outside 0..1 are ignored, not clamped, and an unchanged value skips a redundant
		// invalidate.
		if (progress < 0 || progress > 1) {
			return;
		}
		if (this.progress == progress) {
			return;
		}
		this.progress = progress;
		invalidate();
	}
}
