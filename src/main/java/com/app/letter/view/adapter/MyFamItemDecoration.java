/*
 * Adds an 8 dp bottom gap under every row of the list, after the default offsets from the base
 * class.
 */
package com.app.letter.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

/**
 * <p>
 * 我的圈盟分割线
 * </p>
 */
public class MyFamItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom edge is set; the other edges keep what the base call left.
        outRect.bottom = ScreenUtils2.dp2px(8.0F);
    }
}
