/*
 * Text view with an outline, drawn by keeping a second TextView built from the same attributes
 * whose paint strokes the glyphs instead of filling them. Measuring copies this view's text into
 * it, and layout and layout params mirror this view's. onDraw paints it before this view's own
 * text, so the fill sits on top of the outline.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.live.R;

/**
 * 描述： 有描边的TextView
 */

public class CustomStrokeTextView extends TextView {

    public TextView strokeView = null;

    public CustomStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        initStrokeText(context, attrs);
    }

    public void initStrokeText(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomStrokeTextView);
        int strokeColor = typedArray.getColor(0, 0x00FFFFFF);
        // The stroke width comes from a float attribute, 4 by default, and is set on the inner
        // view's paint, not this view's.
        float strokeWith = typedArray.getFloat(1, 4f);
        TextPaint textPaint = strokeView.getPaint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(strokeWith);
        strokeView.setTextColor(strokeColor);
        // Gravity is copied only once, here, so later gravity changes are not mirrored.
        strokeView.setGravity(this.getGravity());
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Outline first, then the normal text over it.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence charSequence = strokeView.getText();
        // The text is synced on each measure pass, and a redraw is posted only when it changed.
        if (charSequence == null) {
            strokeView.setText(getText());
            postInvalidate();
        } else if (!charSequence.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }
}
