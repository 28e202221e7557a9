/*
 * On click, turns off the first-gift notice, then empties notifyTipQueue and cancels
 * notifyOutAnimator. Each of these two steps is skipped when its field is null.
 */
package com.torrovex.video.chat.activity;

import android.view.View;

public class QueueClearClickListener implements View.OnClickListener {
   public final ChatFraBase chatFra;

   public QueueClearClickListener(ChatFraBase base) {
      this.chatFra = base;
   }

   @Override
   public void onClick(View v) {
      this.chatFra.firstGiftNotifyEnabled = false;
      if(this.chatFra.notifyTipQueue != null) {
         this.chatFra.notifyTipQueue.clearQueue();
      }

      if(this.chatFra.notifyOutAnimator != null) {
         this.chatFra.notifyOutAnimator.cancel();
      }

   }
}
