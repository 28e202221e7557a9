package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import app.alertdialog.AlertDialog2;
import core.app.live.player.DefaultPlayerDelegate;
import core.app.live.player.ExitCancelListener;
import core.app.live.player.ExitConfirmListener;
import core.app.live.player.ExitDismissListener;
import app.live.uplive.SelectionState;
import app.live.uplive.VideoRefreshRunnable;
import core.app.live.player.overlay.OverlayController;
import core.app.live.preload.VideoPreloader;
import core.app.main.VideoDownloadInfo;
import app.api.UserSession;
import b.a.a.config.ConfigManager;
import core.app.monitor.player.PlayerMonitor;
import app.media.proxy.MuteControl;
import app.media.proxy.PlayerCallback;
import core.app.player.PlayerDelegate;
import app.media.proxy.PlayerEventListener;
import core.app.player.PlayerStateInfo;
import app.prefs2.PrefsCache;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import core.app.stats.play.PlayStatsReporter;
import app.config.AlgDataReporter;
import app.config.AppUtils;
import core.app.util.LiveSessionInfo;
import core.app.util.RoleLogger;
import vcall.report.BeamCallback;
import core.app.vcall.VcallStateListener;
import app.chat.listener.GroupCallListener;
import app.live.request3.VideoStatusRequest;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.VideoUtil;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.IMStateMachine;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteControl, GroupCallListener, ChatFraSdk.ChatControlListener, VcallStateListener, ChatFraSdk.ChatEventListener, ChatFraSdk.JoinChatroomListener, VideoUtil.OnCommandListener, ChatFraSdk.ChatRoomInfoProvider, PlayerCallback {
    private static final String TAG = "CMVideoPlayerFragment";
    private static final int MSG_DISMISS_POPUP = 103;
    private static final int MSG_LIVE_SIZE = 201;
    private static final int MSG_RETRY_TIMEOUT = 301;

    /**
     * Captures all report values when constructed, so run() reports that snapshot even if the
     * fragment's fields change before it executes.
     */
    public static class StatsReportTask implements Runnable {
        public String liveId;
        public String roomId;
        public long startTime;
        public boolean isAudioOnly;
        public boolean isHighDefinition;
        public boolean isLive;
        public String serverIp;
        public int fromType;
        public int protocolType;
        public String errorMessage;
        public String extraInfo;
        public int bitrate;
        public int count;

        public StatsReportTask(String liveid, String roomid, int bitrate, int count, long startTime, boolean isAudioOnly, boolean isHigh, boolean isLive, String serverIp, int fromType, int protocol, String errorMsg, String extraInfo) {
            this.liveId = liveid;
            this.roomId = roomid;
            this.startTime = startTime;
            this.isAudioOnly = isAudioOnly;
            this.isHighDefinition = isHigh;
            this.isLive = isLive;
            this.serverIp = serverIp;
            this.fromType = fromType;
            this.protocolType = protocol;
            this.errorMessage = errorMsg;
            this.extraInfo = extraInfo;
            this.bitrate = bitrate;
            this.count = count;
        }

        @Override
        public void run() {
            PlayStatsReporter.report(this.liveId, this.roomId, this.bitrate, this.count, this.startTime, this.isAudioOnly, this.isHighDefinition, this.isLive, this.serverIp, this.fromType, this.protocolType, this.errorMessage, this.extraInfo);
        }
    }

    public static Intent pendingIntent;
    /**
     * Static, so every instance of this fragment shares one delegate.
     */
    public static PlayerDelegate playerDelegate = new DefaultPlayerDelegate();
    public BaseFra baseFragment;
    public boolean hasReportedEnter;
    public BaseFra baseFragment2;
    public int retryIndex;
    public boolean isFirstResume;
    public long enterTimestamp;
    public int errorCode;
    public int reconnectCount;
    public byte enterSource;
    public byte enterPage;
    public OverlayController overlayController;
    public boolean isFullscreen;
    public byte enterType;
    public long playStartTime;
    public String playUrl;
    public long firstFrameTime;
    public String hostUid;
    public int videoWidth;
    public short fansFlag;
    public int playState;
    public TextView tipsTextView;
    public short guardFlag;
    public int lastErrorCode;
    public VideoPreloader preloader;
    public byte sourceType;
    public short entryFlag;
    public byte pageType;
    public PlayerMonitor playerMonitor;
    public long pausedDuration;
    public AlertDialog2 exitDialog;
    public long resumeTime;
    public long lastSeekTime;
    public long totalPlayTime;
    public long endPageStayTime;
    public boolean isPrepared;
    public boolean hasFirstFrame;
    public ViewGroup contentContainer;
    public BeamCallback vcallPlayer;
    public ViewGroup playerContainer;
    public View closeButton;
    public ViewGroup audienceContainer;
    public int screenOrientation;
    public ViewGroup bottomContainer;
    public ShortLoadingView shortLoadingView;
    public boolean isMuted;
    public AlertDialog2 switchDialog;
    public boolean isSwitching;
    public long lastSwitchTime;
    public ChatFraSdk chatFragment;
    public IMStateMachine imStateMachine;
    public KewlPlayerVideoHolder playerHolder;
    public boolean isLiveFinished;
    public VideoDataInfo videoInfo;
    public LiveSessionInfo liveSession;
    public boolean hasReportedQuit;
    public String userId;
    public long watchStartTime;
    public boolean isVcallStarted;
    public AccountInfo accountInfo;
    public PlayerStateInfo playerStateInfo;
    public CircleRotateLoadingView circleLoadingView;
    public long bufferStartTime;
    public WatchVideoEndFragment endFragment;
    public int bufferCount;
    public FrameLayout endContainer;
    public boolean isBuffering;
    public int pageIndex = 0;
    public DirectionalViewPager viewPager = null;
    public ViewGroup backgroundContainer = null;
    public LowMemImageView coverImage = null;
    public boolean isCompleted = false;
    public int currentPage = 0;
    public boolean isWatching = false;
    public boolean isPaused = false;
    public boolean isFirstLoad = true;
    public long lastBufferTime = 0L;
    public boolean hasEnteredReplay = false;
    public boolean isLoadingShown = false;
    public long loadingStartTime = 0L;
    /**
     * Starts as true, so the poll and the short loading view stay idle until this is cleared.
     */
    public boolean isDismissed = true;
    public boolean isReconnecting = false;
    public boolean hasShownTips = false;
    public long lastRetryTime = 0L;
    public String extraTag = "";
    public int playMode = 1;
    public long retryStartTime = 0L;
    public DelayedRunnable chatRoomHolder = new DelayedRunnable(null);
    public boolean hasPlayed = false;
    public int lastEventIndex = -1;
    public int lastPlayIndex = -1;
    /**
     * Volatile, so a write on one thread is seen by reads on other threads.
     */
    public volatile boolean isDestroyed = false;
    public int chatLevel = 0;
    public boolean isTopBarShown = false;
    public boolean isLoading = false;
    public boolean isInitialized = false;
    public boolean hasReportedStop = false;
    public boolean autoPlay = true;
    public String defaultNetType = "0";
    public long pauseStartTime = 0L;
    public long bufferedAt = 0L;
    /**
     * -1 means no end-page show time is recorded.
     */
    public long endPageShowTime = -1L;
    public ViewGroup drawingView = null;
    public PlayerViewRoot playerRoot = null;
    public boolean hasReported = false;
    public boolean isLiveEnded = false;
    public Bundle savedState = null;
    public boolean isFinishing = false;
    public PopupWindow popupWindow = null;
    public boolean useVcallPlayer = false;
    public long createTime = 0L;
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_POPUP:
                    LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                    PopupWindow popup = fragment.popupWindow;
                    // The reference is cleared only after a successful dismiss. A popup that is
                    // not showing stays referenced.
                    if (popup != null && popup.isShowing()) {
                        fragment.popupWindow.dismiss();
                        fragment.popupWindow = null;
                    }
                    break;
                case MSG_LIVE_SIZE:
                    // Size updates go to the chat fragment only when it exists and the video is
                    // not status zero. A status-zero video never reaches the pause branch either.
                    if (LiveVideoPlayerFragment.this.chatFragment != null && !LiveVideoPlayerFragment.this.videoInfo.isStatusZero()) {
                        LiveVideoPlayerFragment.this.chatFragment.onVideoSizeChanged(msg.arg1, msg.arg2);
                    } else if (LiveVideoPlayerFragment.this.isActivityAlive()) {
                        BaseFra fra = LiveVideoPlayerFragment.this;
                        Activity activity;
                        boolean inForeground;
                        // If the host is not a LiveVideoPlayerActivity, it is treated as in the
                        // foreground, so the player may still be paused.
                        if (fra.isActivityAlive() && (activity = fra.activity) instanceof LiveVideoPlayerActivity) {
                            inForeground = ((LiveVideoPlayerActivity) activity).isInForeground;
                        } else {
                            inForeground = true;
                        }
                        if (inForeground && !LiveVideoPlayerFragment.this.videoInfo.isStatusZero()) {
                            LiveVideoPlayerFragment.this.pausePlayer();
                        }
                    }
                    break;
                case MSG_RETRY_TIMEOUT:
                    LiveVideoPlayerFragment.handleStartTimeout(LiveVideoPlayerFragment.this);
                    break;
            }
        }
    };
    public boolean chatBackHandled = false;
    public boolean isCallActive = false;
    // Polls the live status every 30 seconds while the fragment is shown
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancel any pending poll before running, so an early manual post and the delayed
            // repost cannot leave two poll chains running. This works only because getPollHandler
            // and getPlayHandler return the same mainHandler.
            LiveVideoPlayerFragment.getPollHandler(LiveVideoPlayerFragment.this).removeCallbacks(LiveVideoPlayerFragment.this.pollRunnable);
            VideoDataInfo videoDataInfo = LiveVideoPlayerFragment.this.videoInfo;
            if (videoDataInfo != null && videoDataInfo.isStatusZero() && LiveVideoPlayerFragment.this.isActivityAlive()) {
                LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                if (!fragment.isDismissed) {
                    HttpMsg msg = new VideoStatusRequest(fragment.videoInfo.getVid(), new ResultCallback() {
                        @Override
                        public void onResult(int code, Object obj) {
                            // Only a success code with an Integer payload acts. Status 2 and
                            // status 1 each post their follow-up to the main handler. Any other
                            // value changes nothing but still reschedules.
                            if (code == 1 && obj != null && obj instanceof Integer) {
                                int status = (Integer) obj;
                                if (status == 2) {
                                    LiveVideoPlayerFragment.getRetryHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LiveVideoPlayerFragment.this.postSelection(new SelectionState(false, 2, 1), 5);
                                        }
                                    });
                                } else if (status == 1) {
                                    LiveVideoPlayerFragment.getLoadingHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LiveVideoPlayerFragment.this.postAction(0, "", 6);
                                        }
                                    });
                                }
                            }
                            // The next poll is scheduled from inside the response, so the 30 s gap
                            // counts from the reply, not from the send. It is rescheduled for
                            // every result code, including failures. If the video is not status
                            // zero, the activity is gone or the fragment is dismissed, nothing is
                            // sent and polling stops until something posts pollRunnable again.
                            LiveVideoPlayerFragment.getPlayHandler(LiveVideoPlayerFragment.this).postDelayed(LiveVideoPlayerFragment.this.pollRunnable, 30000L);
                        }
                    });
                    msg.tag = LiveVideoPlayerFragment.this.getRequestTag();
                    HttpManager.getInstance().send(msg);
                }
            }
        }
    };
    public AlgDataReporter playbackStats = new AlgDataReporter();
    public AlgDataReporter.BroadcastData broadcastData = new AlgDataReporter.BroadcastData();
    public boolean firstQosPending = true;
    public MultiBeamInitHelper multiBeamInit = new MultiBeamInitHelper();
    public LowMemImageView backgroundImage = null;
    public FrameLayout adContainer = null;
    public Runnable audienceLogTask = new Runnable() {
        @Override
        public void run() {
            RoleLogger.log(1, "Audience", null, null);
        }
    };
    public String captureUrl = "";
    public Runnable retryTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // The stream URL is reset before either recovery path runs. The vcall player is
            // abandoned with code -10013 rather than retried. The default player is restarted only
            // when it is not already playing.
            LiveVideoPlayerFragment.resetStreamUrl("RetryTimeout");
            LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
            if (!fragment.useVcallPlayer) {
                KewlPlayerVideoHolder holder = fragment.playerHolder;
                if (holder == null) {
                    return;
                }
                if (!holder.isPlaying()) {
                    // Inside the retry window playback restarts in place. Once the window has
                    // passed, the player is rebuilt with retryPlayer instead.
                    if (LiveVideoPlayerFragment.this.isWithinRetryWindow()) {
                        LiveVideoPlayerFragment.this.startPlayback();
                    } else {
                        LiveVideoPlayerFragment.this.retryPlayer(0, 0, 0, false);
                    }
                }
            } else {
                fragment.fallbackToDefaultPlayer(true, -10013);
            }
        }
    };
    public Runnable loadingDelayTask = new Runnable() {
        @Override
        public void run() {
            if (LiveVideoPlayerFragment.this.isActivityAlive()) {
                LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                CircleRotateLoadingView loading = fragment.circleLoadingView;
                if (loading != null) {
                    LowMemImageView cover = fragment.coverImage;
                    if (cover != null && !fragment.isDismissed) {
                        // After the 800 ms delay the spinner only mirrors the cover (0 is VISIBLE,
                        // 8 is GONE). Loads that finish sooner therefore never flash it, because
                        // hiding removes this task first.
                        loading.setVisibility(cover.getVisibility() == 0 ? 0 : 8);
                    }
                }
            }
        }
    };
    public boolean isBackgroundPlay = false;
    public Runnable qosUpdateTask = new Runnable() {
        @Override
        public void run() {
            // QoS stats update only while the fragment is added, the activity is alive and
            // playback is not in the background.
            if (LiveVideoPlayerFragment.this.isAdded() && LiveVideoPlayerFragment.this.isActivityAlive()) {
                LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                if (!fragment.isBackgroundPlay) {
                    fragment.updateQosStats();
                }
            }
        }
    };
    public PhoneStateListener phoneStateListener = null;
    public boolean isPhoneRinging = false;
    public int retryCount = 0;

    public static String videoIdOf(LiveVideoPlayerFragment fragment) {
        return fragment.getVideoId();
    }

    /**
     * If buildPlayerIntent returns null, no activity is started. The download extra is added only
     * when downloadInfo is given.
     */
    public static void startWithCardIndex(Context context, VideoDataInfo info, VideoDownloadInfo downloadInfo, Bitmap bitmap, int from, int cardIndex, byte startPage, byte startSource) {
        Intent intent = buildPlayerIntent(context, new Intent(), info, bitmap, from);
        if (intent != null) {
            intent.setClass(context, LiveVideoPlayerActivity.class);
            intent.putExtra("card_video_index", cardIndex);
            intent.putExtra("lm_view_start_page", startPage);
            intent.putExtra("lm_view_start_source", startSource);
            if (downloadInfo != null) {
                intent.putExtra("extra_player_video_download", downloadInfo.getExtraData());
            }
            context.startActivity(intent);
        }
    }

    /**
     * All the handler and activity accessors below return the same mainHandler or activity field.
     * Code that removes callbacks through one of them relies on this to cancel callbacks posted
     * through another.
     */
    public static Handler getPollHandler(LiveVideoPlayerFragment fragment) {
        return fragment.mainHandler;
    }

    public static Handler getRetryHandler(LiveVideoPlayerFragment fragment) {
        return fragment.mainHandler;
    }

    public static Handler getLoadingHandler(LiveVideoPlayerFragment fragment) {
        return fragment.mainHandler;
    }

    public static Handler getPlayHandler(LiveVideoPlayerFragment fragment) {
        return fragment.mainHandler;
    }

    public static Activity getHostActivity(LiveVideoPlayerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getOwnerActivity(LiveVideoPlayerFragment fragment) {
        return fragment.activity;
    }

    public static Handler getMainHandler(LiveVideoPlayerFragment fragment) {
        return fragment.mainHandler;
    }

    public static void triggerNetworkError(LiveVideoPlayerFragment fragment) {
        fragment.finishWithNetworkError();
    }

    public static Activity getAttachedActivity(LiveVideoPlayerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getContextActivity(LiveVideoPlayerFragment fragment) {
        return fragment.activity;
    }

    /**
     * When showing, the loading indicator stays visible only until the active player reports its
     * first frame. The holder is consulted when vcall is off and the vcall player when it is on.
     * If neither exists, the indicator stays shown.
     */
    public final void setPlayInfoVisible(boolean show) {
        KewlLiveLogger.log(TAG, "showPlayInfo show: " + show);
        if (show) {
            this.backgroundContainer.setVisibility(0);
            if (this.playerHolder != null && !isVcallEnabled()) {
                boolean isFirstFrame = this.playerHolder.getIsFirstFrame();
                show = !isFirstFrame;
            } else if (this.vcallPlayer != null && isVcallEnabled()) {
                boolean isFirstFrame = this.vcallPlayer.getIsFirstFrame();
                show = !isFirstFrame;
            }
            showWatchLoading(show);
        } else {
            // The hide path is posted, so it runs after the current call and rechecks that the
            // activity is alive. The end page is removed with commitAllowingStateLoss because this
            // may run after state is saved.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!LiveVideoPlayerFragment.this.isActivityAlive()) {
                        return;
                    }
                    ViewGroup viewGroup = LiveVideoPlayerFragment.this.backgroundContainer;
                    if (viewGroup != null) {
                        viewGroup.setVisibility(8);
                    }
                    LiveVideoPlayerFragment.this.removeChatFragment();
                    LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                    if (fragment.endFragment != null) {
                        fragment.getChildFragmentManager().beginTransaction().remove(LiveVideoPlayerFragment.this.endFragment).commitAllowingStateLoss();
                        LiveVideoPlayerFragment.this.endFragment = null;
                    }
                }
            });
        }
    }

    /**
     * True when the fragment is not added or its activity is finishing.
     */
    public final boolean isFragmentUnavailable() {
        return !isAdded() || isActivityFinishing();
    }

    /**
     * A type-ten video never shows loading, whatever isShow says. isLoadingShown records the
     * forced value.
     */
    public final void showWatchLoading(boolean isShow) {
        VideoDataInfo videoDataInfo = this.videoInfo;
        if (videoDataInfo != null && videoDataInfo.isVideoTypeTen()) {
            isShow = false;
        }
        this.isLoadingShown = isShow;
        String showLog = " showWatchLoading isShow = " + isShow;
        String traceLog = " showWatchLoading = " + Log.getStackTraceString(new Throwable());
        boolean shortVideo = this.videoInfo.isShortVideo();
        int gone = 8;
        // For long videos, the cover and close button appear at once and only the spinner is
        // delayed. The short-video view is not used.
        if (!shortVideo) {
            boolean visible = isShow && !this.isBackgroundPlay;
            if (visible) {
                this.uiHandler.postDelayed(this.loadingDelayTask, 800L);
            } else {
                this.uiHandler.removeCallbacks(this.loadingDelayTask);
                this.circleLoadingView.setVisibility(8);
            }
            this.coverImage.setVisibility(visible ? 0 : 8);
            this.closeButton.setVisibility(visible ? 0 : gone);
        } else {
            this.circleLoadingView.setVisibility(8);
            this.coverImage.setVisibility(isShow && !this.isBackgroundPlay ? 0 : 8);
            boolean visible = isShow && !this.isBackgroundPlay;
            // A dismissed page leaves the short loading view untouched. After hiding, the view is
            // nulled, so the next show looks it up again in drawingView.
            if (!this.isDismissed) {
                if (visible) {
                    if (this.shortLoadingView == null) {
                        this.shortLoadingView = (ShortLoadingView) this.drawingView.findViewById(R.id.loading_short);
                    }
                    this.shortLoadingView.setVisibility(0);
                    this.shortLoadingView.startLoading();
                } else {
                    ShortLoadingView loading = this.shortLoadingView;
                    if (loading != null) {
                        loading.setVisibility(8);
                        this.shortLoadingView.stopLoading();
                        this.shortLoadingView = null;
                    }
                }
            }
            this.closeButton.setVisibility(isShow && !this.isBackgroundPlay ? 0 : gone);
        }
        // Scrolling between videos is disabled while loading is shown and enabled again when it is
        // hidden.
        if (isShow) {
            updateScrollState(false);
            this.uiHandler.postDelayed(new VideoRefreshRunnable(this), 1000L);
        } else {
            updateScrollState(true);
        }
        // Loading time is measured from the most recent show. Only long, status-zero videos report
        // it.
        if (isShow) {
            this.loadingStartTime = System.currentTimeMillis();
        } else {
            long loadingTime = System.currentTimeMillis() - this.loadingStartTime;
            VideoDataInfo videoDataInfo2 = this.videoInfo;
            if (videoDataInfo2 != null && !videoDataInfo2.isShortVideo() && this.videoInfo.isStatusZero()) {
                ReportEvent event = HiveReport.createQuiet("kewl_70028");
                String vid = this.videoInfo.getVid();
                event.put("liveid2", vid == null ? "" : vid);
                event.values.put("length", Long.valueOf(loadingTime));
                event.flush();
                String reportLog = "reportOnLoading: time: " + loadingTime;
            }
        }
        // Hiding the loading ends the chat's vcall speaking session if one is active.
        if (!isShow) {
            ChatFraSdk chatFraSdk = this.chatFragment;
            if (chatFraSdk != null && chatFraSdk.isVcallMode() && this.chatFragment.isSpeaking()) {
                this.chatFragment.onChatEnd();
            }
        }
    }

    public final boolean isReplayAvailable() {
        VideoDataInfo videoDataInfo = this.videoInfo;
        if (videoDataInfo == null) {
            return false;
        }
        return videoDataInfo.isVideoTypeTwo();
    }

    /**
     * The vcall player counts as ready only when its player exists and its state is not -1, 0 or
     * 1. Otherwise readiness comes from the holder.
     */
    public boolean isPlayerReady() {
        if (this.useVcallPlayer) {
            if (getVcallPlayer() != null) {
                BeamCallback beam = getVcallPlayer();
                int state;
                boolean started = beam.player != null && (state = beam.state) != -1 && state != 0 && state != 1;
                if (started) {
                    return true;
                }
            }
            return false;
        }
        KewlPlayerVideoHolder kewlPlayerVideoHolder = this.playerHolder;
        return kewlPlayerVideoHolder != null && kewlPlayerVideoHolder.isPlayable();
    }

    public final boolean isShortVideo() {
        VideoDataInfo videoDataInfo = this.videoInfo;
        if (videoDataInfo == null) {
            return false;
        }
        return videoDataInfo.isShortVideo();
    }

    public final boolean isEndPageShowing() {
        WatchVideoEndFragment watchVideoEndFragment = this.endFragment;
        return watchVideoEndFragment != null && watchVideoEndFragment.isUserVisible();
    }

    /**
     * The switch is on only when the stored value is exactly 1. A missing value defaults to 0,
     * which is off.
     */
    public final boolean isConfigSwitchOn() {
        return AppUtils.getPrefInt(ConfigManager.getInstance().store, "config_video_info_switch", 0) == 1;
    }

    public final boolean isChatInProgress() {
        ChatFraSdk chatFraSdk = this.chatFragment;
        // Returns the chat's kicked state, and false when the chat fragment is missing or not
        // added.
        return chatFraSdk != null && chatFraSdk.isAdded() ? this.chatFragment.isKicked() : false;
    }

    /**
     * Returns whether retries may continue. Background play never retries. A retryStartTime of 0
     * means no retry has begun, so the window is open. For example, with the default 15000 ms and
     * retryStartTime set 10 s ago, a status-zero video is still inside the window. Other videos
     * get a fixed 60000 ms.
     */
    public final boolean isWithinRetryWindow() {
        if (this.isBackgroundPlay) {
            return false;
        }
        if (this.retryStartTime == 0L) {
            return true;
        }
        long longValue = Long.valueOf(PrefsCache.getInstance(AppState.application).getLong("check_allRetryTimeout", 15000L)).longValue();
        VideoDataInfo videoDataInfo = this.videoInfo;
        long timeout = videoDataInfo != null && !videoDataInfo.isStatusZero() ? 60000L : longValue;
        return System.currentTimeMillis() - this.retryStartTime <= timeout;
    }

    /**
     * Back is consumed by the first match, in this order: open chat panel, chat reporting kicked,
     * visible overlay fragment, visible pending fragment, exit confirmation, gift panel, chat
     * overlay, chat popup. Only when none of these match does the activity go back.
     */
    public void handleBackPressed() {
        ChatFraSdk chatFraSdk = this.chatFragment;
        if (chatFraSdk != null) {
            if (chatFraSdk.hasOpenPanel()) {
                ChatFraSdk chat = this.chatFragment;
                if (chat != null) {
                    chat.closePanel();
                }
                return;
            }
            if (isChatInProgress()) {
                this.chatBackHandled = true;
                this.chatFragment.handleBackKey();
                return;
            }
        }
        BaseFra overlay = this.baseFragment;
        if (overlay != null && overlay.isUserVisible()) {
            removeOverlayFragment();
            return;
        }
        BaseFra pending = this.baseFragment2;
        if (pending != null && pending.isUserVisible()) {
            closePendingFragment();
            return;
        }
        VideoDataInfo videoDataInfo = this.videoInfo;
        if (videoDataInfo != null && videoDataInfo.isStatusZero() && this.isWatching) {
            // The dialog is built only while exitDialog is null. While it is set, back presses on
            // a watched status-zero video do nothing more.
            if (this.exitDialog == null) {
                AlertDialog2.Builder builder = new AlertDialog2.Builder(this.activity);
                builder.params.message = getResources().getString(R.string.watch_stop_confirm_msg);
                builder.setPositiveButton(R.string.yes, new ExitConfirmListener(this));
                builder.setNegativeButton(R.string.no, new ExitCancelListener(this));
                this.exitDialog = builder.create();
                this.exitDialog.dismissListener = new ExitDismissListener(this);
                this.exitDialog.setCanceledOnTouchOutside(true);
                this.exitDialog.show();
            }
            return;
        }
        ChatFraSdk chat = this.chatFragment;
        if (chat != null) {
            // Gift panel states 1 and 2 are collapsed to 0 instead of leaving the page.
            if (chat.getGiftPanel() != null && (this.chatFragment.getGiftPanel().state == 1 || this.chatFragment.getGiftPanel().state == 2)) {
                this.chatFragment.getGiftPanel().setState(0);
                return;
            }
            if (this.chatFragment.getOverlayView() != null && this.chatFragment.getOverlayView().getVisibility() == 0) {
                this.chatFragment.hideOverlay();
                return;
            }
            if (this.chatFragment.hasPopup()) {
                this.chatFragment.dismissPopup();
                return;
            }
        }
        // isFinishing is set before the activity handles back. The result -1 is
        // Activity.RESULT_OK.
        this.isFinishing = true;
        Activity activity = this.activity;
        if (activity != null) {
            activity.setResult(-1);
            this.activity.onBackPressed();
        }
    }

    /**
     * isFinishing is set before the state update and release, so both see the page as finishing.
     * The player references are nulled only after releasePlayer. setPlayInfoVisible(false) hides
     * the views later, through a posted task.
     */
    public final void resetPlayback() {
        this.hasEnteredReplay = false;
        ChatFraSdk chatFraSdk = this.chatFragment;
        if (chatFraSdk != null) {
            chatFraSdk.onStatusChanged(false);
            this.chatFragment.dismiss();
        }
        this.isFinishing = true;
        updatePlaybackState();
        releasePlayer();
        setPlayInfoVisible(false);
        this.playerHolder = null;
        this.vcallPlayer = null;
        this.isBackgroundPlay = false;
        this.isVcallStarted = false;
        ViewGroup viewGroup = this.playerContainer;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        ViewGroup viewGroup2 = this.contentContainer;
        if (viewGroup2 != null) {
            viewGroup2.removeAllViews();
        }
        MultiBeamInitHelper multiBeamInitHelper = this.multiBeamInit;
        if (multiBeamInitHelper != null) {
            multiBeamInitHelper.restoreState();
        }
        ViewGroup viewGroup3 = this.bottomContainer;
        if (viewGroup3 != null) {
            viewGroup3.setVisibility(8);
        }
    }

    /**
     * Stay time on the end page is reported only during background play, while the end page is
     * visible and a show time is recorded. Resetting endPageShowTime to -1 keeps a second pause
     * from reporting again.
     */
    public void onPausePlayback() {
        ChatFraSdk chatFraSdk = this.chatFragment;
        if (chatFraSdk != null) {
            chatFraSdk.onChatPause();
        }
        if (this.isBackgroundPlay && isEndPageShowing() && this.endPageShowTime != -1L) {
            this.endPageStayTime = System.currentTimeMillis() - this.endPageShowTime;
            this.endPageShowTime = -1L;
            WatchVideoEndFragment watchVideoEndFragment = this.endFragment;
            // The exact class-name match excludes subclasses of WatchVideoEndFragment from this
            // report.
            if (watchVideoEndFragment != null && TextUtils.equals(watchVideoEndFragment.getClass().getName(), WatchVideoEndFragment.class.getName())) {
                HiveReport report = new HiveReport("kewl_pagestay_length");
                report.setRemoteFlag(false);
                report.setLocalFlag(true);
                String uid = UserSession.current.getUid();
                report.put("uid", uid == null ? "" : uid);
                report.values.put("page", Byte.valueOf((byte) 113));
                long stayTime = this.endPageStayTime;
                report.values.put("length", Long.valueOf(stayTime));
                report.values.put("act", Integer.valueOf(2));
                report.flush();
            }
            this.endPageStayTime = 0L;
        }
    }

    /**
     * Pauses only a playing holder. A missing or idle holder is left alone.
     */
    public void pausePlayer() {
        KewlPlayerVideoHolder kewlPlayerVideoHolder = this.playerHolder;
        if (kewlPlayerVideoHolder != null && kewlPlayerVideoHolder.isPlaying()) {
            this.playerHolder.pause();
        }
    }

    /**
     * Shows the network error, then finishes the activity directly instead of going through back
     * handling.
     */
    public final void finishWithNetworkError() {
        ToastUtils.showToast(AppState.application, R.string.tips_network_error, 0);
        this.isFinishing = true;
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }
}
