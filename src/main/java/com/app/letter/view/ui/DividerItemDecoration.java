/*
 * Draws separators between RecyclerView items in either orientation. getItemOffsets reserves space
 * below each item in vertical mode or to its right in horizontal mode, and onDraw paints a grey
 * strip into that space. In vertical mode the first skipCount adapter positions get an 8dp gap
 * instead, the first skipCount visible children get no strip, and a white block 80dp past the
 * start padding covers the strip's start so the line looks inset, except under the last visible
 * child. setOrientation throws for anything other than HORIZONTAL or VERTICAL.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Paint dividerPaint = null;
    public Paint backgroundPaint = null;
    /**
     * Thickness in pixels; setDividerSize also takes pixels, not dp.
     */
    public int dividerSize = ScreenUtils2.dpToPx(1);
    public int orientation;
    /**
     * 0 means no item is skipped.
     */
    public int skipCount=0;

    public DividerItemDecoration(Context context, int orientation) {
        // Runs first so an invalid orientation throws before the paints are created.
        setOrientation(orientation);
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#FFE0E0E0"));
        dividerPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#FFFFFFFF"));
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setDividerSize(int size) {
        this.dividerSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (orientation == OrientationHelper.VERTICAL) {
            //取消底部分割线
            if (parent.getChildAdapterPosition(view)<skipCount) {
                outRect.set(0, 0, 0, ScreenUtils2.dpToPx(8));
            } else {
                outRect.set(0, 0, 0, dividerSize);
            }
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == OrientationHelper.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The strip starts at the child's right edge plus its margin and spans the parent's
            // height inside its vertical padding.
            final int left = child.getRight() + params.rightMargin;
            c.drawRect(left, top, left + dividerSize, bottom, dividerPaint);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingStart();
        final int right = parent.getWidth() - parent.getPaddingEnd();
        final int childCount = parent.getChildCount();
        // Right edge of the white cover, measured from the start padding although the rectangles
        // are drawn from x = 0.
        int backgroundRight=left+ScreenUtils2.dpToPx(80);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            // Compares the visible child index, not the adapter position used by getItemOffsets.
            if (i<skipCount) {
                continue;
            }

            c.drawRect(0, top, right, bottom, dividerPaint);
            // The last visible child keeps a full-width line; every other strip gets its start
            // covered in white.
            if (i!=childCount-1) {
                c.drawRect(0, top, backgroundRight, bottom, backgroundPaint);
            }
        }
    }

    public void setOrientation(int orientation) {
        if (orientation != OrientationHelper.HORIZONTAL && orientation != OrientationHelper.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
