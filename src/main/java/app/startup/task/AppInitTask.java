/*
 * Runs the app's start-up work in stages that the BaseTask driver reaches through execute,
 * initAfterColdBoot and initAfterUserAuthorize. execute first stores the application context in
 * the context field, which both init methods read, so the field must be set before either of them
 * runs. initAfterColdBoot sets up push, the Fresco image pipeline and network-change handling on
 * the calling thread, then queues notification channels, install-version tracking, screen size,
 * the clock sync and alarms on the IO handler. initAfterUserAuthorize starts the IM client with
 * its message types, analytics and crash reporting, a delayed public-IP refresh and a delayed
 * check of the app signature against a key from PlatformService. These steps share state through
 * static holders such as PushGlobals, BloodEyeApplication, AppState, NetworkConfig and ThreadPool
 * rather than through return values, and posted jobs finish after the methods return.
 */
package app.startup.task;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import app.analytics3.PendingPushQueue;
import app.im.bridge.MessageRegistry;
import app.component.FlagEightHandler;
import app.component.FlagFourHandler;
import app.component.FlagOneHandler;
import app.core.AppMemoryTrimmableRegistry;
import app.core.AppPoolFactory;
import app.core.CacheDirSupplier;
import app.core.CountryUtil;
import app.core.ImageStatsListener;
import app.core.MemoryCacheParamsSupplier;
import app.core.PlatformServiceHolder;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.core.boot.init.StartupHelper;
import app.config.AppSignature;
import app.config.AppUtils;
import app.config.AppsFlyerHelper;
import app.core.config.ComponentRegistry;
import app.config.EventTracker;
import app.config.LiveStreamFactoryHolder;
import app.config.PublicIpResolver;
import app.config.WebViewInterceptor;
import app.api.UserSession;
import app.checkin.info.CheckInCmsInfo;
import app.cms.share.CmsPushRequest;
import app.cms.share.ShareConfigCallback;
import b.a.a.config.ConfigManager;
import app.game.pk.host.PkGameControl;
import app.hostcheck.AppHelper;
import app.hostcheck.HostCheckReporter;
import app.network.NetworkConfig;
import app.network.heartbeat.HttpProtocolCache;
import app.network.connection.BaseConnection;
import app.network.dns.DnsCache;
import app.network.dns.DnsPrefetcher;
import app.notification.LocalPicPushMgr;
import app.notification.NotificationHelper;
import crash.report.CrashHandler;
import app.skin.manager.HomePageSkinHelper;
import app.social.facebook.FacebookService;
import app.core.social.PlatformService;
import app.share.ShareHandler;
import app.share.ShareHelper;
import app.share.ShareSwitches;
import app.share.ShareUrls;
import app.share.SupportHelper;
import app.stats.infoc.InfocReporter;
import app.download.DownloadStats;
import app.download.DownloadUtil;
import app.task.ThreadPool;
import app.prefs.KvStore;
import app.context.AppState;
import app.util.NtpClock;
import app.util.ProcessFlags;
import app.util.ThreadHandlers;
import app.crashlog.CrashLogger;
import app.chatroom.ListPairHolder;
import app.chat.room.ChatRoomClient;
import app.push.PushGlobals;
import app.push.PushParamsChecker;
import push.fcm.FcmManager;
import app.live.push.handler.notify.PushNotificationHandler;
import app.push.handler.PushTargetImpl;
import app.task.banner.BannerManager;
import app.welroria.WelroRiaManager;
import app.log2.CommonStrings;
import app.web.cache.WebCacheManager;
import app.web.cache.config.WebCacheConfig;
import infra.remote.config.RemoteConfig;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.game.match.message.GameMatchMessage;
import com.app.game.pkgame.message.PKGameAcceptContent;
import com.app.game.pkgame.message.PKGameChallangeContent;
import com.app.game.pkgame.message.PKGameDissmissLiveContent;
import com.app.game.pkgame.message.PKGameEndMsgContent;
import com.app.game.pkgame.message.PKGameHostRankContent;
import com.app.game.pkgame.message.PKGameInviteContent;
import com.app.game.pkgame.message.PKGameMatchResultContent;
import com.app.game.pkgame.message.PKGamePlayAgainFaildContent;
import com.app.game.pkgame.message.PKGameRankChangeMsgContent;
import com.app.game.pkgame.message.PKGameSendPunishGift;
import com.app.game.pkgame.message.PKGameSuccessMsgContent;
import com.app.game.pkgame.message.PKGameSurpriseContent;
import com.app.game.pkgame.message.PKGameThanksContent;
import com.app.game.pkgame.message.PKGameTopListChangeMsgContent;
import com.app.game.pkgame.message.PKGameWinRewardContent;
import com.app.game.pkgame_nonscreen.PKNonscreenEndMsgContent;
import com.app.game.pkgame_nonscreen.PKNonscreenRefreshMsgContent;
import com.app.game.pkgame_nonscreen.PKNonscreenStartMsgContent;
import com.app.game.problem.prefer.data.PreferGameAnswerMsgContent;
import com.app.game.problem.truth.data.TruthOrDareEndGameMsgContent;
import com.app.game.problem.truth.data.TruthOrDareInitGameMsgContent;
import com.app.game.problem.truth.data.TruthOrDareLikedMsgContent;
import com.app.game.problem.truth.data.TruthOrDareNextGameMsgContent;
import com.app.game.problem.truth.data.TruthOrDareOverGameMsgContent;
import com.app.http.check.HostCheckManager;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.message.rong.notification.CreateGroupMsgContent;
import com.app.letter.message.rong.notification.DismissGroupMsgContent;
import com.app.letter.message.rong.notification.GroupCardMsgContent;
import com.app.letter.message.rong.notification.GroupInfoMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupResultMsgContent;
import com.app.letter.message.rong.notification.LeaveGroupMsgContent;
import com.app.letter.message.rong.notification.LeavePrimeFamMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupResultMsgContent;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.UploadCoverLiveMessage;
import com.app.live.utils.CommonsSDK;
import com.app.network.dns.IPStatusCache;
import com.app.payment.msgcontent.RechargeDiscountMsg;
import com.app.sdk.loginsdkjar.Request;
import com.app.user.bag.message.BagProduceInvalidMsg;
import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.app.user.hostTag.InteractHostTagContent;
import com.app.util.BugReportUtil;
import com.app.util.WelroRiaService;
import com.facebook.AccessToken;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.ralviria.recordlib.service.util.PingTracer;
import com.torrovex.video.chat.leaderboard.LeaderBoardChangeContentMessage;
import com.torrovex.video.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.video.chat.msgcontent.AnchorLeaveMsgContent;
import com.torrovex.video.chat.msgcontent.CardChestMsgContent;
import com.torrovex.video.chat.msgcontent.CardGiftMsgContent;
import com.torrovex.video.chat.msgcontent.ChatConfigMsgContent;
import com.torrovex.video.chat.msgcontent.ChatH5MsgContent;
import com.torrovex.video.chat.msgcontent.ChatMultiMediaMsgContent;
import com.torrovex.video.chat.msgcontent.ChestKeyMsgContent;
import com.torrovex.video.chat.msgcontent.ConstelEventMsgContent;
import com.torrovex.video.chat.msgcontent.DailyTaskMsgContent;
import com.torrovex.video.chat.msgcontent.SyviFenLevelUpMsgContent;
import com.torrovex.video.chat.msgcontent.FirstGiftUserMsgContent;
import com.torrovex.video.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.video.chat.msgcontent.GhostGameStartMsg;
import com.torrovex.video.chat.msgcontent.GiftWorldMsgContent;
import com.torrovex.video.chat.msgcontent.GlobalForbidMsgContent;
import com.torrovex.video.chat.msgcontent.GroupLiveApplyCancelMsgContent;
import com.torrovex.video.chat.msgcontent.GuardBuffMsgContent;
import com.torrovex.video.chat.msgcontent.GuardStarMsgContent;
import com.torrovex.video.chat.msgcontent.H5NoticeMsgContent;
import com.torrovex.video.chat.msgcontent.HostDiamondMsgContent;
import com.torrovex.video.chat.msgcontent.HotValueMsgContent;
import com.torrovex.video.chat.msgcontent.Interact2MsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndUserMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEntryMsgContent;
import com.torrovex.video.chat.msgcontent.InteractMsgContent;
import com.torrovex.video.chat.msgcontent.InteractPreviewMsgContent;
import com.torrovex.video.chat.msgcontent.LeaveChatroomMsgContent;
import com.torrovex.video.chat.msgcontent.LevelUpMsgContent;
import com.torrovex.video.chat.msgcontent.LiveShareDoneUVMsgContent;
import com.torrovex.video.chat.msgcontent.LiveVerifyMsgContent;
import com.torrovex.video.chat.msgcontent.LiveVideoStopMsgContent;
import com.torrovex.video.chat.msgcontent.MaskGameGiftMsgContent;
import com.torrovex.video.chat.msgcontent.MaskGameLockingMsgContent;
import com.torrovex.video.chat.msgcontent.MaskGameMaskMsgContent;
import com.torrovex.video.chat.msgcontent.MaskGameRefreshMsgContent;
import com.torrovex.video.chat.msgcontent.MaskGameStartMsgContent;
import com.torrovex.video.chat.msgcontent.PlanetGameStartMsgContent;
import com.torrovex.video.chat.msgcontent.PlanetGiftMsgContent;
import com.torrovex.video.chat.msgcontent.PlanetStarRefreshMsgContent;
import com.torrovex.video.chat.msgcontent.RedPacketMsgContent;
import com.torrovex.video.chat.msgcontent.ShareInviteRemindMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.torrovex.video.chat.msgcontent.TempletGameStartMsgContent;
import com.torrovex.video.chat.msgcontent.UnFollowActressMsgContent;
import com.torrovex.video.chat.msgcontent.UserFirstFollowMsgContent;
import com.torrovex.video.chat.msgcontent.UserRefreshSwitchMsgContent;
import com.torrovex.video.chat.msgcontent.VidSucMsgContent;
import com.torrovex.video.chat.msgcontent.WarGiftMsgContent;
import com.torrovex.video.chat.msgcontent.WarRefreshMsgContent;
import com.torrovex.video.chat.msgcontent.WorldMessageContent;
import com.torrovex.video.chat.msgcontent.layermsgcontent.PopSystemMsgContent;
import com.torrovex.video.chat.msgcontent.layermsgcontent.TestNormalLevelMsg;
import com.torrovex.video.chat.vcall.PowerInfoMessage;
import com.torrovex.video.chat.vcall.host.VoiceMuteSetContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezRoomStatusMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezVcallInviteVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractNineTypeChangeMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenApplyMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenEndUserMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenSuccessMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSwitchVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineBeamSwitchCameraMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineMultiMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallControlPositionMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallSwitchJoinTypeMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.PassMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;
import com.live.immsgmodel.ActivityWatchMsgContent;
import com.live.immsgmodel.LiveStatMsgContent;
import com.live.immsgmodel.TreasureboxMsgContent;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

public class AppInitTask extends BaseTask {
    /**
     * Application context copied from AppState in execute. Later steps such as getSystemService
     * and getResources call it without a null check, so it has to be set before either init method
     * runs.
     */
    public Context context;
    /**
     * Store named install_info. It is opened inside the cold-boot IO job and stays null until that
     * job runs.
     */
    public KvStore installPrefs;
    /**
     * Outcome of the install-code comparison: -1 when no code was stored, 1 when the stored code
     * matches the current one, 2 when it differs, and -2 when reading or writing threw. It stays 0
     * until the cold-boot IO job sets it.
     */
    public int installState;

    /**
     * Only the second argument is kept; it becomes the inherited threadMode.
     */
    public AppInitTask(int id, int delay) {
        threadMode = delay;
    }

    /**
     * Static bridge that lets the anonymous IO runnable in initAfterColdBoot call bindPlayerClass
     * on its outer task.
     */
    public static void bindPlayerClassFor(AppInitTask task) {
        task.bindPlayerClass();
    }

    /**
     * Cold-boot stage. Push, Fresco, component and network setup run synchronously on the caller's
     * thread; everything inside the postIo runnable runs later on the IO handler.
     */
    @Override
    public void initAfterColdBoot() {
        Context appContext = this.context;
        // Push setup runs at most once per process because PushGlobals.initialized is set at the
        // end of this branch. A second call, or a null context, only writes the log line in the
        // else branch.
        if (appContext != null && !PushGlobals.initialized) {
            // The application context is stored in the static holder, so the holder does not keep
            // an activity alive; FCM and the platform service are both started with it.
            PushGlobals.context = appContext.getApplicationContext();
            FcmManager.FcmManagerHolder.INSTANCE.init(PushGlobals.context);
            Context serviceContext = PushGlobals.context;
            ((PlatformService) PlatformServiceHolder.service).init(serviceContext);
            Context targetContext = PushGlobals.context;
            // The context was just set from getApplicationContext, but the handler registration is
            // still skipped if it is null; the initialized flag is set either way.
            if (targetContext != null) {
                PushTargetImpl pushTarget = PushTargetImpl.getInstance(targetContext);
                if (pushTarget != null) {
                    LogHelper.d("PushHelper", "registerPushNotificationHandler -> ");
                    // The notification handler is registered on the target first, and only then is
                    // the same target handed to PendingPushQueue, so the target already has its
                    // handler when the queue receives it.
                    pushTarget.registerHandler(new PushNotificationHandler(), 1);
                    PendingPushQueue.getInstance(targetContext).addPush(pushTarget, 1);
                }
            }
            // Set even when no push target was obtained, so a later call will not retry push
            // setup.
            PushGlobals.initialized = true;
        } else {
            LogHelper.d("PushHelper",
                    CommonStrings.newBuilder("initPush -> appCtx = null or isInitialized = ")
                    .append(PushGlobals.initialized).toString());
        }
        Context frescoContext = this.context;
        // Any list from an earlier run is emptied and then replaced with a fresh, empty one before
        // the pipeline config is built.
        ArrayList<MemoryTrimmable> trimmables = BloodEyeApplication.memoryTrimmables;
        if (trimmables != null) {
            trimmables.clear();
        }
        BloodEyeApplication.memoryTrimmables = new ArrayList<>();
        // "activity" is the ActivityManager service name. The same manager is passed to both
        // memory-cache parameter suppliers below.
        ActivityManager activityManager = (ActivityManager) frescoContext.getSystemService("activity");
        // The disk cache lives in a folder named fresco_cache under the directory that
        // CacheDirSupplier returns, capped at 200 * 1024 * 1024 = 209,715,200 bytes.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(frescoContext).setBaseDirectoryName("fresco_cache")
                .setBaseDirectoryPathSupplier(new CacheDirSupplier()).setMaxCacheSize(200L * 1024L * 1024L).build();
        // A HashSet holding a single ImageStatsListener, which is the pipeline's only request
        // listener.
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new ImageStatsListener());
        // The bitmap and encoded memory caches each get their own MemoryCacheParamsSupplier built
        // from the same ActivityManager. Downsampling is on, and the pool factory wraps a default
        // PoolConfig.
        ImagePipelineConfig pipelineConfig = ImagePipelineConfig.newBuilder(frescoContext)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
                .setEncodedMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
                .setRequestListeners(requestListeners)
                .setDownsampleEnabled(true).setPoolFactory(new AppPoolFactory(PoolConfig.newBuilder().build()))
                .setMemoryTrimmableRegistry(new AppMemoryTrimmableRegistry()).setDownsampleEnabled(true).build();

        // An initialization failure is caught so the rest of start-up continues; it is printed and
        // sent through BugReportUtil with code 2016 and the exception message.
        try {
            Fresco.initialize(frescoContext, pipelineConfig);
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(2016, 0, e.getMessage());
        }

        // These flags are set whether or not Fresco initialized.
        BloodEyeApplication.sIsTrim = true;
        CommonsSDK.enabled = true;
        // Each of the keys 4, 1 and 8 gets its own handler instance.
        ComponentRegistry.register(4, new FlagFourHandler());
        ComponentRegistry.register(1, new FlagOneHandler());
        ComponentRegistry.register(8, new FlagEightHandler());
        // Starts the object in LiveStreamFactoryHolder.factory, cast to FacebookService. The
        // matching onStop call comes at the end of the IO job below.
        Context startContext = this.context;
        ((FacebookService) LiveStreamFactoryHolder.factory).onStart(startContext);
        // Installs an anonymous StatsReporter that overrides nothing, so download statistics go
        // through its default behaviour.
        DownloadStats.reporter = new DownloadStats.StatsReporter() {
        };
        // The download utility is initialized with the task context before HttpManager is released
        // and the network hooks are installed.
        DownloadUtil.getInstance().init(this.context);
        HttpManager.getInstance().release();
        // Host checks report through a new HostCheckReporter held in AppHelper.host.
        AppHelper.host = new HostCheckReporter();
        // The listener holds this task and is published as NetworkConfig.callback; its
        // getLocalDnsExpireSeconds feeds the log text two lines below.
        Http2NetworkListener callback = new Http2NetworkListener(this);
        NetworkConfig.callback = callback;
        Integer.valueOf(2);
        // The HTTP/2 fail limit comes from remote config network_http2/max_fail_per_ip and falls
        // back to 5 when the key is missing.
        String maxIpFailsLog = "NetworkModule. Max fail count is : "
                + RemoteConfig.getRemoteConfigInt("network_http2", "max_fail_per_ip", 5);
        String dnsExpireLog = "NetworkModule. Local dns expire is : " + callback.getLocalDnsExpireSeconds();
        // Drop cached connections and DNS results whenever the network type changes.
        NetworkMonitor.start(this.context, () -> {
            // Incremented once per change event, so the value counts network-type changes since
            // start-up.
            NetworkConfig.mode++;
            HttpProtocolCache protocolCache = HttpProtocolCache.getInstance();
            // Each cached connection is marked not alive before the map is cleared, so code that
            // still holds a reference to one sees it as dead.
            Iterator<Map.Entry<String, BaseConnection>> iterator = protocolCache.checkers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next().getValue().alive = false;
            }
            protocolCache.checkers.clear();
            // The IP-status and DNS caches are emptied so that lookups after the change do not
            // reuse results from the previous network.
            IPStatusCache.getInstance().clear();
            DnsCache.getInstance().cache.clear();
            NetworkConfig.log("NETWORK_KEY_POINT \u7f51\u7edc\u7c7b\u578b\u6539\u53d8");
            // The host-check manager is told last, after every cache above has been cleared.
            HostCheckManager.INSTANCE.onConnectivityChanged();
        });
        System.currentTimeMillis();
        // An empty Marker2 is added to the cached and background executors. Either executor is
        // skipped if it is not a ThreadPool.PoolExecutor.
        ThreadPool.Marker2 taskListener = new ThreadPool.Marker2() {
        };
        ExecutorService cachedExecutor = ThreadPool.cachedExecutor;
        if (cachedExecutor instanceof ThreadPool.PoolExecutor) {
            ((ThreadPool.PoolExecutor) cachedExecutor).addTask(taskListener);
        }

        ExecutorService backgroundExecutor = ThreadPool.backgroundExecutor;
        if (backgroundExecutor instanceof ThreadPool.PoolExecutor) {
            ((ThreadPool.PoolExecutor) backgroundExecutor).addTask(taskListener);
        }

        // IO-handler job for the rest of cold boot. It reads the outer task's context and fields
        // through AppInitTask.this.
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                // LogHelper's init runs first in this job, before the rest of the work here.
                LogHelper.getInstance().init();
                int sdkInt = Build.VERSION.SDK_INT;
                // Sets ShareHelper.providerClass through the static bridge.
                bindPlayerClassFor(AppInitTask.this);
                Context channelContext = AppInitTask.this.context;
                // Notification channels exist from API 26 on. All three channels get
                // IMPORTANCE_HIGH.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationHelper.createChannel("broadcast", channelContext.getResources().getString(R.string.noti_channel_broadcast), NotificationManager.IMPORTANCE_HIGH, channelContext);
                    NotificationHelper.createChannel("event", channelContext.getResources().getString(R.string.noti_channel_event), NotificationManager.IMPORTANCE_HIGH, channelContext);
                    NotificationHelper.createChannel("direct", channelContext.getResources().getString(R.string.noti_channelL_direct), NotificationManager.IMPORTANCE_HIGH, channelContext);
                }

                // getInstance is called only to create the BannerManager singleton now.
                BannerManager.getInstance();
                // The start-up log line carries the device model and the current time formatted as
                // yyyy-MM-dd HH:mm:ss in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getDefault());
                String time = format.format(new Date(System.currentTimeMillis()));
                LogHelper.d("InitApplication",
                        CommonStrings.newBuilder("Version: 4.3.92 Device: ").append(Build.MODEL).append(" Time: ")
                        .append(time).toString());
                // Process flags are enabled only in debug builds, and the share hosts list is
                // appended to their entries.
                ProcessFlags.enabled = ShareSwitches.isDebug;
                ProcessFlags.entries.addAll(Arrays.asList(ShareUrls.hosts));
                AppInitTask task = AppInitTask.this;
                // The store is kept on the task so that installState and the stored codes come
                // from the same place.
                task.installPrefs = KvStore.openNamed(task.context, "install_info");
                // Reads through the store's mmkv directly; -1 means no install code has been
                // written yet.
                int beforeVerCode = task.installPrefs.mmkv.getInt("install_code", -1);
                try {
                    SharedPreferences.Editor editor = task.installPrefs.edit();
                    String upgradeLog = " verCode = 43920413 beforeVerCode = " + beforeVerCode;
                    // A new install code and an upgrade time in seconds are written when nothing
                    // is stored or the stored code differs. For example, a stored 43920400 differs
                    // from 43920413, so both keys are rewritten, with upgrade_time = current
                    // milliseconds / 1000.
                    if (beforeVerCode == -1 || 43920413 != beforeVerCode) {
                        editor.putInt("install_code", 43920413);
                        editor.putLong("upgrade_time", System.currentTimeMillis() / 1000L);
                    }
                    // The first-install version and time are recorded only while
                    // app_install_version reads -1. After that they are never overwritten. The
                    // time is epoch seconds cast to int.
                    if (AppUtils.getPrefInt(ConfigManager.getInstance().store, "app_install_version", -1) == -1) {
                        ConfigManager.getInstance().setInt("app_install_version", 43920413);
                        ConfigManager.getInstance().setInt("app_install_time", (int) (System.currentTimeMillis() / 1000L));
                    }
                    String versionLog = "beforeVerCode = " + beforeVerCode + " verCode = 43920413";
                    // Maps the stored code to installState: -1 when absent, 1 when equal to
                    // 43920413, 2 for any other stored code. For example, a stored 43920400 gives
                    // 2.
                    if (beforeVerCode == -1) {
                        task.installState = -1;
                    } else if (43920413 == beforeVerCode) {
                        task.installState = 1;
                    } else {
                        task.installState = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    task.installState = -2;
                }
                // The application receives whichever state was reached, including -2 after a
                // failure.
                BloodEyeApplication.instance.setUpgradeState(task.installState);
                StartupHelper.init(task.context);
                // Width and height are read in pixels from the default display at this moment,
                // then copied into AppState so both holders carry the same size.
                WindowManager windowManager = (WindowManager) task.context.getSystemService("window");
                BloodEyeApplication.screenWidth = windowManager.getDefaultDisplay().getWidth();
                BloodEyeApplication.screenHeight = windowManager.getDefaultDisplay().getHeight();
                AppState.screenWidth = BloodEyeApplication.screenWidth;
                AppState.screenHeight = BloodEyeApplication.screenHeight;
                // getInstance is called only to create the DNS prefetcher now.
                DnsPrefetcher.getInstance();
                // The player library gets the debug switch, so its debug behaviour follows
                // ShareSwitches.isDebug.
                KewlPlayerVideoHolder.initLibrary(AppInitTask.this.context, ShareSwitches.isDebug);
                LocalPicPushMgr.getInstance().scheduleAlarm(AppInitTask.this.context);
                NtpClock ntpClock = NtpClock.getInstance();
                // The syncing flag makes this start run once. While a sync is under way, a second
                // call leaves the handler and the retry delay untouched. Otherwise the retry delay
                // is reset to 500 ms and the first sync runs 10 ms later on the IO looper.
                if (!ntpClock.syncing) {
                    ntpClock.retryDelay = 500L;
                    ntpClock.syncing = true;
                    ntpClock.handler = new Handler(ThreadHandlers.getIoHandler().getLooper());
                    ntpClock.handler.postDelayed(ntpClock.syncTask, 10L);
                }
                SupportHelper.getEmptyFlavor();
                // The check-in alarm is scheduled at the push hour and minute from the CMS
                // check-in config, with both boolean flags false.
                CheckInCmsInfo checkInInfo = CheckInUtil.getCheckInConfig();
                checkInInfo.toString();
                AppUtils.scheduleCheckInAlarm(checkInInfo.getPushHour(), checkInInfo.getPushMinute(), false, false);
                // Pairs with the onStart call made on the caller's thread earlier in this method.
                Context stopContext = AppInitTask.this.context;
                ((FacebookService) LiveStreamFactoryHolder.factory).onStop(stopContext);
                Integer.valueOf(2);
                // The web cache starts only when section_webview_cache/key_cache_enable is 1. The
                // default of 0 keeps it off when the key is missing. The URL filter is attached
                // before WebCacheManager.init receives the config.
                if (RemoteConfig.getRemoteConfigInt("section_webview_cache", "key_cache_enable", 0) == 1) {
                    WebCacheConfig cacheConfig = new WebCacheConfig(AppInitTask.this.context);
                    cacheConfig.urlFilter = new WebViewInterceptor.UrlFilter();
                    WebCacheManager.getInstance().init(cacheConfig);
                }
            }
        });
    }

    /**
     * User-authorized stage. The IM setup runs on its own named thread, the IP refresh and the
     * signature check are posted with delays, and the analytics job goes to the IO handler. The
     * two log lines bracket only the synchronous part.
     */
    @Override
    public void initAfterUserAuthorize() {
        LogHelper.d("b.a.f1.b.f", "initAfterUserAuthorize init");
        AppsFlyerHelper.getInstance().init2();
        // The server hosts are set before RongIMClient.init, so the client is initialized with
        // them already in place.
        RongIMClient.setServerInfo("navus.cn.ronghub.com", "up.qbox.me");
        RongIMClient.init(this.context);
        new HomePageSkinHelper().loadSkin(true);
        // Runs the IM setup on a thread named UiProcessTask_IM, created with 10 as the third
        // argument.
        ThreadPool.startNamedThread(new Runnable() {
            @Override
            public void run() {
                LogHelper.d(AppInitTask.getTag(), "CMIM init");
                // Two lists of message-content classes are built and handed to the registry
                // together. Each addClasses call appends its four classes in the order given.
                ArrayList messageTypes = new ArrayList<>();
                messageTypes.add(AdminForbidMsgContent.class);
                messageTypes.add(AnchorLeaveMsgContent.class);
                messageTypes.add(InteractHostTagContent.class);
                messageTypes.add(ForbidSpeakMsgContent.class);
                messageTypes.add(GlobalForbidMsgContent.class);
                CommonStrings.addClasses(messageTypes, GroupLiveApplyCancelMsgContent.class, InviteJoinGroupResultMsgContent.class,
                        InviteJoinGroupMsgContent.class, RequestJoinGroupResultMsgContent.class);
                CommonStrings.addClasses(messageTypes, RequestJoinGroupMsgContent.class, GroupInfoMsgContent.class,
                        CreateGroupMsgContent.class, LeaveGroupMsgContent.class);
                CommonStrings.addClasses(messageTypes, LeavePrimeFamMsgContent.class, DismissGroupMsgContent.class,
                        GroupCardMsgContent.class, AdminManageMsgContent.class);
                CommonStrings.addClasses(messageTypes, MaskGameGiftMsgContent.class, MaskGameLockingMsgContent.class,
                        MaskGameMaskMsgContent.class, MaskGameRefreshMsgContent.class);
                CommonStrings.addClasses(messageTypes, MaskGameStartMsgContent.class, HotValueMsgContent.class,
                        Interact2MsgContent.class, InteractEndMsgContent.class);
                CommonStrings.addClasses(messageTypes, InteractEndUserMsgContent.class, InteractEntryMsgContent.class,
                        InteractMsgContent.class, InteractPreviewMsgContent.class);
                CommonStrings.addClasses(messageTypes, LeaveChatroomMsgContent.class, GroupTxtMsgContent.class,
                        LetterTxtMsgContent.class, LetterSysMsgContent.class);
                CommonStrings.addClasses(messageTypes, LevelUpMsgContent.class, LiveShareDoneUVMsgContent.class,
                        LiveStatMsgContent.class, LiveVideoStopMsgContent.class);
                CommonStrings.addClasses(messageTypes, VidSucMsgContent.class, SystemMsgContent.class, WarGiftMsgContent.class,
                        WarRefreshMsgContent.class);
                CommonStrings.addClasses(messageTypes, ChatConfigMsgContent.class, ChatMultiMediaMsgContent.class,
                        GhostGameStartMsg.class, TempletGameStartMsgContent.class);
                CommonStrings.addClasses(messageTypes, PlanetGameStartMsgContent.class, PlanetGiftMsgContent.class,
                        PlanetStarRefreshMsgContent.class, UnFollowActressMsgContent.class);
                CommonStrings.addClasses(messageTypes, GiftWorldMsgContent.class, BagProduceInvalidMsg.class,
                        CardGiftMsgContent.class, CardChestMsgContent.class);
                CommonStrings.addClasses(messageTypes, RedPacketMsgContent.class, InteractSwitchVcallMsgContent.class,
                        InteractSevenSuccessMsgContent.class, InteractSevenApplyMsgContent.class);
                CommonStrings.addClasses(messageTypes, InteractSevenEndUserMsgContent.class, SevenLiveApplyCancelMsgContent.class,
                        SevenUserMuteMsgContent.class, PKGameEndMsgContent.class);
                CommonStrings.addClasses(messageTypes, PKGameSuccessMsgContent.class, PKGameRankChangeMsgContent.class,
                        PKGameWinRewardContent.class, PKGameSurpriseContent.class);
                CommonStrings.addClasses(messageTypes, PKGameHostRankContent.class, GameMatchMessage.class,
                        PKGamePlayAgainFaildContent.class, GuardStarMsgContent.class);
                CommonStrings.addClasses(messageTypes, GuardBuffMsgContent.class, PKGameTopListChangeMsgContent.class,
                        HostDiamondMsgContent.class, FirstGiftUserMsgContent.class);
                CommonStrings.addClasses(messageTypes, ChestKeyMsgContent.class, SittingRewardMsgContent.class,
                        UserFirstFollowMsgContent.class, ShareInviteRemindMsgContent.class);
                CommonStrings.addClasses(messageTypes, UserRefreshSwitchMsgContent.class, H5NoticeMsgContent.class,
                        SyviFenLevelUpMsgContent.class, DailyTaskMsgContent.class);
                messageTypes.add(PKGameDissmissLiveContent.class);
                messageTypes.add(com.torrovex.video.chat.msgcontent.DanmakuMsgContent.class);
                messageTypes.add(com.live.immsgmodel.GiftMsgContent.class);
                // Second list, passed as the other half of the ListPairHolder.
                ArrayList extraMessageTypes = new ArrayList<>();
                extraMessageTypes.add(TestNormalLevelMsg.class);
                extraMessageTypes.add(ConstelEventMsgContent.class);
                extraMessageTypes.add(PKGameSendPunishGift.class);
                CommonStrings.addClasses(extraMessageTypes, PowerInfoMessage.class, NineVcallSwitchJoinTypeMsgContent.class,
                        NineVcallControlPositionMsgContent.class, PopSystemMsgContent.class);
                CommonStrings.addClasses(extraMessageTypes, LeaderBoardChangeContentMessage.class, PKNonscreenStartMsgContent.class,
                        PKNonscreenRefreshMsgContent.class, PKNonscreenEndMsgContent.class);
                CommonStrings.addClasses(extraMessageTypes, NineMultiMuteContentMessage.class, PassMuteContentMessage.class,
                        GroupAudioOperMsgContent.class, ChatH5MsgContent.class);
                CommonStrings.addClasses(extraMessageTypes, RechargeDiscountMsg.class, PKGameMatchResultContent.class,
                        PKGameInviteContent.class, PKGameThanksContent.class);
                CommonStrings.addClasses(extraMessageTypes, PKGameAcceptContent.class, WorldMessageContent.class,
                        UploadCoverLiveMessage.class, ActivityWatchMsgContent.class);
                CommonStrings.addClasses(extraMessageTypes, InteractNineTypeChangeMsgContent.class, NineBeamSwitchCameraMsgContent.class,
                        VoiceMuteSetContent.class, LiveVerifyMsgContent.class);
                CommonStrings.addClasses(extraMessageTypes, PKGameChallangeContent.class, CheezVcallInviteVcallMsgContent.class,
                        CheezRoomStatusMsgContent.class, TruthOrDareNextGameMsgContent.class);
                CommonStrings.addClasses(extraMessageTypes, TruthOrDareInitGameMsgContent.class, TruthOrDareOverGameMsgContent.class,
                        TruthOrDareEndGameMsgContent.class, TruthOrDareLikedMsgContent.class);
                extraMessageTypes.add(PreferGameAnswerMsgContent.class);
                extraMessageTypes.add(TreasureboxMsgContent.class);
                // Both lists are registered before ChatRoomClient is created and IMManager is
                // initialized, so the types are in the registry before those clients exist.
                MessageRegistry.getInstance().initialize(new ListPairHolder(messageTypes, extraMessageTypes));
                ChatRoomClient.getInstance();
                IMManager.getInstance().init(BloodEyeApplication.instance);
                // The PK challenges (PKGameDissmissLiveContent) the IM hands on are answered process-wide.
                PkGameControl.INSTANCE.register();
            }
        }, "UiProcessTask_IM", 10);
        // The public IP is refreshed 5000 ms after this call, on the IO handler.
        ThreadHandlers.postIoDelayed(new Runnable() {
            @Override
            public void run() {
                PublicIpResolver.refreshIp();
            }
        }, 5000L);
        // IO job for analytics, social SDKs, crash reporting and tracking, run in the order
        // written.
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                AppInitTask.getTag();
                String contextLog = "run: mContext\uff1a  tagtagtagtag" + AppInitTask.this.context + "  Applicatopn:  "
                        + AppInitTask.this.context.getApplicationContext();
                // The first-open event is reported with the task context.
                EventTracker.getInstance(AppInitTask.this.context).reportFirstOpen();
                Context sdkContext = AppInitTask.this.context;
                ((FacebookService) LiveStreamFactoryHolder.factory).initFacebookSdk(sdkContext);
                SupportHelper.initTwitter(AppInitTask.this.context);
                // Sends the first ping at most once, as long as the config flag is already 1; see
                // startFirstPing.
                AppInitTask.this.startFirstPing();
                AppHelper.reportSuperEvent(AppState.getAppContext());
                new InfocReporter().run();
                // Sends a CMS push request through HttpManager, with a ShareConfigCallback to
                // receive the reply.
                CmsPushRequest pushRequest = new CmsPushRequest(new ShareConfigCallback());
                HttpManager.getInstance().send(pushRequest);
                // The push-parameter check is posted as a separate IO job.
                ThreadHandlers.postIo(new PushParamsChecker());
                AppInitTask.this.setNetworkRequestListener();
                AppInitTask.this.checkFacebookLogin();
                // Crash reporting is on only in non-debug builds. Each Crashlytics block below
                // re-reads CrashLogger.crashEnabled before it acts.
                boolean crashEnabled = !ShareSwitches.isDebug;
                CrashLogger.setCrashEnabled(crashEnabled);
                if (crashEnabled) {
                    if (CrashLogger.crashEnabled.get()) {
                        long startTime = System.currentTimeMillis();
                        // Each device-info entry becomes a Crashlytics custom key. BuildVariant is
                        // set afterwards, so it replaces any map entry with the same key.
                        for (Map.Entry<String, String> entry : CrashHandler.getInstance().getDeviceInfoMap().entrySet()) {
                            FirebaseCrashlytics.getInstance().setCustomKey(entry.getKey(), entry.getValue());
                        }
                        FirebaseCrashlytics.getInstance().setCustomKey("BuildVariant", "cheezOuter");
                        // Time spent copying the keys, in milliseconds, used only for log text.
                        String costLog = "createCrashInfoMap: " + (System.currentTimeMillis() - startTime);
                    }

                    if (CrashLogger.crashEnabled.get()) {
                        // Reports held from earlier sessions are sent only while crash reporting
                        // is enabled.
                        FirebaseCrashlytics.getInstance().sendUnsentReports();
                    }
                }

                // WelroRia starts only when a user session is logged in.
                if (UserSession.instance.isLogin()) {
                    AppInitTask.this.startWelroRia();
                }

                // Tracking starts as the last step of this job.
                Context trackingContext = AppInitTask.this.context;
                ((FacebookService) LiveStreamFactoryHolder.factory).startTracking(trackingContext);
            }
        });
        // Verifies the app signature against the bundled key; the remote config decides when to check and how to react.
        ThreadHandlers.postIoDelayed(new Runnable() {
            // Runs 3000 ms after initAfterUserAuthorize, on the IO handler.
            @Override
            public void run() {
                Integer.valueOf(2);
                // The trigger type defaults to 4 when the key is missing, and 0 turns the whole
                // check off.
                int triggerType = RemoteConfig.getRemoteConfigInt("sign_checker_handler", "sign_checker_trigger_type", 4);
                if (triggerType == 0) {
                    return;
                }
                Context checkContext = AppInitTask.this.context;
                // Index shared with the hex loop in the report branch further down.
                int index = 0;
                long lastCheckTime;
                // lastCheckTime is -1 for a null context, -2 for null prefs and -3 when nothing is
                // stored. Only a positive value is a real millisecond timestamp of an earlier
                // matching check.
                if (checkContext == null) {
                    lastCheckTime = -1L;
                } else {
                    SharedPreferences prefs = checkContext.getSharedPreferences("lm_52af7d96", 0);
                    if (prefs == null) {
                        lastCheckTime = -2L;
                    } else {
                        lastCheckTime = prefs.getLong("lm_25e13586", 0L);
                        if (lastCheckTime <= 0L) {
                            lastCheckTime = -3L;
                        }
                    }
                }
                // Both values come from the same AppSignature.getLastUpdateTime call on the same
                // context.
                long updateTime = AppSignature.getLastUpdateTime(AppInitTask.this.context);
                long latestUpdateTime = AppSignature.getLastUpdateTime(AppInitTask.this.context);
                // The check always runs when no earlier check is recorded or the trigger type is
                // 1. Otherwise type 3 waits a day, type 4 waits for a new update time, and any
                // other type (for example 2 or 5) skips the check.
                if (lastCheckTime > 0L && triggerType != 1) {
                    if (triggerType != 3) {
                        if (triggerType != 4) {
                            return;
                        }
                        // The saved update time uses the same sentinels: -1 for a null context, -2
                        // for null prefs, -3 when nothing is stored.
                        Context savedContext = AppInitTask.this.context;
                        long savedUpdateTime;
                        if (savedContext == null) {
                            savedUpdateTime = -1L;
                        } else {
                            SharedPreferences prefs = savedContext.getSharedPreferences("lm_52af7d96", 0);
                            if (prefs == null) {
                                savedUpdateTime = -2L;
                            } else {
                                savedUpdateTime = prefs.getLong("lm_9a0f3f5e", 0L);
                                if (savedUpdateTime <= 0L) {
                                    savedUpdateTime = -3L;
                                }
                            }
                        }
                        // A type 4 check is skipped only when a positive saved time equals the
                        // latest update time, or equals updateTime when the latest is not
                        // positive. If no positive time is saved, the check runs.
                        if (savedUpdateTime > 0L) {
                            if (latestUpdateTime > 0L) {
                                if (latestUpdateTime == savedUpdateTime) {
                                    return;
                                }
                            } else if (updateTime == savedUpdateTime) {
                                return;
                            }
                        }
                    } else if (Math.abs(System.currentTimeMillis() - lastCheckTime) / 1000L < 86400L) {
                        return;
                    }
                }
                Integer.valueOf(2);
                // The handler mask defaults to 1 (report only), and 0 means a mismatch is ignored.
                int handlerType = RemoteConfig.getRemoteConfigInt("sign_checker_handler", "sign_checker_handler_type", 1);
                if (handlerType == 0) {
                    return;
                }
                // The digest from this AppSignature is compared byte by byte with the key bytes
                // from PlatformService.
                AppSignature signature = new AppSignature(AppInitTask.this.context, true);
                byte[] digest = signature.digestBytes;
                boolean matched;
                compare: {
                    // matched is true only when the digest is non-empty, the lengths are equal and
                    // every byte XOR is zero. For example, [0x1A, 0x2B] against [0x1A, 0x2C] gives
                    // 0x07 at position 1, so the loop breaks and matched becomes false.
                    if (digest != null && digest.length > 0) {
                        byte[] keyBytes = ((PlatformService) PlatformServiceHolder.service).getKeyBytes();
                        if (signature.digestBytes.length == keyBytes.length) {
                            int position = 0;
                            while (true) {
                                byte[] current = signature.digestBytes;
                                if (position >= current.length) {
                                    matched = true;
                                    break compare;
                                }
                                if ((byte) (current[position] ^ keyBytes[position]) != 0) {
                                    break;
                                }
                                position++;
                            }
                        }
                    }
                    matched = false;
                }
                // On a match, the check time in milliseconds is written under the same key that
                // lastCheckTime reads at the top of this job.
                if (matched) {
                    Context savedContext = AppInitTask.this.context;
                    if (savedContext != null) {
                        SharedPreferences prefs = savedContext.getSharedPreferences("lm_52af7d96", 0);
                        if (prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            if (editor != null) {
                                editor.putLong("lm_25e13586", System.currentTimeMillis());
                                editor.apply();
                                editor.commit();
                            }
                        }
                    }
                    // Only for trigger type 4, the latest update time is passed to
                    // saveInstallTime, or updateTime when the latest is not positive. If neither
                    // is positive, nothing is saved.
                    if (4 == triggerType) {
                        if (latestUpdateTime > 0L) {
                            AppSignature.saveInstallTime(AppInitTask.this.context, latestUpdateTime);
                        } else if (updateTime > 0L) {
                            AppSignature.saveInstallTime(AppInitTask.this.context, updateTime);
                        }
                    }
                } else {
                    // Each bit of handlerType turns on one reaction: 1 report, 2 System.exit, 4
                    // killProcess, 8 throw, 16 clear a field. For example, 3 reports and exits,
                    // and 17 reports and clears.
                    boolean sendReport = 1 == (handlerType & 1);
                    boolean exitProcess = 2 == (handlerType & 2);
                    boolean killProcess = 4 == (handlerType & 4);
                    boolean throwError = 8 == (handlerType & 8);
                    boolean clearState = 16 == (handlerType & 0x10);
                    if (sendReport) {
                        // The report is built from package, digest, type, time, guest flag, uid,
                        // pid and country, then flushed.
                        HiveReport report = HiveReport.createHiveReportQuiet("lm_sign_checker");
                        String packageValue = CommonStrings.appendTwoReturn(new StringBuilder(), signature.packageName, "");
                        report.putSanitizedString("sign_chk_pkg", packageValue == null ? "" : packageValue);
                        StringBuilder md5Builder = new StringBuilder().append("");
                        // The digest for the report is computed again through
                        // computeSignatureDigest rather than reused from digestBytes.
                        byte[] signatureBytes = signature.computeSignatureDigest(AppInitTask.this.context, true);
                        String zero = "0";
                        String hex;
                        if (signatureBytes != null && signatureBytes.length > 0) {
                            if (signatureBytes.length <= 0) {
                                hex = null;
                            } else {
                                StringBuilder hexBuilder = new StringBuilder(signatureBytes.length * 2);
                                // Each byte becomes two upper-case hex digits joined by ':'.
                                // Negative bytes sign-extend, so -102 gives "ffffff9a", which is
                                // cut to "9A". A byte of 5 gives "5", which is padded to "05". The
                                // length is read before padding, so a padded value is never cut.
                                for (; index < signatureBytes.length; index++) {
                                    String part = Integer.toHexString(signatureBytes[index]);
                                    int length = part.length();
                                    if (length == 1) {
                                        part = CommonStrings.concat("0", part);
                                    }
                                    if (length > 2) {
                                        part = part.substring(length - 2, length);
                                    }
                                    hexBuilder.append(part.toUpperCase());
                                    if (index < signatureBytes.length - 1) {
                                        hexBuilder.append(':');
                                    }
                                }
                                hex = hexBuilder.toString();
                            }
                            // An empty result is treated like no digest. StringBuilder.append of a
                            // null String adds the text null, so md5Value then reads "null".
                            if (TextUtils.isEmpty(hex)) {
                                hex = null;
                            }
                        } else {
                            hex = null;
                        }
                        String md5Value = md5Builder.append(hex).toString();
                        report.putSanitizedString("sign_chk_md5", md5Value == null ? "" : md5Value);
                        // Each putAndNewBuilder call takes the value built on the line before it
                        // and passes it along under its own key, then appends the next piece: the
                        // time follows the type, the user id follows the guest flag, the pid
                        // follows the uid and the country code follows the pid.
                        String typeValue = "" + handlerType;
                        String timeValue = CommonStrings.appendTimestamp(
                                CommonStrings.putAndNewBuilder(report, "sign_chk_type", typeValue == null ? "" : typeValue), "");
                        report.putSanitizedString("sign_chk_time", timeValue == null ? "" : timeValue);
                        String uidValue = CommonStrings.putAndNewBuilder(report, "sign_chk_guest", UserSession.instance.isLogin() ? "1" : zero)
                                .append(UserSession.instance.getUserId()).append("").toString();
                        String pidValue = CommonStrings.putAndNewBuilder(report, "sign_chk_uid", uidValue == null ? "" : uidValue)
                                .append(android.os.Process.myPid()).append("").toString();
                        String countryValue = CommonStrings.putAndNewBuilder(report, "sign_chk_pid", pidValue == null ? "" : pidValue)
                                .append(CountryUtil.getIsoCode()).append("").toString();
                        report.putSanitizedString("sign_chk_countrycode", countryValue == null ? "" : countryValue);
                        report.flush();
                    }

                    // The kill-type reactions are scheduled together in one delayed job, only if
                    // at least one of bits 2, 4, 8 or 16 is set.
                    if (exitProcess || killProcess || throwError || clearState) {
                        // The delay is 1000 to 5000 ms in whole seconds. For example, random 0.73
                        // gives 7, and 7 % 5 = 2, so 2000 + 1000 = 3000 ms.
                        int delay = (int) (Math.random() * 10.0) % 5 * 1000 + 1000;
                        ThreadHandlers.postIoDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked in this order. System.exit and killProcess end the
                                // process, so the later steps act only when the earlier bits are
                                // clear.
                                if (exitProcess) {
                                    System.exit(0);
                                }

                                if (killProcess) {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }

                                if (throwError) {
                                    // The exception is thrown uncaught on the IO handler's thread.
                                    throw new ArrayIndexOutOfBoundsException("");
                                }
                                // Sets the static field a of AppState to null by reflection. Any
                                // lookup or access failure is printed and ends the job without
                                // changing the field.
                                if (clearState) {
                                    Field stateField;
                                    try {
                                        stateField = AppState.class.getDeclaredField("a");
                                    } catch (NoSuchFieldException e) {
                                        e.printStackTrace();
                                        stateField = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        stateField = null;
                                    }
                                    if (stateField == null) {
                                        return;
                                    }
                                    try {
                                        stateField.setAccessible(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    try {
                                        stateField.set(null, null);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, delay);
                    }
                }
            }
        }, 3000L);
        LogHelper.d("b.a.f1.b.f", "initAfterUserAuthorize end");
    }

    /**
     * Only logged-in sessions whose login type is 101 are checked. The lm_third_check report goes
     * out only when no current, unexpired access token exists.
     */
    public final void checkFacebookLogin() {
        if (UserSession.instance.isLogin() && UserSession.instance.getAccount().loginType.type == 101) {
            int logoutDefault = 0;
            boolean loggedIn = false;
            // If the token lookup or the log line throws, loggedIn keeps the value it had reached:
            // false if the throw came before the token check, true if it came from the log line
            // after a valid token was found.
            try {
                AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                if (currentAccessToken != null && !currentAccessToken.isExpired()) {
                    loggedIn = true;
                } else {
                    loggedIn = false;
                }
                LogHelper.d("FacebookLogin",
                        new StringBuilder().append("isLoggedIn=").append(loggedIn).append("\uff0cexpire=")
                        .append(currentAccessToken != null ? currentAccessToken.getExpires().toString() : "").toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (!loggedIn) {
                Integer.valueOf(2);
                // logout is reported as 1 when third_check/fb_logout is 1, and as 0 otherwise,
                // including when the key is missing.
                int logout = RemoteConfig.getRemoteConfigInt("third_check", "fb_logout", 0) == 1 ? 1 : logoutDefault;
                ReportEvent event = HiveReport.createHiveReportQuiet("lm_third_check");
                event.values.put("login_type", Integer.valueOf(101));
                event.values.put("logout", Integer.valueOf(logout));
                event.flush();
            }
        }
    }

    /**
     * Starts WelroRiaService with an interval read in minutes and turned into milliseconds. The
     * default 20 gives 20 * 60000 = 1,200,000 ms. Any exception from the setup is printed and
     * otherwise ignored.
     */
    public final void startWelroRia() {
        try {
            Integer.valueOf(2);
            int interval = RemoteConfig.getRemoteConfigInt("sec_welroria", "interval", 20);
            WelroRiaManager.initialize(this.context, WelroRiaService.class, Integer.valueOf(interval * 60000));
            WelroRiaManager.startAndBind(WelroRiaService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ShareHandler becomes ShareHelper's provider class. It is set from the cold-boot IO job.
     */
    public final void bindPlayerClass() {
        ShareHelper.providerClass = ShareHandler.class;
    }

    /**
     * Every traced login-SDK request is forwarded with its URL, success flag and start and end
     * times. The five detailed timing slots are passed as 0, followed by null and 1.
     */
    public final void setNetworkRequestListener() {
        Request.traceListener = new Request.TraceListener() {
            public void onTrace(String url, long startTime, long endTime, boolean success, Exception exception) {
                SupportHelper.reportFailureTrace(url, success, startTime, endTime, 0L, 0L, 0L, 0L, 0L, exception, null, 1);
            }
        };
    }

    /**
     * The ping is skipped once config_first_ping reads 1. Until then, each call starts a new
     * PingTracer.
     */
    public final void startFirstPing() {
        if (AppUtils.getPrefInt(ConfigManager.getInstance().store, "config_first_ping", 0) == 1) {
            return;
        }
        PingTracer tracer = new PingTracer();
        tracer.start(new PingTracer.PingCallback() {
            @Override
            public void onPingResult(long yt, long g, long fb, long live) {
                // The tracer is stopped on the first result. Only the yt and live times are
                // reported; the g and fb values are not used.
                tracer.stop();
                ReportEvent event = new KewlReport("kewl_first_ping_time");
                event.values.put("pinggoogle", Long.valueOf(yt));
                event.values.put("pinglive", Long.valueOf(live));
                // Each state is 1 when its time is positive and 2 otherwise. For example, yt = 0
                // gives google = 2, and live = 120 gives live = 1.
                int googleState = yt > 0L ? 1 : 2;
                event.values.put("google", Integer.valueOf(googleState));
                int liveState = live > 0L ? 1 : 2;
                event.values.put("live", Integer.valueOf(liveState));
                String userId = UserSession.instance.getUserId();
                event.putSanitizedString("userid2", userId == null ? "" : userId);
                event.flush();
                // The first ping is recorded only after the report is flushed. If the callback
                // never fires, nothing is recorded, and the next start pings again.
                ConfigManager.getInstance().setFirstPing(1);
            }
        });
    }

    /**
     * The context is captured before the base execute runs, so any init stage it reaches already
     * has it. The method returns true whatever the base call does.
     */
    @Override
    public boolean execute(String bindWanIp, int schemaIndex) {
        this.context = AppState.getAppContext();
        super.execute(bindWanIp, schemaIndex);
        return true;
    }

    /**
     * Log tag used by the IM thread; it is the same string as the start and end log tags in
     * initAfterUserAuthorize.
     */
    public static String getTag() {
        return "b.a.f1.b.f";
    }

    @Override
    public String getName() {
        return "UiProcessTask";
    }
}
