package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.live.fragment.listener.CutVidRecyclerListener;

import com.app.live.activity.fragment.CutVidFra;

/**
 * Scroll events drive CutVidFra. The listener is cast to CutVidRecyclerListener, so any other
 * listener type throws ClassCastException.
 */
public class MyRecyclerView extends RecyclerView {

  public OnItemScrollChangeListener scrollChangeListener;

  public View firstChild;

  public MyRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  @Override public void onScrollStateChanged(int state) {
    if (scrollChangeListener != null) {
      CutVidFra fra =
          ((CutVidRecyclerListener) scrollChangeListener).fragment;
      // Only durations above 30 * 1000 react to scrolling; when scrolling stops, seekOrPause is
      // called once.
      if (fra.duration > 30 * 1000l) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
          fra.seekOrPause(true, false);
        }
      }
    }
  }

  @Override public void onScrolled(int dx, int dy) {
    firstChild = getChildAt(0);

    if (scrollChangeListener != null && firstChild != null) {
      int pos = getChildPosition(firstChild);
      CutVidRecyclerListener listener =
          ((CutVidRecyclerListener) scrollChangeListener);
      CutVidFra cutVidFra = listener.fragment;
      if (cutVidFra.duration > 30 * 1000l) {
        // Assumes every item has the same width. Example: position 3, width 100, left -40 gives an
        // offset of 340. A negative result is clamped to 0.
        CutVidFra.setOffset(cutVidFra, pos * firstChild.getWidth() - firstChild.getLeft());
        if (listener.fragment.offset <= 0) CutVidFra.setOffset(listener.fragment, 0);
        listener.fragment.seekOrPause(false, false);
        listener.fragment.updateCutTimeText();
      }
    }
  }

  public interface OnItemScrollChangeListener {
  }

  public void setOnItemScrollChangeListener(
      OnItemScrollChangeListener listener) {
    scrollChangeListener = listener;
  }
}
