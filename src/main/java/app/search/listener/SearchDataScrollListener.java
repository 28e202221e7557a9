package app.search.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.search.fragment.SearchDataFragment;

public class SearchDataScrollListener
  extends RecyclerView.OnScrollListener
{
  public final SearchDataFragment fragment;
  
  public SearchDataScrollListener(SearchDataFragment paramSearchDataFragment)
  {
    this.fragment = paramSearchDataFragment;
  }
  
  @Override
  public void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt)
  {
    super.onScrollStateChanged(paramRecyclerView, paramInt);
    // Every state change updates setScrollIdle: true at idle (0), false otherwise, including after
    // a page load starts.
    if (paramInt == 0)
    {
      // Requires a GridLayoutManager; loads more only when the last item is visible, no query is
      // running and more data exists.
      if ((((GridLayoutManager)paramRecyclerView.getLayoutManager()).findLastVisibleItemPosition() == paramRecyclerView.getLayoutManager().getItemCount() - 1) && (!this.fragment.isQuerying) && (this.fragment.hasMoreData))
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
  public void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2)
  {
    super.onScrolled(paramRecyclerView, paramInt1, paramInt2);
  }
}
