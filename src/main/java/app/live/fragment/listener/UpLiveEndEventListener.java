/*
 * Result callback for the end-of-broadcast screen. Event 1 posts initData to the main handler,
 * skipped if the activity is no longer alive when the post runs, and sends end stats with code 1.
 * Any other event sends end stats with code 2. Both send the activity's total user count.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.UpLiveEndFragment;
import app.net.callback.ResultCallback;

public class UpLiveEndEventListener implements ResultCallback
{
  public final UpLiveEndFragment fragment;
  
  public UpLiveEndEventListener(UpLiveEndFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onResult(int event, Object data)
  {
    if (event == 1)
    {
      fragment.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (!fragment.isActivityAlive()) {
            return;
          }
          fragment.initData();
        }
      });
      fragment.sendEndStats((short)1, fragment.activity.getTotalUserCount());
      return;
    }
    fragment.sendEndStats((short)2, fragment.activity.getTotalUserCount());
  }
}
