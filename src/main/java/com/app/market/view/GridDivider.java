/*
 * ItemDecoration that draws grid lines beneath RecyclerView items on every onDraw. Horizontal
 * lines run along child tops and bottoms, and vertical lines run at side edges chosen by column.
 * Each line is drawn with the theme's listDivider drawable and then as a solid rectangle in the
 * given color. Row and column come from each child's index among the currently attached views,
 * with spanCount taken as the column count, not from adapter position.
 */
package com.app.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;

public class GridDivider extends RecyclerView.ItemDecoration {

    /**
     * Read from the context theme's android.R.attr.listDivider in the constructor.
     */
    public Drawable divider;
    public Paint dividerPaint;

    /**
     * Both defaults are replaced by the constructor arguments.
     */
    public int spacing = 1;
    public int spanCount = 3;

    public final int[] attrs = new int[]{android.R.attr.listDivider};

    public GridDivider(Context whichContext, int spacing, int color, int spancount) {
        final TypedArray styledAttributes = whichContext.obtainStyledAttributes(attrs);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        this.spacing = spacing;

        dividerPaint = new Paint();
        dividerPaint.setColor(color);

        this.spanCount = spancount;
    }

    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        // Counts only full rows. With 7 children and 3 columns this is 2, so children 0 to 5 get a
        // top and a bottom line and child 6 gets only a top line.
        int rowCount = (childCount / spanCount);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts spacing pixels left of the child's left margin edge and ends at its
            // right margin edge.
            final int left = child.getLeft() - params.leftMargin - spacing;
            final int right = child.getRight() + params.rightMargin;

            if (i >= (spanCount * rowCount)) {
                final int top = child.getTop();
                // The line is spacing pixels tall and starts at the child's top edge.
                final int bottom = top + spacing;

                drawDividerBounds(c, left, top, right, bottom);
            } else {
                // 上
                {
                    final int top = child.getTop();
                    final int bottom = top + spacing;
                    drawDividerBounds(c, left, top, right, bottom);
                }
                // 下
                {
                    // The bottom line starts just below the child's bottom margin.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + spacing;
                    drawDividerBounds(c, left, top, right, bottom);
                }
            }
        }
    }

    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            int positionOfAdatper = params.getViewAdapterPosition();
            int positionOfLayout = params.getViewLayoutPosition();

            CommonStrings.buildLogLine("i = ", i, " ", positionOfAdatper, " ").append(positionOfLayout).toString();

            // The column is i % spanCount. The first column gets a line just outside its right
            // margin, the last column gets a line inside its own left edge, and middle columns get
            // both. With 3 columns, i = 4 is column 1 and draws both. With spanCount 1 every child
            // takes the first branch.
            if (i % spanCount == 0) {
                // 右
                {
                    final int left = child.getRight() + params.rightMargin;
                    final int right = left + spacing;
                    drawDividerBounds(c, left, top, right, bottom);
                }
            } else if (i % spanCount == (spanCount - 1)) {
                // 左
                {
                    final int left = child.getLeft();
                    final int right = left + spacing;
                    drawDividerBounds(c, left, top, right, bottom);
                }
            } else {
                // 右
                {
                    final int left = child.getRight() + params.rightMargin;
                    final int right = left + spacing;
                    drawDividerBounds(c, left, top, right, bottom);
                }
                // 左
                {
                    final int left = child.getLeft();
                    final int right = left + spacing;
                    drawDividerBounds(c, left, top, right, bottom);
                }
            }
        }
    }

    /**
     * Horizontal lines are drawn first, then vertical lines; ItemDecoration.onDraw paints before
     * the item views, so all lines sit beneath them.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    /**
     * The drawable is drawn first and the colored rectangle is painted over the same bounds.
     */
    public final void drawDividerBounds(Canvas canvas, int left, int top, int right, int bottom) {
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
        if (dividerPaint != null)
            canvas.drawRect(left, top, right, bottom, dividerPaint);
    }
}
