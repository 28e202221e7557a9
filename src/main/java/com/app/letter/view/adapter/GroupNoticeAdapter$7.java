package com.app.letter.view.adapter;

import android.view.View;

import app.api.UserSession.AccountManagerHolder;
import app.net.callback.ResultCallback;
import app.group.request.GroupRequests;
import app.group.listener2.GroupNoticeUpdateTask;

import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.user.login.view.dialog.LoginGuideDialog;

public class GroupNoticeAdapter$7 implements View.OnClickListener {

   public final GroupNoticeAdapter adapter;
   public final BaseNotificationMsgContent notice;


   public GroupNoticeAdapter$7(GroupNoticeAdapter adapter, BaseNotificationMsgContent notice) {
      this.adapter = adapter;
      this.notice = notice;
   }

   @Override
   public void onClick(View view) {
      if(!AccountManagerHolder.isLoggedIn()) {
         LoginGuideDialog.showGuide(this.adapter.activity, "");
      } else {
         GroupNoticeAdapter.reportClick(this.adapter, 2, 3);
         GroupRequests.Holder.INSTANCE.requestCreateGroup(this.notice.gid, this.notice.uid, AccountManagerHolder.getUid(), false, new ResultCallback() {
            @Override
            public void onResult(int errcode, Object data) {
               GroupNoticeAdapter$7.this.adapter.handler.post(new GroupNoticeUpdateTask(GroupNoticeAdapter$7.this.adapter, errcode, GroupNoticeAdapter$7.this.notice));
            }
         });
      }
   }
}
