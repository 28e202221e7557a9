/*
 * Text view whose glyphs are painted with a horizontal linear gradient of two or three colors read
 * from the GradientTextView style attributes; the shader is rebuilt from the measured width on
 * every draw.
 */
package com.app.dynamic.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.livesdk.R;

public class GradientTextView extends TextView {

	public int startColor, middleColor, endColor;

	public GradientTextView(Context context) {
		this(context, null);
	}

	public GradientTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors(context, attrs);
	}

	public final void initColors(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
		if (typedArray != null) {
			startColor = typedArray.getColor(R.styleable.GradientTextView_startColor, 0xFF00D7FE);
			// -1 marks the middle color as unset, so a middle color attribute whose value is -1
			// also gives a two-stop gradient.
			middleColor = typedArray.getColor(R.styleable.GradientTextView_middleColor, -1);
			endColor = typedArray.getColor(R.styleable.GradientTextView_endColor, 0xFFFE00FF);
			typedArray.recycle();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		// Positions are null, so the stops are evenly spaced; at width 300, three colors fall at
		// 0, 150 and 300, and REPEAT tiles the pattern beyond the width.
		LinearGradient shader = new LinearGradient(0, 0, getMeasuredWidth(), 0,
				middleColor == -1 ? new int[] { startColor, endColor } : new int[] { startColor, middleColor, endColor },
				null, Shader.TileMode.REPEAT);
		paint.setShader(shader);
		super.onDraw(canvas);
	}
}
