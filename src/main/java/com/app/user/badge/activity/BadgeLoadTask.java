/*
 * Handles a badge-list response on the main thread. A result code of 1 with non-null data counts
 * as success: the BadgeProfile is stored in badgeData, so a later configuration change can rebind
 * it, and the wall is then bound. Any other outcome shows a "failed to load" toast.
 */
package com.app.user.badge.activity;

import app.badge.model.BadgeProfile;
import app.util.ToastUtils;

import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;

public class BadgeLoadTask
  implements Runnable
{
  public final BadgeLoadCallback callback;
  public final int resultCode;
  public final Object resultData;
  
  public BadgeLoadTask(BadgeLoadCallback badgeLoadCallback, int resultCode, Object data)
  {
    this.callback = badgeLoadCallback;
    this.resultCode = resultCode;
    this.resultData = data;
  }
  
  @Override
  public void run()
  {
    if (this.callback.refresh) {
      // The tip is dismissed on both success and failure, but only when one was shown.
      this.callback.activity.dismissTip();
    }
    if ((this.resultCode == 1) && (this.resultData != null))
    {
      this.callback.activity.badgeData = ((BadgeProfile)this.resultData);
      this.callback.activity.bindBadgeWall(this.callback.activity.badgeData);
      return;
    }
    ToastUtils.showToastRes(BloodEyeApplication.instance.getApplicationContext(), R.string.failed_to_load, 0);
  }
}
