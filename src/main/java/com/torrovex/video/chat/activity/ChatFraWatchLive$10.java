package com.torrovex.video.chat.activity;

import android.view.View;

public class ChatFraWatchLive$10
  implements View.OnClickListener
{
  public final ChatFraWatchLive watchLive;
  
  public ChatFraWatchLive$10(ChatFraWatchLive paramChatFraWatchLive)
  {
    this.watchLive = paramChatFraWatchLive;
  }
  
  /**
   * Replays a tap on the share button, so both views run the same handler.
   */
  public void onClick(View paramView)
  {
    this.watchLive.shareButton.performClick();
  }
}
