/*
 * Hands each swipe-to-refresh gesture on the interest list to the static
 * InterestVideoListAct.reload, passing the activity captured at construction.
 */
package app.search.videolist;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.search.activity.InterestVideoListAct;

public class InterestVideoRefreshListener
  implements SwipeRefreshLayout.OnRefreshListener
{
  public final InterestVideoListAct activity;
  
  public InterestVideoRefreshListener(InterestVideoListAct interestVideoListAct)
  {
    this.activity = interestVideoListAct;
  }
  
  @Override
  public void onRefresh()
  {
    InterestVideoListAct.reload(this.activity);
  }
}
