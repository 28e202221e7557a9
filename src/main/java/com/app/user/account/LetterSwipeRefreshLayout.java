package com.app.user.account;

import android.content.Context;
import android.util.AttributeSet;

public class LetterSwipeRefreshLayout extends MySwipeRefreshLayout {
  @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  /**
   * Used by inflation, and from code with null attrs.
   */
  public LetterSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
