/*
 * Adds a left inset to the first four adapter positions so they are pushed right: 0 and 2 by
 * 400dp, 1 and 3 by 440dp. Every other position, including an unattached view's -1, keeps its
 * offsets unchanged.
 */
package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

public class SayHiStaggeredFraOffsetDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int currentPosition = parent.getChildAdapterPosition(view);

        if (currentPosition == 0 || currentPosition == 2) {
            outRect.set(ScreenUtils2.dpToPx(400.0F), 0, 0, 0);
        }

        if (currentPosition == 1 || currentPosition == 3) {
            int itemSpace = ScreenUtils2.dpToPx(40.0F);
            outRect.set(ScreenUtils2.dpToPx(400.0F) + itemSpace, 0, 0, 0);
        }
    }
}
