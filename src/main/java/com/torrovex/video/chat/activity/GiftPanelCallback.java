/*
 * Gift chest callback holding a watchLive reference; adds no methods.
 */
package com.torrovex.video.chat.activity;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

public class GiftPanelCallback
  implements ChatGiftFragmentV2.GiftChestCallback
{
  public ChatFraWatchLive watchLive;
}
