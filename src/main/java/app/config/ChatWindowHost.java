/*
 * Implements AppState.Config2 as a lazily created singleton whose methods mostly forward to
 * app-side singletons: the application instance for activity tracking, UserSession for the
 * signed-in user, HiveReport and other reporters for analytics, and activity launch helpers for
 * navigation. The methods with their own logic are interceptMessage, which routes incoming IM
 * message contents to EventBus, handlers or popup queues; createNotification, which composes a
 * message notification and its click and delete intents; and requestGroupInfo, which grabs a red
 * packet over HTTP and shows the result dialog. The dialog field of BonusDialogHolder's single
 * holder links requestGroupInfo and dismissCurrentDialog.
 */
package app.config;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.stats2.BannerStats;
import app.hostcheck.AppHelper;
import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;
import app.context.AppState;
import app.prefs2.CrashHelper;
import app.prefs2.PrefsCache;
import app.game.match.listener.GameEventReporter;
import app.game.match.hub.FriendConfirmRequest;
import app.game.match.hub.SetReadyRequest;
import app.letter.family.config.FamilyLevelConfig;
import app.letter.chat.BonusDialogHolder;
import app.letter.chat.CompletionCallback;
import app.letter.chat.LetterChatHelper;
import app.live.errortoast.LoginConfig.CredentialStore;
import app.live.errortoast.LoginConfig.LoginCredentials;
import app.live.model.ValueHolder;
import app.live.uplive.select.GotoSource;
import app.live.model.route.SysSkipSource;
import app.share.DeepLinkRouter;
import app.live.util.EnvFlags;
import app.share.ImageSize;
import app.share.ShareSwitches;
import app.share.SupportHelper;
import app.location.LocationUtil;
import app.location.VanillaLocationProvider;
import app.log.LogReporter;
import app.log.LogUploadManager;
import app.api.UserSession;
import app.bag.ProductEffectManager;
import app.syvifen.SyviFenManager;
import app.user.personal.repository.NetRequestManager;
import app.homepage.follow.FollowPopupManager;
import app.dialog.support.FollowCallback;
import app.dialog.support.FollowManager;
import app.popup.PopupManager;
import app.notification.LargeIconCallback;
import app.notification.NotificationCache;
import app.notification.NotificationHelper;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.riskcontrol.RiskControlManager;
import app.log2.CommonStrings;
import app.bgm.VideoUploader;

import app.chatroom.BonusInfo;
import app.chatroom.ChatroomData;
import app.chat.listener.UserLevelInfo;
import app.live.request3.RedPacketGrabRequest;
import core.live.stat.LiveStatReporter;
import app.analytics3.PushLogger;
import push.fcm.FcmManager;
import core.stat.EncodedStatReporter;

import com.app.BloodEyeApplication;
import com.app.LiveMeCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.dynamic.view.activity.DynamicPublishActivity;
import com.app.game.match.GamePlayActivity;
import com.app.game.match.dao.GameBean;
import com.app.game.match.message.GameMatchConstants;
import com.app.game.match.message.GameMatchMessage;
import com.app.game.pkgame.message.PKGameDissmissLiveContent;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.util.BlockadeDialog;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.GroupInfoEditActivity;
import com.app.letter.view.activity.GroupMemeberListActivity;
import com.app.letter.view.activity.GroupUpdateActivity;
import com.app.letter.view.activity.MsgSetActivity;
import com.app.letter.view.chat.LetterChatChooseGiftFragment;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.LetterChatKeyboardView;
import com.app.letter.view.gallery.LetterGalleryActivity;
import com.app.letter.view.gallery.model.ImageBrowserConfig;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoListActivity;
import com.app.notification.ActivityAct;
import com.app.notification.NotiShowConfig;
import com.app.search.activity.SearchActivity;
import com.app.user.LevelActivity;
import com.app.user.VideoShortActivity;
import com.app.user.account.AccountInfo;
import com.app.user.bag.message.BagProduceInvalidMsg;
import com.app.user.dialog.ReportDialog;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.other.OtherPageActivity;
import com.app.user.personal.activity.LiveRecordActivity;
import com.app.user.story.StoryActivity;
import com.app.user.viplevel.VipLevelUpdateContentMsg;
import com.app.util.BugReportUtil;
import com.app.util.PermissionUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.push.common.receiver.NotificationClearBroadCastReceiver;
import com.torrovex.push.common.receiver.NotificationClickBroadcastReceiver;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.manager.dialog.IDialogManager;
import com.torrovex.video.chat.msgcontent.ChestKeyMsgContent;
import com.torrovex.video.chat.msgcontent.ConstelCardMsgContent;
import com.torrovex.video.chat.msgcontent.DailyTaskMsgContent;
import com.torrovex.video.chat.msgcontent.SyviFenLevelUpMsgContent;
import com.torrovex.video.chat.msgcontent.FirstGiftUserMsgContent;
import com.torrovex.video.chat.msgcontent.H5NoticeMsgContent;
import com.torrovex.video.chat.msgcontent.ShareInviteRemindMsgContent;
import com.torrovex.video.chat.msgcontent.UserFirstFollowMsgContent;
import com.torrovex.video.chat.msgcontent.UserRefreshSwitchMsgContent;
import com.torrovex.video.chat.msgcontent.VidSucMsgContent;
import com.live.immsgmodel.ExpUpdateMsgContent;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Holds no state of its own apart from the singleton below; most calls read or write state kept by
 * other singletons such as the application instance, UserSession and BonusDialogHolder's holder.
 */
public class ChatWindowHost implements AppState.Config2 {

    /**
     * Public and not final, so it can also be assigned from outside; getInstance only fills it
     * while it is still null.
     */
    public static AppState.Config2 instance;

    /**
     * Synchronized on the class, so two first calls from different threads cannot create two
     * instances; every later call returns the same object.
     */
    public static synchronized AppState.Config2 getInstance() {
        if (instance == null) {
            instance = new ChatWindowHost();
        }
        return instance;
    }

    public boolean isUserFlagSet() {
        return BloodEyeApplication.instance.isUserFlagSet();
    }

    public boolean isLiveAllowed() {
        return SupportHelper.isDevMode();
    }

    /**
     * Always returns false, whatever the holder reports.
     */
    public boolean dismissDialogs() {
        BonusDialogHolder.Holder.INSTANCE.isEmpty();
        return false;
    }

    public void showNotice() {
        // Sets effect type "12" with the arguments 5001 and 2; getCounter reads the same type "12"
        // back.
        ProductEffectManager.getInstance().setEffectByType("12", 5001, 2);
    }

    public void cancelDialog() {
        BonusDialogHolder.Holder.INSTANCE.release();
    }

    public void flushMessages() {
        LogReporter.INSTANCE.uploadAppLog();
    }

    public void stopMusic() {
        LogUploadManager.INSTANCE.uploadLog();
    }

    public void handleRoomResult(Activity activity, String result) {
        IDialogManager.Priority priority = IDialogManager.Priority.NO_LIMIT;
        AtomicBoolean isShowRateDialog = new AtomicBoolean(false);

        UserLevelInfo info = UserLevelInfo.parse(result);
        if (info != null && info.isSysMsg()) {
            LiveMeCommonFlavor.isBlocked();
        }

        // Only a result that parses into a non-null UserLevelInfo with isSysMsg set posts
        // anything: a ValueHolder whose flag is level >= 10, so level 10 posts true and level 9
        // posts false. An unparsable result posts nothing.
        if (info != null && info.isSysMsg()) {
            EventBus.getDefault().post(new ValueHolder(info.level >= 10));
        }
    }

    public void launchPage(Activity activity, int variant) {
        BloodEyeApplication.instance.onActivityStarted(activity, variant);
    }

    /**
     * Appends gid straight onto FamilyLevelConfig.sortUrl with no separator and no URL encoding,
     * so the base must already end with '?' or '&'. Example: groupId "42" gives sortUrl +
     * "gid=42", plus "&host=test" while ShareSwitches.enabled is set.
     */
    public String getKingdomUrl(String groupId) {
        StringBuilder b = new StringBuilder(FamilyLevelConfig.sortUrl);
        b.append("gid=" + groupId);
        if (ShareSwitches.enabled) {
            b.append("&host=test");
        }
        return b.toString();
    }

    public int getPageState(Activity activity) {
        return BloodEyeApplication.instance.getActivityState(activity);
    }

    public String getDeviceId() {
        return SupportHelper.getDeviceToken(BloodEyeApplication.instance);
    }

    /**
     * Only 110 and 102 pass through unchanged; any other value, such as 101 or 0, becomes -1.
     */
    public int normalizeType(int type) {
        return type == 110 ? 110 : type == 102 ? 102 : -1;
    }

    public String getCommentLikeExtra() {
        return "extra_dynamic_comment_like";
    }

    /**
     * Returns the same device token as getDeviceId.
     */
    public String getAppId() {
        return SupportHelper.getDeviceToken(BloodEyeApplication.instance);
    }

    public void sendReport(String str) {
        // Reports a game event with the fixed values (byte) 9 and 3, passing str as the third
        // argument.
        GameEventReporter.reportGameEvent((byte) 9, 3, str);
    }

    public void setWindowMode(int mode) {
        AlgDataReporter.postLmFunction(mode);
    }

    public void setCounter(int value) {
        ProductEffectManager.getInstance().refreshEffectsDelayed(value);
    }

    public Activity getTopActivity() {
        return BloodEyeApplication.instance.getTopActivity();
    }

    public int getCounter() {
        // Reads effect type "12", the same type that showNotice sets.
        return ProductEffectManager.getInstance().getEffectByType("12");
    }

    public Location getLastLocation() {
        return LocationUtil.instance.getLastLocation();
    }

    public String getLogFilePath() {
        return LogHelper.getLogFileTempPath();
    }

    public String getAppChannel() {
        return RiskControlManager.getRiskControlKey();
    }

    public String getCurrentSessionId() {
        LoginCredentials creds = CredentialStore.get();
        // Returns an empty string rather than null when CredentialStore holds no credentials.
        return creds != null ? creds.token : "";
    }

    /**
     * Has no body; calling it has no effect.
     */
    public void onDestroyHook(Context ctx) {
    }

    public Object createHelper() {
        // Creates a new VideoUploader on each call; nothing is cached.
        return new VideoUploader();
    }

    public String getOpenId() {
        // Returns the push token stored by FcmManager's holder.
        return FcmManager.FcmManagerHolder.INSTANCE.getStoredToken();
    }

    public int getVersionCode() {
        return BaseUtils.getVersionCode(BloodEyeApplication.instance);
    }

    public String getVersionName() {
        return BaseUtils.getVersionName(BloodEyeApplication.instance);
    }

    public int getBatteryLevel() {
        // Returns the screen width from ScreenUtils2.
        return ScreenUtils2.getScreenWidth();
    }

    public void resetTimer() {
        BonusDialogHolder.Holder.INSTANCE.resetTimer();
    }

    public boolean pauseTimer() {
        // The holder's pauseTimer runs for its side effect; this method always returns false.
        BonusDialogHolder.Holder.INSTANCE.pauseTimer();
        return false;
    }

    public boolean isDebugBuild() {
        return SupportHelper.isTestMode();
    }

    public boolean isTestEnv() {
        return EnvFlags.testEnv;
    }

    /** The bubble badge the current user wears on outgoing letters; none (0) is kept here. */
    public int getInBubble() {
        return 0;
    }

    public boolean isRelease() {
        return SupportHelper.isAgreed();
    }

    public boolean isInForeground() {
        return BloodEyeApplication.instance.isInstallPending();
    }

    public int getDefaultBackground() {
        return R.drawable.default_bg_new;
    }

    public int[] getPrivilegeTexts(int level) {
        return FamilyLevelConfig.getPrivilegeTexts(level);
    }

    public String getSystemInfo() {
        // Builds a fresh DeviceInfoCollector on each call and returns the string form of what
        // buildInfo produces.
        return new DeviceInfoCollector().buildInfo().toString();
    }

    public void clearTask(Activity activity) {
        BloodEyeApplication.instance.onActivityStopped(activity);
    }

    public void openGroupInfo(Activity activity, String id) {
        GroupInfoActivity.start(activity, id, 6);
    }

    public void hideWindow(Activity activity) {
        BloodEyeApplication.instance.reportActivityLaunch(activity);
    }

    public String getStringByKey(String key) {
        // Maps the key to a string resource id through AppHelper and resolves it against the
        // application context; if that id is not a valid string resource, getString throws
        // Resources.NotFoundException to the caller.
        int res = AppHelper.getInboxTitleRes(key);
        return BloodEyeApplication.instance.getString(res);
    }

    public String getFamilyUrl(String url) {
        return FamilyLevelConfig.buildUrl(url);
    }

    public boolean isLoggedIn() {
        return UserSession.instance.isLogin();
    }

    /** The signed-in user's id, shown under an error toast's text (ErrorToast). */
    public String getChatWindowHostId() {
        return UserSession.instance.getUid();
    }

    public boolean isLoginPageShown() {
        // Passes LoginMainAct's canonical class name to hasActivity; reportStreamEvent sends this
        // result as its status field.
        return BloodEyeApplication.instance.hasActivity(
                LoginMainAct.class.getCanonicalName());
    }

    public void openVideoRecorder(Activity activity, int mode) {
        ShortVideoRecorderActivity.launch(activity, mode, 2);
    }

    public void openLogin(Activity activity, String token) {
        LoginMainAct.launchLoginFromActivity(activity, token);
    }

    public int[] getPrivilegeIcons(int level) {
        return FamilyLevelConfig.getPrivilegeIcons(level);
    }

    public void openOverlay(Activity activity, int flags) {
        BloodEyeApplication.instance.onActivityDestroyed(activity, flags);
    }

    public void clearEvents() {
        HiveReport.flushPendingEvents();
    }

    public int getOfficialIcon(String iconName) {
        return AppHelper.getInboxIconRes(iconName);
    }

    public ArrayList<Activity> getActivitiesByName(String name) {
        return BloodEyeApplication.instance.findActivitiesBySimpleName(name);
    }

    public void openPublish(Context activity) {
        DynamicPublishActivity.start(activity);
    }

    public int getFamilyLevelText(int id) {
        return FamilyLevelConfig.getLevelTitle(id);
    }

    public void dismissCurrentDialog() {
        BonusDialogHolder holder = BonusDialogHolder.Holder.INSTANCE;
        // Dismisses only a dialog that is still showing, so one that has already closed is not
        // dismissed again.
        if (holder.dialog != null && holder.dialog.isShowing()) {
            holder.dialog.dismiss();
        }
        // Cleared even when nothing was showing, so requestGroupInfo's isShowing check finds no
        // dialog and the holder no longer references the old one.
        holder.dialog = null;
    }

    public boolean isSearchPageShown() {
        return BloodEyeApplication.instance.hasActivity(SearchActivity.class.getCanonicalName());
    }

    /**
     * Same pattern as getKingdomUrl on winnerUrl, with actid after gid; e.g. gid "7" and actid "3"
     * give winnerUrl + "gid=7&actid=3", plus "&host=test" while ShareSwitches.enabled is set.
     */
    public String buildActivityUrl(String gid, String actid) {
        StringBuilder b = new StringBuilder(FamilyLevelConfig.winnerUrl);
        b.append("gid=" + gid);
        b.append("&actid=" + actid);
        if (ShareSwitches.enabled) {
            b.append("&host=test");
        }
        return b.toString();
    }

    /**
     * Appends rankday after gid on dailyUrl; the date string goes in exactly as given, with no
     * formatting or encoding.
     */
    public String buildRankUrl(String groupId, String date) {
        StringBuilder b = new StringBuilder(FamilyLevelConfig.dailyUrl);
        b.append("gid=" + groupId);
        b.append("&rankday=" + date);
        if (ShareSwitches.enabled) {
            b.append("&host=test");
        }
        return b.toString();
    }

    public void setDialogVisible(boolean enable) {
        BonusDialogHolder.Holder.INSTANCE.setCancelable(enable);
    }

    /**
     * Opens LetterGalleryActivity on a copy of the chat list, zooming up from the centre of the
     * tapped view. A failure such as data not being an ArrayList, null data or a null view is
     * caught by the outer catch, and nothing opens.
     */
    public void openImageBrowser(Activity activity, Object data, int index, View view) {
        try {
            ImageBrowserConfig config = new ImageBrowserConfig();
            // A negative index is clamped to 0; an index past the end of the list is passed
            // through unchanged.
            config.startIndex = Math.max(index, 0);
            ArrayList<LetterChatInfo> list = new ArrayList<>();
            // Copies the elements into a new list, so later additions or removals in the caller's
            // list do not reach the gallery config.
            list.addAll((ArrayList) data);
            config.chatInfos = list;
            // An empty list opens nothing and returns silently.
            if (config.chatInfos != null && config.chatInfos.size() > 0) {
                if (config.getIndicatorType() == null) {
                    config.indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
                }
                // The config is handed over through a static field, so it has to be set before the
                // activity starts; each call overwrites the previous config.
                LetterGalleryActivity.browserConfig = config;
                Intent i = new Intent(activity, LetterGalleryActivity.class);
                // The scale-up starts at the view's centre with zero start size; e.g. a 200x100
                // view gives the start point (100, 50).
                ActivityOptionsCompat opts = ActivityOptionsCompat.makeScaleUpAnimation(
                        view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
                if (!(activity instanceof Activity)) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    ContextCompat.startActivity(activity, i, opts.toBundle());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    // When the options bundle is rejected with IllegalArgumentException, starts
                    // the gallery without options and applies browser_enter_anim as the enter
                    // transition instead.
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.browser_enter_anim, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadError(String tag, boolean success, long duration, long processStart,
                            long dataSize, long extra, long errorCode, long totalTime,
                            Throwable error, String extraInfo, int level) {
        // Only tag, success, duration, processStart, errorCode, error, extraInfo and level reach
        // reportFailure; the remaining slots are filled with zeros.
        SupportHelper.reportFailure(tag, success, duration, processStart,
                0, 0, errorCode, 0, 0, error, extraInfo, level);
    }

    public void uploadErrorDetail(String tag, boolean success, long duration, long processStart,
                                  long dataSize, long extra, long errorCode, long totalTime,
                                  Exception error, int statusCode, int errorType, String responseBody,
                                  String extraInfo, int level, long flag1, long flag2, long flag3, int flag4) {
        // Unlike uploadError, every argument is forwarded unchanged.
        SupportHelper.reportExceptionEvent(tag, success, duration, processStart,
                dataSize, extra, errorCode, totalTime, error, statusCode, errorType,
                responseBody, extraInfo, level, flag1, flag2, flag3, flag4);
    }

    /**
     * Returns true when the content type is one this method consumes, and false for any other type
     * or for an object that is not an IM Message. The first matching branch wins, and a consumed
     * message counts as handled even when its branch then drops it.
     */
    public boolean interceptMessage(Object message) {
        if (message instanceof Message) {
            Message msg = (Message) message;

            // These ten content types need no processing here; the content object itself is posted
            // on EventBus for subscribers of its type.
            if (msg.getContent() instanceof GameMatchMessage
                    || msg.getContent() instanceof ExpUpdateMsgContent
                    || msg.getContent() instanceof ConstelCardMsgContent
                    || msg.getContent() instanceof FirstGiftUserMsgContent
                    || msg.getContent() instanceof ChestKeyMsgContent
                    || msg.getContent() instanceof UserRefreshSwitchMsgContent
                    || msg.getContent() instanceof VidSucMsgContent
                    || msg.getContent() instanceof DailyTaskMsgContent
                    || msg.getContent() instanceof VipLevelUpdateContentMsg
                    || msg.getContent() instanceof PKGameDissmissLiveContent) {
                EventBus.getDefault().post(msg.getContent());
                return true;
            } else if (msg.getContent() instanceof BagProduceInvalidMsg) {
                // An invalid bag product only schedules a refresh of product effects with delay
                // argument 1500; the message content is not read.
                ProductEffectManager.getInstance().refreshEffectsDelayed(1500);
                return true;
            } else if (msg.getContent() instanceof UserFirstFollowMsgContent) {
                FollowPopupManager manager = FollowPopupManager.getInstance();
                UserFirstFollowMsgContent content = (UserFirstFollowMsgContent) msg.getContent();
                // Handed to FollowPopupManager's handler with what = 1 and the content as obj, so
                // the popup work runs from that handler's queue rather than inside this call.
                android.os.Message handlerMessage = manager.handler.obtainMessage();
                handlerMessage.what = 1;
                handlerMessage.obj = content;
                manager.handler.sendMessage(handlerMessage);
                return true;
            } else if (msg.getContent() instanceof ShareInviteRemindMsgContent) {
                // Share-invite reminders are queued on PopupManager rather than shown directly.
                PopupManager.getInstance().enqueue(msg.getContent());
                return true;
            } else if (msg.getContent() instanceof SyviFenLevelUpMsgContent) {
                SyviFenLevelUpMsgContent syviFenLevelUpMsgContent = (SyviFenLevelUpMsgContent) msg.getContent();
                // Level-up messages addressed to another uid, or carrying no tag, are dropped;
                // both paths still return true, so the message counts as consumed.
                if (syviFenLevelUpMsgContent == null || !TextUtils.equals(UserSession.instance.getUid(), syviFenLevelUpMsgContent.getMyUid())
                        || syviFenLevelUpMsgContent.getSyviFen() == null) {
                    return true;
                } else {
                    SyviFenManager.getInstance().addTagIfAbsent(syviFenLevelUpMsgContent.getSyviFen());
                    return true;
                }
            } else if (msg.getContent() instanceof H5NoticeMsgContent) {
                // The URL is read and the page started inside a task posted to BackgroundExecutor,
                // so this method returns true before the page opens, and any failure there is only
                // logged.
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = ((H5NoticeMsgContent) msg.getContent()).getUrl();
                            KewlLiveLogger.log("receive h5noticemsg, show fullscreen h5, url:" + url);
                            Intent i = ActivityAct.createIntent(AppState.getAppContext(), url, false);
                            // The application context is not an Activity, so starting an activity
                            // from it requires FLAG_ACTIVITY_NEW_TASK.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppState.getAppContext().startActivity(i);
                        } catch (Exception e) {
                            KewlLiveLogger.log(CommonStrings.newBuilder("exception: receive h5noticemsg, msg:")
                                    .append(e.toString()).toString());
                        }
                    }
                });
                return true;
            }
        }
        // Non-Message objects and unlisted content types end up here, so the caller can process
        // them itself.
        return false;
    }

    public boolean isVideoShortPage(Context context) {
        return context instanceof VideoShortActivity;
    }

    public void openChatInfo(Activity activity, Object chatId, Object extra) {
        try {
            // chatId must be a LetterChatInfo.SysSkipInfo; any other type raises
            // ClassCastException, which is caught and printed, and nothing is dispatched.
            // openChatIfMatch checks the type first instead.
            LetterChatInfo.SysSkipInfo skipInfo = (LetterChatInfo.SysSkipInfo) chatId;
            DeepLinkRouter.Holder.INSTANCE.dispatch(activity, new SysSkipSource(skipInfo), extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog createNotiDialog(Activity activity, String text) {
        return NotiShowConfig.createFamilyFrozenDialog(activity, text);
    }

    public void showNotiWithCallback(String token, ResultCallback callback) {
        NotiShowConfig.requestByIdNumber(token, 0, callback);
    }

    public void showGiftFragment(Object userInfo) {
        ChatGiftFragmentV2.showSendResult(userInfo);
    }

    public void showUserCard(Context activity, String uid) {
        OtherPageActivity.start(activity, uid);
    }

    public void showLoginGuide(Activity activity, boolean status) {
        // Maps status to the guide source string: true gives "9", false gives "10".
        LoginGuideDialog.showGuide(activity, status ? "9" : "10");
    }

    public String getAddressByLatLng(double lat, double lng) {
        // Casts the location provider directly, so a provider of any other type throws
        // ClassCastException to the caller; nothing here catches it.
        VanillaLocationProvider provider = (VanillaLocationProvider) LocationUtil.instance.provider;
        provider.reverseGeocode(lat, lng);
        // Reads cachedAddress right after reverseGeocode returns and gets whatever address is
        // cached at that moment, or an empty string when none is.
        VanillaLocationProvider.CachedAddress address = provider.cachedAddress;
        return address != null ? address.shortAddress : "";
    }

    public void openPageWithCode(Activity activity, int code) {
        BloodEyeApplication.instance.recordActivityStop(activity, code);
    }

    public void showPage(Activity activity) {
        BloodEyeApplication.instance.onActivityResumed(activity);
    }

    public void clearRemindDialog(String backupFile) {
        // The stored value is a JSON string; an empty or absent value means no remind dialog is
        // recorded, and nothing is done.
        String info = PrefsCache.getInstance(BloodEyeApplication.instance).letterRemindDialogInfo();
        if (!TextUtils.isEmpty(info)) {
            try {
                // Clears the record only when its sid equals backupFile; unparsable JSON is
                // caught, and the record is left in place.
                if (TextUtils.equals(backupFile, new JSONObject(info).optString("sid"))) {
                    PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
                    // The empty value is written both through PrefsCache's editor and through its
                    // put method.
                    prefs.editor.putString("letter_remind_dialog_info", "");
                    prefs.put("letter_remind_dialog_info", (Object) "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openLevelPage(Context context) {
        LevelActivity.openLevelPage(context);
    }

    public void showConfirmDialog(Activity activity, String backupFile) {
        // Only result code 1 is handled; any other code sends nothing.
        ResultCallback ca = new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                switch (code) {
                    case 1:
                        // A result that is not a String becomes an empty feedback text.
                        String content = obj instanceof String ? (String) obj : "";
                        // Sends feedback type 8 for backupFile from the current uid; the
                        // report_submit toast appears only when the feedback call answers with
                        // code 1.
                        AppHelper.sendFeedback("", UserSession.instance.getUid(), backupFile, 8, content, new ResultCallback() {
                            @Override
                            public void onResult(int code, Object obj1) {
                                if (code == 1) {
                                    BackgroundExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToastRes(activity, R.string.report_submit, 0);
                                        }
                                    });
                                }
                            }
                        });
                        // Recorded locally right after the feedback request is sent, without
                        // waiting for its result, so a failed send is still recorded.
                        UserReports.recordReport(backupFile, (String) obj);
                        break;
                }
            }
        };
        // Creates the report dialog with type 1 and false, then shows it at once.
        NotiShowConfig.createReportDialog(activity, 1, false, ca).show();
    }

    public void handleRestrictedSend(Activity activity) {
        // Reuses createFamilyFrozenDialog with the group_disbanded text and shows it immediately.
        NotiShowConfig.createFamilyFrozenDialog(activity,
                activity.getResources().getString(R.string.group_disbanded)).show();
    }

    public String getFamilyBadgeUrl(int level) {
        return FamilyLevelConfig.getLevelIconName(level);
    }

    public int getLevelLimit(int level) {
        return BloodEyeApplication.instance.countActivitiesInState(level);
    }

    public String buildGroupActivityUrl(String gid, String actid) {
        // Same pattern as buildActivityUrl, built on activeUrl.
        StringBuilder b = new StringBuilder(FamilyLevelConfig.activeUrl);
        b.append("gid=" + gid);
        b.append("&actid=" + actid);
        if (ShareSwitches.enabled) {
            b.append("&host=test");
        }
        return b.toString();
    }

    /**
     * Fills an "lm_stream" event: each null string is sent as an empty string, and vidtag is
     * always empty.
     */
    public void reportStreamEvent(int players, String viewer, String roomId, short duration, byte quality,
                                  short status, String state, byte session, byte type) {
        HiveReport event = HiveReport.createHiveReportQuiet("lm_stream");
        event.values.put("page", players);
        event.putSanitizedString("vid", viewer != null ? viewer : "");
        event.putSanitizedString("b_uid", roomId != null ? roomId : "");
        event.values.put("sn", Short.valueOf(duration));
        event.values.put("showtype", quality);
        event.values.put("labelid", status);
        event.putSanitizedString("labelname", state != null ? state : "");
        event.values.put("livetype", session);
        event.values.put("act", type);
        event.putSanitizedString("vidtag", "");
        // status is 1 while isLoginPageShown reports true and 0 otherwise. This casts
        // AppState.config to ChatWindowHost, so it throws ClassCastException if that field holds
        // another Config2 implementation.
        CommonStrings.putIntAndFlush(((ChatWindowHost) AppState.config).isLoginPageShown() ? 1 : 0,
                event.values, "status", event);
    }

    public void loadAccountInfo(String token, ResultCallback callback, String style) {
        NotiShowConfig.loadFirstPage(token, "", callback);
    }

    public void showReportDialog(Activity activity, ResultCallback callback) {
        new ReportDialog(activity, 10, false, callback).show();
    }

    public void reportInitFailure(Exception error) {
        // Bug code 2016 with argument 1; the message records the application's trim flag, whether
        // Fresco has been initialized and the exception message, e.g. "SimpleDraweeView, init :
        // false, initialize : true, exception : ...".
        BugReportUtil.reportBug(2016, 1,
                CommonStrings.newBuilder("SimpleDraweeView, init : ").append(BloodEyeApplication.sIsTrim)
                        .append(", initialize : ").append(Fresco.hasBeenInitialized())
                        .append(", exception : ").append(error.getMessage()).toString());
    }

    /**
     * params must not be null, because it is iterated without a check. Every entry is copied as a
     * string, and isImmediate is set as flushSync before the single flush at the end.
     */
    public void trackEvent(String eventName, Map<String, String> params, boolean isRemote, boolean isLocal, boolean isImmediate) {
        HiveReport event = new HiveReport(eventName);
        event.setRemoteFlag(isRemote);
        event.setLocalFlag(isLocal);
        event.flushSync = isImmediate;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            event.putString(entry.getKey(), entry.getValue());
        }
        event.flush();
    }

    public void trackGuestLogin(int paramType, int paramNull) {
        // Guest-login event: source and act are boxed integers, and uid falls back to an empty
        // string when the session has none.
        ReportEvent event = HiveReport.createHiveReport("kewl_guestmode_login");
        event.values.put("source", Integer.valueOf(paramType));
        event.values.put("act", Integer.valueOf(paramNull));
        String uid = UserSession.instance.getUid();
        event.putSanitizedString("uid", uid != null ? uid : "");
        event.flush();
    }

    public void logError(String tag, boolean success, long duration, long processStart,
                         long dataSize, long extra, long errorCode, long totalTime,
                         Throwable error, String extraInfo, int level) {
        // Same zero filling as uploadError, but sent through reportFailureTrace.
        SupportHelper.reportFailureTrace(tag, success, duration, processStart,
                0, 0, errorCode, 0, 0, error, extraInfo, level);
    }

    public void logErrorDetail(String tag, boolean success, long duration, long processStart,
                               long dataSize, long extra, long errorCode, long totalTime,
                               Exception error, int statusCode, int errorType, String responseBody,
                               String extraInfo, int level, long flag1, long flag2, long flag3, int flag4) {
        // Forwards every argument unchanged, like uploadErrorDetail, but through
        // reportExceptionTrace.
        SupportHelper.reportExceptionTrace(tag, success, duration, processStart,
                dataSize, extra, errorCode, totalTime, error, statusCode, errorType,
                responseBody, extraInfo, level, flag1, flag2, flag3, flag4);
    }

    public void openLoginWithParams(Context context, int level, int flags) {
        LoginMainAct.launchLoginWithFlag(context, level, flags);
    }

    public void removeGroupMessage(String backupFile, boolean isNewUser) {
        // Wraps the single id in a list because the chat helper's marking calls take lists.
        List<String> list = new ArrayList<>();
        list.add(backupFile);
        // New users mark the conversation with 50001 and others with 50009. E.g. isNewUser false
        // marks it 50009 and then marks it again with 50009 and sync set to true.
        LetterChatHelper.getInstance().impl.markConversations(list, isNewUser ? 50001 : 50009);
        if (!isNewUser) {
            LetterChatHelper.getInstance().impl.markConversationsWithSync(list, 50009, true);
        } else {
            // For a new user, sets the per-uid new-user-follow flag and reports the follow to two
            // tracking helpers instead of the synced mark.
            PrefsCache.getInstance(AppState.context).setNewUserFollow(UserSession.instance.getUid(), true);
            AppsFlyerHelper.getInstance().reportFollowCount();
            EventTracker.getInstance(AppState.context.getApplicationContext()).reportNewUserFollow();
        }
    }

    public void openChatIfMatch(Activity activity, Object chatId, Object extra) {
        // Dispatches only when chatId is a GotoSource; any other type, including null, is ignored
        // without error.
        if (chatId instanceof GotoSource) {
            DeepLinkRouter.Holder.INSTANCE.dispatch(activity, (GotoSource) chatId, extra);
        }
    }

    public boolean isVideoListPage(Context context) {
        return context instanceof VideoListActivity;
    }

    public void reportThrowable(Throwable error, boolean fatal) {
        CrashHelper.reportException(error, fatal);
    }

    public void reportFamilyTask(String familyId, int value, int id) {
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_fam_task");
        event.putSanitizedString("famid", familyId != null ? familyId : "");
        event.values.put("click_type", Integer.valueOf(value));
        event.values.put("act", Integer.valueOf(id));
        // Takes uid from the account object rather than getUid(); an empty string is sent when
        // that uid is null.
        String uid = UserSession.instance.getAccount().uid;
        event.putSanitizedString("userid2", uid != null ? uid : "");
        event.flush();
    }

    public void showNotiWithListener(String id, ResultCallback listener) {
        // Wraps the listener so that a null listener just discards the result when loadFirstPage
        // calls back.
        NotiShowConfig.loadFirstPage(id, "", new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                if (listener != null) {
                    listener.onResult(result, obj);
                }
            }
        });
    }

    public void recordEvent(int screenIndex, String action, String itemId, String itemName, int exposure, int clicks) {
        BannerStats.reportPositive(screenIndex, action, itemId, itemName, exposure, clicks);
    }

    public void handleSysMsg(Object message) {
        if (!(message instanceof LetterSysMsgContent)) {
            return;
        }

        LetterSysMsgContent msgContent = (LetterSysMsgContent) message;
        try {
            // extra1 must be JSON with a type_img_text object holding a skip object. If either is
            // missing, optJSONObject returns null and the next call throws NullPointerException,
            // which the catch below handles like a JSON parse error.
            JSONObject object = new JSONObject(msgContent.extra1);
            JSONObject objectTypeImageMsg = object.optJSONObject("type_img_text");
            JSONObject objectSkipType = objectTypeImageMsg.optJSONObject("skip");

            int skipType = objectSkipType.optInt("type");

            // Only skip type 27 has an effect, which turns on the badge red point; other types are
            // ignored.
            switch (skipType) {
                case 27:
                    PrefsCache.getInstance(AppState.context).setBadgeRedPoint(true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts a message notification for a UserInfo target. Any other target type, and
     * any call while NotificationHelper reports a recent upgrade, returns without posting. A click
     * goes through NotificationClickBroadcastReceiver with the real intent nested as value_intent,
     * and a swipe-away goes through NotificationClearBroadCastReceiver.
     */
    public void createNotification(int notificationType, String title, String content1, String content2, Object target, int followStatus, int dest, String extra) {
        if (!(target instanceof UserInfo)) {
            return;
        }
        UserInfo targetUser = (UserInfo) target;

        if (targetUser != null) {
            CommonStrings.newBuilder("createNotify  BloodEyeApplication.instance.getUpgradeTime() = ")
                    .append(BloodEyeApplication.instance.getUpgradeTime())
                    .append(" System.currentTimeMillis() = ").append(System.currentTimeMillis()).toString();
            if (!NotificationHelper.isRecentlyUpgraded()) {
                Context context = BloodEyeApplication.instance;

                Intent intent = new Intent();
                // These extras travel inside value_intent, so the click receiver gets the target
                // user, the forced destination page and, when extra is non-empty, the vid and the
                // letter flag parsed from it.
                intent.putExtra("noti_key_type", notificationType);

                intent.putExtra("letter_key_imgurl", targetUser.icon);
                intent.putExtra("letter_key_uid", targetUser.userId);
                intent.putExtra("letter_key_userinfo", targetUser);
                intent.putExtra("letter_key_enforce_target_page", dest);

                if (!TextUtils.isEmpty(extra)) {
                    intent.putExtra("letter_key_extra_vid", AppHelper.parseVid(extra));
                    intent.putExtra("letter_key_extra_letter", AppHelper.parseLetterFlag(extra));
                }
                // The cache entry obtained for this type, user id and group supplies the
                // notificationId, count and messageIds used below.
                NotificationCache.NotificationEntry entry = NotificationCache.getInstance().obtainEntry(notificationType, targetUser.userId, targetUser.userInGroup);


                String content = targetUser.userNickName;
                Context appContext = BloodEyeApplication.instance;
                int inboxBarType = NotiShowConfig.getInboxBarType();
                intent.putExtra("letter_key_user_msg_cloud_value", inboxBarType);
                // Type 2 in inbox-bar mode 1 lists senders: the nickname first, then each entry of
                // messageIds that differs from it, joined by letter_chat_noti_user_divide.
                // Example: nickname "A" with messageIds ["A","B","C"] gives "A" + divider + "B" +
                // divider + "C"; with only ["A"] the text stays "A". Other bar types use content1,
                // or content2 when content1 is empty.
                if (notificationType == 2) {
                    if (inboxBarType == 1) {
                        String newContent = "";
                        int index = 0;
                        for (String d : entry.messageIds) {
                            if (!TextUtils.equals(d, content)) {
                                if (index != 0) {
                                    newContent = CommonStrings.newBuilder(newContent).append(appContext.getString(R.string.letter_chat_noti_user_divide)).append(d).toString();
                                } else {
                                    newContent = d;
                                }
                                index++;
                            }
                        }
                        PushLogger.getInstance().logGcm("newContent = " + newContent);
                        if (!TextUtils.isEmpty(newContent)) {
                            content = CommonStrings.newBuilder(content).append(appContext.getString(R.string.letter_chat_noti_user_divide)).append(newContent).toString();
                        }
                        PushLogger.getInstance().logGcm("newContent aa= " + content);
                    } else {
                        content = !TextUtils.isEmpty(content1) ? content1 : content2;
                    }
                } else if (notificationType == 4) {
                    // Type 4 picks a format from count and followStatus. With count 0 or less,
                    // status 1048614 shows content2 alone; 1048589 and 1048585 use
                    // noti_group_content3, or noti_group_content7 without a nickname; others use
                    // noti_group_content with nickname and content2, falling back to content2 for
                    // 1048611 or for no nickname.
                    if (entry.count <= 0) {
                        if (followStatus != 1048589 && followStatus != 1048585) {
                            if (followStatus == 1048614) {
                                content = content2;
                            } else if (!TextUtils.isEmpty(content) && followStatus != 1048611) {
                                content = appContext.getString(R.string.noti_group_content, content, content2);
                            } else {
                                content = content2;
                            }
                        } else if (TextUtils.isEmpty(content)) {
                            content = appContext.getString(R.string.noti_group_content7, content2);
                        } else {
                            content = appContext.getString(R.string.noti_group_content3, content, content2);
                        }
                    } else if (followStatus != 1048589 && followStatus != 1048585) {
                        // With a positive count every format also takes count + 1, e.g. count 2
                        // passes "3". 1048589 and 1048585 use content2 or content4 depending on
                        // the nickname; 1048614 and others without a nickname use content6; the
                        // rest use content1.
                        if (followStatus != 1048614) {
                            if (TextUtils.isEmpty(content)) {
                                content = appContext.getString(R.string.noti_group_content6, (entry.count + 1) + "", content2);
                            } else {
                                content = appContext.getString(R.string.noti_group_content1, (entry.count + 1) + "", content, content2);
                            }
                        } else {
                            content = appContext.getString(R.string.noti_group_content6, (entry.count + 1) + "", content2);
                        }
                    } else if (TextUtils.isEmpty(content)) {
                        content = appContext.getString(R.string.noti_group_content4, (entry.count + 1) + "", content2);
                    } else {
                        content = appContext.getString(R.string.noti_group_content2, (entry.count + 1) + "", content, content2);
                    }
                } else {
                    // Any type other than 2 and 4 shows content2 as the text.
                    content = content2;
                }
                String contentId = content;
                // Type 2 in inbox-bar mode 1 replaces the caller's title with the fixed
                // letter_chat_noti_user_title string.
                if (notificationType == 2 && inboxBarType == 1) {
                    title = BloodEyeApplication.instance.getString(R.string.letter_chat_noti_user_title);
                }
                intent.putExtra("letter_key_content", contentId);
                intent.putExtra("letter_key_title", title);
                intent.putExtra("notification_id", entry.notificationId);


                Intent intentBroadcast = new Intent(BloodEyeApplication.instance,
                        NotificationClickBroadcastReceiver.class);
                intentBroadcast.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
                intentBroadcast.putExtra("value_intent", intent);
                // Using notificationId as the request code keeps one PendingIntent per
                // notification id. FLAG_UPDATE_CURRENT replaces the extras of an existing one with
                // these, and FLAG_IMMUTABLE is required when targeting Android 12 or later.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context,
                        entry.notificationId, intentBroadcast,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Builder builder;
                // From Android O on, notifications need a channel; the channel id comes from
                // NotiShowConfig for each notification type, and older releases use the builder
                // without a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id = NotiShowConfig.getReportCategory(notificationType);
                    builder = new NotificationCompat.Builder(context, id);
                } else {
                    builder = new NotificationCompat.Builder(context);
                }
                builder.setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.notification_logo)
                        .setContentTitle(title)
                        .setContentText(contentId)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true);

                Intent deleteIntent = new Intent(BloodEyeApplication.instance,
                        NotificationClearBroadCastReceiver.class);
                deleteIntent.setAction("com.app.notification.NotificationClearBroadCastReceiverAction");
                deleteIntent.putExtra("notification_id", entry.notificationId);
                deleteIntent.putExtra("noti_key_type", notificationType);
                // DEFAULT_SOUND alone plays the default sound, without the default vibration or
                // lights.
                int defaults = Notification.DEFAULT_SOUND; //默认是1

                builder.setDefaults(defaults);


                // Type 1 uses a bundled rectangular icon. Type 2 uses the live icon in bar mode 1
                // and no large icon otherwise. Types 4 and 5 load the target's avatar
                // asynchronously. Other types reach the end without a showNotification call.
                if (notificationType == 1) {
                    Resources res = context.getResources();
                    int iconId;
                    // Checked first because a switch on a null String throws NullPointerException.
                    if (targetUser.userId == null) {
                        iconId = R.drawable.default_icon;
                    } else {
                        // Official accounts get their own inbox icons
                        switch (targetUser.userId) {
                            case "1":
                                iconId = R.drawable.live_inbox_system_ico_rect;
                                break;
                            case "790643910363185152":
                                iconId = R.drawable.live_inbox_live_ico_rect;
                                break;
                            case "790648249609879552":
                                iconId = R.drawable.live_inbox_event_ico_rect;
                                break;
                            case "790647015033274368":
                                iconId = R.drawable.live_inbox_store_ico_rect;
                                break;
                            default:
                                iconId = R.drawable.default_icon_rect;
                                break;
                        }
                    }


                    Bitmap icon = BitmapFactory.decodeResource(res, iconId);
                    builder.setLargeIcon(icon);
                    NotificationHelper.showNotification(context, NotificationHelper.attachDeleteIntent(builder, entry, deleteIntent), entry, notificationType, targetUser.userNickName, targetUser.followStatus);
                } else if (notificationType == 2) {
                    if (inboxBarType == 1) {
                        Resources res = context.getResources();
                        int iconId = R.drawable.live_inbox_live_ico_rect;
                        Bitmap icon = BitmapFactory.decodeResource(res, iconId);
                        builder.setLargeIcon(icon);
                        NotificationHelper.showNotification(context, NotificationHelper.attachDeleteIntent(builder, entry, deleteIntent), entry, notificationType, targetUser.userNickName, targetUser.followStatus);
                    } else {
                        ScreenUtils2.dpToPx(context, 50.0F);
                        NotificationHelper.showNotification(context, NotificationHelper.attachDeleteIntent(builder, entry, deleteIntent), entry, notificationType, targetUser.userNickName, targetUser.followStatus);
                    }
                } else if (notificationType == 4
                        || notificationType == 5) {
                    // The avatar is requested at 50 dp square; the builder, entry and delete
                    // intent are handed to LargeIconCallback, and this method posts nothing itself
                    // for these types.
                    int px = ScreenUtils2.dpToPx(context, 50.0F);
                    final ImageSize maxImageSize = new ImageSize(px, px);
                    SupportHelper.loadImageWithTarget(targetUser.icon,
                            maxImageSize, true, true,
                            new LargeIconCallback(
                                    builder, entry, deleteIntent,
                                    context, notificationType, targetUser));
                }
            }

        }

    }

    /**
     * Grabs the red packet of roomId over HTTP and shows the bonus dialog with the outcome. The
     * dialog also appears when the request fails, with a default BonusInfo of type 0.
     */
    public void requestGroupInfo(Activity activity, String roomId, String title,
                                 String type, String fromUid, String userId, int dest) {
        // roomId, title and type are stored as the chatroom's name, title and url, and the
        // chatroom is passed to setBonusData later.
        final ChatroomData mCrochetInfo = new ChatroomData();
        mCrochetInfo.name = roomId;
        mCrochetInfo.title = title;
        mCrochetInfo.url = type;
        RedPacketGrabRequest req = new RedPacketGrabRequest(roomId, new ResultCallback() {
            @Override
            public void onResult(int status, Object result) {
                // The response can arrive after the activity is gone, and showing a dialog on a
                // finishing or destroyed activity could throw, so the result is dropped.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                final BonusInfo bonus = new BonusInfo();
                int grabType = 0;
                bonus.type = grabType;

                // Fields are filled only for status 1 with a JSON status of 200; a parse failure
                // partway through keeps the fields already set and leaves the rest at their
                // defaults.
                if (status == 1) {
                    try {
                        JSONObject data = (JSONObject) result;
                        if (data.getInt("status") == 200) {
                            // data is replaced by its inner data object; grabType, gold and
                            // remainGold default to 0 when absent.
                            data = (JSONObject) data.get("data");

                            grabType = data.optInt("grabType");
                            bonus.type = grabType;
                            int totalGold = data.optInt("gold");
                            bonus.gold = totalGold;
                            int myGold = data.optInt("remainGold");
                            bonus.amount = myGold;

                            JSONObject cUserInfo = data.optJSONObject("sponsor_info");
                            if (cUserInfo != null) {
                                int uid = cUserInfo.optInt("uid");
                                bonus.sponsorFace = cUserInfo.optString("face");
                                bonus.anchorName = cUserInfo.optString("nickname");
                                bonus.linkUrl = cUserInfo.optString("link");
                            }

                            String link = data.optString("link");
                            bonus.resultUrl = link;

                            bonus.roomId = roomId;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Posted through BackgroundExecutor; if the holder already shows a dialog, this
                // result is not shown at all.
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = BonusDialogHolder.Holder.INSTANCE.dialog;
                        if (dialog != null && dialog.isShowing()) {
                            return;
                        }

                        BonusReceiveTaskDialog taskDialog = BonusDialogHolder.Holder.INSTANCE.showBonusDialog(activity);
                        // grabType 2 shows the result URL as a web page; every other type,
                        // including the type 0 of a failed request, shows the bonus data.
                        if (bonus.type == 2) {
                            taskDialog.showWebPage(bonus.resultUrl, bonus.roomId);
                        } else {
                            taskDialog.setBonusData(bonus, mCrochetInfo, true, "");
                        }
                        int isShow = 5;

                        int clickSource = 2;
                        int totalGold = bonus.gold;
                        // Reported with show value 5, click source 2 and the total gold in both
                        // amount slots.
                        NotiShowConfig.reportFamChat(fromUid, userId, dest, isShow, clickSource, totalGold, totalGold);
                        taskDialog.show();
                    }
                });
            }
        });
        HttpManager.getInstance().send(req);
    }

    public void openGroupEdit(Activity activity, String id, int source) {
        GroupInfoEditActivity.startEditForResult(activity, id, source);
    }

    public void openGroupUpdate(Activity activity, String id, String backupFile, String groupName, String mic) {
        GroupUpdateActivity.start(activity, id, backupFile, groupName, mic, 1, 206);
    }

    public void openActivity(Activity activity, String url, boolean isFullscreen) {
        // An empty or null url opens verifiedUserCriteriaUrl instead.
        ActivityAct.openActivity(activity,
                TextUtils.isEmpty(url) ? ActivityAct.verifiedUserCriteriaUrl : url,
                isFullscreen);
    }

    public void openActivityWithFlag(Context context, String url, boolean isFullscreen) {
        ActivityAct.openSingleBack(context, url, isFullscreen);
    }

    public void openActivityWithParcel(Context context, String url, Parcelable parcelable) {
        // Passes the parcelable as host info, with the fixed mode 1.
        ActivityAct.openWithHostInfo(context, url, parcelable, 1);
    }

    public void openStory(Context context, String videoId) {
        StoryActivity.launch(context, videoId);
    }

    public void openStoryDefault(Context context, String videoId, Object param1,
                                 int status, boolean play, int index) {
        // Launches with videoId and the fixed values 0, 201 and an empty string.
        StoryActivity.launch(context, videoId, 0, 201, "");
    }

    public void playLiveVideo(Context context, Intent intent, Object param1, int status, String msg,
                              byte type, byte style, int duration) {
        try {
            // param1 must be a VideoDataInfo; a wrong type is caught and printed, and no player
            // opens.
            LiveVideoPlayerFragment.launchForResult(context, intent,
                    (VideoDataInfo) param1, null, null, status, msg, type, style, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playVideo(Context context, Object videoInfo, int duration) {
        try {
            // videoInfo must be a VideoDataInfo; starts with the fixed 0 and the bytes 7 and 7,
            // and a wrong type is caught and printed.
            LiveVideoPlayerFragment.startWithCardIndex(context, (VideoDataInfo) videoInfo,
                    null, null, 0, duration, (byte) 7, (byte) 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openLiveRecord(Context context, Object userInfo) {
        try {
            // userInfo must be an AccountInfo; mode 2 is fixed, and a wrong type is caught and
            // printed.
            LiveRecordActivity.launch(context, 2, (AccountInfo) userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendStatData(String name1, String name2, String name3, int tab, int value1,
                                int value2, int tabId, int status, int interval1, int interval2) {
        EncodedStatReporter.send(name1, name2, name3, tab, value1, value2, tabId, status, interval1, interval2);
    }

    public void requestHttpAsync(boolean isPost, String postBody, String paramName, String baseUrl, int timeoutMs, ResultCallback callback) {
        FriendConfirmRequest requestLogExport = new FriendConfirmRequest(isPost, postBody, paramName, baseUrl, timeoutMs, callback);
        HttpManager.getInstance().send(requestLogExport);
    }

    public void logoutFollowSafe(String text, boolean status, Object param1) {
        try {
            // param1 must be a FollowCallback; a cast failure or an exception from follow is
            // caught and printed.
            FollowManager.follow(text, status, (FollowCallback) param1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever fragment is in layoutId. commitAllowingStateLoss lets the commit go
     * through after the activity has saved its state, but the change can be lost if that state is
     * restored. contextThemeWrapper must be a FragmentActivity; otherwise the cast fails and is
     * caught.
     */
    public void showChooseGiftFragment(Context contextThemeWrapper, int layoutId, Object userInfo, Object backPressed) {
        try {
            LetterChatChooseGiftFragment fragment = new LetterChatChooseGiftFragment();
            // The fragment gets no first data item, the target UserInfo and a keyboard callback,
            // and then recharge source 21 and source 3.
            fragment.setData(null, (UserInfo) userInfo, (LetterChatKeyboardView.KeyboardCallback) backPressed);
            fragment.setRechargeFrom((short) 21);
            fragment.setSource(3);
            ((FragmentActivity) contextThemeWrapper).getSupportFragmentManager().beginTransaction().replace(layoutId, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openMemberList(Activity activity, Object bo, int admin) {
        try {
            // bo must be a GroupDetailBo; mode 0 is fixed, and a wrong type is caught and printed.
            GroupMemeberListActivity.start(activity, (GroupDetailBo) bo, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGamePlay(Context context, Object match, Object gameBean) {
        try {
            GamePlayActivity.start(context, (GameMatchConstants.MatchSuccessBean) match, (GameBean) gameBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestWithCallback(boolean isReady, String chatId, ResultCallback callback) {
        SetReadyRequest requestLogExport = new SetReadyRequest(isReady, chatId, callback);
        HttpManager.getInstance().send(requestLogExport);
    }

    public void openGroupInfoWithTab(Activity activity, String id, int role, String operated, String operater, String tagName) {
        GroupInfoActivity.startForResult(activity, id, role, 3, operated, operater, tagName);
    }

    public void checkPermission(Activity activity, boolean onlyCheck, int requestCode) {
        // Only request code 4 is handled: if any audio permission is denied, the denied-permission
        // dialog is shown with code 291. Other codes, and fully granted permissions, do nothing.
        if (requestCode == 4) {
            if (PermissionUtil.isAnyPermissionDenied(PermissionUtil.audioPermissions)) {
                PermissionUtil.showPermissionDeniedDialog(activity,
                        PermissionUtil.audioPermissions, false, 291);
            }
        }
    }

    public void updateNotiState(int notificationId, String messageId) {
        NotificationCache.getInstance().cancelMatching(notificationId, messageId);
    }

    public void showBlockadeDialog(Activity activity, String permission, Object param1) {
        try {
            // param1 must be a CompletionCallback. The block event is tracked only after show
            // returns, so an exception skips the tracking.
            new BlockadeDialog(activity, BlockadeDialog.TYPE_DEFAULT, permission, 3, (CompletionCallback) param1).show();
            BlockadeDialog.trackBlockEvent(3, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitReport(String id, String uid, int type, String text1, String text2, String text3,
                             String text4, ResultCallback callback) {
        AppHelper.sendPrivacyReport(id, uid, type, text1, text2, text3, text4, callback);
    }

    public void reportLiveStat(int type, int value1, int value2, int value3, String text1, String text2,
                               int value4, String text3, String text4, int value5, String text5, String text6,
                               String text7, long time1, int value6, long time2, String text8, String text9,
                               int value7, int value8) {
        LiveStatReporter.report(type, value1, value2, value3, text1, text2, value4, text3, text4, value5,
                text5, text6, text7, time1, value6, time2, text8, text9, value7, value8);
    }

    public void requestPermissions(Activity activity, Intent type, String[] permissionName, boolean[] data, int requestCode) {
        PermissionUtil.startActivityForResultWithPermissions(activity, type, permissionName, data, requestCode);
    }

    public void openMsgSetting(Activity activity, int status, Object userInfo, boolean forAd, String chatId, String chatString, String a1, int flags) {
        try {
            MsgSetActivity.start(activity, status, (UserInfo) userInfo, forAd, chatId, chatString, a1, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openRecharge(Activity activity, FragmentManager param1, DialogInterface.OnDismissListener param2) {
        // Opens the recharge page with the fixed arguments -1, 13, 303 and null.
        RechargActivity.start(activity, -1, 13, 303, null);
    }

    public void showTaskDialog(Object dialog, int reportType, int userId) {
        try {
            // dialog must be a ResultCallback; it becomes the request's callback, with an empty
            // string as the last argument.
            ResultCallback resultCallback = (ResultCallback) dialog;
            NetRequestManager.getInstance().sendRequestForUser(resultCallback, reportType, userId, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackEventWithParams(String eventName, Map<String, Object> paramsMap) {
        // Nothing is sent when the map is null or empty or the event name is empty.
        if (paramsMap != null && !paramsMap.isEmpty() && !TextUtils.isEmpty(eventName)) {
            HiveReport report = HiveReport.createHiveReportQuiet(eventName);
            try {
                for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                    Object value;
                    // Only String, Short, Long, Boolean and Integer values are copied; Double,
                    // Float, null and any other value are skipped without error. Example: {"a": 1,
                    // "b": 2.5} sends only a, as an int.
                    if ((value = entry.getValue()) instanceof String) {
                        report.putString(entry.getKey(), (String) value);
                    } else if (value instanceof Short) {
                        report.putShort(entry.getKey(), (Short) value);
                    } else if (value instanceof Long) {
                        report.putLong(entry.getKey(), (Long) value);
                    } else if (value instanceof Boolean) {
                        report.putBoolean(entry.getKey(), (Boolean) value);
                    } else if (value instanceof Integer) {
                        report.putInt(entry.getKey(), (Integer) value);
                    }
                }
                // Flushed once after all entries; an exception while adding entries skips the
                // flush, so no partial event is sent.
                report.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendLetterMsg(int systemMsg, String letterId, String imgUrl, String position, String context, String url) {
        // Fields are set by position: letterId becomes senderId, imgUrl userName, position face,
        // context content and url sentTime, so callers must pass the values in that order.
        BaseMsg msg = new LetterMsg();
        msg.messageType = systemMsg;
        msg.senderId = letterId;
        msg.userName = imgUrl;
        msg.face = position;
        msg.content = context;
        msg.sentTime = url;
        // Queued on PopupManager, the same queue that interceptMessage uses for share-invite
        // reminders.
        PopupManager.getInstance().enqueue(msg);
    }

    public int getChannelType(int channel) {
        // Channel 1 maps to 1; every other value, such as 0 or 2, maps to 12.
        switch (channel) {
            case 1:
                return 1;
        }
        return 12;
    }

}
