package com.app.user.random;

import android.view.View;

import app.image.AppUtils;

 /**
  * Buy button: ignores taps that isRapidClick800 rejects, then starts a purchase through
  * requestMatch.
  */
 public class RandomMatchFragment$4 implements View.OnClickListener {
     public final RandomMatchFragment fragment;

     public RandomMatchFragment$4(RandomMatchFragment fragment) {
         this.fragment = fragment;
     }

     @Override
     public void onClick(View v) {
         if (AppUtils.isRapidClick800()) {
             return;
         }
         RandomMatchFragment.requestMatch(fragment);
     }
 }
