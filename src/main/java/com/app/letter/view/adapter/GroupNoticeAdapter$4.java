package com.app.letter.view.adapter;

import android.view.View;

import app.net.callback.ResultCallback;
import app.group.request.GroupRequests;
import app.group.listener2.GroupNoticeUpdateTaskForcedAlt;

import com.app.letter.message.rong.notification.BaseNotificationMsgContent;

public class GroupNoticeAdapter$4 implements View.OnClickListener {

   public final GroupNoticeAdapter adapter;
   public final BaseNotificationMsgContent notice;


   public GroupNoticeAdapter$4(GroupNoticeAdapter adapter, BaseNotificationMsgContent notice) {
      this.adapter = adapter;
      this.notice = notice;
   }

   @Override
   public void onClick(View view) {
      GroupNoticeAdapter.reportClick(this.adapter, 1, 2);
      GroupRequests.Holder.INSTANCE.requestCreateGroup(this.notice.gid, "", this.notice.uid, true, new ResultCallback() {
         @Override
         public void onResult(int errcode, Object data) {
            GroupNoticeAdapter$4.this.adapter.handler.post(new GroupNoticeUpdateTaskForcedAlt(GroupNoticeAdapter$4.this.adapter, errcode, GroupNoticeAdapter$4.this.notice));
         }
      });
   }
}
