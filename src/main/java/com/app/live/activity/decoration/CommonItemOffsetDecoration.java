/*
 * Sets per-item offsets for grid cells so that the outer edges and the gaps between cells get
 * equal spacing, with the sides mirrored in right-to-left layouts.
 */
package com.app.live.activity.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.LocaleInfo;

public class CommonItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    /**
     * Only spacing is kept, because the offsets are chosen from each item's span index rather than
     * from a column count.
     */
    public CommonItemOffsetDecoration(int spanCount, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Items outside a GridLayoutManager, and items spanning more than one column such as
        // full-width rows, get no offsets.
        if (layoutParams != null && layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
            if (params.getSpanSize() != 1) {
                return;
            }
        } else {
            return;
        }
        int position = parent.getChildAdapterPosition(view); // item position
        int spanIndex = ((GridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
        // The first column gets the full spacing on its outer edge and half on its inner edge, and
        // the other columns get the reverse. With spacing 10 in a left-to-right grid, the cells
        // get left 10/right 5 and left 5/right 10, so the middle gap is 10, like the edges. Odd
        // values lose the remainder: spacing 9 gives a gap of 4 + 4.
        if (spanIndex == 0) {
            // In right-to-left layouts the first column sits on the right, so its full spacing
            // moves to the right edge.
            if (LocaleInfo.isRtlLayout()) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
                outRect.top = spacing;
            } else {
                outRect.left = spacing;
                outRect.right = spacing / 2;
                outRect.top = spacing;
            }
        } else {
            if (LocaleInfo.isRtlLayout()) {
                outRect.left = spacing;
                outRect.right = spacing / 2;
                outRect.top = spacing;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing;
                outRect.top = spacing;
            }
        }
    }
}
