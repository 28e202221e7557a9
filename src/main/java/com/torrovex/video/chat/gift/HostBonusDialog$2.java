package com.torrovex.video.chat.gift;

import android.view.View;

public class HostBonusDialog$2 implements View.OnClickListener {
   public final HostBonusDialog owner;

   public HostBonusDialog$2(HostBonusDialog dialog) {
      this.owner = dialog;
   }

   /**
    * Slides the description panel back out, returning to the body.
    */
   public void onClick(View view) {
      HostBonusDialog dialog = this.owner;
      View descLayout = dialog.descLayout;
      dialog.slideOut(descLayout);

   }
}
