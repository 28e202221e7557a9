package com.app.user.random;

import android.view.View;

import app.image.AppUtils;

 /**
  * Back button: debounced, then clears pending messages and finishes the activity.
  */
 public class RandomMatchFragment$6 implements View.OnClickListener {
     public final RandomMatchFragment fragment;

     public RandomMatchFragment$6(RandomMatchFragment fragment) {
         this.fragment = fragment;
     }

     @Override
     public void onClick(View v) {
         if (AppUtils.isRapidClick800()) {
             return;
         }
         RandomMatchFragment.finishFragment(fragment);
     }
 }
