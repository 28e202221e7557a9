/*
 * Adds horizontal spacing between the items of a RecyclerView that uses a LinearLayoutManager. The
 * first item gets one offset on its leading edge, and every item gets one on its trailing edge. As
 * a result, the start, each gap and the end all measure one offset, in pixels converted from dp
 * (11 dp by default). The sides are mirrored in right-to-left layouts.
 */
package com.app.search.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.LocaleInfo;
import app.net.callback.ScreenUtils2;

public class HorizontalItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public static final int DEFAULT_OFFSET = ScreenUtils2.dpToPx(11f);

    public int offset;

    public HorizontalItemOffsetDecoration() {
        this.offset = DEFAULT_OFFSET;
    }

    public HorizontalItemOffsetDecoration(float offset) {
        this.offset = ScreenUtils2.dpToPx(offset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Other layout managers get no offset, so outRect stays as it was passed in.
        if (!(layoutManager instanceof LinearLayoutManager)) return;

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int position = linearLayoutManager.getPosition(view);

        // In right-to-left layouts the leading edge is the right side, so left and right swap
        // roles.
        if (LocaleInfo.isRtlLayout()) {
            if (position == 0) {
                outRect.right = offset;
            }
            outRect.left = offset;
        } else {
            if (position == 0) {
                outRect.left = offset;
            }
            outRect.right = offset;
        }
    }
}
