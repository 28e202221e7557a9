/*
 * Sets spacing for grid cells, putting space above each cell and splitting the side spacing
 * between a full and a half value. The first column gets half on its outer side and the full
 * spacing toward the inner side, and other columns get the reverse, mirrored for right-to-left
 * layouts.
 */
package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.LocaleInfo;

public class FeatureItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public FeatureItemOffsetDecoration(int spanCount, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
        if (layoutParams2 != null && (layoutParams2 instanceof GridLayoutManager.LayoutParams)) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) layoutParams2;
            // Full-span items, and items without grid layout params, keep whatever offsets rect
            // already holds.
            if (layoutParams.getSpanSize() != 1) {
                return;
            }
            // For example, with spacing 10 in LTR, column 0 gets left 5, right 10 and top 10,
            // while any other column gets left 10, right 5 and top 10. RTL swaps the left and
            // right values.
            int spanIndex = layoutParams.getSpanIndex();
            rect.left = this.spacing / 2;
            rect.right = this.spacing / 2;
            if (spanIndex == 0) {
                if (LocaleInfo.isRtlLayout()) {
                    rect.left = this.spacing;
                    rect.right = this.spacing / 2;
                    rect.top = this.spacing;
                    return;
                }
                rect.left = this.spacing / 2;
                rect.right = this.spacing;
                rect.top = this.spacing;
                return;
            }
            if (LocaleInfo.isRtlLayout()) {
                rect.left = this.spacing / 2;
                rect.right = this.spacing;
                rect.top = this.spacing;
                return;
            }
            rect.left = this.spacing;
            rect.right = this.spacing / 2;
            rect.top = this.spacing;
        }
    }

}
