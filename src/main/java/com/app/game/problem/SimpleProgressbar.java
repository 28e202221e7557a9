/*
 * Draws a horizontal progress bar itself. A cyan line covers the completed fraction of the padded
 * width, and a second line in remainColor covers the rest.
 */
package com.app.game.problem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.app.livesdk.R;

public class SimpleProgressbar extends ProgressBar {

    public Paint paint = new Paint();

    /**
     * Colour of the unfilled part. It is transparent by default, so only the completed segment
     * shows until a caller sets it.
     */
    public int remainColor = Color.TRANSPARENT;

    public SimpleProgressbar(Context context, AttributeSet attrs) {
        // Both constructors pass the same style resource as the third argument to super.
        this(context, attrs, R.style.Prefer_Game_Progress_);
    }

    public SimpleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, R.style.Prefer_Game_Progress_);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int realWidth = width - getPaddingLeft() - getPaddingRight();
        int realHeight = height - getPaddingTop() - getPaddingBottom();
        // process is progress as a fraction of max, and processWidth is the width still to fill.
        // For example, realWidth 200, progress 50 and max 100 give process 0.5 and processWidth
        // 100, so the split point is paddingLeft + 100.
        float process = getProgress() * 1.0f / getMax();
        int processWidth = (int) (realWidth * (1 - process)) ;
        int processHeight = realHeight;

        paint.setColor(Color.parseColor("#53EEF2"));
        // The stroke width is the content height, so each line, drawn along half the view height,
        // fills the padded area vertically.
        paint.setStrokeWidth(processHeight);
        canvas.drawLine(getPaddingLeft(), getHeight() / 2, getPaddingLeft() + realWidth - processWidth, getHeight() / 2, paint);

        paint.setColor(remainColor);
        canvas.drawLine(getPaddingLeft() + realWidth - processWidth, getHeight() / 2, width - getPaddingRight(), getHeight() / 2, paint);
    }
}
