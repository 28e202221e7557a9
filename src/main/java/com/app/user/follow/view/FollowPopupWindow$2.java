package com.app.user.follow.view;

import android.view.View;

import app.follow.popup.FollowPopupView;

public class FollowPopupWindow$2 implements View.OnClickListener {
   public FollowPopupWindow$2(FollowPopupView popup) {
   }

   @Override
   public void onClick(View v) {
   }
}
