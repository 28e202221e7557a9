/*
 * Draws count dots in one row on a canvas, all in the inactive paint, then paints the dot at
 * position again on top in the active paint. onMeasure and onDraw share one geometry: each dot
 * takes 2 * radius + space, with an extra space before the first dot.
 */
package com.app.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class IndicatorView extends View {
    /**
     * 总共多少个元素
     */
    public int count = 0;;
    public int position;
    public int inactiveColor = Color.parseColor("#7FFFFFFF");
    public int activeColor = Color.parseColor("#FF2BF1FE");
    public Paint inactivePaint = new Paint();
    public Paint activePaint;
    public float radius;
    public float space;
    public float activeRadius;
    public IndicatorView(Context context) {
        this(context,null,0);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inactivePaint.setAntiAlias(true);
        inactivePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        inactivePaint.setColor(inactiveColor);
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        activePaint.setColor(activeColor);

        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        activeRadius = radius;
        space = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            // Centers lie at i * (space + 2r) + r + space, with y = r + space; with radius and
            // space both 3dp, x is 6, 15 and 24dp.
            canvas.drawCircle(i * (space + 2 * radius) + (radius + space), radius + space, radius, inactivePaint);
        }
        canvas.drawCircle(position * (space + 2 * radius) + (radius + space), radius + space, activeRadius, activePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size ignores the measure specs. For 3 dots with radius 3 and space 3, the width is 9
        // × 3 + 3 = 30 and the height is 12; the last dot ends at 27, leaving space at the right
        // edge as well.
        setMeasuredDimension(
                (int) ((2 * radius + space) * count + space),
                (int) ((radius + space) * 2)
        );

    }

    /**
     * currentItem >= 0
     */
    public void setPosition(int currentItem) {
        if(count > 0){
            // The modulo maps positions past the end onto the dots, so item 7 of 3 selects dot 1;
            // a count of 0 is skipped, which avoids dividing by zero.
            position = currentItem % count;
            invalidate();
        }
    }

    public void setItemCount(int count) {
        this.count = count;
        // The width depends on count, so the view needs a new layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setRadius(int radius){
        // Neither setter requests a layout or a redraw; the new values take effect at the next
        // measure and draw.
        this.radius=radius;
        activeRadius = this.radius;
    }

    public void setSpace(float space){
        this.space=space;
    }

}
