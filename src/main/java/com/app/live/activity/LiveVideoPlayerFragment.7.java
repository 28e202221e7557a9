package com.app.live.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import common.text.util.CommonStringsUtil;
import core.app.base.context.AppContext;
import app.net.callback.ScreenUtils2;
import app.util.ThreadHandlers;
import app.config.AlgDataReporter;
import core.app.common.AudienceLogger;
import core.app.common.LiveHostDelegate;
import app.config.SharedValues;
import app.config.SignalState;
import core.app.host.HostDelegate;
import core.app.host.HostManager;
import app.api.UserSession;
import app.dialog.support.FriendNotifier;
import app.notification.NotificationCache;
import core.app.player.HttpClient;
import core.app.player.LiveSession;
import app.media.proxy.PlaybackStats;
import app.media.proxy.PlayerCallback;
import app.media.proxy.ProxyManager;
import app.hostcheck.AppHelper;
import core.app.room.helper.RoomHelper;
import core.app.stat.BaseReport;
import app.analytics.KewlReport;
import core.app.stats.collect.StatsCollector;
import core.app.ui.callback.FollowStateCallback;
import app.live.uplive.PlayerQueryCallback;
import app.share.LiveUtils;
import app.share.LoadFailure;
import core.app.vcall.ChatControlCallback;
import core.app.vcall.VcallPlayer;
import app.chat.listener.GroupCallListener;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.BasicUserInfo;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.BugReportUtil;
import com.app.util.VideoUtil;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.ChatFraCommon;
import com.torrovex.video.chat.activity.ChatFraReplay;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.view.SizeChangeFrameLayoutLayout;
import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 视频观看界面fragment
 *
 */
public class LiveVideoPlayerFragment extends BaseFra implements LiveSession, HttpClient, GroupCallListener,
        ChatFraSdk.ChatControlListener, ChatControlCallback, ChatFraSdk.ChatEventListener,
        ChatFraSdk.JoinChatroomListener, VideoUtil.OnCommandListener, ChatFraSdk.ChatRoomInfoProvider, PlayerCallback {

    public BaseFra baseFragment;

    public byte pageType;

    public byte sourceType;

    public TextView playerInfoView;

    public StatsCollector statsCollector;

    public long createTime;

    public boolean mHasPlayed;

    public ViewGroup contentContainer;

    public VcallPlayer vcallPlayer;

    public ViewGroup playerContainer;

    public View mCloseButton;

    public ViewGroup audienceContainer;

    public ViewGroup bottomContainer;

    public ShortLoadingView reportView;

    public boolean mCanScroll;

    public RoomHelper roomHelper;

    public ChatFraSdk mChatFragment;

    public IMStateMachine imStateMachine;

    public KewlPlayerVideoHolder playerHolder;

    public boolean mChatFlag;

    public VideoDataInfo mVideoInfo;

    public SignalState signalState;

    public String userId;

    public boolean hasChatRoomCreated;

    public AccountInfo accountInfo;

    public PlaybackStats lastStats;

    public CircleRotateLoadingView circleLoadingView;

    // 用于显示贡献榜
    public FrameLayout mEndContainer;

    public DirectionalViewPager viewPager = null;

    public ViewGroup backgroundContainer = null;

    // 封面图片
    public LowMemImageView mCoverImage = null;

    public boolean isPlayingAd = false;

    public int stemFrom = 0;

    public boolean hasEnteredReplay = false;

    public boolean mIsDimissState = true;

    public boolean mScrollLocked = false;

    public DelayedRunnable delayedRunnable = new DelayedRunnable();

    public boolean hasReportedStop = false;

    public int lastPlayIndex = -1;

    public int currentIndex = 0;

    public boolean replayMode = false;

    public boolean firstLoad = true;

    public ViewGroup mDrawingView = null;

    public PlayerViewRoot mPlayerRoot = null;

    public boolean hasReported = false;

    public boolean fullscreen = false;

    public boolean hasReported2 = false;

    public boolean useVcallPlayer = false;

    public long mFirstFrameTime = 0L;

    public boolean isCPVip = false;

    public AlgDataReporter algDataReporter = new AlgDataReporter();

    public boolean needLoadCapture = true;

    public MultiBeamHelper multiBeamHelper = new MultiBeamHelper();

    // 主播离开的bg和loading
    public LowMemImageView anchorLeaveImage = null;

    public FrameLayout anchorLeaveRoot = null;

    public Runnable mAudienceLogTask = new Runnable() {

        @Override
        public void run() {
            AudienceLogger.log(1, "Audience", null, null);
        }

    };

    public String captureUrl = "";

    public boolean hasChatCommitted = false;

    public PhoneStateListener mPhoneStateListener = null;

    public boolean isCallActive = false;

    public int demoteType = 0;

    /**
     * Reports the watch duration of a live room at most once per fragment, because hasReported is
     * set before anything is sent. Replays are never reported. With isDelay the report goes to the
     * IO handler after a random delay instead of being sent at once.
     */
    public final void reportLeaveVideoWatch(boolean isDelay) {
        if (hasReported) {
            return;
        }
        if (mVideoInfo == null || mVideoInfo.isReplay()) {
            return;
        }
        hasReported = true;

        PlaybackStats stats = null;
        // When useVcallPlayer is set, the vcall player's stats win, so playerHolder stats are only
        // read in the other case.
        if (playerHolder != null && !useVcallPlayer) {
            stats = playerHolder.getStats();
        }
        if (vcallPlayer != null && useVcallPlayer) {
            stats = vcallPlayer.stats;
        }

        long playDuration = -1;
        boolean isReportRendered = false;
        String playedUrl = "";
        if (stats != null) {
            long startTime = stats.startTime;
            long stopTime = stats.userStopTime;
            long pauseTime = stats.pauseTime;

            // Duration prefers the user stop time and falls back to the pause time. Each counts
            // only when it is later than startTime, otherwise playDuration stays -1. Example:
            // start 10000, stop 0, pause 25000 gives 15000 ms.
            if (startTime > 0) {
                if (stopTime > startTime) {
                    playDuration = stopTime - startTime;
                } else if (pauseTime > startTime) {
                    playDuration = pauseTime - startTime;
                }
                // Counts as rendered only if the first render came after playback start.
                isReportRendered = stats.renderStartTime > startTime;
            }
            playedUrl = stats.sourceUrl;
        }

        // When the stats give no duration, the time since the fragment was created is used
        // instead.
        long duration = playDuration < 0 ? (System.currentTimeMillis() - createTime) : playDuration;
        // Rounds milliseconds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
        long dres16 = (duration + 500) / 1000;
        boolean mformat3 = fullscreen;
        boolean isLiveType = mVideoInfo.isLive();
        if (!isDelay) {
            AppHelper.sendJ0Message(mVideoInfo.getUserId(), mVideoInfo.getVid(), mVideoInfo.getVideoType(), mVideoInfo.getPlayMode(), dres16, mformat3, isReportRendered, isLiveType, playedUrl, resolveLiveType(), resolveVideoType(), mVideoInfo != null ? mVideoInfo.getIdScore() : "", getLiveSource());
        } else {
            // 离开直播间后，0-3分钟(随机产生)再上报
            long operationDelay = (long) new Random().nextInt(3 * 60 * 1000);
            // nextInt(180000) yields 0 to 179999 ms. Here vid holds the user id and liveid the
            // video id, matching the parameter order of StatsReportTask.
            String vid = mVideoInfo.getUserId();
            String liveid = mVideoInfo.getVid();
            int liveType = mVideoInfo.getVideoType();
            int videoType = mVideoInfo.getPlayMode();
            String scheduleLog = "reportLeaveVideoWatch: scheduled at " + operationDelay + " ms later.";
            // Values are copied into the task, so the delayed report does not read mVideoInfo
            // later. This path passes a null source, unlike the immediate path, which passes
            // getLiveSource().
            ThreadHandlers.getIoHandler().postDelayed(new StatsReportTask(vid, liveid, liveType, videoType, dres16, mformat3, isReportRendered, isLiveType, playedUrl, resolveLiveType(), resolveVideoType(), mVideoInfo != null ? mVideoInfo.getIdScore() : "", null), operationDelay);
        }

        // Recreated on demand so the algorithm reports below never hit a null reporter.
        if (algDataReporter == null) {
            algDataReporter = new AlgDataReporter();
        }
        // Only live rooms the current user does not host are reported. Like and message counts
        // need the chat fragment; dwell is always sent, in whole seconds.
        if (mVideoInfo.isLive() && (!TextUtils.equals(mVideoInfo.getUserId(), UserSession.instance.getCurrentUid())) && (!mVideoInfo.isReplay())) {
            if (mChatFragment != null) {
                int msgNum = mChatFragment.getMessageCount();
                algDataReporter.postLike(mVideoInfo.getCData(), 0, false);
                algDataReporter.postMsgCount(mVideoInfo.getCData(), msgNum);
            }
            algDataReporter.postDwell(mVideoInfo.getCData(), (int) dres16);
        }
    }

    /**
     * Keeps the screen on only while attached to an activity. Live non-replay rooms get the
     * watch-live chat and everything else gets the replay chat. When no host delegate exists,
     * mChatFragment keeps its previous value.
     */
    public void initChatView() {
        KewlLiveLogger.log("CMVideoPlayerFragment", " initChatView mVideoInfo = " + mVideoInfo + "  mVideoInfo.captureUrl " + mVideoInfo.getVideoCapture());
        if (getActivity() != null && isAdded()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // 创建聊天窗口
        HostDelegate host = HostManager.getInstance().host;
        if (host != null) {
            LiveHostDelegate liveHost = (LiveHostDelegate) host;
            if (!mVideoInfo.isReplay() && mVideoInfo.isLive()) {
                mChatFragment = new ChatFraWatchLive();
            } else {
                mChatFragment = new ChatFraReplay();
            }
        }

        if (mChatFragment instanceof ChatFraCommon) {
            closeAndFinish();
            return;
        }

        if (!mVideoInfo.isReplay() && mVideoInfo.isLive()) { // 只有直播间才注册该监听
            mChatFragment.setChatControlCallback(this);
            mChatFragment.onAllowChanged(mChatFlag);
            mChatFragment.onPostInit();
            mChatFragment.setChatStateCallback(new ChatFraSdk.ChatStateCallback() {
            });
        }

        if (mChatFragment != null) {
            syncChatGiftCount();
            mChatFragment.onVideoInfo(mVideoInfo);
        }

        mChatFragment.setChatControlListener(this);
        mChatFragment.setJoinChatroomListener(this);
        mChatFragment.setChatEventListener(this);
        mChatFragment.setRoomInfoProvider(this);

        setupChatFragment();

        mChatFragment.registerFriendNotifier(new FriendNotifier());
        mChatFragment.setPresenterCallback(new ChatFraSdk.ChatPresenterCallback() {
            public void onPresenterShown(boolean isUseBtn) {
            }

            public void onPresenterHidden(boolean isUseBtn) {
            }
        });

        // The chat fragment is only committed while the page is not dismissed.
        // commitAllowingStateLoss lets the replace run after state was saved, but the change can
        // be lost if the activity is restored.
        if (mActivity != null && !mIsDimissState) {
            if (!isFragmentUnavailable()) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace start");
                getChildFragmentManager().beginTransaction().replace(R.id.input_view_container_layout, mChatFragment).commitAllowingStateLoss();
                KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace end");
            }
        }
    }

    public void setDismissState(boolean isDismiss) {
        mIsDimissState = isDismiss;
    }


    /**
     * A dismissed page only shows the cover and close button, preloads a replay source and stops
     * polling. An active page cancels that preload, builds the player views, reports entry and
     * queries the platform or starts playback.
     */
    public final void initPage() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPage start   vid:  " + (mVideoInfo != null ? mVideoInfo.getVid() : "") + "   this  : " + this + " mDimissState = " + mIsDimissState);
        loadVideoCapture();

        // These per-visit values are reset on every initPage call.
        this.mFirstFrameTime = 0;
        this.isCallActive = false;
        this.demoteType = 0;

        if (multiBeamHelper != null) {
            multiBeamHelper.restoreState();
        }

        if (mIsDimissState) {
            if (mVideoInfo != null && mVideoInfo.isReplay() && !CommonStringsUtil.isEmptyString(mVideoInfo.getVideoSource())) {
                final ProxyManager proxy = ProxyManager.getInstance(mActivity.getApplicationContext());
                proxy.preload(mVideoInfo.getVideoSource());
            }

            if (mCoverImage != null) {
                mCoverImage.setVisibility(View.VISIBLE);
            }
            if (mCloseButton != null) {
                mCloseButton.setVisibility(View.VISIBLE);
            }
            uiHandler.removeCallbacks(pollRunnable);
            if (circleLoadingView != null) {
                circleLoadingView.setVisibility(View.GONE);
            }
        } else {
            updateScrollState(false);
            onStopLoading();

            if (mVideoInfo != null && mVideoInfo.isReplay() && !CommonStringsUtil.isEmptyString(mVideoInfo.getVideoSource())) {
                final ProxyManager proxy = ProxyManager.getInstance(mActivity.getApplicationContext());
                String sourceUrl = mVideoInfo.getVideoSource();
                // Marks any pending preload of this source as cancelled once the page becomes
                // active.
                ProxyManager.PreloadState preloadState = proxy.preloadStates.get(sourceUrl);
                if (preloadState != null) {
                    preloadState.cancelled = true;
                }
            }
            // Inflated once and reused. It is only added when it has no parent, because adding a
            // view that already has a parent throws IllegalStateException.
            if (backgroundContainer == null) {
                backgroundContainer = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.play_view_root, mPlayerRoot, false);
            }

            if (backgroundContainer.getParent() == null) {
                mPlayerRoot.addView(backgroundContainer);
            }
            SizeChangeFrameLayoutLayout playViewRoot = (SizeChangeFrameLayoutLayout) mDrawingView.findViewById(R.id.play_view_root);
            contentContainer = (ViewGroup) backgroundContainer.findViewById(R.id.player_view);
            playerContainer = (ViewGroup) backgroundContainer.findViewById(R.id.land_player_view);

            audienceContainer = (ViewGroup) backgroundContainer.findViewById(R.id.vcall_container);

            playerInfoView = (TextView) backgroundContainer.findViewById(R.id.player_info);
            bottomContainer = (ViewGroup) backgroundContainer.findViewById(R.id.game_background);
            // 主播离开的bg和loading
            anchorLeaveImage = (LowMemImageView) backgroundContainer.findViewById(R.id.anchor_leave_loading);
            anchorLeaveRoot = (FrameLayout) backgroundContainer.findViewById(R.id.anchorleave_loading_root);
            playerInfoView.setVisibility(isConfigSwitchOn() ? View.VISIBLE : View.GONE);

            if (anchorLeaveRoot != null) {
                anchorLeaveRoot.setVisibility(View.GONE);
            }

            initPlayerHolder(false);

            mCanScroll = viewPager.isCanScroll();

            mEndContainer = (FrameLayout) backgroundContainer.findViewById(R.id.layout_top_contribution);

            final FrameLayout inputViewContainer = (FrameLayout) backgroundContainer.findViewById(R.id.input_view_container_layout);
            setBottomFragmentListener();
            if (mVideoInfo != null && mVideoInfo.isReplay()) {
                // Replays use the full screen height. Live rooms leave 42 dp free, which is 126 px
                // at density 3.
                updateScrollHeight(ScreenUtils2.getScreenHeight());
            } else {
                updateScrollHeight(ScreenUtils2.getScreenHeight() - ScreenUtils2.dpToPx(42.0F));
            }

            final BasicUserInfo info = UserSession.instance.getCurrentUser();
            setPlayInfoVisible(true);
            userId = info.uid;
            // Missing intent extras fall back to 0.
            stemFrom = mActivity.getIntent().getIntExtra("extra_stem_from", 0);
            pageType = mActivity.getIntent().getByteExtra("lm_view_start_page", (byte) 0);
            sourceType = mActivity.getIntent().getByteExtra("lm_view_start_source", (byte) 0);
            if (mVideoInfo != null) {
                NotificationCache.getInstance().cancelByTag(0, mVideoInfo.getVid());
                NotificationCache.getInstance().cancelByTag(7, mVideoInfo.getVid());
            }
            // Without a video source or stream id: an empty vid closes the activity, a live room
            // asks the platform, and a replay starts at most once through hasEnteredReplay. The
            // early return skips reportVideoEnter and the rest of the setup.
            if (TextUtils.isEmpty(mVideoInfo.getVideoSource()) && TextUtils.isEmpty(mVideoInfo.getStreamId())) {
                String liveid = mVideoInfo.getVid();
                if (TextUtils.isEmpty(liveid)) {
                    // 直播id为空，不能打开窗口
                    mActivity.finish();
                } else if (!mVideoInfo.isReplay()) {
                    LiveVideoPlayerActivity activity = ((LiveVideoPlayerActivity) getActivity());
                    // While scrolling to the next room with data type "1" or "9", the live id is
                    // mapped through statsCollector before the query.
                    if (statsCollector != null && activity != null && activity.isScrollingToNext()
                            && (TextUtils.equals(activity.getVideoDataType(), "1")
                             || TextUtils.equals(activity.getVideoDataType(), "9"))) {
                        liveid = statsCollector.mapLiveId(liveid);
                    }
                    AppHelper.sendPlatformMsg(liveid, 0, new PlayerQueryCallback(this, liveid, false, true), getLiveSource());
                } else if (!hasEnteredReplay) {
                    hasEnteredReplay = true;
                    delayStartPlayerAndChatRoom(true);
                }
                return;
            }
            reportVideoEnter();
            if (!mVideoInfo.isReplay()) {
                String liveType = mVideoInfo.getVid();
                LiveVideoPlayerActivity activity = ((LiveVideoPlayerActivity) getActivity());
                if (statsCollector != null && activity != null && activity.isScrollingToNext()
                        && (TextUtils.equals(activity.getVideoDataType(), "1") || TextUtils.equals(activity.getVideoDataType(), "9"))) {
                    liveType = statsCollector.mapLiveId(liveType);
                }
                AppHelper.sendPlatformMsg(liveType, 0, new PlayerQueryCallback(this, liveType, true, false), getLiveSource());
            }
            if (!hasEnteredReplay) {
                delayStartPlayerAndChatRoom(false);
            }
            if (imStateMachine != null) {
                imStateMachine.setLiveType(resolveLiveType());
                imStateMachine.setVideoType(resolveVideoType());
                imStateMachine.setIdScore((mVideoInfo == null) ? "" : mVideoInfo.getIdScore());
            }
        }
        // currentIndex is 1-based, so page 0 gives 1.
        currentIndex = ((LiveVideoPlayerActivity) mActivity).mCurrentPage + 1;
        String endLog = " CMFRA initPage end   vid:  " + (mVideoInfo != null ? mVideoInfo.getVid() : "") + "   this  : " + this + " mDimissState = " + mIsDimissState;
    }


    public final void refreshChat(boolean start) {
        if (start) {
            onChatRefreshStart();
        }
        if (mChatFragment != null) {
            syncChatGiftCount();
            mChatFragment.onVideoInfo(mVideoInfo);
        }
    }

    public final void reportVideoEnter() {
        FriendNotifier notifier = new FriendNotifier();
        notifier.setVid(mVideoInfo.getVid());
        notifier.checkFollow(mVideoInfo.getUserId(), new FollowStateCallback(this));

        // 不是Live分发，不要上报进房消息
        if (!mVideoInfo.isLive() && !mVideoInfo.isReplay()) {
            BaseReport report = new KewlReport("kewl_90001");
            String id = mVideoInfo.getVid();
            report.put("liveid2", id == null ? "" : id);
            report.flush();
        }
    }

    /**
     * A locked state blocks only enabling; disabling always gets through. If the chat fragment
     * cannot send gifts, the pager is left as it is. Disabled input forces scrolling off.
     */
    public void updateScrollState(boolean can) {
        if (mScrollLocked && can) {
            return;
        }

        LiveVideoPlayerActivity cm = (LiveVideoPlayerActivity) getActivity();
        if (cm == null) {
            return;
        }

        String scrollLog = " can = " + can + " cm.canEnableScroll() = " + cm.canEnableScroll();
        String stackLog = " setIsCanScroll   " + Log.getStackTraceString(new Throwable());
        if (cm.canEnableScroll() || !can) {
            if (mChatFragment != null) {
                if (!mChatFragment.canSendGift()) {
                    return;
                }

                if (!mChatFragment.isInputEnabled()) {
                    can = false;
                }
            }
            if (viewPager != null) {
                viewPager.setIsCanScroll(can);
            }
        }

    }

    /**
     * Cover sources are tried in order: a bitmap handed over through SharedValues under the intent
     * key, then the replay cover or capture URL, then the account face URL, then the default
     * drawable.
     */
    public final void loadVideoCapture() {
        if (!needLoadCapture) {
            // 第二次的情况
            return;
        }

        Bitmap in;

        if (!mIsDimissState) {
            String key = mActivity.getIntent().getStringExtra("extra_video_capture");
            if (!TextUtils.isEmpty(key)) {
                long time = System.currentTimeMillis();
                in = (Bitmap) SharedValues.getInstance().removeValue(key);
                String wasteLog = "  wastetime = " + (System.currentTimeMillis() - time);

                if (in != null) {
                    in = LiveUtils.blurBitmap(in); // 毛玻璃处理
                    if (in != null) {
                        setCaptureBitmap(in);
                        needLoadCapture = false;
                        return;
                    }
                }
            }
        }

        if (mVideoInfo != null) {
            String imageUrl;
            if (mVideoInfo.isReplay()) {
                imageUrl = mVideoInfo.getReplayCoverUrl();
            } else {
                imageUrl = mVideoInfo.getVideoCapture();
            }

            if (TextUtils.isEmpty(imageUrl)) {
                if (accountInfo != null) {
                    imageUrl = accountInfo.faceUrl;
                }
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                CommonsSDK.loadImage(imageUrl,
                        new ImageUtils.BitmapLoadCallback() {
                            @Override
                            public void onBitmapFailed(String imageUri, View view, LoadFailure failReason) {
                                Bitmap bitmap = ((BitmapDrawable) (AppContext.application.getResources().getDrawable(R.drawable.video_shot_default))).getBitmap();
                                Bitmap b = LiveUtils.blurBitmap(bitmap);
                                setCaptureBitmap(b);
                            }

                            @Override
                            public void onBitmapLoaded(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null && !loadedImage.isRecycled() &&
                                         loadedImage.getWidth() > 0  && loadedImage.getHeight() > 0) {
                                    // Width and height must each be at least 4 px. A 3x100 image
                                    // gives 0 for the width and is reported instead of shown.
                                    if (loadedImage.getWidth() / 4 > 0  && loadedImage.getHeight() / 4 > 0) {
                                        Bitmap b = LiveUtils.blurBitmap(loadedImage);
                                        setCaptureBitmap(b);
                                    } else {
                                        BugReportUtil.reportBug(2011, 1,
                                            "url : " + imageUri + ", vid : " + (mVideoInfo != null ? mVideoInfo.getVid() : ""));
                                    }
                                }
                            }
                        });
                // Set once the async load starts, so later calls skip loading whatever the result.
                // The default-drawable path at the end leaves the flag true, so a later call tries
                // again.
                needLoadCapture = false;
                return;
            }
        }

        Bitmap bitmap = ((BitmapDrawable) (AppContext.application.getResources().getDrawable(R.drawable.video_shot_default))).getBitmap();
        setCaptureBitmap(bitmap);
    }

    public void setChatVisible(boolean show) {
        if (mChatFragment != null) {
            mChatFragment.onChatVisibilityChanged(show);
        }
    }

    public final boolean isLivePlayback() {
        return (mVideoInfo != null && mVideoInfo.isLivePlayback());
    }

    /**
     * Despite the name, this switches sound: true plays at volume 1 on both channels and false
     * mutes. The vcall player is used only when useVcallPlayer is set.
     */
    public void setPlayerAlpha(boolean alpha) {
        if (useVcallPlayer && getVcallPlayer() != null) {
            getVcallPlayer().setSoundOn(alpha);
        } else if (getPlayerHolder() != null) {
            getPlayerHolder().setVolume(alpha ? 1f : 0,
                    !alpha ? 0 : 1f);
        }
    }

    public final boolean isPremiumVideo() {
        return mVideoInfo != null && mVideoInfo.isPaidVideo();
    }

    /**
     * Requires live status 3 or 4 and a live room. A live playback returns true right away.
     * Otherwise vcall must be enabled, vcall type not 1, play mode not -1, the vcall uid not empty
     * and vcall not blocked globally before isVcallPlay decides.
     */
    public static boolean isRelVcallPlay(VideoDataInfo info) {
        if (info != null && (info.getLiveStatus() == 4 || info.getLiveStatus() == 3) && info.isLive()) {
            if (info.isLivePlayback()) {
                return true;
            }
            if (!info.isVcallDisabled() && info.getVcallType() != 1 && info.getPlayMode() != -1
                    && !CommonStringsUtil.isEmptyString(info.getVcallUid()) && !CommonsSDK.isVcallBlocked()) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay1:  " + info.isVcallPlay());
                return info.isVcallPlay();
            }
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay2:  false");
        return false;
    }

    /**
     * Carries a snapshot of the leave-report values so a delayed run sends what was known when the
     * user left.
     */
    public static class StatsReportTask implements Runnable {
        public String userId;
        public String vid;
        public long duration;
        public boolean fullscreen;
        public boolean rendered;
        public boolean live;
        public String playedUrl;
        public int fromType;
        public int dataType;
        public String idScore;
        public String source;
        public int videoType;
        public int playMode;

        /**
         * The parameter order puts videoType and playMode before duration, unlike the field order.
         * Callers must follow the parameters.
         */
        public StatsReportTask(String userId, String vid, int videoType, int playMode, long duration,
                boolean fullscreen, boolean rendered, boolean live, String playedUrl,
                int fromType, int dataType, String idScore, String source) {
            this.userId = userId;
            this.vid = vid;
            this.duration = duration;
            this.fullscreen = fullscreen;
            this.rendered = rendered;
            this.live = live;
            this.playedUrl = playedUrl;
            this.fromType = fromType;
            this.dataType = dataType;
            this.idScore = idScore;
            this.source = source;
            this.videoType = videoType;
            this.playMode = playMode;
        }

        @Override
        public void run() {
            AppHelper.sendJ0Message(userId, vid, videoType, playMode, duration, fullscreen, rendered, live, playedUrl, fromType, dataType, idScore, source);
        }
    }

    /**
     * Holds the fragment weakly so the phone listener does not keep it alive. Going off-hook mutes
     * the player and returning to idle restores sound; ringing changes nothing.
     */
    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveVideoPlayerFragment> fragRef;

        public CallStateListener(LiveVideoPlayerFragment player) {
            fragRef = new WeakReference<LiveVideoPlayerFragment>(player);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LiveVideoPlayerFragment self = fragRef.get();
            // The fragment may already be collected, in which case the event is ignored.
            if (self == null) {
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // 来电铃响
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 接电话
                    self.setPlayerAlpha(false);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // 挂电话
                    self.setPlayerAlpha(true);
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
