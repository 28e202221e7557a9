package com.app.letter.view.adapter;

import android.view.View;

public class GroupNoticeAdapter$10 implements View.OnClickListener {

   public GroupNoticeAdapter$10(GroupNoticeAdapter adapter) {
   }

   @Override
   public void onClick(View view) {
   }
}
