/*
 * Opens a gift's lucky URL in a superlucky-type H5 dialog through watchLive, doing nothing when
 * the gift is null or its URL empty; the dismiss and load-failure callbacks are empty.
 */
package com.torrovex.video.chat.activity;

import android.text.TextUtils;

import app.chat.listener.ChatTypedMarker;
import app.gift.model.Gift;
import app.gift.model.GiftListItem;

import com.app.notification.H5DialogFragment;

public class SuperLuckyCallback
  implements ChatTypedMarker
{
  public ChatFraWatchLive watchLive;
  
  public void onDismissed() {}
  
  public void onLoadFailed(GiftListItem giftListItem) {}
  
  public void showSuperLuckyDialog(Gift gift)
  {
    if ((gift == null) || (TextUtils.isEmpty(gift.luckyUrl))) {
      return;
    }
    H5DialogFragment.DialogConfig localDialogConfig = new H5DialogFragment.DialogConfig();
    localDialogConfig.type = H5DialogFragment.H5TYPE.superlucky;
    this.watchLive.openH5Dialog(gift.luckyUrl, true, false, false, localDialogConfig);
  }
}
