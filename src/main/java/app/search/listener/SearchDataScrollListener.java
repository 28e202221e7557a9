/*
 * Loads the next page of search data when the grid comes to rest on its last item, and keeps the
 * fragment's scroll-idle flag matched to the scroll state.
 */
package app.search.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.search.fragment.SearchDataFragment;

public class SearchDataScrollListener
  extends RecyclerView.OnScrollListener
{
  public final SearchDataFragment fragment;
  
  public SearchDataScrollListener(SearchDataFragment searchDataFragment)
  {
    this.fragment = searchDataFragment;
  }
  
  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState)
  {
    super.onScrollStateChanged(recyclerView, newState);
    if (newState == 0)
    {
      // Requires idle state 0, the last item visible (with 20 items, position 19), no query
      // running and more data; the cast requires a GridLayoutManager.
      if ((((GridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) && (!this.fragment.isQuerying) && (this.fragment.hasMoreData))
      {
        this.fragment.adapter.onItemChanged(0);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.continueQuery();
      }
      this.fragment.setScrollIdle(true);
      return;
    }
    this.fragment.setScrollIdle(false);
  }
  
  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy)
  {
    super.onScrolled(recyclerView, dx, dy);
  }
}
