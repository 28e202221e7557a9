/*
 * Invisible activity that opens when a user taps a notification or push message. It reads the
 * launching intent and opens the matching screen: a chat, the live or replay player, a profile, a
 * web page, tasks, topics, the video list or the splash screen. If the user must sign in first, it
 * starts the login flow and passes the destination along. handleIntent does the routing and, for
 * push pages, reports the click. onCreate calls it directly, or through initFromIntent once the
 * user accepts the usage agreement; onNewIntent also calls it. The notiType, toPage and
 * userMsgCloudValue fields set during routing are read again in onActivityResult, which may open a
 * follow-on screen before this activity finishes.
 */
package com.app.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import app.api.UserSession;
import app.live.uplive.select.NotificationGotoSource;
import app.share.DeepLinkRouter;
import app.share.SupportHelper;
import app.notification.HostCheckTask;
import app.notification.LiveNotificationCallback;
import app.notification.LocalPicPushMgr;
import app.notification.NotificationCache;
import app.notification.NotificationHelper;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.stats2.BannerStats;
import app.util.ThreadHandlers;
import app.net.callback.BaseUtils;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.task.banner.BannerManager;
import app.image.AppUtils;

import com.app.BloodEyeApplication;
import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.MyFamNoticeActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.SplashActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.market.NewActivityHomePage;
import com.app.search.activity.HotLiveVideoListAct;
import com.app.user.AnchorAct;
import com.app.user.VideoShortActivity;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.activity.TopicItemListActivity;
import com.app.util.UserUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.push.common.bean.PushMessage;
import com.torrovex.tasksystem.TaskActivity;

public class NotificationCommonAct extends Activity {
    /**
     * Intent currently being routed. handleIntent stores it before reading any extras, so
     * openChatFromIntent and the push-page branch read the same intent. playVideo does nothing
     * while it is null.
     */
    public Intent launchIntent;
    /**
     * Recomputed on every handleIntent call from the remote "skip_login" value; it is false only
     * when that value parses to 1. Pages 6, 7, 8, 9 and 101 check isLoggedIn directly and never
     * consult it.
     */
    public boolean isMustLogin = true;
    /**
     * Read from the "noti_key_type" extra, defaulting to 0. Types 0 and 7 are routed by target
     * page; types 1 to 6 are handled by their own branches. onActivityResult reads this value
     * again after the destination returns.
     */
    public int notiType;
    /**
     * Set only for types 0 and 7, from "gcm_key_to_page" with default -1. onActivityResult uses it
     * for request code 201 to choose between the short-video page, the video list, or nothing.
     */
    public int toPage;
    /**
     * Written by openChatFromIntent from the intent. When it is 1 and notiType is 2, the chat
     * route and the result handler both open the inbox (page type 5) instead of a single chat.
     */
    public int userMsgCloudValue;

    // Entry point for callbacks that play a video on behalf of this activity
    public static void playVideoFor(NotificationCommonAct act, Intent intent, String vid) {
        // The guards all live in playVideo, so a late call after this activity has started
        // finishing, or one with an empty video id, launches nothing.
        act.playVideo(intent, vid);
    }

    /**
     * Called when the destination screen closes. Request codes used here: 201 for push pages and
     * players, 203, 204 and 207 for chats, 205 for the task home page, and 208 for family notices.
     * A follow-on screen opens mainly when the application's stack size is exactly 2. Example:
     * notiType 1 with data holding key_page_type 3 and receive uid "u" calls
     * startVideoListForReceiver(this, 2, 3, "u", 201). The activity always finishes at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d("NotificationCommonAct", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        super.onActivityResult(requestCode, resultCode, data);
        // With any other stack size, the only follow-on is the short-video case for type 7 handled
        // at the final else-if.
        if (BloodEyeApplication.instance.getStackSize() == 2) {
            int type = this.notiType;
            if (type != 0 && type != 7) {
                // Code 205 comes from the type-3 task home page. It opens list mode 7, and
                // execution then continues into the branches below. Type 3 matches none of the
                // earlier ones, so the final else also calls startVideoList(this, 2).
                if (requestCode == 205) {
                    VideoListActivity.startVideoList(this, 7);
                }
                int currentType = this.notiType;
                // Types 1 and 4, and type 2 with cloud value 0, forward the receiver page type and
                // uid from the result data. A result with no data opens the plain list instead.
                // Missing extras arrive as -1 and null.
                if (currentType == 1 || (currentType == 2 && this.userMsgCloudValue == 0) || currentType == 4) {
                    if (data != null) {
                        VideoListActivity.startVideoListForReceiver(this, 2, data.getIntExtra("key_page_type", -1),
                                data.getStringExtra("key_receiveuid"), 201);
                    } else {
                        VideoListActivity.startVideoList(this, 2);
                    }
                } else if (currentType == 2 && this.userMsgCloudValue == 1) {
                    VideoListActivity.startVideoListForReceiver(this, 2, 5, "", 201);
                } else if (this.notiType == 5) {
                    // For family notices (type 5), resultCode 0 is Activity.RESULT_CANCELED; in
                    // that case nothing further opens.
                    if (resultCode != 0) {
                        if (data != null) {
                            int pageType = data.getIntExtra("key_page_type", -1);
                            String receiveUid = data.getStringExtra("key_receiveuid");
                            VideoListActivity.startVideoListForReceiver(this, 2, pageType, receiveUid, 201);
                        } else {
                            VideoListActivity.startVideoList(this, 2);
                        }
                    }
                } else {
                    // Covers type 3, type 6 and any other nonzero type other than 7.
                    VideoListActivity.startVideoList(this, 2);
                }
            } else if (requestCode == 201) {
                int page = this.toPage;
                // Page 20 opens the short-video page with source 4 only while the banner feature
                // is active; otherwise it opens the plain list.
                if (page == 20) {
                    if (BannerManager.getInstance().hasActiveFeature()) {
                        VideoShortActivity.start(this, (byte) 4);
                    } else {
                        VideoListActivity.startVideoList(this, 2);
                    }
                } else if (page != 5 && page != 6) {
                    VideoListActivity.startVideoList(this, 2);
                }
            }
        } else if (this.notiType == 7 && requestCode == 201 && this.toPage == 20 && BannerManager.getInstance().hasActiveFeature()) {
            VideoShortActivity.start(this, (byte) 5);
        }
        // Finishing here keeps this trampoline off the back stack after every result, whichever
        // branch ran.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogHelper.d("NotificationCommonAct", "-- onCreate");
        // A blank transparent view is set so nothing visible appears while routing decides where
        // to go.
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        setContentView(view);
        // Routing, the application's start hook and the posted HostCheckTask all wait for privacy
        // consent. Without it, the agreement dialog is shown, and its callback runs
        // initFromIntent, which repeats the same three steps in the same order.
        if (SupportHelper.isPrivacyAuthorized()) {
            handleIntent(getIntent());
            BloodEyeApplication.instance.onActivityStarted(this, 0);
            ThreadHandlers.postIo(new HostCheckTask(this));
        } else {
            SupportHelper.showUsageAgreement(this, new SupportHelper.AuthorizeCallback() {
                @Override
                public void onAuthorized() {
                    NotificationCommonAct.initFromIntent(NotificationCommonAct.this);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the onActivityStarted call made once routing has started.
        BloodEyeApplication.instance.onActivityDestroyed(this, 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.d("NotificationCommonAct", "onNewIntent intent = " + intent);
        // On reuse, getIntent would still return the original intent, so the new intent is routed
        // directly. launchIntent and isMustLogin are replaced by this call.
        handleIntent(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle reports to the application object; onStop sends the matching stopped call.
        BloodEyeApplication.instance.reportActivityLaunch(this);
        BloodEyeApplication.instance.onActivityResumed(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BloodEyeApplication.instance.onActivityStopped(this);
    }

    /**
     * Static so the anonymous consent callback in onCreate can run the deferred startup with the
     * activity it belongs to.
     */
    public static void initFromIntent(NotificationCommonAct act) {
        act.handleIntent(act.getIntent());
        BloodEyeApplication.instance.onActivityStarted(act, 0);
        ThreadHandlers.postIo(new HostCheckTask(act));
    }

    /**
     * True only while the top activity is exactly UpLiveActivity (the class-name check excludes
     * subclasses) and isRecording() returns true.
     */
    public final boolean isUpLiveRunning() {
        // Used at the start of handleIntent, before playing a live push, and before opening a
        // player from a letter notification, so a notification never covers a running broadcast.
        Activity topActivity = BloodEyeApplication.instance.getTopActivity();
        return topActivity != null && TextUtils.equals(topActivity.getClass().getName(), UpLiveActivity.class.getName()) && (topActivity instanceof UpLiveActivity) && ((UpLiveActivity) topActivity).isRecording();
    }

    /**
     * Routes one launch intent. Order: bail out during a broadcast, store the intent, read the
     * login setting, handle a null intent or the flag bit, open VIEW links that carry a video id,
     * then branch on notiType. For types 0 and 7, the push click is reported afterwards unless a
     * login redirect left the block. Finally the notification is removed from NotificationCache.
     */
    public final void handleIntent(Intent intent) {
        if (isUpLiveRunning()) {
            // Returns before launchIntent is replaced and before the cache is touched, so the
            // notification entry stays cached.
            finish();
            return;
        }
        this.launchIntent = intent;
        // The default "0" keeps login required. Example: a remote value of "1" gives isMustLogin
        // false, letting pages 1, 3, 4, 5, 20, 22, 23 and 24 open for signed-out users.
        this.isMustLogin = Integer.parseInt(AppUtils.getRemoteConfigString("skip", "skip_login", "0")) != 1;
        if (intent != null) {
            // When bit 1048576 is set in the intent flags, the notification is not replayed;
            // splash opens instead, with no report and no cache removal.
            if ((intent.getFlags() & 1048576) != 0) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                return;
            }
            String action = intent.getAction();
            LogHelper.d("NotificationCommonAct", "init: isMustLogin = [" + this.isMustLogin + "], action = [" + action + "]");
            // A VIEW link with a non-empty "videoid" query parameter opens the replay player with
            // source 21 and request 201, then returns early. notiType keeps its previous value (0
            // on a first launch), and toPage keeps its own. With both at 0, the 201 result at
            // stack size 2 goes to the plain list. A VIEW link without a video id falls through to
            // normal routing.
            if ("android.intent.action.VIEW".equals(action)) {
                Uri data = intent.getData();
                if (data != null) {
                    String videoId = data.getQueryParameter("videoid");
                    if (!TextUtils.isEmpty(videoId)) {
                        Intent playIntent = new Intent();
                        LiveVideoPlayerFragment.attachReplayExtras(playIntent, videoId, 21, true);
                        playIntent.setClass(this, LiveVideoPlayerActivity.class);
                        playIntent.putExtra("lm_view_start_source", (byte) 21);
                        startActivityForResult(playIntent, 201, null);
                        return;
                    }
                }
            }
            // Intents without the extra default to type 0 and are routed as push pages.
            this.notiType = intent.getIntExtra("noti_key_type", 0);
            // The id selects the type-3 variant and, together with the type, the cache entry
            // removed at the end; the default is -1.
            int notificationId = intent.getIntExtra("notification_id", -1);
            int type = this.notiType;
            LogHelper.d("NotificationCommonAct", "skipAct: NOTI_KEY_TYPE = [" + type + "], notificationId = [" + notificationId + "]");
            // Redirects to the login flow leave this block and skip the push click report
            skipReport:
            {
                // Types other than 0 and 7 go through the branches below. Any type above 7 matches
                // none of them and only reaches the cache removal.
                if (!(type == 0 || type == 7)) {
                    if (type == 1) {
                        // Types 1, 2, 4 and 5 all call openChatFromIntent, which branches on
                        // notiType again.
                        openChatFromIntent();
                    } else if (type == 2) {
                        openChatFromIntent();
                    } else if (type == 3) {
                        // Task notification 100: reports status 2, then opens the task home page
                        // for request 205 if signed in, or the login flow with source 12 if not.
                        // Type-3 ids other than 100 and 200 open nothing.
                        if (notificationId == 100) {
                            ReportEvent taskReport = HiveReport.createHiveReport("kewl_task_notification");
                            String userId = UserSession.AccountManagerHolder.getUid();
                            taskReport.putSanitizedString("userid2", userId == null ? "" : userId);
                            taskReport.values.put("status", Integer.valueOf(2));
                            taskReport.flush();
                            if (UserSession.AccountManagerHolder.isLoggedIn()) {
                                NewActivityHomePage.startForResult(this, 3, 205);
                            } else {
                                VideoListActivity.startLoginFlow(this, 10, 2, 12, null, null);
                                finish();
                            }
                        } else if (notificationId == 200) {
                            ReportEvent taskReport = HiveReport.createHiveReport("kewl_task_notification");
                            String userId = UserSession.AccountManagerHolder.getUid();
                            taskReport.putSanitizedString("userid2", userId == null ? "" : userId);
                            taskReport.values.put("status", Integer.valueOf(2));
                            taskReport.flush();
                            ReportEvent clickReport = new KewlReport("kewl_150002");
                            clickReport.putSanitizedString("kid", "");
                            clickReport.values.put("notifyid", Integer.valueOf(notificationId));
                            clickReport.values.put("pushtype", Integer.valueOf(10));
                            clickReport.putSanitizedString("beuserid", "");
                            clickReport.putSanitizedString("wenan", "");
                            String clickUserId = UserSession.AccountManagerHolder.getUid();
                            clickReport.putSanitizedString("userid2", clickUserId == null ? "" : clickUserId);
                            clickReport.putSanitizedString("f_userid", "");
                            clickReport.putSanitizedString("liveid2", "");
                            clickReport.putSanitizedString("source", "");
                            clickReport.putSanitizedString("pform", "");
                            clickReport.values.put("passthrough", Integer.valueOf(1));
                            clickReport.flush();
                            HiveReport pushClickReport = new HiveReport("lm_push_click");
                            pushClickReport.setRemoteFlag(true);
                            pushClickReport.setLocalFlag(false);
                            pushClickReport.putSanitizedString("object", "");
                            pushClickReport.values.put("notifyid", Integer.valueOf(notificationId));
                            pushClickReport.values.put("pushtype", Integer.valueOf(10));
                            pushClickReport.putSanitizedString("picurl", "");
                            pushClickReport.putSanitizedString("text", "");
                            pushClickReport.putSanitizedString("b_uid", "");
                            String pushUserId = UserSession.AccountManagerHolder.getUid();
                            pushClickReport.putSanitizedString("uid", pushUserId == null ? "" : pushUserId);
                            pushClickReport.putSanitizedString("inapp", "");
                            pushClickReport.putSanitizedString("vid", "");
                            pushClickReport.putSanitizedString("pform", "");
                            pushClickReport.putSanitizedString("length", "");
                            pushClickReport.putSanitizedString("code", "");
                            pushClickReport.putSanitizedString("reason", "");
                            pushClickReport.flush();
                            if (UserSession.AccountManagerHolder.isLoggedIn()) {
                                NewActivityHomePage.startForResult(this, 3, 205);
                            } else {
                                VideoListActivity.startLoginFlow(this, 10, 2, 12, null, null);
                                finish();
                            }
                        }
                    } else if (type == 4) {
                        openChatFromIntent();
                    } else if (type == 5) {
                        openChatFromIntent();
                    } else if (type == 6) {
                        // Local picture push: signed-in users trigger reportAndSendPush, others
                        // get the login flow with source 13. Both paths finish.
                        LogHelper.d("NotificationCommonAct :: skipLocalPicPushAct() params: notiId = [" + notificationId + "]");
                        if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                            VideoListActivity.startLoginFlow(this, 10, 2, 13, null, null);
                            finish();
                        } else {
                            LocalPicPushMgr.getInstance().reportAndSendPush();
                            finish();
                        }
                    }
                } else {
                    // A missing page extra yields -1, which matches no branch and ends in
                    // openSplash.
                    this.toPage = this.launchIntent.getIntExtra("gcm_key_to_page", -1);
                    int page = this.toPage;
                    LogHelper.d("NotificationCommonAct", "skipGCMAct: toPage = [" + page + "], notificationId = [" + notificationId + "]");
                    // The target carries page, uid, video id, content, push id and category to
                    // whichever destination opens. Login redirects hand this same intent to
                    // buildGotoIntent, so it can be opened after sign-in.
                    Intent target = new Intent();
                    target.putExtra("gcm_key_to_page", page);
                    String uid = this.launchIntent.getStringExtra("gcm_key_uid");
                    target.putExtra("gcm_key_uid", uid);
                    target.putExtra("gcm_key_vid", this.launchIntent.getStringExtra("gcm_key_vid"));
                    target.putExtra("gcm_key_content", this.launchIntent.getStringExtra("gcm_key_content"));
                    target.putExtra("gcm_key_push_id", this.launchIntent.getStringExtra("gcm_key_push_id"));
                    target.putExtra("gcm_key_push_category", this.launchIntent.getIntExtra("gcm_key_push_category", 0));
                    // Page 100 follows the page-2 live path but adds the audio-live flag.
                    if (page == 2 || page == 100) {
                        if (page == 100) {
                            target.putExtra("extra_notification_audio_live", true);
                        }
                        Intent sourceIntent = this.launchIntent;
                        if (sourceIntent != null) {
                            if (isUpLiveRunning()) {
                                finish();
                            } else {
                                String vid = sourceIntent.getStringExtra("gcm_key_vid");
                                // With a uid, NotiShowConfig.fetchPagedList is asked for page 1
                                // with size 1, and LiveNotificationCallback receives the target
                                // and video id. Without a uid, the video id is played directly.
                                if (!TextUtils.isEmpty(uid)) {
                                    if (!TextUtils.isEmpty(uid)) {
                                        NotiShowConfig.fetchPagedList(uid, 1, 1, new LiveNotificationCallback(this, target, vid));
                                    }
                                } else {
                                    playVideo(target, vid);
                                }
                            }
                        }
                    } else if (page == 3) {
                        // Page 3 builds replay extras with source 3 for the replay player.
                        LiveVideoPlayerFragment.attachReplayExtras(target, this.launchIntent.getStringExtra("gcm_key_vid"), 3, false);
                        // Shared gate: open now when login is not required or the user is signed
                        // in. Otherwise, register the destination class, start the login flow with
                        // source 9 and the target, finish, and break out of skipReport. That skips
                        // the login-type and click reports, but the cache removal below still
                        // runs.
                        if (!this.isMustLogin || UserSession.AccountManagerHolder.isLoggedIn()) {
                            target.setClass(this, LiveVideoPlayerActivity.class);
                            target.putExtra("lm_view_start_source", (byte) 20);
                            startActivityForResult(target, 201, null);
                        } else {
                            LoginMainAct.buildGotoIntent(this, target, LiveVideoPlayerActivity.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                    } else if (page == 4) {
                        // Page 4 opens the profile of the pushed uid with source 9.
                        target.putExtra("uid", uid);
                        target.putExtra("source", 9);
                        if (!this.isMustLogin || UserSession.AccountManagerHolder.isLoggedIn()) {
                            target.setClass(this, AnchorAct.class);
                            startActivityForResult(target, 201, null);
                        } else {
                            LoginMainAct.buildGotoIntent(this, target, AnchorAct.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                    } else if (page == 1) {
                        // Page 1 passes the pushed URL to ActivityAct.
                        target.putExtra("url", this.launchIntent.getStringExtra("gcm_key_url"));
                        if (!this.isMustLogin || UserSession.AccountManagerHolder.isLoggedIn()) {
                            target.setClass(this, ActivityAct.class);
                            startActivityForResult(target, 201, null);
                        } else {
                            LoginMainAct.buildGotoIntent(this, target, ActivityAct.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                    } else if (page == 5) {
                        // Page 5 opens the list without a result and finishes at once, so
                        // onActivityResult never runs for it.
                        target.putExtra("open_param", 1);
                        if (!this.isMustLogin || UserSession.AccountManagerHolder.isLoggedIn()) {
                            target.setClass(this, VideoListActivity.class);
                            startActivity(target);
                            finish();
                        } else {
                            LoginMainAct.buildGotoIntent(this, target, VideoListActivity.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                    } else if (page == 6) {
                        target.putExtra("open_param", 3);
                        // Page 6 requires sign-in even when isMustLogin is false.
                        if (UserSession.AccountManagerHolder.isLoggedIn()) {
                            target.setClass(this, VideoListActivity.class);
                            startActivityForResult(target, 201, null);
                        } else {
                            LoginMainAct.buildGotoIntent(this, target, VideoListActivity.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                    } else if (page == 7) {
                        if (UserSession.AccountManagerHolder.isLoggedIn()) {
                            target.setClass(this, TaskActivity.class);
                            startActivityForResult(target, 201, null);
                        } else {
                            LoginMainAct.buildGotoIntent(this, target, TaskActivity.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                    } else if (page == 8) {
                        // Guests are checked before sign-in and sent to list tab 1 instead of the
                        // web page; page 9 applies the same rule.
                        if (UserSession.instance.isGuest()) {
                            VideoListActivity.startVideoListTab(this, 1, 2);
                            finish();
                        } else if (UserSession.AccountManagerHolder.isLoggedIn()) {
                            boolean isUsAccount = UserUtils.isUsAccount();
                            // The third argument is true for any account that UserUtils does not
                            // classify as a US account.
                            ActivityAct.putUrlExtras(target, UserUtils.getWebViewUrl(), !isUsAccount);
                            target.setClass(this, ActivityAct.class);
                            startActivityForResult(target, 201, null);
                        } else {
                            LoginMainAct.buildGotoIntent(this, target, ActivityAct.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                    } else if (page == 9) {
                        if (UserSession.instance.isGuest()) {
                            VideoListActivity.startVideoListTab(this, 1, 2);
                            finish();
                        } else if (UserSession.AccountManagerHolder.isLoggedIn()) {
                            // Page 9 opens the broadcast screen for a result, but only for
                            // signed-in non-guests.
                            target.setClass(this, UpLiveActivity.class);
                            startActivityForResult(target, 201, null);
                        } else {
                            LoginMainAct.buildGotoIntent(this, target, UpLiveActivity.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                    } else if (page == 11) {
                        // Page 11 hands off to SupportHelper.openPage with the cached package name
                        // and finishes without waiting for a result.
                        SupportHelper.openPage(BloodEyeApplication.instance, BaseUtils.getCachedPackageName());
                        finish();
                    } else if (page == 20) {
                        // Page 20 builds a VideoDataInfo from the feed id and the uid, and
                        // fillIntent copies it into the target before the player opens with source
                        // 20.
                        String feedId = this.launchIntent.getStringExtra("gcm_key_feed_id");
                        VideoDataInfo videoDataInfo = new VideoDataInfo("");
                        videoDataInfo.proxy.access_vid(feedId, 2);
                        videoDataInfo.proxy.access_userid(uid, 2);
                        LiveVideoPlayerFragment.fillIntent(this, target, videoDataInfo, null, null, 3, "3");
                        if (this.isMustLogin && !UserSession.AccountManagerHolder.isLoggedIn()) {
                            LoginMainAct.buildGotoIntent(this, target, LiveVideoPlayerActivity.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        } else {
                            target.setClass(this, LiveVideoPlayerActivity.class);
                            target.putExtra("lm_view_start_source", (byte) 20);
                            startActivityForResult(target, 201, null);
                        }
                    } else if (page == 22) {
                        // Pages 22 to 24 check the login gate first and only then choose the
                        // destination class.
                        if (this.isMustLogin && !UserSession.AccountManagerHolder.isLoggedIn()) {
                            LoginMainAct.buildGotoIntent(this, target, HotLiveVideoListAct.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                        target.setClass(this, HotLiveVideoListAct.class);
                        startActivityForResult(target, 201, null);
                    } else if (page == 23) {
                        if (this.isMustLogin && !UserSession.AccountManagerHolder.isLoggedIn()) {
                            LoginMainAct.buildGotoIntent(this, target, TopicDetailActivity.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                        target.setClass(this, TopicDetailActivity.class);
                        String topicId = this.launchIntent.getStringExtra("gcm_key_topic_id");
                        String topicName = this.launchIntent.getStringExtra("gcm_key_topic_name");
                        // Topic id and name are copied from the push keys into the keys
                        // TopicDetailActivity is given here.
                        target.putExtra("extra_topic_id", topicId);
                        target.putExtra("extra_topic_name", topicName);
                        startActivityForResult(target, 201, null);
                    } else if (page == 24) {
                        if (this.isMustLogin && !UserSession.AccountManagerHolder.isLoggedIn()) {
                            LoginMainAct.buildGotoIntent(this, target, TopicItemListActivity.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        }
                        target.setClass(this, TopicItemListActivity.class);
                        startActivityForResult(target, 201, null);
                    } else if (page == 101) {
                        // Page 101 builds a chat partner from the pushed URL (as badge URL) and
                        // uid, with user type 1 and chat type 1. Sign-in is always required here.
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.badgeUrl = this.launchIntent.getStringExtra("gcm_key_url");
                        accountInfo.uid = this.launchIntent.getStringExtra("gcm_key_uid");
                        UserInfo fromAccountInfo = UserInfo.fromAccountInfo(accountInfo);
                        fromAccountInfo.userType = 1;
                        target.putExtra("msg_user_info", fromAccountInfo);
                        target.putExtra("msg_chat_type", 1);
                        target.putExtra("msg_chat_from", 2);
                        if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                            LoginMainAct.buildGotoIntent(this, target, LetterChatAct.class);
                            VideoListActivity.startLoginFlow(this, 10, 0, 9, target, null);
                            finish();
                            break skipReport;
                        } else {
                            target.setClass(this, LetterChatAct.class);
                            startActivityForResult(target, 201, null);
                        }
                    } else {
                        // Any other page value, including the default -1, opens splash.
                        openSplash();
                    }
                    // Reached only when no login redirect happened, so the login-type report with
                    // source 9 is sent only for users already signed in.
                    if (UserSession.AccountManagerHolder.isLoggedIn()) {
                        AccountInfo.reportLoginType(UserSession.AccountManagerHolder.getAccount(), 9);
                    }
                    Intent pushIntent = this.launchIntent;
                    if (pushIntent != null) {
                        // The type is re-read from the same intent, so it matches notiType here.
                        int pushType = pushIntent.getIntExtra("noti_key_type", 0);
                        if (pushType == 0 || pushType == 7) {
                            int pushPage = pushIntent.getIntExtra("gcm_key_to_page", 0);
                            String pushUid = pushIntent.getStringExtra("gcm_key_uid");
                            String url = pushIntent.getStringExtra("gcm_key_url");
                            String title = pushIntent.getStringExtra("gcm_key_title");
                            String imageUrl = pushIntent.getStringExtra("gcm_key_image_url");
                            int pushCategory = pushIntent.getIntExtra("gcm_key_push_category", 0);
                            String pushId = pushIntent.getStringExtra("gcm_key_push_id");
                            String pushVid = pushIntent.getStringExtra("gcm_key_vid");
                            int pushFrom = pushIntent.getIntExtra("key_push_from", 1);
                            int foreground = pushIntent.getIntExtra("key_forground", 0);
                            Parcelable parcelable = pushIntent.getParcelableExtra("key_push_message");
                            PushMessage pushMessage;
                            if (parcelable != null && parcelable instanceof PushMessage) {
                                pushMessage = (PushMessage) parcelable;
                            } else {
                                pushMessage = null;
                            }
                            if (pushVid == null) {
                                pushVid = "";
                            }
                            String content = pushIntent.getStringExtra("gcm_key_content");
                            int kid;
                            // The report id equals the page for every page except 11, which
                            // reports as 10. Example: page 11 gives kid 10, page 22 gives 22.
                            if (pushPage == 2) {
                                kid = 2;
                            } else if (pushPage == 3) {
                                kid = 3;
                            } else if (pushPage == 4) {
                                kid = 4;
                            } else if (pushPage == 1) {
                                kid = 1;
                            } else if (pushPage == 5) {
                                kid = 5;
                            } else if (pushPage == 6) {
                                kid = 6;
                            } else if (pushPage == 7) {
                                kid = 7;
                            } else if (pushPage == 8) {
                                kid = 8;
                            } else if (pushPage == 9) {
                                kid = 9;
                            } else if (pushPage == 11) {
                                kid = 10;
                            } else if (pushPage == 20) {
                                kid = 20;
                            } else {
                                kid = pushPage;
                            }
                            if (pushPage == 1) {
                                // Web-page pushes also send a banner click record; the push id
                                // fills two of its arguments.
                                BannerStats.reportAd(url, title, pushId, imageUrl, pushCategory, pushId, 2);
                            }
                            // key_push_from 5 and 4 map to their platform labels; any other value,
                            // including the default 1, gives an empty string.
                            String platform = pushFrom == 5 ? "fcm" : pushFrom == 4 ? "getui" : "";
                            int passthrough;
                            // A non-empty "platform" extra means the message came without a
                            // parceled PushMessage. One is rebuilt from the push extras, replacing
                            // any parcel read above, with status 2 and passthrough 2; the sender
                            // is forced to 4 and its label.
                            if (!TextUtils.isEmpty(pushIntent.getStringExtra("platform"))) {
                                int msgAction = pushIntent.getIntExtra("gcm_key_to_page", 0);
                                String msgUid = pushIntent.getStringExtra("gcm_key_uid");
                                String msgPushId = pushIntent.getStringExtra("gcm_key_push_id");
                                String msgVid = pushIntent.getStringExtra("gcm_key_vid");
                                int msgCategory = pushIntent.getIntExtra("gcm_key_push_category", 0);
                                String msgContent = pushIntent.getStringExtra("gcm_key_content");
                                String msgUrl = pushIntent.getStringExtra("gcm_key_url");
                                pushMessage = new PushMessage();
                                pushMessage.addParam("pushid", msgPushId);
                                pushMessage.addParam("uid", msgUid);
                                pushMessage.addParam("vid", msgVid);
                                pushMessage.addParam("action", "" + msgAction);
                                pushMessage.addParam("source", "" + msgCategory);
                                pushMessage.addParam("content", msgContent);
                                pushMessage.addParam("url", msgUrl);
                                passthrough = 2;
                                pushMessage.setStatus(2);
                                platform = "getui";
                                pushFrom = 4;
                            } else {
                                passthrough = 1;
                            }
                            // Unlike the type-3 event, the notify id here is the push id string,
                            // and "source" carries the foreground flag, which defaults to 0.
                            KewlReport kewlReport = new KewlReport("kewl_150002");
                            kewlReport.values.put("kid", Integer.valueOf(kid));
                            kewlReport.putSanitizedString("notifyid", pushId == null ? "" : pushId);
                            kewlReport.values.put("pushtype", Integer.valueOf(pushCategory));
                            kewlReport.putSanitizedString("beuserid", pushUid == null ? "" : pushUid);
                            kewlReport.putSanitizedString("wenan", content == null ? "" : content);
                            String currentUserId = UserSession.AccountManagerHolder.getUid();
                            kewlReport.putSanitizedString("userid2", currentUserId == null ? "" : currentUserId);
                            kewlReport.putSanitizedString("f_userid", pushUid != null ? pushUid : "");
                            kewlReport.putSanitizedString("liveid2", pushVid);
                            kewlReport.values.put("source", Integer.valueOf(foreground));
                            kewlReport.putSanitizedString("pform", platform);
                            kewlReport.values.put("passthrough", Integer.valueOf(passthrough));
                            kewlReport.flush();
                            // The message action report gets the push id, action 2, the sender
                            // code and the message, which is null if none was parceled or rebuilt.
                            NotificationHelper.reportMsgAction2(pushId, 2, pushFrom, pushMessage, 0, "");
                        }
                    }
                }
            }
            // Runs after every branch of a non-null intent, including login redirects. It does not
            // run after the early returns for a running broadcast, the flag bit, or a VIEW link
            // with a video id.
            NotificationCache.getInstance().removeById(type, notificationId);
        } else {
            // With no intent to route, splash opens instead.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    /**
     * Handles letter and message notifications (types 1, 2, 4 and 5). A forced target page
     * bypasses everything else. Otherwise, a bar-click event is reported when user info exists,
     * and notiType picks the screen: private chat with request 203, stranger chat 204, group chat
     * 207, family notices 208, or a list tab.
     */
    public final void openChatFromIntent() {
        Intent intent = new Intent();
        // Stored in the field because onActivityResult branches on it for type 2.
        this.userMsgCloudValue = this.launchIntent.getIntExtra("letter_key_user_msg_cloud_value", 0);
        String vid = this.launchIntent.getStringExtra("letter_key_extra_vid");
        int letterType = this.launchIntent.getIntExtra("letter_key_extra_letter", 0);
        UserInfo userInfo = (UserInfo) this.launchIntent.getParcelableExtra("letter_key_userinfo");
        int targetPage = this.launchIntent.getIntExtra("letter_key_enforce_target_page", -1);
        // The default -1 means no forced page. Any other value is dispatched through
        // DeepLinkRouter and the activity finishes without reporting.
        if (targetPage != -1) {
            DeepLinkRouter.Holder.INSTANCE.dispatch(this, new NotificationGotoSource(targetPage), null);
            finish();
            return;
        }
        if (userInfo != null) {
            int reportType = this.notiType;
            String uid = userInfo.userId;
            int followStatus = userInfo.followStatus;
            // The bar type is 0 unless notiType is 2; then it is 1 when getInboxBarType returns 0,
            // otherwise 2. Example: type 2 with inbox bar type 3 gives 2.
            int barType = reportType != 1 && reportType == 2 ? (NotiShowConfig.getInboxBarType() == 0 ? 1 : 2) : 0;
            ReportEvent kewlReport = new KewlReport("kewl_pmessage_barsh");
            int msgTypeCode = LetterChatAct.getMsgTypeCode(reportType, uid, followStatus);
            kewlReport.values.put("kid", Integer.valueOf(msgTypeCode));
            kewlReport.values.put("type1", Integer.valueOf(barType));
            kewlReport.putSanitizedString("uid", uid == null ? "" : uid);
            String currentUserId = UserSession.AccountManagerHolder.getUid();
            kewlReport.putSanitizedString("userid2", currentUserId == null ? "" : currentUserId);
            kewlReport.putSanitizedString("act", "2");
            kewlReport.flush();
        }
        int type = this.notiType;
        if (type == 1) {
            if (userInfo != null) {
                intent.putExtra("msg_user_info", userInfo);
                // Type 1 opens a private chat (chat type 2) for request 203. Without user info it
                // falls back to the list.
                intent.putExtra("msg_chat_type", 2);
                intent.putExtra("msg_chat_from", 2);
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    LoginMainAct.buildGotoIntent(this, intent, LetterChatAct.class);
                    VideoListActivity.startLoginFlow(this, 10, 0, 9, intent, null);
                    finish();
                } else {
                    intent.setClass(this, LetterChatAct.class);
                    startActivityForResult(intent, 203, null);
                }
            } else {
                VideoListActivity.startVideoList(this, 2);
                finish();
            }
        } else if (type == 2) {
            // A type-2 letter that carries a video id finishes first, then opens the player with
            // source 7 unless a broadcast is running, and sends stat data for the sender and
            // video.
            if (!TextUtils.isEmpty(vid)) {
                finish();
                if (isUpLiveRunning()) {
                    return;
                }
                VideoDataInfo videoDataInfo = new VideoDataInfo("");
                videoDataInfo.proxy.access_vid(vid, 2);
                LiveVideoPlayerFragment.launchPlayer(this, videoDataInfo, null, null, 0, -1, (byte) 7, (byte) 7);
                ((ChatWindowHost) AppState.config).sendStatData(userInfo == null ? "" : userInfo.userId, vid, UserSession.AccountManagerHolder.getUid(), 0, 0, 0, 0, 8, 1, letterType);
            } else if (this.userMsgCloudValue == 0) {
                if (userInfo != null) {
                    intent.putExtra("msg_user_info", userInfo);
                    intent.putExtra("msg_chat_type", 1);
                    intent.putExtra("msg_chat_from", 2);
                    if (UserSession.AccountManagerHolder.isLoggedIn()) {
                        intent.setClass(this, LetterChatAct.class);
                        startActivityForResult(intent, 204, null);
                    } else {
                        LoginMainAct.buildGotoIntent(this, intent, LetterChatAct.class);
                        VideoListActivity.startLoginFlow(this, 10, 0, 9, intent, null);
                        finish();
                    }
                } else {
                    VideoListActivity.startVideoList(this, 2);
                    finish();
                }
            } else {
                VideoListActivity.startVideoListTab(this, 5, 2);
                finish();
            }
        } else if (type == 4) {
            if (userInfo != null) {
                // Group messages open the chat of the group named by userInGroup, using a fresh
                // UserInfo of type 4 rather than the sender's.
                UserInfo groupInfo = new UserInfo();
                groupInfo.userId = userInfo.userInGroup;
                groupInfo.userType = 4;
                intent.putExtra("msg_user_info", groupInfo);
                intent.putExtra("msg_chat_type", 4);
                intent.putExtra("msg_chat_from", 2);
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    LoginMainAct.buildGotoIntent(this, intent, LetterChatAct.class);
                    VideoListActivity.startLoginFlow(this, 10, 0, 9, intent, null);
                    finish();
                } else {
                    intent.setClass(this, LetterChatAct.class);
                    startActivityForResult(intent, 207, null);
                }
            } else {
                VideoListActivity.startVideoList(this, 2);
                finish();
            }
        } else if (type == 5) {
            // Family notices are opened for request 208 without finishing here; onActivityResult
            // then looks at resultCode for type 5.
            MyFamNoticeActivity.startForResult(this, 208);
        } else {
            VideoListActivity.startVideoListTab(this, 5, 2);
            finish();
        }
    }

    public final void playVideo(Intent intent, String vid) {
        // Does nothing when the target intent or launchIntent is null, the video id is empty, or
        // the activity is finishing. Otherwise it opens the replay player with replay source 3 and
        // start source 20 for request 201.
        if (intent != null && this.launchIntent != null && !TextUtils.isEmpty(vid) && !isFinishing()) {
            LiveVideoPlayerFragment.attachReplayExtras(intent, vid, 3, true);
            intent.setClass(this, LiveVideoPlayerActivity.class);
            intent.putExtra("lm_view_start_source", (byte) 20);
            startActivityForResult(intent, 201, null);
        }
    }

    public final void openSplash() {
        // Used as the fallback for unknown push pages; finishing keeps this activity out of the
        // back stack.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // finalize runs only when the garbage collector reclaims this object, so this stop record
        // comes at an unpredictable time after onDestroy, if at all.
        BloodEyeApplication.instance.recordActivityStop(this, 0);
    }
}
