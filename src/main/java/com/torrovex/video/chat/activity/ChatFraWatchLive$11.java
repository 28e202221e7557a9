package com.torrovex.video.chat.activity;

import android.view.View;

public class ChatFraWatchLive$11
  implements View.OnClickListener
{
  public final ChatFraWatchLive watchLive;
  
  public ChatFraWatchLive$11(ChatFraWatchLive paramChatFraWatchLive)
  {
    this.watchLive = paramChatFraWatchLive;
  }
  
  /**
   * Replays a tap on the share button, so this view shares the share handler.
   */
  public void onClick(View paramView)
  {
    this.watchLive.shareButton.performClick();
  }
}
