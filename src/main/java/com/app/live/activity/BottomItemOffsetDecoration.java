/*
 * Adds spacing around two-column grid cells. Each cell gets a full itemSpacing below and on its
 * outer side and half of it on the inner side, mirrored for right-to-left layouts.
 */
package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.LocaleInfo;
import app.net.callback.ScreenUtils2;

public class BottomItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * 11dp converted to pixels once when the class loads. Halves use integer division, so an odd
     * pixel count loses one pixel; for example, 33px gives a full 33 and a half of 16.
     */
    public static final int itemSpacing = ScreenUtils2.dpToPx(11.0f);

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
        // Only grid items are handled; any other layout params leave rect as it was passed in.
        if (layoutParams2 != null && (layoutParams2 instanceof GridLayoutManager.LayoutParams)) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) layoutParams2;
            // Items spanning more than one column get no offsets.
            if (layoutParams.getSpanSize() != 1) {
                return;
            }
            // Index 0 is the first column, which sits on the left in LTR and on the right in RTL,
            // so its full outer spacing goes on the left or the right side respectively.
            if (layoutParams.getSpanIndex() == 0) {
                if (LocaleInfo.isRtlLayout()) {
                    rect.left = itemSpacing / 2;
                    int i2 = itemSpacing;
                    rect.right = i2;
                    rect.bottom = i2;
                    return;
                }
                rect.left = itemSpacing;
                rect.right = itemSpacing / 2;
                rect.bottom = itemSpacing;
                return;
            }
            if (LocaleInfo.isRtlLayout()) {
                rect.left = itemSpacing;
                rect.right = itemSpacing / 2;
                rect.bottom = itemSpacing;
                return;
            }
            rect.left = itemSpacing / 2;
            rect.right = itemSpacing;
            rect.bottom = itemSpacing;
        }
    }

}
