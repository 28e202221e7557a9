/*
 * Sets spacing around single-span grid items. The first column gets no left inset and a span index
 * of 2 or more gets no right inset; every other side facing a neighbouring column gets half of
 * SMALL_SPACING. LARGE_SPACING goes below each item.
 */
package com.app.user.account;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

public class UploadPhotoItemOffsetDecoration extends RecyclerView.ItemDecoration {

  public static final int SMALL_SPACING = ScreenUtils2.dpToPx(4f);
  public static final int LARGE_SPACING = ScreenUtils2.dpToPx(12f);

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams instanceof GridLayoutManager.LayoutParams) {
      GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
      // Items spanning several columns, and views without GridLayoutManager params, get no
      // offsets. Two neighbouring halves add up to one SMALL_SPACING gap, for example 6 + 6 if
      // dpToPx gives 12; an odd value loses a pixel to integer division.
      if (params.getSpanSize() == 1) {
        int spanIndex = params.getSpanIndex();
        if (spanIndex == 0) {
          outRect.left = 0;
          outRect.right = SMALL_SPACING / 2;
          outRect.bottom = LARGE_SPACING;
        } else if (spanIndex == 1) {
          outRect.left = SMALL_SPACING / 2;
          outRect.right = SMALL_SPACING / 2;
          outRect.bottom = LARGE_SPACING;
        } else {
          outRect.left = SMALL_SPACING / 2;
          outRect.right = 0;
          outRect.bottom = LARGE_SPACING;
        }
      }

    } else {
      return;
    }
  }

}
