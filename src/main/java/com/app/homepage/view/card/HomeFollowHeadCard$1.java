package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.feed.VideoListLoader;
import app.follow.guide.FollowGuideData;
import app.follow.guide.FollowOperateVideoDialog;
import app.follow.guide.GuideFinishListener;
import app.follow.guide.GuideParams;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.alertdialog.ManagedDialog;

import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;

/**
 * Click handler for one follow head item. It keeps the user, context and position from the bind
 * that created it.
 */
public class HomeFollowHeadCard$1 implements View.OnClickListener {
    public final UserBO user;
    public final int position;
    public final Context context;
    public final HomeFollowHeadCard card;

    public HomeFollowHeadCard$1(HomeFollowHeadCard card, UserBO user, Context context, int position) {
        this.card = card;
        this.user = user;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlgDataReporter.postLmFunction(1201);
        UserBO user = this.user;
        int type = user.type;
        // Type 1 opens the short video recorder, and the card's context must be a BaseActivity.
        // Type 2 does nothing and sends no report.
        if (type == 1) {
            AudioQueue navigator = ServiceLocator.getInstance().navigator;
            BaseActivity activity = (BaseActivity) this.card.context;
            ((AppNavigator) navigator).openShortVideoRecorder(activity, 6, 1);
            ReportEvent report = new KewlReport("kewl_video_followaction");
            report.params.put("action", 1);
            report.flush();
        } else if (type != 2) {
            if (type == 3) {
                // On a guide click, guideType 1 shows a dialog, 2 opens the target page and 3
                // plays the target video. Other guide types only report.
                GuideParams params = new GuideParams(this.context, user.guideData);
                FollowGuideData guide = params.data;
                if (guide != null) {
                    int guideType = guide.guideType;
                    if (guideType != 1) {
                        if (guideType != 2) {
                            if (guideType == 3) {
                                Intent intent = new Intent();
                                LiveVideoPlayerFragment.attachReplayExtras(intent, params.data.vid, 64, false);
                                intent.setClass(params.context, LiveVideoPlayerActivity.class);
                                // Starting an activity from a non-Activity context needs
                                // FLAG_ACTIVITY_NEW_TASK.
                                if (!(params.context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                params.context.startActivity(intent);
                            }
                        } else {
                            AudioQueue navigator = ServiceLocator.getInstance().navigator;
                            ((AppNavigator) navigator).openActivityPage(params.context, params.data.vid, false);
                        }
                    } else {
                        // Any dialog params already holds is dismissed before a new one replaces
                        // it.
                        ManagedDialog dialog = params.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            params.dialog = null;
                        }
                        params.dialog = new FollowOperateVideoDialog(params.context, R.style.Dialog_Fullscreen, params.data.vid);
                        params.dialog.setFinishCallback(new GuideFinishListener(params));
                        // This branch needs an Activity context. The dialog shows only while that
                        // activity is neither finishing nor destroyed, since a dialog cannot
                        // attach to a dead window.
                        if (!((Activity) params.context).isFinishing() && !((Activity) params.context).isDestroyed()) {
                            params.dialog.show();
                        }
                    }
                }
                // Guide clicks report empty vid and fuserid with types 4, whatever branch ran
                // above.
                ReportEvent report = new KewlReport("kewl_video_folllowshow");
                report.params.put("action", 2);
                report.putSanitizedString("vid", "");
                report.putSanitizedString("fuserid", "");
                report.params.put("types", 4);
                int videoType = this.user.guideData == null ? 0 : this.user.guideData.guideType;
                report.params.put("video_type", videoType);
                report.flush();
            } else {
                HomeFollowHeadCard card = this.card;
                int position = this.position;
                // The listener hears the position before any navigation starts.
                HomeFollowHeadCard.FollowHeadListener listener = card.listener7;
                if (listener != null) {
                    listener.onPositionChanged(position);
                }
                // jumpType 1 opens the user's jumpUrl page. With new content it first calls
                // updateTypeStatus(userId, 1) and clears hasNew, so later binds draw the viewed
                // background.
                if (user.jumpType == 1) {
                    if ("1".equals(user.hasNew)) {
                        new VideoListLoader().updateTypeStatus(user.userId, 1);
                        user.hasNew = "0";
                    }
                    AudioQueue navigator = ServiceLocator.getInstance().navigator;
                    ((AppNavigator) navigator).openActivityPage(card.context, user.jumpUrl, false);
                } else if (!user.videoIds.isEmpty()) {
                    VideoDataInfo info = new VideoDataInfo("");
                    // Every other jump type plays the first video id, and plays nothing when there
                    // is no id.
                    info.proxy.access_vid(user.videoIds.get(0), 2);
                    Intent intent = new Intent();
                    LiveVideoPlayerFragment.launchForResult(card.context, intent, info, card.actionHelper, null, 36,
                            HomePageDataMgr.toShortVideoKey("36"), card.cardFlag, card.cardState, 6);
                }
                // jumpType -1 reports types 2 or 1 depending on hasNew. Every other jumpType
                // reports types 3.
                if (this.user.jumpType == -1) {
                    ReportEvent report = new KewlReport("kewl_video_folllowshow");
                    report.params.put("action", 2);
                    String vid = this.user.videoIds.size() > 0 ? this.user.videoIds.get(0) : "0";
                    report.putSanitizedString("vid", vid == null ? "" : vid);
                    String userId = this.user.userId;
                    report.putSanitizedString("fuserid", userId == null ? "" : userId);
                    int types = "1".equals(this.user.hasNew) ? 2 : 1;
                    report.params.put("types", types);
                    report.params.put("video_type", 0);
                    report.flush();
                } else {
                    ReportEvent report = new KewlReport("kewl_video_folllowshow");
                    report.params.put("action", 2);
                    String vid = this.user.videoIds.size() > 0 ? this.user.videoIds.get(0) : "0";
                    report.putSanitizedString("vid", vid == null ? "" : vid);
                    String userId = this.user.userId;
                    report.putSanitizedString("fuserid", userId == null ? "" : userId);
                    report.params.put("types", 3);
                    report.params.put("video_type", 0);
                    report.flush();
                }
            }
        }
    }
}
