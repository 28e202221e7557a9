/*
 * Draws an outlined copy of a TextView's text beneath the normal text, giving the glyphs a border.
 * initStroke builds strokePaint from the view's current paint. onDraw paints the outline before
 * calling super, and onMeasure widens the view so the outline fits.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrovex.video.chat.R;

public class StrokeTextView extends TextView {

    public TextPaint strokePaint;
    public int borderColor;
    public float borderSize;

    public boolean strokeEnabled = true;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // The defaults are a fully transparent color and zero width, so XML use without these
        // attributes draws no visible outline.
        int tempBorderColor = typedArray.getColor(R.styleable.StrokeTextView_borderColor,
                0x00FFFFFF);
        float tempBorderSize = typedArray.getDimension(R.styleable.StrokeTextView_borderSize, 0.0f);
        typedArray.recycle();
        initStroke(tempBorderColor, tempBorderSize);
    }

    public StrokeTextView(Context context, int borderColor, float borderSize) {
        super(context);
        initStroke(borderColor, borderSize);
    }

    public final void initStroke(int borderColor, float borderSize) {
        this.borderColor = borderColor;
        this.borderSize = borderSize;
        strokePaint = new TextPaint();
        // Text size, typeface, flags and alpha are copied only once, here. Later changes to the
        // view's text size or typeface are not carried into strokePaint.
        TextPaint originPaint = getPaint();

        strokePaint.setTextSize(originPaint.getTextSize());
        strokePaint.setTypeface(originPaint.getTypeface());
        strokePaint.setFlags(originPaint.getFlags());
        strokePaint.setAlpha(originPaint.getAlpha());

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(this.borderColor);
        strokePaint.setStrokeWidth(this.borderSize);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (strokeEnabled && strokePaint != null) {
            // borderColor is applied again on every draw, so setBorderColor takes effect at the
            // next redraw without rebuilding the paint.
            strokePaint.setColor(borderColor);
            String text = getText().toString();
            int padding = getPaddingEnd() - getPaddingStart();
            // Centers the outline horizontally. For example, width 200, text 80, paddingEnd 10 and
            // paddingStart 30 give a padding of -20 and an offset of (200 - 80 + 20) / 2 = 70.
            float offset = (getWidth() - strokePaint.measureText(text) - padding) / 2;
            canvas.drawText(text, offset, getBaseline(),
                    strokePaint);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (strokePaint != null) {
            String text = getText().toString();
            float textWidth = strokePaint.measureText(text) + getPaddingLeft() + getPaddingRight();
            // The width needed is the stroke-measured text plus left and right padding plus
            // borderSize on each side. For example, text 80, paddings 4 and 4 and border 3 give
            // 94. The larger of this and the normal measured width is kept.
            int backStrokeWidth = (int) (borderSize * 2 + textWidth);
            setMeasuredDimension(Math.max(backStrokeWidth, getMeasuredWidth()),
                    getMeasuredHeight());
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr, int borderColor, float borderSize) {
        super(context, attrs, defStyleAttr);
        initStroke(borderColor, borderSize);
    }

}
