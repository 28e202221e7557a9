package com.app.user.random;

import android.view.View;

import app.image.AppUtils;

 /**
  * Price link: the same debounced purchase as the buy button, so both follow one rule.
  */
 public class RandomMatchFragment$5 implements View.OnClickListener {
     public final RandomMatchFragment fragment;

     public RandomMatchFragment$5(RandomMatchFragment fragment) {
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
