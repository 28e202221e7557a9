package com.app.user.badge.activity;

import app.net.callback.ResultCallback;

/**
 * Carries the refresh flag from loadBadges through to BadgeLoadTask.
 */
public class BadgeLoadCallback
  implements ResultCallback
{
  public final BadgeWallActivity activity;
  public final boolean refresh;
  
  public BadgeLoadCallback(BadgeWallActivity paramBadgeWallActivity, boolean paramBoolean)
  {
    this.activity = paramBadgeWallActivity;
    this.refresh = paramBoolean;
  }
  
  @Override
  public void onResult(int paramInt, Object paramObject)
  {
    // Binding runs on the activity's main handler, not on the calling thread.
    BadgeWallActivity.getUiHandler(this.activity).post(new BadgeLoadTask(this, paramInt, paramObject));
  }
}
