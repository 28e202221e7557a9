/*
 * Horizontal RecyclerView that, on a drag more sideways than vertical, finds the nearest enclosing
 * SearchLinearLayout and calls setEnableFinish(false) on it. Every event is then passed to
 * RecyclerView's own handling unchanged.
 */
package com.app.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.view.SearchLinearLayout;

public class SearchHRecyclerView extends RecyclerView {

  /**
   * Holds the position of the previous event, not just the down event; each move overwrites it, so
   * direction is judged step by step.
   */
  public float downX, downY;

  public SearchHRecyclerView(Context context) {
    super(context);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    float curX = ev.getX();
    float curY = ev.getY();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = curX;
        downY = curY;
        break;
      case MotionEvent.ACTION_MOVE:
        // A horizontal drag belongs to this list, so the enclosing SearchLinearLayout must not finish
        if (Math.abs(downX - curX) > Math.abs(downY - curY)) {
          // Climbs from this view through its parents until it hits the first SearchLinearLayout
          // or runs out of parents; e.g. a step of 12 px across and 3 px down counts as
          // horizontal.
          ViewParent parent = this;
          while (parent != null) {
            parent = parent.getParent();
            if (parent instanceof SearchLinearLayout) {
              ((SearchLinearLayout) parent).setEnableFinish(false);
              break;
            }
          }
        }
        downX = curX;
        downY = curY;
        break;
      case MotionEvent.ACTION_UP:
        break;
      default:
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    return super.onInterceptTouchEvent(e);
  }

  public SearchHRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public SearchHRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
