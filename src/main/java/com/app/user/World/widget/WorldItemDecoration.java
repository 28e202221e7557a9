/*
 * Sets grid item spacing in a RecyclerView so that outer edges get the full horizontal spacing and
 * the gap between two columns adds up to the same amount, mirrored for right-to-left layouts.
 */
package com.app.user.World.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.LocaleInfo;

public class WorldItemDecoration extends RecyclerView.ItemDecoration {

    public int spacingHorizontal;
    public int spacingTop;

    public WorldItemDecoration(int spanCount, int spacingHorizontal, int spacingTop) {
        this.spacingHorizontal = spacingHorizontal;
        this.spacingTop = spacingTop;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        // Items whose params are not GridLayoutManager params keep outRect as passed in.
        if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams m = ((GridLayoutManager.LayoutParams) params);
            int spanSize = m.getSpanSize();

            // Items spanning more than one column get full spacing on both sides.
            if (spanSize != 1) {
                outRect.left = spacingHorizontal;
                outRect.right = spacingHorizontal;
                outRect.top = spacingTop;
            } else {
                int position = parent.getChildAdapterPosition(view);
                int spanIndex = m.getSpanIndex();
                // Outer edge gets the full spacing, inner edge half, mirrored for RTL
                if (spanIndex == 0) {
                    // With spacing 20 in a left-to-right layout, index 0 gets left 20 and right
                    // 10, and the next column gets left 10 and right 20. The gap between them is
                    // then 20, like the outer edges. Odd spacing rounds down, so 15 gives 7.
                    if (LocaleInfo.isRtlLayout()) {
                        outRect.left = spacingHorizontal / 2;
                        outRect.right = spacingHorizontal;
                        outRect.top = spacingTop;
                    } else {
                        outRect.left = spacingHorizontal;
                        outRect.right = spacingHorizontal / 2;
                        outRect.top = spacingTop;
                    }
                } else {
                    // Every spanIndex other than 0 gets these second-column offsets, whatever the
                    // number of columns.
                    if (LocaleInfo.isRtlLayout()) {
                        outRect.left = spacingHorizontal;
                        outRect.right = spacingHorizontal / 2;
                        outRect.top = spacingTop;
                    } else {
                        outRect.left = spacingHorizontal / 2;
                        outRect.right = spacingHorizontal;
                        outRect.top = spacingTop;
                    }
                }
            }
        }
    }

}
