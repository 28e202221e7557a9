package com.torrovex.video.chat.gift;

import android.view.View;

public class HostBonusDialog$7 implements View.OnClickListener {
   public final HostBonusDialog owner;

   public HostBonusDialog$7(HostBonusDialog dialog) {
      this.owner = dialog;
   }

   /**
    * Closes the dialog without reporting any choice to the listener.
    */
   public void onClick(View view) {
      if(this.owner.dialog != null) {
         this.owner.dialog.dismiss();
      }

   }
}
