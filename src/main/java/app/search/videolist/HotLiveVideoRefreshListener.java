/*
 * Hands each swipe-to-refresh gesture on the hot live list to the static
 * HotLiveVideoListAct.reload, passing the activity captured at construction.
 */
package app.search.videolist;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.search.activity.HotLiveVideoListAct;

public class HotLiveVideoRefreshListener
  implements SwipeRefreshLayout.OnRefreshListener
{
  public final HotLiveVideoListAct activity;
  
  public HotLiveVideoRefreshListener(HotLiveVideoListAct hotLiveVideoListAct)
  {
    this.activity = hotLiveVideoListAct;
  }
  
  @Override
  public void onRefresh()
  {
    HotLiveVideoListAct.reload(this.activity);
  }
}
