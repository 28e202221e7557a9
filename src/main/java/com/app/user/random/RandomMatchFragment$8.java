package com.app.user.random;

import android.view.View;

import app.image.AppUtils;

 /**
  * Rematch button: debounced, then hides itself, sends a new match request and posts one fresh
  * timeout.
  */
 public class RandomMatchFragment$8 implements View.OnClickListener {
     public final RandomMatchFragment fragment;

     public RandomMatchFragment$8(RandomMatchFragment fragment) {
         this.fragment = fragment;
     }

     @Override
     public void onClick(View v) {
         if (AppUtils.isRapidClick800()) {
             return;
         }
         fragment.rematchLayout.setVisibility(View.GONE);
         fragment.requestMatching();
         RandomMatchFragment.scheduleTimeout(fragment);
     }
 }
