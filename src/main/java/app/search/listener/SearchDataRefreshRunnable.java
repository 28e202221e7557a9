/*
 * Performs a refresh of the search data fragment whenever it is executed, for example when posted
 * to a handler; it holds the fragment given at construction.
 */
package app.search.listener;

import com.app.search.fragment.SearchDataFragment;

public class SearchDataRefreshRunnable
  implements Runnable
{
  public final SearchDataFragment fragment;
  
  public SearchDataRefreshRunnable(SearchDataFragment searchDataFragment)
  {
    this.fragment = searchDataFragment;
  }
  
  @Override
  public void run()
  {
    // The spinner is shown before pullToRefresh starts the reload.
    this.fragment.refreshLayout.setRefreshing(true);
    this.fragment.pullToRefresh();
  }
}
