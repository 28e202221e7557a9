package com.torrovex.video.chat.gift;

import android.view.View;


public class HostBonusDialog$4 implements View.OnClickListener {
   public final HostBonusDialog owner;

   public HostBonusDialog$4(HostBonusDialog dialog) {
      this.owner = dialog;
   }

   /**
    * The confirm callback runs before the dialog is dismissed, while it is still showing.
    */
   public void onClick(View view) {
      this.owner.listener.onConfirm();
      if(this.owner.dialog != null) {
         this.owner.dialog.dismiss();
      }

   }
}
