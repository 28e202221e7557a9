package com.torrovex.video.chat.gift;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

import app.config.AppNavigator;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.live.gift.bonus.BonusAnimListener;
import app.live.gift.bonus.BonusAnimUpdateListener;
import app.bonus.dialog.listeners.EmptyHolder;

import com.app.common.webview.LiveWebView;
import com.app.livesdk.R;

/**
 * Opens the description panel; the web view and its script bridge are set up on the first click
 * only and reused afterwards.
 */
public class HostBonusDialog$1 implements View.OnClickListener {
   public final HostBonusDialog owner;

   public HostBonusDialog$1(HostBonusDialog dialog) {
      this.owner = dialog;
   }

   public void onClick(View view) {
      if(this.owner.webView == null) {
         this.owner.descLayout = this.owner.rootView.findViewById(R.id.desc_layout);
         this.owner.webView = (LiveWebView)this.owner.descLayout.findViewById(R.id.bonus_web);
         this.owner.webView.setLayerType(1, null);

         // The bridge needs an Activity; with any other context the web view gets no "android"
         // JavaScript object.
         if(this.owner.context instanceof Activity) {
            AudioQueue queue = ServiceLocator.getInstance().navigator;
            Activity activity = (Activity)this.owner.context;
            LiveWebView webView = this.owner.webView;
            this.owner.jsBridge = ((AppNavigator)queue).createLiveWebHelper(activity, webView);
            this.owner.webView.addJavascriptInterface(this.owner.jsBridge, "android");
         }
      }

      EmptyHolder webConfig = this.owner.webConfig;
      this.owner.descLayout.setVisibility(View.VISIBLE);
      View descLayout = this.owner.descLayout;
      int width = this.owner.bodyView.getWidth();
      // Runs from 1 to 0 over 400 ms across the body width read at click time.
      ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
      animator.setDuration(400L);
      animator.addUpdateListener(new BonusAnimUpdateListener(this.owner, descLayout, width));
      animator.addListener(new BonusAnimListener(this.owner, descLayout));
      animator.start();
   }
}
