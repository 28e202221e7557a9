/*
 * Receives the badge-list response and posts a BadgeLoadTask, which carries the result code, the
 * data and the refresh flag, onto the activity's main handler, whatever thread onResult runs on.
 */
package com.app.user.badge.activity;

import app.net.callback.ResultCallback;

public class BadgeLoadCallback
  implements ResultCallback
{
  public final BadgeWallActivity activity;
  /**
   * True when loadBadges showed a loading tip; BadgeLoadTask reads it to decide whether to dismiss
   * the tip.
   */
  public final boolean refresh;
  
  public BadgeLoadCallback(BadgeWallActivity badgeWallActivity, boolean refresh)
  {
    this.activity = badgeWallActivity;
    this.refresh = refresh;
  }
  
  @Override
  public void onResult(int resultCode, Object data)
  {
    BadgeWallActivity.getUiHandler(this.activity).post(new BadgeLoadTask(this, resultCode, data));
  }
}
