/*
 * Builds the daily-task page address from the server host plus the owner uid and the video id as
 * query parameters, reports a function event, and has watchLive show it in a dialog; watchLive
 * must be set first.
 */
package com.torrovex.video.chat.activity;

import app.config.AlgDataReporter;
import app.share.ShareUrls;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

public class DailyTaskOpener
  implements ChatGiftFragmentV2.GiftLiveCallback
{
  public ChatFraWatchLive watchLive;
  
  public final void onDailyTaskClick()
  {
    Object localObject = ShareUrls.getServerHost();
    localObject = (String)localObject + "/app/starlight/dist/index.html#/daily";
    localObject = (String)localObject + "?vuid=" + this.watchLive.getOwnerUid() + "&vid=" + this.watchLive.videoInfo.getVid();
    AlgDataReporter.postLmFunction(1905);
    this.watchLive.showDailyTaskDialog((String)localObject);
  }
}
