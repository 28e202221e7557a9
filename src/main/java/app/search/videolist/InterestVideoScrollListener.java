/*
 * Requests more interest videos when the grid stops scrolling with its last item in view.
 */
package app.search.videolist;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.search.activity.InterestVideoListAct;

public class InterestVideoScrollListener
  extends RecyclerView.OnScrollListener
{
  public final InterestVideoListAct activity;
  
  public InterestVideoScrollListener(InterestVideoListAct interestVideoListAct)
  {
    this.activity = interestVideoListAct;
  }
  
  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState)
  {
    super.onScrollStateChanged(recyclerView, newState);
    // All four checks must hold: idle state 0, last visible position equal to itemCount - 1 (29 of
    // 30 items), no load in progress and more available; the cast requires a GridLayoutManager.
    if ((newState == 0) && (((GridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) && (!this.activity.loading) && (this.activity.hasMore))
    {
      this.activity.adapter.onItemChanged(0);
      this.activity.adapter.notifyDataSetChanged();
      this.activity.loadData(false);
    }
  }
}
