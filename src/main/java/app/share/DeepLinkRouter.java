/*
 * Routes a navigation request to a screen in the app. navigate turns a page deep-link Uri into a
 * DeepLinkGotoSource and passes it to dispatch. For INNER targets, dispatch switches on the
 * source's page number; for OUTER targets, it opens a banner's link. The Object argument is the
 * payload, and how it is read depends on both the page and the payload's runtime type: banner
 * item, SimpleValue, letter skip info, String or Uri. Many pages send a logged-out user to login
 * instead. When the application's activity stack is empty, many pages start VideoListActivity
 * underneath the target so that Back lands on the home list.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.app.BloodEyeApplication;
import com.app.game.match.GameCenterActivity;
import com.app.game.pkgame.ui.PKVideoListActivity;
import com.app.homepage.view.card.activity.GenderVideoListActivity;
import com.app.letter.view.activity.MsgVisitListActivity;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.MyFamAct;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.SplashActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.GotoStaticUtil;
import com.app.market.MarketActivity;
import com.app.market.NewActivityHomePage;
import com.app.notification.ActivityAct;
import com.app.record.game.BraroRiaListActivity;
import com.app.search.activity.SearchActivity;
import com.app.user.BaseAnchorAct;
import com.app.user.FavorActivity;
import com.app.user.LevelActivity;
import com.app.user.VideoShortActivity;
import com.app.user.account.social.view.activity.SnsConnectActivity;
import com.app.user.badge.activity.BadgeWallActivity;
import com.app.user.global.view.GlobalListNewActivity;
import com.app.user.lib_zxing.activity.QRCodeActivity;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.activity.TopicItemListActivity;
import com.app.user.vip.VipActivity;
import com.app.util.BugReportUtil;
import com.app.util.UserUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.tasksystem.TaskActivity;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallVideoListActivity;
import app.api.SessionManager;
import app.api.UserSession;
import app.user.login.model.SimpleValue;
import app.game.match.listener.GameEventReporter;
import app.live.uplive.select.DeepLinkGotoSource;
import app.live.uplive.select.GotoSource;
import app.config.AppUtils;
import base.billing.google.RechargeManager;

import java.util.List;

/**
 * The router has no fields. Each dispatch call reads login state from UserSession and the stack
 * size from the application instance, so the same request can lead to different screens depending
 * on when it runs.
 */
public class DeepLinkRouter {

    /**
     * Holds the only instance. The JVM initializes this nested class on the first access to
     * INSTANCE, so the router is created lazily and exactly once.
     */
    public static class Holder {
        public static final DeepLinkRouter INSTANCE = new DeepLinkRouter();
    }

    /**
     * Private, so Holder.INSTANCE is the only way to get a router.
     */
    private DeepLinkRouter() {
    }

    /**
     * Does nothing for a null activity or for a Uri that DeepLinkGotoSource.isPageDeepLink
     * rejects. The same Uri is used both to build the source and as the payload, which is why many
     * cases below read their parameters with getQueryParameter.
     */
    public void navigate(Activity activity, Uri pageDeepLinkUri) {
        if (activity == null || !DeepLinkGotoSource.isPageDeepLink(pageDeepLinkUri)) {
            return;
        }
        GotoSource gotoSource = new DeepLinkGotoSource(pageDeepLinkUri);
        dispatch(activity, gotoSource, pageDeepLinkUri);
    }


    /**
     * Unlike navigate, this throws NullPointerException for a null activity or goto source. A null
     * payload is allowed, but several pages return early without one. Page numbers not listed in
     * the switch do nothing, and so does the ERROR type.
     */
    public void dispatch(Activity activity, GotoSource gotoSource, Object object) {
        if (activity == null || gotoSource == null) {
            throw new NullPointerException("parameter is null");
        }
        // INNER targets are screens inside the app, selected by the integer returned from getPage.
        if (gotoSource.getType() == GotoStaticUtil.TYPE.INNER) {
            switch (gotoSource.getPage()) {
                // Recharge page.
                case 10: {
                    String coinId = null;
                    // A String payload passes this check and is used as the coin id. A null
                    // payload leaves coinId null.
                    if (object != null && object.getClass().isAssignableFrom(String.class)) {
                        coinId = (String) object;
                    }
                    int source;
                    // Maps the source to the number the recharge page receives: banner 601, splash
                    // 802, letter 302, and operation or any other source 0.
                    if (GotoStaticUtil.SOURCE.BANNER == gotoSource.getSource()) {
                        source = 601;
                    } else if (GotoStaticUtil.SOURCE.SPLASH == gotoSource.getSource()) {
                        source = 802;
                    } else if (GotoStaticUtil.SOURCE.LETTER == gotoSource.getSource()) {
                        source = 302;
                    } else if (GotoStaticUtil.SOURCE.OPERATION == gotoSource.getSource()) {
                        source = 0;
                    } else {
                        source = 0;
                    }

                    //从即时消息打开充值页
                    if (gotoSource.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        // Letter sources return here, before the login check and the stack
                        // handling, and always use the fixed arguments 101, 3 and 302 with no coin
                        // id.
                        RechargActivity.start(activity, 101, 3, 302, null);
                        return;
                    }

                    // A logged-out user gets only the login screen, launched with the application
                    // instance as context, and the recharge page is not opened afterwards.
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                        return;
                    }

                    // no activity on the stack: open the home list below the target page
                    if (BloodEyeApplication.instance.getStackSize() == 0) {
                        // startActivities pushes the intents in array order, so the recharge page
                        // ends up on top and the home list, flagged with open_param 1, sits below
                        // it.
                        activity.startActivities(new Intent[]
                                {BaseActivity.createIntent(activity, VideoListActivity.class).putExtra("open_param", 1),
                                        RechargActivity.createIntent(activity, 5, source, coinId)}
                        );
                    } else {
                        // With a non-empty stack only the recharge page opens. For example, a
                        // banner source with payload "c1" leads to start(activity, -1, 5, 601,
                        // "c1").
                        RechargActivity.start(activity, -1, 5, source, coinId);
                    }
                }
                break;

                // Video list page. The tag comes from the source: letter 6, web link 3,
                // FB_DEEPLINK 99, any other source 1. The initial value 3 is always overwritten.
                case 11: {
                    int tag = 3;
                    if (gotoSource.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        tag = 6;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.WEB_LINK) {
                        tag = 3;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK) {
                        tag = 99;
                    } else {
                        tag = 1;
                    }
                    // Login is checked after the tag is chosen. A logged-out user gets the login
                    // screen and no list.
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                    } else {
                        VideoListActivity.startVideoListWithSource(activity, tag);
                    }
                }
                break;

                // Video list opened with the fixed arguments 5 and 2, for logged-in users only.
                case 28: {
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                    } else {
                        VideoListActivity.startVideoList(activity, 5, 2);
                    }
                }
                break;

                // Logged-in users only.
                case 20: {
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                        return;
                    }
                    // The two paths open different classes: MyFamAct above the home list when the
                    // stack is empty, otherwise FavorActivity with the KINGDOM page kind and 0.
                    if (BloodEyeApplication.instance.getStackSize() == 0) {
                        activity.startActivities(
                                new Intent[]{
                                        BaseActivity.createIntent(activity, VideoListActivity.class),
                                        BaseActivity.createIntent(activity, MyFamAct.class)
                                }
                        );
                    } else {
                        FavorActivity.start(activity, UserUtils.PageKind.KINGDOM, 0);
                    }
                }
                break;

                // Page 110 has no login or stack check.
                case 110: {
                    SevenVcallVideoListActivity.start(activity);
                }
                break;

                // Opens another user's story. The uid is taken from BannerItemData.title,
                // SimpleValue.value, SysSkipInfo.extend, the String itself, or the Uri's uid query
                // parameter. Any other payload type leaves it null.
                case 5: {
                    if (object == null) return;
                    String uid = null;
                    if (object instanceof BannerItemData) {
                        BannerItemData data = (BannerItemData) object;
                        uid = data.title;
                    } else if (object instanceof SimpleValue) {
                        SimpleValue data = (SimpleValue) object;
                        uid = data.value;
                    } else if (object instanceof LetterChatInfo.SysSkipInfo) {
                        LetterChatInfo.SysSkipInfo data = (LetterChatInfo.SysSkipInfo) object;
                        uid = data.extend;
                    } else if(object instanceof String) {
                        uid = (String) object;
                    } else if(object instanceof Uri) {
                        Uri uri = (Uri)object;
                        uid = uri.getQueryParameter("uid");
                    }
                    // The uid is resolved before the login check, but a logged-out user still gets
                    // only the login screen.
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                        return;
                    }
                    // Nothing opens for an empty uid or for the current user's own id, so a link
                    // that points to oneself does nothing.
                    if (!TextUtils.isEmpty(uid) && !TextUtils.equals(uid, UserSession.instance.getUserId())) {
                        if (BloodEyeApplication.instance.getStackSize() == 0) {
                            // Empty stack: the story intent is built with source 19 and placed
                            // above the home list.
                            activity.startActivities(new Intent[]
                                    {
                                            BaseActivity.createIntent(activity, VideoListActivity.class),
                                            BaseAnchorAct.createStoryIntent(activity, uid, 19),
                                    });
                        } else {
                            // Non-empty stack: the story opens from the current activity with the
                            // arguments null, 0 and true.
                            BaseAnchorAct.openStoryFromPlayer(activity, uid, null, 0, true);
                        }
                    }
                }
                break;

                // Followers page, opened with 0 and no login or stack check.
                case 15: {
                    FavorActivity.openFollowers(activity, 0);
                }
                break;

                // Level page, with no login check.
                case 12:
                    LevelActivity.openLevelPage(activity);
                    break;

                // Opens a web page. Only SysSkipInfo.url and the Uri's url query parameter are
                // read, so a String or any other payload yields no url and nothing opens. This
                // page has no login check.
                case 13: {

                    if (object == null) return;
                    String url = null;
                    if (object instanceof LetterChatInfo.SysSkipInfo) {
                        url = ((LetterChatInfo.SysSkipInfo) object).url;
                    } else if(object instanceof Uri){
                        Uri uri = (Uri)object;
                        url = uri.getQueryParameter("url");
                    }

                    if (!TextUtils.isEmpty(url)) {
                        // The user id, token and Android id are read from the current session as
                        // they are, without checking first that a user is logged in.
                        String uid = UserSession.instance.getUserId();
                        String token = SessionManager.INSTANCE.getToken();
                        String androidId = CommonsSDK.getAndroidId(activity);

                        try {
                            UrlAppender appender = new UrlAppender(url);
                            // For any non-Uri payload, uid, token and deviceid are appended. For a
                            // deep-link Uri they are appended only when the target host equals the
                            // host of ShareUrls.getServerHost(). A deep link whose url points at
                            // another host therefore opens that url without session parameters.
                            if (!(object instanceof Uri) || TextUtils.equals(appender.host, Uri.parse(ShareUrls.getServerHost()).getHost())) {
                                appender.putParam("uid", uid);
                                appender.putParam("token", token);
                                appender.putParam("deviceid", androidId);
                            }
                            String fullUrl = appender.toString();
                            ActivityAct.openActivity(activity, fullUrl, true);
                            // the full url may carry the token, log only the base url
                            LogHelper.d("PayPal", url);
                        } catch (Exception e) {
                            // Any exception while building or opening the url is printed and
                            // reported with code 2019 and the url without parameters. dispatch
                            // then returns normally.
                            e.printStackTrace();
                            BugReportUtil.reportBug(2019, 0, e.getMessage() + ", url : " + url);
                        }
                    }
                }
                break;

                case 14:
                    MsgVisitListActivity.startVisitList(activity);
                    break;

                // Connect page. shareSource is parsed from the payload's toString() only for
                // web-link sources. A payload that is not a number is caught and gives 0, and any
                // other source also keeps 0.
                case 30: {
                    int shareSource = 0;
                    if (object != null && gotoSource.getSource() == GotoStaticUtil.SOURCE.WEB_LINK) {
                        try {
                            shareSource = Integer.parseInt(object.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            shareSource = 0;
                        }
                    }
                    // Unlike most pages, a logged-out user is sent to the splash screen rather
                    // than to login, and the check is repeated inside each stack branch.
                    if (BloodEyeApplication.instance.getStackSize() == 0) {
                        if (!UserSession.instance.isLoggedIn()) {
                            SplashActivity.start(activity);
                            return;
                        }
                        // The home list is started with extra_override_pending_transition_oncreate
                        // set to false, and the parsed source is passed to SnsConnectActivity
                        // under key_source.
                        activity.startActivities(new Intent[]{
                                BaseActivity.createIntent(activity, VideoListActivity.class)
                                        .putExtra("extra_override_pending_transition_oncreate", false),
                                BaseActivity.createIntent(activity, SnsConnectActivity.class)
                                        .putExtra("key_source", shareSource)
                        });
                    } else {
                        if (!UserSession.instance.isLoggedIn()) {
                            SplashActivity.start(activity);
                            return;
                        }
                        SnsConnectActivity.start(activity, shareSource);
                    }
                }
                break;

                case 16:
                    MsgVisitListActivity.startShareList(activity);
                    break;

                // QR code page, with the same splash redirect and stack handling as page 30 but no
                // payload.
                case 22: {
                    if (BloodEyeApplication.instance.getStackSize() == 0) {
                        if (!UserSession.instance.isLoggedIn()) {
                            SplashActivity.start(activity);
                            return;
                        }
                        activity.startActivities(new Intent[]{
                                BaseActivity.createIntent(activity, VideoListActivity.class)
                                        .putExtra("extra_override_pending_transition_oncreate", false),
                                BaseActivity.createIntent(activity, QRCodeActivity.class)
                        });
                    } else {
                        if (!UserSession.instance.isLoggedIn()) {
                            SplashActivity.start(activity);
                            return;
                        }
                        QRCodeActivity.start(activity);
                    }
                }
                break;

                // Opens the invite list url in ActivityAct with false, with no login or stack
                // check.
                case 18:
                    ActivityAct.openActivity(activity, SupportHelper.getInviteListUrl(), false);
                    break;

                // Pages 9, 17, 19 and 102 are accepted and do nothing.
                case 9:
                case 17:
                case 19:
                case 102:
                    break;

                // Short video recorder. Letter sources open it with tag 0 and an empty string
                // before any login check. Every other source needs login.
                case 25:
                    if (gotoSource.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        ShortVideoRecorderActivity.launchWithTag(activity, 1, 0, "");
                        return;
                    }
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                        return;
                    }
                    // When isShortVideoEnabled returns false, the video list opens with 1 and 3
                    // instead of the recorder.
                    if (CommonsSDK.isShortVideoEnabled()) {
                        if (BloodEyeApplication.instance.getStackSize() == 0) {
                            activity.startActivities(new Intent[]{
                                    BaseActivity.createIntent(activity, VideoListActivity.class),
                                    ShortVideoRecorderActivity.createIntent(activity, 1, 1)
                            });
                        } else {
                            ShortVideoRecorderActivity.launchWithTag(activity, 1, 1, null);
                        }
                    } else {
                        VideoListActivity.startVideoList(activity, 1, 3);
                    }
                    break;

                // Start-live page. Unlike most pages, login is launched from the activity itself,
                // with the flags 2 and 2.
                case 1: {
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(activity, 2, 2);
                        return;
                    }
                    int tag = 0;
                    // Tag by source: letter 4, banner 5, splash 6, operation 9, web link 3,
                    // FB_DEEPLINK 99, and 0 for any other source.
                    if (gotoSource.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        tag = 4;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.BANNER) {
                        tag = 5;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.SPLASH) {
                        tag = 6;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.OPERATION) {
                        tag = 9;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.WEB_LINK) {
                        tag = 3;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK) {
                        tag = 99;
                    } else {
                        tag = 0;
                    }

                    int gametype = 0;
                    // gametype is read only from a Uri payload. A missing or non-numeric value
                    // makes parseInt throw NumberFormatException, which is caught so gametype
                    // stays 0.
                    if (object instanceof Uri) {
                        String str = ((Uri) object).getQueryParameter("gametype");
                        try {
                            gametype = Integer.parseInt(str);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the empty-stack path passes gametype. For example, a web-link source
                    // with gametype=2 builds UpLiveActivity.createIntent(activity, 3, 2) above the
                    // home list.
                    if (BloodEyeApplication.instance.getStackSize() == 0) {
                        activity.startActivities(new Intent[]{
                                BaseActivity.createIntent(activity, VideoListActivity.class),
                                UpLiveActivity.createIntent(activity, tag, gametype)
                        });
                    } else {
                        // With a non-empty stack, the tag is passed but the remaining arguments
                        // are fixed, and gametype is not passed.
                        UpLiveActivity.launchUpLive(activity, null, tag, 1, 0, "");
                    }
                }
                break;

                // The game list is launched with the current time in milliseconds as its argument.
                case 106: {
                    GlobalListNewActivity.launch(activity, System.currentTimeMillis());
                }
                break;

                // Task page, for logged-in users only.
                case 3: {
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                        return;
                    }
                    if (BloodEyeApplication.instance.getStackSize() == 0) {
                        activity.startActivities(new Intent[]
                                {BaseActivity.createIntent(activity, VideoListActivity.class),
                                        BaseActivity.createIntent(activity, TaskActivity.class)
                                }
                        );
                    } else {
                        // With a non-empty stack, the task page is started with the extra
                        // banner=1. The empty-stack intent above does not carry that extra.
                        Intent it = new Intent();
                        it.setClass(activity, TaskActivity.class);
                        it.putExtra("banner", 1);
                        activity.startActivity(it);
                    }
                }
                break;

                // Activity home page for a numeric id taken from BannerItemData.title or
                // SimpleValue.value. A null or non-numeric value is caught and the id stays 0. Any
                // other payload, a Uri included, calls startWithSource with false instead.
                case 40: {
                    int activityId = 0;
                    if (object instanceof BannerItemData) {
                        BannerItemData data = (BannerItemData) object;
                        try {
                            activityId = Integer.parseInt(data.title);
                        } catch (Exception e) {
                            // not a number: open with id 0
                        }
                        NewActivityHomePage.start(activity, activityId);
                    } else if (object instanceof SimpleValue) {
                        SimpleValue data = (SimpleValue) object;
                        try {
                            activityId = Integer.parseInt(data.value);
                        } catch (Exception e) {
                            // not a number: open with id 0
                        }
                        NewActivityHomePage.start(activity, activityId);
                    } else {
                        NewActivityHomePage.startWithSource(activity, false);
                    }
                }
                break;

                // Web page. Letter sources are handled first and always return. A SysSkipInfo
                // whose extend equals gp_failed_msg (ignoring case) passes its url to
                // RechargeManager.handleFailure. Any other SysSkipInfo opens its url. Other letter
                // payloads do nothing.
                case 7: {
                    if (gotoSource.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        if (object != null && object instanceof LetterChatInfo.SysSkipInfo) {
                            LetterChatInfo.SysSkipInfo skipInfo = (LetterChatInfo.SysSkipInfo) object;
                            if ("gp_failed_msg".equalsIgnoreCase(skipInfo.extend)) {
                                RechargeManager.getInstance().handleFailure(skipInfo.url, activity);
                            } else {
                                ActivityAct.openActivity(activity, skipInfo.url, false);
                            }
                        }
                        return;
                    }
                    // For other sources, the url comes from SimpleValue.value, a String payload,
                    // or the Uri's url parameter. An empty result opens nothing, and login is
                    // checked only after that.
                    if (object == null) return;
                    String url = null;
                    if (object instanceof SimpleValue) {
                        url = ((SimpleValue) object).value;
                    } else if (object instanceof String) {
                        url = (String) object;
                    } else if(object instanceof Uri) {
                        Uri uri = (Uri)object;
                        url = uri.getQueryParameter("url");
                    }
                    if (TextUtils.isEmpty(url)) return;
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                        return;
                    }
                    // Unlike page 13, no uid, token or device id is appended to the url here.
                    if (BloodEyeApplication.instance.getStackSize() == 0) {
                        activity.startActivities(new Intent[]{
                                BaseActivity.createIntent(activity, VideoListActivity.class),
                                ActivityAct.createIntent(activity, url, false)
                        });
                    } else {
                        ActivityAct.openActivity(activity, url, false);
                    }
                }
                break;

                // Plays a recorded video. The id comes from a String, SysSkipInfo.feedId, or the
                // Uri's feedid parameter, and an empty id returns.
                case 26: {
                    if (object == null) return;
                    String vid = null;
                    if (object instanceof String) {
                        vid = (String) object;
                    } else if (object instanceof LetterChatInfo.SysSkipInfo) {
                        vid = ((LetterChatInfo.SysSkipInfo) object).feedId;
                    } else if(object instanceof Uri) {
                        Uri uri = (Uri)object;
                        vid = uri.getQueryParameter("feedid");
                    }
                    if (TextUtils.isEmpty(vid)) return;
                    // Empty stack: before reload, the VideoDataInfo is also given setFlagA(true)
                    // and status 1. The player intent is then built with from 5 and start source
                    // 21 and placed above the home list.
                    if (BloodEyeApplication.instance.getStackSize() == 0) {
                        VideoDataInfo videoDataInfo = new VideoDataInfo("");
                        videoDataInfo.setFlagA(true);
                        videoDataInfo.proxy.access_vid(vid, 2);
                        videoDataInfo.proxy.access_status(1, 2);
                        videoDataInfo.reload();
                        activity.startActivities(new Intent[]
                                {BaseActivity.createIntent(activity, VideoListActivity.class),
                                        LiveVideoPlayerFragment.buildIntent(activity,
                                                new Intent(activity, LiveVideoPlayerActivity.class),
                                                videoDataInfo, null, 5)
                                                .putExtra("lm_view_start_source", (byte) 21)
                                }
                        );
                    } else {
                        // Non-empty stack: only the video id is set before reload, and the player
                        // is launched for a result with fixed default arguments.
                        VideoDataInfo videoDataInfo = new VideoDataInfo("");
                        videoDataInfo.proxy.access_vid(vid, 2);
                        videoDataInfo.reload();
                        LiveVideoPlayerFragment.launchForResult(activity, new Intent(), videoDataInfo, null, null, 0, "0", (byte) 0, (byte) 0, -1);
                    }
                }
                break;

                // Short video page, with tag 3 for letter sources, 99 for FB_DEEPLINK and 0
                // otherwise. There is no login check.
                case 27: {
                    byte tag = 0;
                    if (gotoSource.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        tag = 3;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK) {
                        tag = 99;
                    }

                    VideoShortActivity.start(activity, tag);
                }
                break;

                // PK video list, opened with 1.
                case 42:
                    PKVideoListActivity.start(activity, 1);
                    break;

                // Topic detail. Only a Uri payload can supply the ID and name query parameters,
                // and both must be non-empty or nothing opens.
                case 108: {
                    if (object == null) return;
                    String topicId = "";
                    String topicName = "";
                    if (object instanceof Uri) {
                        Uri uri = (Uri) object;
                        topicId = uri.getQueryParameter("ID");
                        topicName = uri.getQueryParameter("name");
                    }

                    if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(topicName))
                        return;
                    TopicDetailActivity.start(activity, topicId, topicName, (byte) 0);
                }
                break;
                case 107:
                    TopicItemListActivity.start(activity, 0);
                    break;
                // Web view page. Guests are checked before login and get the video list with 1 and
                // 3 instead.
                case 24: {
                    if (UserSession.instance.isGuest()) {
                        VideoListActivity.startVideoList(activity, 1, 3);
                        return;
                    }
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                        return;
                    }
                    // The third argument to ActivityAct is the negation of isUsAccount, so when
                    // isUsAccount is true, false is passed.
                    boolean isUsAcc = UserUtils.isUsAccount();
                    if (BloodEyeApplication.instance.getStackSize() == 0) {
                        activity.startActivities(new Intent[]{
                                BaseActivity.createIntent(activity, VideoListActivity.class),
                                ActivityAct.createIntent(activity, UserUtils.getWebViewUrl(), !isUsAcc)
                        });
                    } else {
                        ActivityAct.openActivity(activity, UserUtils.getWebViewUrl(), !isUsAcc);
                    }
                }
                break;
                // Live player for a video id. Each payload type sets vid, from, programmeId and
                // startSource. Banner: title, from 8, programme id parsed from extra, source 23.
                // Letter: extend, from 14, source 7. String or the Uri's vid parameter: from 5,
                // source 21. Any other type: an empty vid, which returns below.
                case 6: {
                    if (object == null) return;
                    String vid;
                    int programmeId;
                    int from = 5;
                    int startPage = 0;
                    int startSource = 0;
                    if (object instanceof BannerItemData) {
                        BannerItemData data = (BannerItemData) object;
                        vid = data.title;
                        from = 8;
                        programmeId = AppUtils.parseIntOrZero(data.extra);
                        startSource = 23;
                        // The start page is 1 only when dispatch was called from a
                        // VideoListActivity, and 0 otherwise.
                        startPage = activity instanceof VideoListActivity ? 1 : 0;
                    } else if (object instanceof LetterChatInfo.SysSkipInfo) {
                        vid = ((LetterChatInfo.SysSkipInfo) object).extend;
                        from = 14;
                        startSource = 7;
                        programmeId = 0;
                    } else if (object instanceof String) {
                        vid = (String) object;
                        programmeId = 0;
                        startSource = 21;
                    } else if (object instanceof Uri) {
                        vid = ((Uri) object).getQueryParameter("vid");
                        programmeId = 0;
                        startSource = 21;
                    } else {
                        vid = "";
                        programmeId = 0;
                        from = 0;
                    }
                    // A null or empty vid returns here, which also covers the empty string set for
                    // unknown payload types.
                    if (TextUtils.isEmpty(vid)) return;
                    // When the stack is empty, the home list and the player are started together.
                    // The return skips the launch below only when that start completes without an
                    // exception.
                    if (BloodEyeApplication.instance.getStackSize() == 0) {
                        try {
                            VideoDataInfo videoDataInfo = new VideoDataInfo("");
                            videoDataInfo.proxy.access_vid(vid, 2);
                            videoDataInfo.proxy.access_programme_id(programmeId, 2);
                            videoDataInfo.reload();
                            activity.startActivities(new Intent[]
                                    {BaseActivity.createIntent(activity, VideoListActivity.class),
                                            LiveVideoPlayerFragment.buildIntent(activity,
                                                    new Intent(activity, LiveVideoPlayerActivity.class),
                                                    videoDataInfo, null, from)
                                                    .putExtra("lm_view_start_page", (byte) startPage)
                                                    .putExtra("lm_view_start_source", (byte) startSource)
                                    }
                            );
                            return;
                        } catch (Exception e) {
                            // fall back to opening the player alone
                            e.printStackTrace();
                        }
                    }
                    // Reached when the stack is not empty or the empty-stack launch threw. The
                    // VideoDataInfo is built again in the same way, and the start page and source
                    // are sent as byte extras.
                    VideoDataInfo videoDataInfo = new VideoDataInfo("");
                    videoDataInfo.proxy.access_vid(vid, 2);
                    videoDataInfo.proxy.access_programme_id(programmeId, 2);
                    videoDataInfo.reload();
                    Intent intent = LiveVideoPlayerFragment.buildIntent(activity,
                            new Intent(activity, LiveVideoPlayerActivity.class), videoDataInfo, null, from);
                    intent.putExtra("lm_view_start_page", (byte) startPage);
                    intent.putExtra("lm_view_start_source", (byte) startSource);
                    activity.startActivity(intent);
                }
                break;
                case 21: {
                    int tag = 0;
                    if (gotoSource.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                        tag = 3;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.BANNER) {
                        tag = 2;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.OPERATION) {
                        tag = 6;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.WEB_LINK) {
                        tag = 4;
                    } else if (gotoSource.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK) {
                        tag = 99;
                    }
                    if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                        return;
                    } else {
                        // Login is required, and the list is either stacked above the home list or
                        // started alone.
                        if (BloodEyeApplication.instance.getStackSize() == 0) {
                            activity.startActivities(new Intent[]{
                                    BaseActivity.createIntent(activity, VideoListActivity.class),
                                    BraroRiaListActivity.createIntent(activity, tag),
                            });
                            return;

                        } else {
                            BraroRiaListActivity.start(activity, tag);
                            return;
                        }
                    }
                }
                // Pages 101, 103, 104 and 109 open with no login or stack check. Pages 103 and 104
                // differ only in the argument, 25 or 26.
                case 101:
                    MarketActivity.Launcher.start(activity);
                    break;
                case 103:
                    GenderVideoListActivity.start(activity, 25);
                    break;
                case 104:
                    GenderVideoListActivity.start(activity, 26);
                    break;
                case 109:
                    // Writes 102 to the static entrySource field of GameEventReporter before the
                    // game center starts.
                    GameEventReporter.entrySource = 102;
                    GameCenterActivity.start(activity);
                    break;
                // Pages 2 and 23 are handled together. A letter source with a SysSkipInfo payload
                // opens the list for the uid in extend, with no login check. Otherwise login is
                // required for the list with 3 and 4.
                case 2:
                case 23:
                    if (gotoSource.getSource() == GotoStaticUtil.SOURCE.LETTER && object instanceof LetterChatInfo.SysSkipInfo) {
                        VideoListActivity.startVideoListWithUid(activity, 3, 4, ((LetterChatInfo.SysSkipInfo) object).extend, 1);
                    } else if (!UserSession.instance.isLoggedIn()) {
                        LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 15);
                    } else {
                        VideoListActivity.startVideoList(activity, 3, 4);
                    }
                    break;
                case 8:
                    SearchActivity.start(activity);
                    break;
                case 32:
                    // Badge wall for the user id currently held by UserSession, with no login
                    // check.
                    BadgeWallActivity.launch(activity, UserSession.instance.getUserId());
                    break;
                case 34:
                    // VIP page with source 1000 and null as the extra argument.
                    VipActivity.start(activity, 1000, null);
                    break;
                // Same handling as page 108, but the parameters are read from topicId and
                // topicName.
                case 43: {
                    if (object == null) return;
                    String topicId = "";
                    String topicName = "";
                    if (object instanceof Uri) {
                        Uri uri = (Uri) object;
                        topicId = uri.getQueryParameter("topicId");
                        topicName = uri.getQueryParameter("topicName");
                    }

                    if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(topicName))
                        return;
                    TopicDetailActivity.start(activity, topicId, topicName, (byte) 0);
                }
                break;
                // Page numbers not listed above do nothing.
                default:
                    break;
            }
        } else if (gotoSource.getType() == GotoStaticUtil.TYPE.OUTER) {

            // OUTER targets are handled only for banner and operation sources. Any other source
            // returns here.
            if (gotoSource.getSource() != GotoStaticUtil.SOURCE.BANNER &&
                    gotoSource.getSource() != GotoStaticUtil.SOURCE.OPERATION) return;

            // Only BannerItemData payloads are handled. A non-empty extra is tried first as an
            // external link. An empty extra opens the banner url inside the app in ActivityAct.
            if (object instanceof BannerItemData) {
                final BannerItemData bid = (BannerItemData) object;
                if (bid != null) {
                    if (!TextUtils.isEmpty(bid.extra)) {
                        boolean succ = tryOpenExternal(activity, bid.extra);
                        if (!succ) {
                            // Called only when nothing resolves extra. Its own result is ignored,
                            // so if url does not resolve either, nothing opens.
                            tryOpenExternal(activity, bid.url);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, ActivityAct.class);
                        intent.putExtra("url", bid.url);
                        activity.startActivity(intent);
                    }
                }
            }
        } else if (gotoSource.getType() == GotoStaticUtil.TYPE.ERROR) {
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the url. If at least one activity matches it under
     * MATCH_DEFAULT_ONLY, the intent is passed to SupportHelper.handleIntent and the method
     * returns true. Otherwise it returns false without passing the intent on.
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
     */
    public static boolean tryOpenExternal(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolution first lets the caller try a second url when the first has no
        // handler.
        List<ResolveInfo> acts = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (acts != null && acts.size() > 0) {
            SupportHelper.handleIntent(context, intent);
            return true;
        }
        return false;
    }

}
