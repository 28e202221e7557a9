/*
 * A TextView that draws an outline under its text. When strokeEnabled is true, onDraw lays out the
 * same text with a stroke-style paint in a StaticLayout as wide as the view. It draws that layout
 * at the origin and then lets TextView draw the normal fill on top. The stroke colour and width
 * come from the constructor arguments or from the StrokeTextView attributes.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.app.livesdk.R;

public class LinefeedsStrokeTextView extends TextView {
    public int strokeColor;

    public float strokeWidth;

    public boolean strokeEnabled = true;

    public LinefeedsStrokeTextView(Context context, int color, float width) {
        super(context);
        strokeColor = color;
        strokeWidth = width;
    }

    public LinefeedsStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // The default 0xFFFFFF has a zero alpha byte, so without borderColor the outline is fully
        // transparent; borderSize defaults to 0.
        strokeColor = styledAttrs.getColor(R.styleable.StrokeTextView_borderColor, 0xFFFFFF);
        strokeWidth = styledAttrs.getDimension(R.styleable.StrokeTextView_borderSize, 0f);
        styledAttrs.recycle();
    }

    public LinefeedsStrokeTextView(Context context, AttributeSet attrs, int defStyle, int color, float width) {
        super(context, attrs, defStyle);
        strokeColor = color;
        strokeWidth = width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            TextPaint textPaint = getPaint();
            CharSequence mText = getText();

            // The stroke paint copies size, typeface, flags and alpha from the text paint, so its
            // glyphs match the fill's glyph shapes.
            TextPaint stroke = new TextPaint();
            stroke.setTextSize(textPaint.getTextSize());
            stroke.setTypeface(textPaint.getTypeface());
            stroke.setFlags(textPaint.getFlags());
            stroke.setAlpha(textPaint.getAlpha());
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setColor(strokeColor);
            stroke.setStrokeWidth(strokeWidth);
            String wstr = "" + getWidth();
            String grvStr = "gravity = " + getGravity();
            // The layout uses the full view width and no padding or vertical offset, whereas
            // TextView places its own text by padding and gravity, so the outline lines up only
            // when those offsets are zero.
            StaticLayout mStaticLayout = new StaticLayout(mText, stroke, getWidth(), getAlignment(), 1.0f, 0.0F, true);
            canvas.save();
            canvas.translate(0, 0);
            mStaticLayout.draw(canvas);
            canvas.restore();
            // The fill is drawn after the stroke and covers the inner half of it, leaving the
            // outer half visible as the border.
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Only exact CENTER gravity maps to centred alignment; CENTER_HORIZONTAL alone, or combined
     * with TOP, gives ALIGN_NORMAL.
     */
    private Layout.Alignment getAlignment(){
        if(getGravity() == (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)){
            return Layout.Alignment.ALIGN_CENTER;
        }

        return Layout.Alignment.ALIGN_NORMAL;
    }
}
