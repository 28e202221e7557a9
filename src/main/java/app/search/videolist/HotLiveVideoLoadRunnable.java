/*
 * When run, turns on the refresh layout's spinner and then calls loadData with true, where the
 * scroll listener passes false.
 */
package app.search.videolist;

import com.app.search.activity.HotLiveVideoListAct;

public class HotLiveVideoLoadRunnable
  implements Runnable
{
  public final HotLiveVideoListAct activity;
  
  public HotLiveVideoLoadRunnable(HotLiveVideoListAct hotLiveVideoListAct)
  {
    this.activity = hotLiveVideoListAct;
  }
  
  @Override
  public void run()
  {
    this.activity.refreshLayout.setRefreshing(true);
    this.activity.loadData(true);
  }
}
