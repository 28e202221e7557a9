package com.app.game.pkgame.ui;

import android.text.TextUtils;
import android.view.View;

import app.game.pkgame.listener.PKAudienceControl;
import app.api.UserSession;
import app.dialog.support.FollowManager;
import app.dialog.support.FollowCallback;
import app.chat.room.DialogStatsReporter;

import com.app.game.pkgame.message.PKGameHostRankContent;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.torrovex.video.chat.activity.ChatFraBase$PkPageHandler;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.image.AppUtils;

import de.greenrobot.event.EventBus;

/**
 * One listener serves every clickable view on the PK audience panel. It branches on the clicked
 * view's id, so a view without one of the ids below does nothing on click.
 */
public class PKAudienceControl$5 implements View.OnClickListener {
    public final PKAudienceControl control;

    public PKAudienceControl$5(PKAudienceControl control) {
        this.control = control;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pk_yuserinfo_neam) {
            if (this.control.otherUser != null) {
                HeadIcon headIcon = new HeadIcon(this.control.otherUser.getUid(), this.control.otherUser.getNickname(), this.control.otherUser.getHeadUrl(), null, 2, 0, 1);
                headIcon.selected = true;
                headIcon.remark = this.control.otherUser.getVid();
                PKAudienceControl.PKAudienceListener listener = this.control.listener;
            }
        } else if (id == R.id.pk_suserinfo_displayer) {
            PKAudienceControl.PKAudienceListener listener = this.control.listener;
        } else if (id == R.id.pk_yuserinfo_displayer) {
            if (AppUtils.isPkLiveSupported()) {
                HeadIcon headIconForOther = new HeadIcon(this.control.otherUser.getUid(), this.control.otherUser.getNickname(), this.control.otherUser.getHeadUrl(), null, 2, 0, 1);
                headIconForOther.selected = true;
                headIconForOther.remark = this.control.otherUser.getVid();
                PKAudienceControl.PKAudienceListener listener = this.control.listener;
                return;
            }
            PKAudienceControl.PKAudienceListener listener = this.control.listener;
        } else if (id == R.id.pk_rank_left || id == R.id.pk_rank_right) {
            // The rank views carry their PKGameHostRankContent.Info as the view tag. Any other
            // tag, or a null dialogInfo, makes the click a no-op.
            Object rankInfo = v.getTag();
            if (rankInfo != null && (rankInfo instanceof PKGameHostRankContent.Info) && this.control.dialogInfo != null) {
                PKGameHostRankContent.Info info = (PKGameHostRankContent.Info) rankInfo;
                // Both url and uid must be non-empty, otherwise no page is opened.
                if (!(TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.uid))) {
                    ChatFraBase$PkPageHandler pageHandler = (ChatFraBase$PkPageHandler) this.control.dialogInfo;
                    // The uid is appended with "&uid=", so info.url must already carry a query
                    // part. For example, url "a?b=1" and uid "42" become "a?b=1&uid=42".
                    pageHandler.this$0.openUrl(info.url + "&uid=" + info.uid);
                }
            }
        } else if (id == R.id.layout_audience_first_guide) {
            PKAudienceControl.PKAudienceListener listener = this.control.listener;
        } else if (id == R.id.stoplist_top3 || id == R.id.stoplist_top2 || id == R.id.stoplist_top1) {
            // The stoplist_ slots pass true and report control.vid. The ytoplist_ slots below pass
            // false and report the other user's vid.
            PKAudienceControl.refreshTopListDialog(this.control, true);
            DialogStatsReporter.reportPageAction(27, 1, this.control.vid, 1);
        } else if (id == R.id.ytoplist_top3 || id == R.id.ytoplist_top2 || id == R.id.ytoplist_top1) {
            PKAudienceControl.refreshTopListDialog(this.control, false);
            // Only the stats report needs otherUser. The refresh above runs even when it is null.
            if (this.control.otherUser != null) {
                // Concatenating with "" turns the vid into the String the reporter takes.
                DialogStatsReporter.reportPageAction(27, 1, this.control.otherUser.getVid() + "", 1);
            }
        } else if (id == R.id.pk_sendgift_fra) {
            this.control.reset();
        } else if (id == R.id.pk_yuserinfo_invite) {
            // This is reported before the follow request is sent, so it counts every attempt,
            // whether or not the follow succeeds.
            NotiShowConfig.reportFollowAll(2, 20, this.control.otherUser.getUid(), UserSession.instance.getUserId(), 0);
            FollowManager.follow(this.control.otherUser.getUid(), true, new FollowCallback() {
                public void onSuccess(Object data, final boolean notifyFollow) {
                    // The view work is posted to control.handler, so it runs on that handler's
                    // thread rather than on the thread that delivers the follow result.
                    PKAudienceControl$5.this.control.handler.post(new Runnable() {
                        public void run() {
                            // audienceView can be gone by the time the posted runnable runs, hence
                            // the null check.
                            if (PKAudienceControl$5.this.control.audienceView != null) {
                                PKAudienceControl$5.this.control.audienceView.setInviteVisible(false);
                            }
                            // FollowResultEvent is posted only when the result asks for it. The
                            // invite button is hidden either way.
                            if (notifyFollow) {
                                EventBus.getDefault().post(new IMStateMachine.FollowResultEvent(notifyFollow, PKAudienceControl$5.this.control.otherUser.getUid(), PKAudienceControl$5.this.control.otherUser.getNickname()));
                            }
                        }
                    });
                }

                public void onFailure(Object data, boolean notifyFollow) {
                    PKAudienceControl$5.this.control.handler.post(new Runnable() {
                        public void run() {
                            // The invite button is hidden on failure too, so it never stays
                            // visible after an attempt.
                            if (PKAudienceControl$5.this.control.audienceView != null) {
                                PKAudienceControl$5.this.control.audienceView.setInviteVisible(false);
                            }
                        }
                    });
                }
            });
        }
    }
}
