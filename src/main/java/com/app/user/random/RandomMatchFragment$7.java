package com.app.user.random;

import android.view.View;

import app.image.AppUtils;

 /**
  * Share button: debounced so that one tap opens only one share flow.
  */
 public class RandomMatchFragment$7 implements View.OnClickListener {
     public final RandomMatchFragment fragment;

     public RandomMatchFragment$7(RandomMatchFragment fragment) {
         this.fragment = fragment;
     }

     @Override
     public void onClick(View v) {
         if (AppUtils.isRapidClick800()) {
             return;
         }
         RandomMatchFragment.startShare(fragment);
     }
 }
