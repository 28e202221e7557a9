/*
 * Starts the next page load when the list nears its end. It does nothing while the activity is
 * already loading, and proceeds only when the activity's cursorPosition is 1.
 */
package app.follow.notice.adapter;

import com.app.follow.notification.DynamicNoticeActivity;
import com.app.letter.view.ui.OnLoadMoreListener;

/**
 * 加载更多监听.
 */
public class LoadMoreListener extends OnLoadMoreListener {
  public final DynamicNoticeActivity activity;
  public LoadMoreListener(DynamicNoticeActivity activity){
    this.activity = activity;
  }

  @Override
  public void onLoadMore() {
    // Skips the request while a load is running, so repeated scroll events cannot start
    // overlapping loads.
    if (activity.loading) {
      return;
    }
    if (activity.cursorPosition == 1) {
      // The footer is switched to its spinner before the request starts; this throws if pageLoader
      // has no adapter yet.
      activity.pageLoader.setLoadState(LoadMoreBinder.LoadState.STATE_LOADING);
      activity.loadNotices(activity.cursor);
    }
  }
}
