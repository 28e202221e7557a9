/*
 * A text view that paints its own rounded background. It reads a fill color, corner radius and
 * optional stroke from the RoundTextView styleable and builds a GradientDrawable from them.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.live.R;

public class RadioTextView extends AppCompatTextView {

    public RadioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundTextView, defStyleAttr, 0);
        if (array != null) {
            // Attributes are read by index: 0 is the fill (white by default), 1 the stroke color
            // (black), 2 the stroke width and 3 the corner radius. A stroke is drawn only when its
            // width is above zero.
            int strokeSize = array.getDimensionPixelSize(2, 0);
            int strokeColor = array.getColor(1, Color.BLACK);
            float radius = array.getDimension(3, 0);
            int color = array.getColor(0, Color.WHITE);
            array.recycle();
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(color);
            bg.setCornerRadius(radius);
            if (strokeSize > 0) {
                bg.setStroke(strokeSize, strokeColor);
            }
            setBackground(bg);
        }
    }
}
