/*
 * Sets per-cell offsets for grid items by span index, giving every single-span cell the same top
 * spacing and matching side gaps.
 */
package com.app.live.activity.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

public class ReplayItemOffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted from 5 dp to pixels once, when the class is loaded.
     */
    public static final int spacing = ScreenUtils2.dpToPx(5.0f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Items outside a GridLayoutManager, and items spanning several columns, are left without
        // offsets.
        if (layoutParams != null && layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
            if (params.getSpanSize() != 1) {
                return;
            }
        } else {
            return;
        }
        int spanIndex = ((GridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
        // Column 0 gets full spacing on the left, column 1 gets half on both sides, and any later
        // column gets full spacing on the right. With spacing 10 and three columns, that gives
        // 10|5, 5|5 and 5|10, so every gap and edge is 10 pixels.
        if (spanIndex == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
            outRect.top = spacing;
        } else if (spanIndex == 1) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.top = spacing;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
            outRect.top = spacing;
        }
    }
}
