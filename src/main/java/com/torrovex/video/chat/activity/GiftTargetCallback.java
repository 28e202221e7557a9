/*
 * For a chosen gift target, builds a head icon from its uid, name and avatar URL. Unless the uid
 * matches the signed-in user's, ignoring case, the icon is marked selected with the video id as
 * its remark. onTargetChanged does nothing.
 */
package com.torrovex.video.chat.activity;

import app.api.UserSession;
import app.chat.listener.ChatViewMarker;

import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.recycler.HeadIcon;

public class GiftTargetCallback
  implements ChatViewMarker
{
  public ChatFraWatchLive watchLive;
  
  public void onGiftTargetSelected(SendGiftTargetInfo sendGiftTargetInfo)
  {
    HeadIcon localHeadIcon = new HeadIcon(sendGiftTargetInfo.getUid(), sendGiftTargetInfo.getName(), sendGiftTargetInfo.getHeadUrl(), null, 2, 0);
    if (!sendGiftTargetInfo.getUid().equalsIgnoreCase(UserSession.instance.getUid()))
    {
      localHeadIcon.selected = true;
      localHeadIcon.remark = sendGiftTargetInfo.getVid();
    }
  }
  
  public void onTargetChanged(String paramString) {}
}
