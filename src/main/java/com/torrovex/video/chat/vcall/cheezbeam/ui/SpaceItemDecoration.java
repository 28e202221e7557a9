/*
 * Adds 40dp of horizontal inset to the last two items of a grid whose item count leaves a
 * remainder of 2 when divided by 3, pushing a short final row of a three-per-row layout inward;
 * every other item and count gets no offset.
 */
package com.torrovex.video.chat.vcall.cheezbeam.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public SpaceItemDecoration(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Assumes the RecyclerView uses a GridLayoutManager; any other layout manager makes this
        // cast throw.
        int count = ((GridLayoutManager) parent.getLayoutManager()).getItemCount();
        if ((count % 3) != 2) {
            return;
        }
        int row = childAdapterPosition / 3;
        int lastRowIndex = count / 3;
        // Only the two items of the incomplete last row get extra side space
        if (row >= lastRowIndex) {
            // Example: a count of 8 gives lastRowIndex 2, so positions 6 and 7 fall in row 2;
            // position 6 gets the left inset and position 7 the right inset.
            if (childAdapterPosition == count - 2) {
                outRect.left = ScreenUtils2.dpToPx(40.0F);
            } else if (childAdapterPosition == count - 1) {
                outRect.right = ScreenUtils2.dpToPx(40.0F);
            }
        }
    }
}
