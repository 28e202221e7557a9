/*
 * On a pull-to-refresh gesture, flags the activity as refreshing and reloads notices from the
 * start.
 */
package app.follow.notice.adapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.follow.notification.DynamicNoticeActivity;

/**
 * 刷新监听.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

  public final DynamicNoticeActivity activity;

  public RefreshListener(DynamicNoticeActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onRefresh() {
    // The flag is set before loadNotices runs, so it is already true when that call starts.
    activity.isRefresh = true;
    // Passes an empty cursor, unlike LoadMoreListener, which passes activity.cursor.
    activity.loadNotices("");
  }
}
