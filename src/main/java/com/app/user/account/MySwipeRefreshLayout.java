/*
 * Extends the match swipe-refresh layout so that whether the content can still scroll up is judged
 * on one child named by a resource id from XML. A RecyclerView child gets an extra check for the
 * top of the list. The layout also refuses nested scrolling and lets setRefreshEnable veto later
 * setEnabled(true) calls, while the remaining overrides pass straight through to the parent.
 */
package com.app.user.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.MatchSwipeRefreshLayout;

public class MySwipeRefreshLayout extends MatchSwipeRefreshLayout {
  public int scrollableChildId;
  public View scrollableChild;
  public boolean refreshEnabled = true;

  public MySwipeRefreshLayout(Context context) {
    this(context, null);
  }

  public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImprovedSwipeLayoutAttrs);
    scrollableChildId =
        a.getResourceId(R.styleable.ImprovedSwipeLayoutAttrs_scrollableChildId, 0);
    // Children are added after the constructor during inflation, so this lookup may give null;
    // canChildScrollUp repeats it.
    scrollableChild = findViewById(scrollableChildId);
    a.recycle();
  }

  public void onRefreshStart() {
  }

  public void onRefreshStop() {
  }

  /**
   * When the first laid-out RecyclerView item is adapter position 0 and its top is at or below the
   * top padding, the list is at its top and false is returned, which allows the pull. Otherwise
   * the method falls back to canScrollVertically(-1), and a missing child counts as unable to
   * scroll.
   */
  @Override public boolean canChildScrollUp() {
    if (scrollableChild == null) {
      scrollableChild = findViewById(scrollableChildId);
    }

    final int sdkVersion = Build.VERSION.SDK_INT;
    if (scrollableChild instanceof RecyclerView) {
      final RecyclerView scrollableRecyclerView = (RecyclerView) scrollableChild;
      if (scrollableRecyclerView.getChildCount() > 0) {
        final View firstChild = scrollableRecyclerView.getChildAt(0);
        if (firstChild != null && scrollableRecyclerView.getChildAdapterPosition(firstChild) == 0) {
          if (firstChild.getTop() >= scrollableRecyclerView.getPaddingTop()) {
            return false;
          }
        }
      }
    }
    return scrollableChild != null && ViewCompat.canScrollVertically(scrollableChild, -1);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    return super.onTouchEvent(ev);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  @Override public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
    return false;
  }

  /**
   * The layout is enabled only when both flags are true. setRefreshEnable just stores its flag, so
   * it takes effect on the next setEnabled call: after setRefreshEnable(false), setEnabled(true)
   * leaves the layout disabled.
   */
  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(refreshEnabled && enabled);
  }

  public void setRefreshEnable(boolean refreshEnable) {
    refreshEnabled = refreshEnable;
  }
}
