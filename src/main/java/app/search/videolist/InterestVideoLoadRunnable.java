/*
 * When run, turns on the interest list's refresh spinner and then calls loadData with true, where
 * the scroll listener passes false.
 */
package app.search.videolist;

import com.app.search.activity.InterestVideoListAct;

public class InterestVideoLoadRunnable
  implements Runnable
{
  public final InterestVideoListAct activity;
  
  public InterestVideoLoadRunnable(InterestVideoListAct interestVideoListAct)
  {
    this.activity = interestVideoListAct;
  }
  
  @Override
  public void run()
  {
    this.activity.refreshLayout.setRefreshing(true);
    this.activity.loadData(true);
  }
}
