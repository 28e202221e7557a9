package com.app.user.follow.view;

import android.app.Activity;
import android.view.View;

import app.context.AppState;
import app.api.UserSession;
import app.follow.popup.FollowPopupView;
import app.config.AppNavigator;
import app.config.ChatWindowHost;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.navigation.ServiceLocator;

import com.app.letter.data.UserInfo;
import com.app.user.account.AccountInfo;

/**
 * Opens a letter chat with the given user, dismisses the popup and reports the click.
 */
public class FollowPopupWindow$1 implements View.OnClickListener {
   public final FollowPopupView popup;
   public final String userId;
   public final String nickName;
   public final String badgeUrl;

   public FollowPopupWindow$1(final FollowPopupView popup, String userId,String nickName, String badgeUrl) {
      this.popup =popup;
      this.userId = userId;
      this.nickName = nickName;
      this.badgeUrl = badgeUrl;
   }

   @Override
   public void onClick(View v) {
	   Activity activity = ((ChatWindowHost)AppState.config).getTopActivity();
	  // With no top activity the chat is skipped, but the popup is still dismissed and the event
	  // still reported.
	  if (activity != null) {
	     AccountInfo accountInfo = new AccountInfo();
	     accountInfo.uid = userId;
	     accountInfo.nickname = this.nickName;
	     accountInfo.badgeUrl = this.badgeUrl;
	     UserInfo userInfo = UserInfo.fromAccountInfo(accountInfo);
	     userInfo.userType = 1;
	     ((AppNavigator)ServiceLocator.getInstance().navigator).openLetterChat(activity, 25, userInfo, 11);
	  }
	  popup.dismiss();
	  ReportEvent report = HiveReport.createHiveReport("kewl_followed_act");
	  // A null id is reported as an empty string.
	  report.putString("userid2", this.userId == null ? "" : this.userId);
	  String currentUserId = UserSession.instance.getCurrentAccount().uid;
	  report.putString("f_userid", currentUserId == null ? "" : currentUserId);
	  report.params.put("act", Integer.valueOf(2));
	  report.flush();
   }
}
