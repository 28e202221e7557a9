package com.torrovex.video.chat.activity;

import android.view.View;

public class ChatFraWatchLive$8
  implements View.OnClickListener
{
  public final ChatFraWatchLive watchLive;
  
  public ChatFraWatchLive$8(ChatFraWatchLive paramChatFraWatchLive)
  {
    this.watchLive = paramChatFraWatchLive;
  }
  
  /**
   * Replays a tap on the gift icon, so whatever handler it has runs.
   */
  public void onClick(View paramView)
  {
    this.watchLive.giftIcon.performClick();
  }
}
