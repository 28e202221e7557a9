package com.app.user.account;

public class LetterSwipeRefreshLayout extends MySwipeRefreshLayout {
  @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  /**
   * Protected, so only subclasses and this package can construct it.
   */
  protected LetterSwipeRefreshLayout() {
    super(null);
  }
}
