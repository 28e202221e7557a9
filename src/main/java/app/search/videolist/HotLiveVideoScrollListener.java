package app.search.videolist;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.search.activity.HotLiveVideoListAct;

/**
 * The RecyclerView must use a GridLayoutManager, or the cast below throws ClassCastException.
 */
public class HotLiveVideoScrollListener
  extends RecyclerView.OnScrollListener
{
  public final HotLiveVideoListAct activity;
  
  public HotLiveVideoScrollListener(HotLiveVideoListAct paramHotLiveVideoListAct)
  {
    this.activity = paramHotLiveVideoListAct;
  }
  
  @Override
  public void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt)
  {
    super.onScrollStateChanged(paramRecyclerView, paramInt);
    // Loads another page only when scrolling is idle (state 0), the last item is visible, no load
    // is running and hasMore is set.
    if ((paramInt == 0) && (((GridLayoutManager)paramRecyclerView.getLayoutManager()).findLastVisibleItemPosition() == paramRecyclerView.getLayoutManager().getItemCount() - 1) && (!this.activity.loading) && (this.activity.hasMore))
    {
      this.activity.adapter.onItemChanged(0);
      this.activity.adapter.notifyDataSetChanged();
      this.activity.loadData(false);
    }
  }
}
