package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for the staggered feature grid: half the spacing on each side of a column with the
 * full spacing below every item, and topOffset above the items of the first row.
 */
public class StaggeredFeatureItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public int topOffset;

    public StaggeredFeatureItemOffsetDecoration(int spanCount, int spacing, int topOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
        // Full-span items (headers, for example) get no offset.
        if (layoutParams.isFullSpan()) {
            return;
        }
        rect.left = spacing / 2;
        rect.right = spacing / 2;
        rect.bottom = spacing;
        int position = recyclerView.getChildAdapterPosition(view);
        if (position >= 0 && position < spanCount) {
            rect.top = topOffset;
        }
    }
}
