package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.LocaleInfo;
import app.net.callback.ScreenUtils2;

/**
 * Spacing for the three-column grids of new and nearby videos: the same gap on the outer edges,
 * between columns and below each row, so every column keeps the same width. setSpacing changes
 * the gap.
 */
public class NewItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public int spacing = BottomItemOffsetDecoration.itemSpacing;

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof GridLayoutManager.LayoutParams)
                || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) params;
        // Items spanning more than one column (headers, for example) get no offset.
        if (layoutParams.getSpanSize() != 1) {
            return;
        }
        int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        int column = layoutParams.getSpanIndex();
        int start = spacing - column * spacing / spanCount;
        int end = (column + 1) * spacing / spanCount;
        // Under RTL column 0 sits on the right, so the sides are swapped.
        rect.left = LocaleInfo.isRtlLayout() ? end : start;
        rect.right = LocaleInfo.isRtlLayout() ? start : end;
        rect.bottom = spacing;
    }
}
