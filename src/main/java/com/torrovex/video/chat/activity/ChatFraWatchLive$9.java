package com.torrovex.video.chat.activity;

import android.view.View;

public class ChatFraWatchLive$9
  implements View.OnClickListener
{
  public final ChatFraWatchLive watchLive;
  
  public ChatFraWatchLive$9(ChatFraWatchLive paramChatFraWatchLive)
  {
    this.watchLive = paramChatFraWatchLive;
  }
  
  /**
   * Replays a tap on the play button, so its own click handler runs.
   */
  public void onClick(View paramView)
  {
    this.watchLive.playButton.performClick();
  }
}
