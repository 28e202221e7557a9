package com.torrovex.video.chat.gift;

import android.view.View;


public class HostBonusDialog$5 implements View.OnClickListener {
   public final HostBonusDialog owner;

   public HostBonusDialog$5(HostBonusDialog dialog) {
      this.owner = dialog;
   }

   /**
    * Reports selection 0, then closes the dialog; a null dialog only skips the close.
    */
   public void onClick(View view) {
      this.owner.listener.onBonusSelected(0);
      if(this.owner.dialog != null) {
         this.owner.dialog.dismiss();
      }

   }
}
