package app.search.listener;

import android.view.View;
import android.widget.ListView;

import com.app.search.fragment.SearchFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Handles both pull directions; a pull up asks for more results only while hasMore is set.
 */
public class SearchPullListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  public final SearchFragment fragment;
  
  public SearchPullListener(SearchFragment paramSearchFragment)
  {
    this.fragment = paramSearchFragment;
  }
  
  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
  {
    if (this.fragment.hasMore)
    {
      this.fragment.rlLoading.setVisibility(View.GONE);
      this.fragment.setNoResultVisible(false);
      this.fragment.loadMode = 2;
      this.fragment.requestSearch(this.fragment.keyword);
      return;
    }
    // With nothing more to load, mBodyPullToRefreshLayout.onRefreshComplete() still runs, but only after a 200 ms delay.
    this.fragment.handler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        SearchPullListener.this.fragment.mBodyPullToRefreshLayout.onRefreshComplete();
      }
    }, 200L);
  }
  
  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
  {
    // A pull down makes the same 200 ms delayed call through the handler returned by getHandler.
    SearchFragment.getBaseHandler(this.fragment).postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        SearchPullListener.this.fragment.mBodyPullToRefreshLayout.onRefreshComplete();
      }
    }, 200L);
  }
}
