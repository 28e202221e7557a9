/*
 * On a swipe-to-refresh gesture, first calls the fragment's own refreshListener when one is set,
 * then always calls the fragment's pullToRefresh5.
 */
package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.VideoListFragment;

public class VideoListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  public final VideoListFragment fragment;

  public VideoListRefreshListener(VideoListFragment vl) {
    this.fragment = vl;
  }

  @Override
  public void onRefresh() {
    SwipeRefreshLayout.OnRefreshListener def = fragment.refreshListener;
    if (def != null) {
      def.onRefresh();
    }
    fragment.pullToRefresh5();
  }
}
