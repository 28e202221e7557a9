package com.app.letter.view.adapter;

import android.view.View;

public class GroupNoticeAdapter$9 implements View.OnClickListener {

   public GroupNoticeAdapter$9(GroupNoticeAdapter adapter) {
   }

   @Override
   public void onClick(View view) {
   }
}
