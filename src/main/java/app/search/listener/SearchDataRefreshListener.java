/*
 * Forwards each swipe-to-refresh gesture on the search data screen to SearchDataFragment's static
 * startPullToRefresh, passing the fragment captured at construction.
 */
package app.search.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.search.fragment.SearchDataFragment;

public class SearchDataRefreshListener
  implements SwipeRefreshLayout.OnRefreshListener
{
  public final SearchDataFragment fragment;
  
  public SearchDataRefreshListener(SearchDataFragment paramSearchDataFragment)
  {
    this.fragment = paramSearchDataFragment;
  }
  
  @Override
  public void onRefresh()
  {
    SearchDataFragment.startPullToRefresh(this.fragment);
  }
}
