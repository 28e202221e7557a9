/*
 * Drives one watch page of the player activity: it plays a live room, replay or short video
 * through either a KewlPlayerVideoHolder stream player or a BeamCallback vcall player, hosts the
 * chat fragment and an IMStateMachine, and turns errors, status polls and kicks into an end page.
 * Static launch helpers build the activity intent, and attachVcallPlayer may pre-start a vcall
 * stream and park it in BeamCallback.extras for initVcallPlayer to take over. Setup runs
 * onCreateView → initPage → initPlayerHolder → delayStartPlayerAndChatRoom, whose posted task
 * creates the chat (initChatView), joins the IM room (initChatRoom2) and calls playUrl →
 * startPlayer. Errors arrive through onBufferUpdate and the retry-timeout task and go to
 * retryPlay, fallbackToIjkPlayer or handlePlayError → switchToEndState. resetPlayback,
 * releasePlayer and releasePlayer2 tear a page down and send the leave, stall and QoS reports.
 * Most handlers check isDismissed first, so a dismissed page ignores late callbacks.
 */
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
import android.content.DialogInterface;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.os.SystemClock;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.content.pm.ActivityInfo;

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
import app.config.AlgDataReporter;
import app.config.AppUtils;
import app.config.ChatWindowHost;
import core.app.util.LiveSessionInfo;
import vcall.report.BeamCallback;
import core.app.vcall.VcallStateListener;
import app.chat.listener.GroupCallListener;
import app.live.request3.VideoStatusRequest;
import app.api.UserSession.AccountManagerHolder;
import app.net.callback.ScreenUtils2;
import app.download.DownloadUtil;
import app.core.beam.StatsCallback;
import app.live.fragment.listener.QosStatsCollector;
import app.core.player.PlaybackCallback;
import app.media.proxy.PlaybackStats;
import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.core.stat.view.LiveViewReporter;
import app.config.SignalState;
import app.config.SlotDispatcher;
import app.config.TextTriple;
import app.chat.room.ChatHistoryReader;
import app.chat.room.ChatRecordManager;
import app.chat.room.SegmentDownloader;
import app.lib.engine.api.stream.StreamEventListener;
import app.util.ThreadHandlers;
import app.config.NearbyFilter;
import app.hostcheck.AppHelper;
import app.share.QualityReporter;
import app.api.UserSession;
import app.core.vcall.InteractionRecorder;
import app.core.vcall.VCallListener;
import app.live.request3.ForbidStatusRequest;
import app.log2.CommonStrings;
import io.rong.imlib.RongIMClient;
import app.base.beam.ReportCallback;
import app.live.uplive.PlayerConfigProvider;
import app.network.dns.DnsPrefetcher;
import app.media.proxy.PlayerInfo;
import app.net.callback.ScreenUtils2;
import app.live.room.ManagerListener;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import app.base.media.LiveSession;
import app.base.vcall.VcallReportListener;
import de.greenrobot.event.EventBus;
import app.config.EventReporter;
import app.config.PlayStats;
import app.homepage.presenter.support.VideoRequestPresenter;
import app.live.room.RoomManager;
import app.media.proxy.ProxyManager;
import app.config.SharedValues;
import app.dialog.support.FriendNotifier;
import app.notification.NotificationCache;
import core.app.player.HttpClient;
import core.app.room.helper.RoomHelper;
import core.app.ui.callback.FollowStateCallback;
import app.live.uplive.PlayerQueryCallback;
import app.share.LiveUtils;
import app.share.LoadFailure;
import core.app.vcall.ChatControlCallback;
import app.letter.chat.LetterChatHelper;
import app.feed.VideoListLoader;
import app.config.LiveStreamFactoryHolder;
import app.core.vcall.VcallPlayerListener;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import app.net.callback.BaseUtils;
import vcall.report.VcallPlayListener;
import app.live.uplive.EventPostRunnable;
import app.base.live.watch.helper.LiveViewHelper;
import app.base.player.PlayerInfoListener;
import app.config.EventTracker;
import app.config.SignalGatedTask;
import app.base.vcall.VcallListener;
import app.chat.room.ForbidUnblockScheduler;
import app.config.BitmapComposer;
import base.app.config.PlayerSettings;
import base.app.config.PlayerTracker;
import app.config.RemoteConfig;
import app.sticker.manager.StickerPreviewCallback;
import base.app.vcall.VCallEventListener;
import base.app.vcall.VCallStateListener;
import app.beam.BeamRequest;
import app.recharge.model.PendingOrder;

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
import com.im.imlogic.IMNetworkHelper;
import com.ralviria.recordlib.service.core.BeamClient;
import com.app.live.utils.CommonsSDK;
import com.torrovex.video.chat.request.result.ContributeInfoResult;
import com.torrovex.video.chat.stats.IMStats;
import com.live.imutil.IMManager;
import com.app.live.activity.uplivend.fragment.CheezUpLiveEndFragment;
import com.app.live.utils.ImageUtils;
import com.app.user.account.BasicUserInfo;
import com.app.util.BugReportUtil;
import com.torrovex.video.chat.activity.ChatFraReplay;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.view.SizeChangeFrameLayoutLayout;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.vcall.VCall;
import com.app.live.activity.fragment.WatchReplayEndFragment;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.sticker.view.StickersItem;
import com.app.util.VideoUtil.Command;
import com.app.vcall.dimensutils.Beam9DimensUtils.NineBeamMode;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.HashMap;
import java.util.Random;
import java.util.Locale;
import java.util.List;

/**
 * 直播播放器
 *
 * 视频观看界面fragment
 */
public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteControl, GroupCallListener, ChatFraSdk.ChatControlListener, VcallStateListener, ChatFraSdk.ChatEventListener, ChatFraSdk.JoinChatroomListener, VideoUtil.OnCommandListener, ChatFraSdk.ChatRoomInfoProvider, PlayerCallback,
        StreamEventListener, ChatFraSdk.ChatControl, StatsCallback, ChatFraSdk.ChatCallback,
        VideoUtil.VideoCallback, ChatFraSdk.StreamCallback, PlaybackCallback, VCallListener, ReportCallback,
        LiveSession, VcallReportListener, HttpClient, ChatControlCallback, VcallPlayerListener,
        VcallPlayListener, PlayerInfoListener, VcallListener, VCallEventListener, VCallStateListener {
    private static final String TAG = "CMVideoPlayerFragment";
    /**
     * Message codes that uiHandler.handleMessage acts on: closing the popup window, reacting to a
     * live size message and running the retry-timeout task.
     */
    private static final int MSG_DISMISS_POPUP = 103;
    private static final int MSG_LIVE_SIZE = 202;
    private static final int MSG_RETRY_TIMEOUT = 302;

    /**
     * Snapshot of a leave report, posted with a random delay by reportLeaveVideoWatch; the values
     * are copied at construction, so the report does not read the fragment when it finally runs.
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

        /**
         * Parameters are stored one to one, and run passes them to AppHelper.reportVideoLeave in
         * this same order, so each caller argument keeps its position in the report call.
         */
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
            AppHelper.reportVideoLeave(this.liveId, this.roomId, this.bitrate, this.count, this.startTime, this.isAudioOnly, this.isHighDefinition, this.isLive, this.serverIp, this.fromType, this.protocolType, this.errorMessage, this.extraInfo);
        }
    }

    /**
     * Cleared by launchVideoPlayer at the start of each launch; if it is non-null when the intent
     * is built, the intent gets extra_has_previous.
     */
    public static Intent pendingIntent;
    public static PlayerDelegate playerDelegate = new DefaultPlayerDelegate();
    /**
     * Overlay child fragment shown in endContainer; a back press removes it before anything else
     * below it, and switchToEndState re-enables paging after 500 ms only while it is null.
     */
    public BaseFra baseFragment;
    public boolean hasReportedEnter;
    /**
     * Share-select child fragment set by showShareSelectFragment; closePendingFragment finishes
     * and removes it, then shows the chat again.
     */
    public BaseFra baseFragment2;
    public int retryIndex;
    public boolean isFirstResume;
    public long enterTimestamp;
    public int errorCode;
    public int reconnectCount;
    /**
     * Entry source and page bytes sent with the view reports; enterSource is also the fallback
     * source when the intent gave no start source.
     */
    public byte enterSource;
    public byte enterPage;
    public OverlayController overlayController;
    public boolean isFullscreen;
    public byte enterType;
    /**
     * Wall-clock start of the current play segment, 0 when none is open; beginPlayback opens one
     * and reportPlaybackStats folds it into playDuration and zeroes it.
     */
    public long playStartTime;
    public String playUrl;
    /**
     * elapsedRealtime mark set once by markStartTime until initPage zeroes it; the stream reports
     * subtract it from the stats' render time as the user-side first-frame time.
     */
    public long firstFrameTime;
    public String hostUid;
    public int videoWidth;
    public short fansFlag;
    /**
     * Last state mapped by onPlayerStatus (1, 4 or 8); checkPlayState compares a caller's value
     * against it.
     */
    public int playState;
    public TextView tipsTextView;
    public short guardFlag;
    public int lastErrorCode;
    public VideoPreloader preloader;
    public byte sourceType;
    public short entryFlag;
    public byte pageType;
    public PlayerMonitor playerMonitor;
    /**
     * Pause time in ms accumulated across intervals by reportPlaybackStats and sent with the view
     * report.
     */
    public long pausedDuration;
    public AlertDialog2 exitDialog;
    /**
     * Milliseconds from createTime to the prepared callback; shown as firstload in the debug
     * player info text.
     */
    public long resumeTime;
    /**
     * Wait from enterTime to prepare or stop, in ms; sent as wtime with the start and stop
     * reports.
     */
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
    /**
     * Loading view for short videos; showWatchLoading finds it lazily and nulls it on hide, so
     * each show looks it up again.
     */
    public ShortLoadingView shortLoadingView;
    public boolean isMuted;
    public AlertDialog2 switchDialog;
    public boolean isSwitching;
    public long lastSwitchTime;
    // -- chat fragment
    public ChatFraSdk chatFragment;
    /** The viewer's status in this room from /message/videocount, kept for a chat made after it came. */
    public ForbidStatusRequest.ForbidStatus chatStatus;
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
    /**
     * Start of the current foreground span for accumulatedPlayTime; onStop adds the span and
     * writes -1, and onStart restarts the span only from -1.
     */
    public long bufferStartTime;
    public WatchVideoEndFragment endFragment;
    public int bufferCount;
    public FrameLayout endContainer;
    public boolean isBuffering;
    /**
     * Returned by getStatusCode.
     */
    public int pageIndex = 0;
    /**
     * Pager whose scrolling updateScrollState, setBottomFragmentListener and onVCallStop control.
     */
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
     * True while this page is not the active one: it starts true, startPlayer(VideoDataInfo)
     * clears it and stopPlayback sets it; most callbacks return early while it is set.
     */
    public boolean isDismissed = true;
    public boolean isReconnecting = false;
    /** Set once the exit prompt has been offered on this page; it is offered at most once. */
    public boolean hasShownTips = false;
    public long lastRetryTime = 0L;
    public String extraTag = "";
    /**
     * Play mode value handed to the end fragment's setReportValues.
     */
    public int playMode = 1;
    public long retryStartTime = 0L;
    /**
     * DelayedRunnable that updatePlaybackState removes from mainHandler; when it runs it moves to
     * the next source URL and restarts.
     */
    public DelayedRunnable chatRoomHolder = new DelayedRunnable();
    public boolean hasPlayed = false;
    /**
     * Last video width and height applied by updateVideoSize, -1 until the first size;
     * releasePlayer resets them so the next video lays out again.
     */
    public int lastEventIndex = -1;
    public int lastPlayIndex = -1;
    /**
     * volatile so a write from another thread is seen; onResume restarts the stream player when it
     * or isCompleted is set, then clears both.
     */
    public volatile boolean isDestroyed = false;
    public int chatLevel = 0;
    public boolean isTopBarShown = false;
    public boolean isLoading = false;
    public boolean isInitialized = false;
    /**
     * Set after the first short-video dwell post in releasePlayer, which skips the post while it
     * is true.
     */
    public boolean hasReportedStop = false;
    public boolean autoPlay = true;
    /**
     * Parsed with Short.parseShort in reportViewStart, so it must stay a numeric string; it is
     * also the follow value sent when no chat exists.
     */
    public String defaultNetType = "0";
    /**
     * Start of an open pause interval, 0 when none; reportPlaybackStats adds the open part to
     * pausedDuration, and onStart moves a non-zero mark to the current time.
     */
    public long pauseStartTime = 0L;
    public long bufferedAt = 0L;
    /**
     * -1 when no end-page visit is being timed; onPausePlayback turns a set value into a stay
     * length and resets it.
     */
    public long endPageShowTime = -1L;
    public ViewGroup drawingView = null;
    public PlayerViewRoot playerRoot = null;
    /**
     * Guard that keeps reportLeaveVideoWatch to one report per fragment.
     */
    public boolean hasReported = false;
    /**
     * Set by switchToEndState, and for status-zero rooms also once the start task runs;
     * updatePlaybackState reads it to decide between keeping and marking the player completed.
     */
    public boolean isLiveEnded = false;
    /**
     * End state held back while hasPlayed is set after onSaveInstanceState; onStart replays it
     * through switchToEndState and clears it.
     */
    public Bundle savedState = null;
    /**
     * Set whenever the user leaves; onPause then releases the vcall SDK, and handleBackPressed
     * sets it before the activity goes back.
     */
    public boolean isFinishing = false;
    public PopupWindow popupWindow = null;
    /**
     * Chooses the player: true routes playback through vcallPlayer (BeamCallback), false through
     * playerHolder; updateVcallPlayState, fallbackToIjkPlayer and onVCallStop set it.
     */
    public boolean useVcallPlayer = false;
    /**
     * Anchor for dwell, resume and fallback leave timings; set in onActivityCreated and again by
     * startPlayer(VideoDataInfo) for each video.
     */
    public long createTime = 0L;
    /**
     * Main-thread handler for the popup, live-size and retry-timeout messages; other codes sent to
     * it match no case and do nothing.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the popup only while it shows and drops the reference, so a later message
                // finds nothing to close.
                case MSG_DISMISS_POPUP:
                    LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                    PopupWindow popup = fragment.popupWindow;
                    if (popup != null && popup.isShowing()) {
                        fragment.popupWindow.dismiss();
                        fragment.popupWindow = null;
                    }
                    break;
                case MSG_LIVE_SIZE:
                    // With a chat and a room whose isStatusZero is false, the sizes in arg1 and
                    // arg2 go to the chat; otherwise the player may pause.
                    if (LiveVideoPlayerFragment.this.chatFragment != null && !LiveVideoPlayerFragment.this.videoInfo.isStatusZero()) {
                        LiveVideoPlayerFragment.this.chatFragment.onSizeChanged(msg.arg1, msg.arg2);
                    } else if (LiveVideoPlayerFragment.this.isActivityAlive()) {
                        BaseFra fra = LiveVideoPlayerFragment.this;
                        Activity activity;
                        boolean inForeground;
                        // The host counts as foreground unless it is a LiveVideoPlayerActivity
                        // with mStopped set; a host of any other type counts as foreground.
                        if (fra.isActivityAlive() && (activity = fra.activity) instanceof LiveVideoPlayerActivity) {
                            inForeground = !((LiveVideoPlayerActivity) activity).mStopped;
                        } else {
                            inForeground = true;
                        }
                        // Reached only when there is no chat or the room is status zero, so the
                        // status check leaves just the no-chat, non-status-zero case to pause.
                        if (inForeground && !LiveVideoPlayerFragment.this.videoInfo.isStatusZero()) {
                            LiveVideoPlayerFragment.this.pausePlayer();
                        }
                    }
                    break;
                case MSG_RETRY_TIMEOUT:
                    LiveVideoPlayerFragment.this.retryTimeoutTask.run();
                    break;
            }
        }
    };
    /** Set once a back press went to the chat during a call; the close then asks nothing more. */
    public boolean chatBackHandled = false;
    public boolean isCallActive = false;
    // Polls the live status every 30 seconds while the fragment is shown
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any queued copy first, so at most one poll waits on mainHandler even when this
            // runs early.
            LiveVideoPlayerFragment.getPollHandler(LiveVideoPlayerFragment.this).removeCallbacks(LiveVideoPlayerFragment.this.pollRunnable);
            VideoDataInfo videoDataInfo = LiveVideoPlayerFragment.this.videoInfo;
            if (videoDataInfo != null && videoDataInfo.isStatusZero() && LiveVideoPlayerFragment.this.isActivityAlive()) {
                LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                // A dismissed page sends no request, and since only the response posts the next
                // run, the polling chain stops there.
                if (!fragment.isDismissed) {
                    HttpMsg msg = new VideoStatusRequest(fragment.videoInfo.getVid(), new app.net.callback.ResultCallback() {
                        @Override
                        public void onResult(int code, Object obj) {
                            // Status 2 ends the page with SelectionState(false, 2, 1) and end code
                            // 5; status 1 goes through onOperation with event 6, which marks the
                            // viewer kicked; other values only reschedule.
                            if (code == 1 && obj != null && obj instanceof Integer) {
                                int status = (Integer) obj;
                                if (status == 2) {
                                    LiveVideoPlayerFragment.getRetryHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LiveVideoPlayerFragment.this.switchToEndState(new SelectionState(false, 2, 1), 5);
                                        }
                                    });
                                } else if (status == 1) {
                                    LiveVideoPlayerFragment.getLoadingHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LiveVideoPlayerFragment.this.onOperation(0, "", 6);
                                        }
                                    });
                                }
                            }
                            // Rescheduled after every response, including failures with a code
                            // other than 1, so polling continues every 30 seconds until the page
                            // is dismissed or stops being status zero.
                            LiveVideoPlayerFragment.getPlayHandler(LiveVideoPlayerFragment.this).postDelayed(LiveVideoPlayerFragment.this.pollRunnable, 30000L);
                        }
                    });
                    msg.tag = LiveVideoPlayerFragment.this.getRequestTag();
                    HttpManager.getInstance().send(msg);
                }
            }
        }
    };
    /**
     * Algorithm data reporter for impressions and dwell; recreated where it is found null before
     * use.
     */
    public AlgDataReporter playbackStats = new AlgDataReporter();
    public AlgDataReporter.BroadcastData broadcastData = new AlgDataReporter.BroadcastData();
    /**
     * True until the first QoS sample yields a report time; while set, updateQosStats collects on
     * every run instead of once a minute.
     */
    public boolean firstQosPending = true;
    public MultiBeamInitHelper multiBeamInit = new MultiBeamInitHelper();
    public LowMemImageView backgroundImage = null;
    public FrameLayout adContainer = null;
    /**
     * Reports an Audience event of type 1; releasePlayer removes it from uiHandler.
     */
    public Runnable audienceLogTask = new Runnable() {
        @Override
        public void run() {
            EventReporter.report(1, "Audience", null, null);
        }
    };
    public String captureUrl = "";
    /**
     * Fires when a started stream has not begun playing within the timeout armed in startPlayer;
     * beginPlayback and onStart3 cancel it.
     */
    public Runnable retryTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LiveVideoPlayerFragment.resetStreamUrl("RetryTimeout");
            LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
            // The vcall player is not retried here; it falls back to the stream player with error
            // -10013.
            if (!fragment.useVcallPlayer) {
                KewlPlayerVideoHolder holder = fragment.playerHolder;
                if (holder == null) {
                    return;
                }
                // A holder that is already playing needs nothing; a missing holder ends the task
                // above.
                if (!holder.isPlaying()) {
                    // Inside the retry window playback restarts in place. Once the window has
                    // passed, it is handled as a play error.
                    if (LiveVideoPlayerFragment.this.isWithinRetryWindow()) {
                        LiveVideoPlayerFragment.this.beginPlayback();
                    } else {
                        LiveVideoPlayerFragment.this.handlePlayError(0, 0, 0, false);
                    }
                }
            } else {
                fragment.fallbackToIjkPlayer(true, -10013);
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
                        // After the 800 ms delay the spinner only mirrors the cover.
                        // Loads that finish sooner therefore never flash it, because
                        // hiding removes this task first.
                        loading.setVisibility(cover.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    };
    public boolean isBackgroundPlay = false;
    /**
     * Runs one QoS pass while attached, alive and in the foreground; updateQosStats then keeps its
     * own 30-second cycle through autoHideRunnable.
     */
    public Runnable qosUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (LiveVideoPlayerFragment.this.isAdded() && LiveVideoPlayerFragment.this.isActivityAlive()) {
                LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                if (!fragment.isBackgroundPlay) {
                    fragment.updateQosStats();
                }
            }
        }
    };
    /**
     * Unregistered with LISTEN_NONE in releasePlayer when isPhoneListenerRegistered is set.
     */
    public PhoneStateListener phoneStateListener = null;
    public boolean isPhoneRinging = false;
    public int retryCount = 0;

    /**
     * Static bridge for helpers outside the class to read getVideoId.
     */
    public static String videoIdOf(LiveVideoPlayerFragment fragment) {
        return fragment.getVideoId();
    }

    /**
     * Same as startWithCardIndex, with the loader, card index, start page and source passed
     * through.
     */
    public static void launchPlayer(Context context, VideoDataInfo info, VideoListLoader loader, Bitmap bitmap, int from, int cardIndex, byte startPage, byte startSource) {
        startWithCardIndex(context, info, loader, bitmap, from, cardIndex, startPage, startSource);
    }

    /**
     * buildIntent returns null for null info, so nothing starts then; otherwise the activity
     * class, card index, page and source bytes and, when present, the loader's int are added
     * before starting.
     */
    public static void startWithCardIndex(Context context, VideoDataInfo info, VideoListLoader downloadInfo, Bitmap bitmap, int from, int cardIndex, byte startPage, byte startSource) {
        Intent intent = buildIntent(context, new Intent(), info, bitmap, from);
        if (intent != null) {
            intent.setClass(context, LiveVideoPlayerActivity.class);
            intent.putExtra("card_video_index", cardIndex);
            intent.putExtra("lm_view_start_page", startPage);
            intent.putExtra("lm_view_start_source", startSource);
            if (downloadInfo != null) {
                intent.putExtra("extra_player_video_download", downloadInfo.getInt());
            }
            context.startActivity(intent);
        }
    }

    /**
     * Each static handler getter here, and getMainHandler below, returns the fragment's one
     * mainHandler, so work posted through any of them shares one queue that releasePlayer clears.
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

    /**
     * Each static activity getter returns the same activity field as it is at the time of the
     * call.
     */
    public static Activity getHostActivity(LiveVideoPlayerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getOwnerActivity(LiveVideoPlayerFragment fragment) {
        return fragment.activity;
    }

    public static Handler getMainHandler(LiveVideoPlayerFragment fragment) {
        return fragment.mainHandler;
    }

    /**
     * Hands the room's contribution result, or its error form, to the EventBus subscribers, as the
     * host's room does with its own.
     */
    public static void onContributeResult(LiveVideoPlayerFragment fragment, ContributeInfoResult result) {
        EventBus.getDefault().post(result);
    }

    /**
     * Static bridge to finishWithNetworkError: a network toast, then the activity finishes.
     */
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
     * With show true the background becomes visible and the loading cover stays only until a first
     * frame exists; with false the teardown is posted, so it runs after the current message and
     * only while the activity is alive.
     */
    public final void setPlayInfoVisible(boolean show) {
        KewlLiveLogger.log(TAG, "showPlayInfo show: " + show);
        if (show) {
            this.backgroundContainer.setVisibility(View.VISIBLE);
            // The stream path reads the holder's first-frame flag and the vcall path the stats'
            // hasRendered; with neither player, show stays true.
            if (this.playerHolder != null && !isVcallEnabled()) {
                boolean isFirstFrame = this.playerHolder.getIsFirstFrame();
                show = !isFirstFrame;
            } else if (this.vcallPlayer != null && isVcallEnabled()) {
                boolean isFirstFrame = this.vcallPlayer.stats.hasRendered();
                show = !isFirstFrame;
            }
            showWatchLoading(show);
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!LiveVideoPlayerFragment.this.isActivityAlive()) {
                        return;
                    }
                    ViewGroup viewGroup = LiveVideoPlayerFragment.this.backgroundContainer;
                    if (viewGroup != null) {
                        viewGroup.setVisibility(View.GONE);
                    }
                    LiveVideoPlayerFragment.this.removeChatFragment();
                    LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                    if (fragment.endFragment != null) {
                        // commitAllowingStateLoss lets the removal go ahead even after the
                        // activity saved its state.
                        fragment.getChildFragmentManager().beginTransaction().remove(LiveVideoPlayerFragment.this.endFragment).commitAllowingStateLoss();
                        LiveVideoPlayerFragment.this.endFragment = null;
                    }
                }
            });
        }
    }

    /**
     * Unavailable when not added or the activity is finishing; initChatView and switchToEndState
     * skip fragment work then.
     */
    public final boolean isFragmentUnavailable() {
        return !isAdded() || isActivityFinishing();
    }

    /**
     * Shows or hides every loading element, locks paging while loading, and reports how long
     * loading lasted; rooms with isVideoTypeTen never show it.
     */
    public final void showWatchLoading(boolean isShow) {
        VideoDataInfo videoDataInfo = this.videoInfo;
        if (videoDataInfo != null && videoDataInfo.isVideoTypeTen()) {
            isShow = false;
        }
        this.isLoadingShown = isShow;
        String showLog = " showWatchLoading isShow = " + isShow;
        String traceLog = " showWatchLoading = " + Log.getStackTraceString(new Throwable());
        // videoInfo must be set here, since isFlagA is read without a null check.
        boolean shortVideo = this.videoInfo.isFlagA();
        if (!shortVideo) {
            // Non-short pages: the cover and close button follow the flag at once while the
            // spinner waits 800 ms; hiding cancels that wait and hides the spinner.
            boolean visible = isShow && !this.isBackgroundPlay;
            if (visible) {
                this.uiHandler.postDelayed(this.loadingDelayTask, 800L);
            } else {
                this.uiHandler.removeCallbacks(this.loadingDelayTask);
                this.circleLoadingView.setVisibility(View.GONE);
            }
            this.coverImage.setVisibility(visible ? View.VISIBLE : View.GONE);
            this.closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            // Short videos use the ShortLoadingView instead of the spinner, and only while the
            // page is not dismissed; it is looked up lazily and released on hide.
            this.circleLoadingView.setVisibility(View.GONE);
            this.coverImage.setVisibility(isShow && !this.isBackgroundPlay ? View.VISIBLE : View.GONE);
            boolean visible = isShow && !this.isBackgroundPlay;
            if (!this.isDismissed) {
                if (visible) {
                    if (this.shortLoadingView == null) {
                        this.shortLoadingView = (ShortLoadingView) this.drawingView.findViewById(R.id.loading_short);
                    }
                    this.shortLoadingView.setVisibility(View.VISIBLE);
                    this.shortLoadingView.startLoading();
                } else {
                    ShortLoadingView loading = this.shortLoadingView;
                    if (loading != null) {
                        loading.setVisibility(View.GONE);
                        this.shortLoadingView.stopLoading();
                        this.shortLoadingView = null;
                    }
                }
            }
            this.closeButton.setVisibility(isShow && !this.isBackgroundPlay ? View.VISIBLE : View.GONE);
        }
        // Paging is locked while loading shows, and each show posts a VideoRefreshRunnable one
        // second later.
        if (isShow) {
            updateScrollState(false);
            this.uiHandler.postDelayed(new VideoRefreshRunnable(this), 1000L);
        } else {
            updateScrollState(true);
        }
        // Loading length runs from a show to the next hide; e.g. shown at 10 000 ms and hidden at
        // 12 500 ms reports 2 500, only for non-short status-zero rooms.
        if (isShow) {
            this.loadingStartTime = System.currentTimeMillis();
        } else {
            long loadingTime = System.currentTimeMillis() - this.loadingStartTime;
            VideoDataInfo videoDataInfo2 = this.videoInfo;
            if (videoDataInfo2 != null && !videoDataInfo2.isFlagA() && this.videoInfo.isStatusZero()) {
                ReportEvent event = HiveReport.createHiveReportQuiet("kewl_70028");
                String vid = this.videoInfo.getVid();
                event.putString("liveid2", vid == null ? "" : vid);
                event.values.put("length", Long.valueOf(loadingTime));
                event.flush();
                String reportLog = "reportOnLoading: time: " + loadingTime;
            }
        }
        // When loading ends while the chat is in vcall mode and speaking, the chat is told its
        // chat has ended.
        if (!isShow) {
            ChatFraSdk chatFraSdk = this.chatFragment;
            if (chatFraSdk != null && chatFraSdk.isVcallMode() && this.chatFragment.isSpeaking()) {
                this.chatFragment.onChatEnd();
            }
        }
    }

    /**
     * Replay pages are those with isVideoTypeTwo; they get the separately sized player container
     * and handle rotation.
     */
    public final boolean isReplayAvailable() {
        VideoDataInfo videoDataInfo = this.videoInfo;
        if (videoDataInfo == null) {
            return false;
        }
        return videoDataInfo.isVideoTypeTwo();
    }

    /**
     * Vcall path: ready once a BeamClient exists and state is not -1, 0 or 1, so state 1 right
     * after initVcallPlayer is not ready. Stream path: the holder's isPlayable.
     */
    public boolean isPlayerReady() {
        if (this.useVcallPlayer) {
            if (getVcallPlayer() != null) {
                BeamCallback beam = getVcallPlayer();
                int state;
                boolean started = beam.beamClient != null && (state = beam.state) != -1 && state != 0 && state != 1;
                if (started) {
                    return true;
                }
            }
            return false;
        }
        KewlPlayerVideoHolder kewlPlayerVideoHolder = this.playerHolder;
        return kewlPlayerVideoHolder != null && kewlPlayerVideoHolder.isPlayable();
    }

    /**
     * Short videos are those with isFlagA; they use the short loading view and the stop-count
     * report.
     */
    public final boolean isShortVideo() {
        VideoDataInfo videoDataInfo = this.videoInfo;
        if (videoDataInfo == null) {
            return false;
        }
        return videoDataInfo.isFlagA();
    }

    /**
     * True only while an end fragment exists and is user-visible.
     */
    public final boolean isEndPageShowing() {
        WatchVideoEndFragment watchVideoEndFragment = this.endFragment;
        return watchVideoEndFragment != null && watchVideoEndFragment.isUserVisible();
    }

    /**
     * Remote switch; a stored value of 1 shows the debug player info text view.
     */
    public final boolean isConfigSwitchOn() {
        return AppUtils.getPrefInt(ConfigManager.getInstance().store, "config_video_info_switch", 0) == 1;
    }

    /**
     * Returns the chat's isKicked while the chat fragment is added, else false; back press,
     * exitRoom, switchVideo, onClose and fallbackToIjkPlayer change course when it is true.
     */
    public final boolean isChatInProgress() {
        ChatFraSdk chatFraSdk = this.chatFragment;
        return chatFraSdk != null && chatFraSdk.isAdded() ? this.chatFragment.isKicked() : false;
    }

    /**
     * Decides whether a failed stream restarts in place or becomes a play error; background play
     * is never within the window.
     */
    public final boolean isWithinRetryWindow() {
        if (this.isBackgroundPlay) {
            return false;
        }
        // retryStartTime 0 means no retry window has opened, so the first failure is within it.
        if (this.retryStartTime == 0L) {
            return true;
        }
        long longValue = Long.valueOf(PrefsCache.getInstance(AppState.application).getLong("check_allRetryTimeout", 15000L)).longValue();
        VideoDataInfo videoDataInfo = this.videoInfo;
        // Non-status-zero rooms allow 60 s; status-zero rooms use the stored
        // check_allRetryTimeout, 15 000 ms by default. E.g. a live room whose first retry began 12
        // s ago is within it, one that began 20 s ago is not.
        long timeout = videoDataInfo != null && !videoDataInfo.isStatusZero() ? 60000L : longValue;
        return System.currentTimeMillis() - this.retryStartTime <= timeout;
    }

    /**
     * Each back press undoes only the topmost layer, in this order: chat panel, chat session,
     * overlay fragment, share fragment, exit confirmation for a watched status-zero room, comment
     * input, chat overlay, chat popup; only when none applies does the activity go back.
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
                // The flag also makes the next onCloseClick skip the exit guide.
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
            // Only one exit dialog is built while the field holds one; the yes, no and dismiss
            // handlers are separate listener classes given this fragment.
            if (this.exitDialog == null) {
                AlertDialog2.Builder builder = new AlertDialog2.Builder(this.activity);
                builder.params.message = getResources().getString(R.string.watch_stop_confirm_msg);
                builder.setPositiveButton(R.string.yes, new ExitConfirmListener(this));
                builder.setNegativeButton(R.string.no, new ExitCancelListener(this));
                this.exitDialog = builder.create();
                this.exitDialog.setOnDismissListener(new ExitDismissListener(this));
                this.exitDialog.setCanceledOnTouchOutside(true);
                this.exitDialog.show();
            }
            return;
        }
        ChatFraSdk chat = this.chatFragment;
        if (chat != null) {
            // An open comment input (bottom layout states 1 and 2) is collapsed to 0 instead of
            // leaving the page.
            if (chat.getBottomLayout() != null && (this.chatFragment.getBottomLayout().inputState == 1 || this.chatFragment.getBottomLayout().inputState == 2)) {
                this.chatFragment.getBottomLayout().setInputState(0);
                return;
            }
            if (this.chatFragment.getOverlayView() != null && this.chatFragment.getOverlayView().getVisibility() == View.VISIBLE) {
                this.chatFragment.hideOverlay();
                return;
            }
            if (this.chatFragment.hasPopup()) {
                this.chatFragment.dismissPopup();
                return;
            }
        }
        // Result -1 is Activity.RESULT_OK; isFinishing is set first so onPause releases the vcall
        // SDK.
        this.isFinishing = true;
        Activity activity = this.activity;
        if (activity != null) {
            activity.setResult(-1);
            this.activity.onBackPressed();
        }
    }

    /**
     * Tears down the current video while the activity stays, as switchVideo does before playing
     * another. Player references are nulled after releasePlayer has reported and released them, so
     * the next start builds fresh players.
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
        // The hide is posted, so the background, chat and end fragment go after this method
        // returns.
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
            viewGroup3.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the chat to pause; when background play leaves a timed end page, its stay length is
     * reported once and the timer goes back to -1.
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
            // Class names are compared, so subclasses such as WatchReplayEndFragment are not
            // reported.
            if (watchVideoEndFragment != null && TextUtils.equals(watchVideoEndFragment.getClass().getName(), WatchVideoEndFragment.class.getName())) {
                HiveReport report = new HiveReport("kewl_pagestay_length");
                report.setRemoteFlag(false);
                report.setLocalFlag(true);
                String uid = UserSession.instance.getUid();
                report.putString("uid", uid == null ? "" : uid);
                report.values.put("page", Byte.valueOf((byte) 113));
                report.values.put("length", Long.valueOf(this.endPageStayTime));
                report.values.put("act", Integer.valueOf(2));
                report.flush();
            }
            this.endPageStayTime = 0L;
        }
    }

    public void pausePlayer() {
        KewlPlayerVideoHolder kewlPlayerVideoHolder = this.playerHolder;
        if (kewlPlayerVideoHolder != null && kewlPlayerVideoHolder.isPlaying()) {
            this.playerHolder.pause();
        }
    }

    public final void finishWithNetworkError() {
        ToastUtils.showToastRes(AppState.application, R.string.tips_network_error, 0);
        this.isFinishing = true;
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean isPendingPlay;
    public long viewStartTime;
    public QosStatsCollector statsHolder;
    public byte videoType;
    public long enterTime;
    public String viewVid;
    public String broadcasterUid;
    public int savedScreenWidth;
    public int savedScreenHeight;
    public short serialNumber;
    public byte swipeFlag;
    public long playDuration;
    public long lastReportTime;
    public boolean isPhoneListenerRegistered;
    public boolean hasResumed;
    public int roomState;
    public boolean isRoomReady;
    public AlertDialog2 hangupDialog;
    public long lastClickTime;
    public SignalState signalState;
    public boolean isLoaded;
    public long loadingTime;
    public PlaybackStats statsRecorder;
    public int stallCount;
    public boolean hasReportedBuffering;
    public LowMemImageView backgroundImageView = null;
    public boolean isKicked = false;
    /**
     * Set once a video call is about to start.
     */
    public boolean isGameShowing = false;
    public int interactionCount = 0;
    public boolean canShowTreasurebox = true;
    public long lastProgressTime = -1L;
    public boolean isAwaitingHangup = false;
    public AlgDataReporter.ReportParams reportParams = new AlgDataReporter.ReportParams();
    public int demoteType = 0;

    /**
     * Phone state listener that mutes the player while a call is off hook and restores the volume
     * when idle; the weak reference keeps it from holding the fragment alive.
     */
    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        public CallStateListener(LiveVideoPlayerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            LiveVideoPlayerFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (state) {
                // TelephonyManager call states: 0 idle, 1 ringing, 2 off hook; ringing leaves the
                // volume as it is.
                case 0:
                    fragment.setPlayerAlpha(true);
                    break;
                case 1:
                    break;
                case 2:
                    fragment.setPlayerAlpha(false);
                    break;
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }

    /**
     * Shows one hang-up confirmation at a time: hangupDialog stays non-null while it is up, and
     * each button and the dismiss listener clear it.
     */
    public void showHangupConfirmDialog() {
        if (hangupDialog != null) {
            return;
        }
        AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
        int bodyResId;
        if (videoInfo == null) {
            bodyResId = R.string.vcall_hangup_confirm;
        } else if (accountInfo != null && TextUtils.equals(accountInfo.uid, AccountManagerHolder.getUserId())) {
            bodyResId = R.string.vcall_host_hangup_confirm;
        } else {
            bodyResId = R.string.vcall_hangup_confirm;
        }
        builder.setMessage(bodyResId);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hangupDialog = null;
                // Yes ends the call only if the chat fragment is still speaking; with a close
                // pending (isAwaitingHangup) the call's stop then leaves the room.
                if (chatFragment != null && chatFragment.isSpeaking()) {
                    exitOnVCallStop = isAwaitingHangup;
                    leaveChatRoom();
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No keeps the call and drops any close that was waiting on it.
                hangupDialog = null;
                isAwaitingHangup = false;
            }
        });
        hangupDialog = builder.create();
        hangupDialog.userDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hangupDialog = null;
            }
        };
        hangupDialog.setCanceledOnTouchOutside(true);
        hangupDialog.show();
        // The buttons are styled after show(), each behind a null check.
        Button negativeButton = hangupDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(Color.parseColor("#171717"));
            negativeButton.setBackgroundResource(R.drawable.bg_negative_button_dialog);
        }
        Button positiveButton = hangupDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(Color.parseColor("#171717"));
            positiveButton.setBackgroundResource(R.drawable.bg_positive_button_dialog);
        }
    }

    /**
     * Sends the IM stats report, then finishes with RESULT_OK; initChatView uses it when no chat
     * fragment could be created.
     */
    public void closeAndFinish() {
        reportImStats();
        isFinishing = true;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public boolean canShowTreasureboxDialog() {
        CommonStrings.newBuilder("【canShowTreasureboxDialog】canShowTreasureboxDialog = ").append(canShowTreasurebox).toString();
        return canShowTreasurebox;
    }

    /**
     * Feeds the new chat fragment the room: pauses its chat, then passes host name, the avatar
     * from getDisplayName, vid, live flag, host uid, whether the viewer is the host, verification
     * and worn badge before initViews. videoInfo must be set, since its getters are called
     * unguarded.
     */
    public final void setupChatFragment() {
        chatFragment.onVideoInfo(videoInfo);
        chatFragment.onPauseChat();
        String hostId = videoInfo != null ? videoInfo.getUserName() : (accountInfo != null ? accountInfo.nickname : null);
        chatFragment.onRoomConfig(hostId, getDisplayName(), videoInfo.getVid(),
                videoInfo.isStatusZero(), videoInfo.getUserId(),
                TextUtils.equals(videoInfo.getUserId(), AccountManagerHolder.getUserId()),
                videoInfo.getIsVerified(), videoInfo.getWornBadge());
        chatFragment.initViews();
    }

    /**
     * Releases everything the current page holds and sends the end-of-watch reports; resetPlayback
     * and onDestroy call it. Reports that read holder stats run before the holder's callbacks are
     * removed, and counters are reset last for the next video.
     */
    public final void releasePlayer() {
        if (this.multiBeamInit != null) {
            this.multiBeamInit.restoreState();
        }
        // Unregisters the phone state listener once; clearing the flag keeps a second release from
        // calling TelephonyManager again.
        if (isPhoneListenerRegistered && phoneStateListener != null) {
            isPhoneListenerRegistered = false;
            TelephonyManager telephonyManager = (TelephonyManager) AppState.application.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        // A stall report goes out only when the holder counted at least one stall (seekTime above
        // 0), with signal strength and SIM details.
        if (playerHolder != null && playerHolder.getStats() != null) {
            long caton = playerHolder.getStats().seekTime;
            if (caton > 0) {
                try {
                    String liveId = "";
                    int signalStrength = 0;
                    String simOperator = "";
                    String simOperatorName = "";
                    String simCountryIso = "";
                    IMNetworkHelper.IMNetworkInfo imNetworkInfo = IMNetworkHelper.getCurrentNetworkInfo(false);
                    if (imNetworkInfo != null && imNetworkInfo.isAvailable()) {
                        // type 1 is wifi; otherwise the SIM details are reported as well
                        if (imNetworkInfo.type == 1) {
                            signalStrength = Math.abs(imNetworkInfo.wifiStrengths);
                        } else {
                            signalStrength = Math.abs(imNetworkInfo.mobileStrengths);
                            TextTriple tri = AppUtils.getSimInfo();
                            if (tri != null) {
                                simOperator = tri.second;
                                simOperatorName = tri.first;
                                simCountryIso = tri.third;
                            }
                        }
                    } else {
                        TextTriple tri = AppUtils.getSimInfo();
                        if (tri != null) {
                            simOperator = tri.second;
                            simOperatorName = tri.first;
                            simCountryIso = tri.third;
                        }
                    }
                    if (videoInfo != null) {
                        liveId = videoInfo.getVid();
                    }
                    ReportEvent hiveEvent = new KewlReport("kewl_live_caton");
                    hiveEvent.putSanitizedString("liveid2", liveId == null ? "" : liveId);
                    hiveEvent.values.put("signalstrength", signalStrength);
                    String userId = AccountManagerHolder.getUserId();
                    hiveEvent.putSanitizedString("userid2", userId == null ? "" : userId);
                    hiveEvent.putSanitizedString("simoperator", simOperator == null ? "" : simOperator);
                    hiveEvent.putSanitizedString("simoperatorname", simOperatorName == null ? "" : simOperatorName);
                    hiveEvent.putSanitizedString("simcountryiso", simCountryIso == null ? "" : simCountryIso);
                    caton = playerHolder.getStats().seekTime;
                    hiveEvent.values.put("stopcount", caton);
                    caton = playerHolder.getStats().getTotalBufferingTime();
                    hiveEvent.values.put("stoptime", caton);
                    hiveEvent.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Releases the vcall player and clears the audience container before the holder resets.
        removeOverlayViews();
        if (playerHolder != null) {
            playerHolder.resetPlayback();
        }
        if (statsHolder != null) {
            statsHolder.stop();
            statsHolder = null;
        }
        // Stops chat replay recording: the download listener is detached and each reader closed,
        // with the field nulled in finally so a failed close still drops it.
        ChatRecordManager mgr = ChatRecordManager.getInstance();
        mgr.stopped = true;
        DownloadUtil.getInstance().detachListener(mgr.userKey);
        mgr.userKey = null;
        if (mgr.fileReader != null) {
            try {
                mgr.fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mgr.fileReader = null;
            }
        }
        if (mgr.reader != null) {
            try {
                mgr.reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mgr.reader = null;
            }
        }
        // Closes each cached chat-history segment reader, clears the segment maps and queued
        // handler work, and zeroes the retry count, so the next replay starts clean.
        SegmentDownloader dl = SegmentDownloader.SegmentDownloaderHolder.instance;
        if (dl.segmentStates != null && dl.segmentStates.size() != 0) {
            for (Map.Entry<Long, ChatHistoryReader> entry : dl.segmentStates.entrySet()) {
                ChatHistoryReader reader = entry.getValue();
                if (reader.fileReader != null) {
                    try {
                        reader.fileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        reader.fileReader = null;
                    }
                }
                if (reader.bufferedReader != null) {
                    try {
                        reader.bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        reader.bufferedReader = null;
                    }
                }
            }
            dl.segmentStates.clear();
        }
        if (dl.handler != null) {
            dl.handler.removeCallbacksAndMessages(null);
        }
        if (dl.pendingSegments != null) {
            dl.pendingSegments.clear();
            dl.pendingSegments = null;
        }
        if (dl.downloadingSegments != null) {
            dl.downloadingSegments.clear();
            dl.downloadingSegments = null;
        }
        dl.retryCount = 0;
        if (exitDialog != null) {
            exitDialog.cancel();
            exitDialog = null;
        }
        releaseChat();
        // The leave report needs both a host uid and a vid; here it is sent at once rather than
        // delayed.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getUserId()) && !TextUtils.isEmpty(videoInfo.getVid())) {
            reportLeaveVideoWatch(false);
        }
        // Watch-length stats are skipped for background play.
        if (!isBackgroundPlay && videoInfo != null) {
            reportPlaybackStats();
        }
        // A kicked viewer triggers a dispatch on the first slot with value 103.
        if (isKicked) {
            SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_FIRST, Integer.valueOf(103), null);
        }
        setChatVisible(false);
        // Removes the poll and audience tasks from uiHandler and clears every queued callback and
        // message on mainHandler.
        uiHandler.removeCallbacks(pollRunnable);
        uiHandler.removeCallbacks(audienceLogTask);
        mainHandler.removeCallbacksAndMessages(null);
        if (signalState != null) {
            signalState.pendingTasks.clear();
            signalState = null;
        }
        // Resets the like-count extra on the activity intent so the next page starts from 0.
        if (isActivityAlive()) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                intent.putExtra("extra_dynamic_comment_like", 0);
            }
        }
        // Short videos send a stop-count report; without a recorded loading time the time since
        // enterTime is used, e.g. entered 4 s ago gives 4 000.
        if (videoInfo != null && videoInfo.isFlagA()) {
            long loadingTime = this.loadingTime;
            if (loadingTime == 0) {
                loadingTime = System.currentTimeMillis() - enterTime;
            }
            if (playerHolder != null) {
                // statsRecorder, when set, is used instead of the holder's own stats.
                PlaybackStats stats = (statsRecorder == null) ? playerHolder.getStats() : statsRecorder;
                ReportEvent report = new KewlReport("kewl_video_stopcount");
                String videoid = videoInfo.getVid();
                report.putSanitizedString("videoid", videoid == null ? "" : videoid);
                report.values.put("times", stats.seekTime);
                report.values.put("loadingtime", loadingTime);
                int isloading = isLoaded ? 0 : 1;
                report.values.put("isloading", isloading);
                String procotolVal = parseHost(getVideoId());
                report.putSanitizedString("service", procotolVal == null ? "" : procotolVal);
                long stopTime = stats.getTotalBufferingTime();
                report.values.put("stoptime", stopTime);
                String vurl = getVideoId();
                report.putSanitizedString("vurl", vurl == null ? "" : vurl);
                report.flush();
                // The dwell post is sent once and hasReportedStop then stays set; dwell is whole
                // seconds since createTime, e.g. 95 400 ms gives 95.
                if (!hasReportedStop) {
                    if (chatFragment != null) {
                        chatFragment.endSession();
                    }
                    if (playbackStats == null) {
                        playbackStats = new AlgDataReporter();
                    }
                    String cdata = videoInfo.getCData();
                    int dwellTime = (int) ((System.currentTimeMillis() - createTime) / 1000L);
                    playbackStats.postDwell(cdata, dwellTime);
                    hasReportedStop = true;
                }
            }
        }
        // The main callback is detached before the final reportStats(0) and the buffering callback
        // after it.
        if (playerHolder != null) {
            playerHolder.setCallback(null);
        }
        reportStats(0);
        if (playerHolder != null) {
            playerHolder.setBufferingCallback(null);
        }
        // Per-play counters are reset so the next video starts its buffering check and size layout
        // from scratch.
        stallCount = 0;
        hasReportedBuffering = false;
        isPendingPlay = false;
        lastEventIndex = -1;
        lastPlayIndex = -1;
    }

    /**
     * Releases the vcall player's playback and empties and hides the audience container; the
     * BeamCallback itself stays referenced.
     */
    public void removeOverlayViews() {
        if (getVcallPlayer() != null) {
            getVcallPlayer().releasePlayer();
        }
        if (audienceContainer != null) {
            audienceContainer.removeAllViews();
            audienceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Auto play is allowed only while isChatInProgress is false.
     */
    public boolean canAutoPlay() {
        return !isChatInProgress();
    }

    /**
     * Releases only the vcall SDK, leaving the container and views in place.
     */
    public void pauseOverlayView() {
        if (getVcallPlayer() != null) {
            getVcallPlayer().releaseSdk();
        }
    }

    /**
     * Undoes adjustGamePlayerLayout: the audience container fills the parent again, the game
     * background hides, the saved screen size is restored and the BeamClient leaves game mode.
     */
    public void restoreGameLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) audienceContainer.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        audienceContainer.setLayoutParams(layoutParams);
        bottomContainer.setVisibility(View.GONE);
        ScreenUtils2.setScreenHeight(savedScreenHeight);
        ScreenUtils2.setScreenWidth(savedScreenWidth);
        if (vcallPlayer != null) {
            BeamClient beamClient = vcallPlayer.beamClient;
            if (beamClient != null) {
                beamClient.setGameStart(false);
            }
        }
    }

    /**
     * Marks the chat removed before the removal transaction and drops the reference, so later
     * calls through chatFragment see null.
     */
    public final void removeChatFragment() {
        if (chatFragment != null && isActivityAlive()) {
            chatFragment.isRemoved = true;
            getChildFragmentManager().beginTransaction().remove(chatFragment).commitAllowingStateLoss();
            chatFragment = null;
            KewlLiveLogger.log("CMVideoPlayerFragment", "removeChatFragment:    CMPlayFra:  " + this);
        }
    }

    @Override
    public void notifyUiInitialized() {
        MultiBeamInitHelper multiBeamInit = this.multiBeamInit;
        if (multiBeamInit != null) {
            // Only a result stored while the UI was not ready is replayed: once it is ready, the
            // query hands its result on itself (the chat fragment tells this more than once).
            boolean replay = !multiBeamInit.isUiInitialized;
            multiBeamInit.isUiInitialized = true;
            CommonStrings.newBuilder("MultiBeamInit:  notifyUiInitialized: ").append(this).append(" objParam: ")
                    .append(multiBeamInit.objParam).append("  vid: ").append(videoInfo.getVid()).toString();
            // Replays only a stored result for a live, non-dismissed page with a chat; a pending
            // target overrides the room type, and an unsupported type ends the page with code 14.
            if (replay && multiBeamInit.lastResult != -1 && multiBeamInit.objParam != null) {
                if (chatFragment != null && !isDismissed && videoInfo.isStatusZero()) {
                    int pendingTarget = multiBeamInit.pendingTarget;
                    if (pendingTarget != -1) {
                        multiBeamInit.objParam.roomType = pendingTarget;
                    }
                    if (!isSupportedVideoType(multiBeamInit.objParam.roomType)) {
                        switchToEndState(new SelectionState(false, 1, 3), 14);
                    } else {
                        ChatFraSdk chat = chatFragment;
                        if (chat != null) {
                            chat.onSeatEvent(multiBeamInit.lastResult, multiBeamInit.objParam);
                        }
                        // The pending target is consumed once it has been applied.
                        multiBeamInit.pendingTarget = -1;
                    }
                }
            }
        }
    }

    /**
     * Leaves the room from outside: a dismissed page ignores it, otherwise playback stops and an
     * ongoing chat session ends.
     */
    public void exitRoom() {
        if (isDismissed) {
            return;
        }
        isFinishing = true;
        stopPlayback();
        // The session ends through leaveChatRoom with hasPlayed and isAwaitingHangup cleared
        // first, so no deferred end state and no pending close remain.
        if (isChatInProgress()) {
            hasPlayed = false;
            isAwaitingHangup = false;
            leaveChatRoom();
        }
    }

    /**
     * Closes any open pause and play intervals into pausedDuration and playDuration, then reports
     * the watch: a view report and view-end report for status-zero rooms, a single length report
     * for status-one rooms.
     */
    public final void reportPlaybackStats() {
        if (videoInfo != null) {
            long totalLength = System.currentTimeMillis() - viewStartTime;
            // Open intervals are added and both marks zeroed, so a second call does not count them
            // twice; e.g. playDuration 30 000 with a segment opened 10 000 ms ago becomes 40 000.
            if (pauseStartTime != 0L) {
                long previousPaused = pausedDuration;
                pausedDuration = System.currentTimeMillis() - pauseStartTime + previousPaused;
            }
            long segmentStart = playStartTime;
            if (segmentStart != 0L && segmentStart != -1L) {
                long previousPlayed = playDuration;
                playDuration = System.currentTimeMillis() - playStartTime + previousPlayed;
            }
            pauseStartTime = 0L;
            playStartTime = 0L;
            if (videoInfo.isStatusZero()) {
                int liveType = videoInfo.isVideoTypeTen() ? 2 : 1;
                String vid = videoInfo.getVid();
                int enterSource = this.enterSource;
                int enterPage = this.enterPage;
                long paused = pausedDuration;
                int interactions = this.interactionCount;
                ChatFraSdk chat = chatFragment;
                // The follow value is 1 when the chat reports following, 2 when not, and
                // defaultNetType without a chat; the player type is 2 for vcall and 1 for the
                // stream player.
                LiveViewReporter.report(vid, 2, enterSource, enterPage, totalLength, paused, interactions,
                        chat != null ? chat.isFollowing() ? "1" : "2" : defaultNetType, videoInfo.getIsVerified(),
                        videoInfo.sourceType, liveType, 200, 2, 0, 0, 0, 0L, 0, this.useVcallPlayer ? 2 : 1, false, false);
                // Skips the view-end report when no view start was recorded or the page was open
                // for less time than was counted as played.
                if (viewStartTime == 0L || totalLength < playDuration) {
                    return;
                }
                // This writes the field: any fanLevel above 0 sets fansFlag to 2 for this and
                // later reports.
                fansFlag = fanLevel <= 0 ? fansFlag : (short) 2;
                boolean vcall = this.useVcallPlayer;
                String protocol = "0";
                int isFirstFrame;
                String resolution;
                // Resolution, protocol and first-frame flag come from the stream holder; the vcall
                // path sends resolution "0", protocol "0" and flag 0.
                if (!vcall && playerHolder != null) {
                    resolution = playerHolder.getmVideoWidth() + "x" + playerHolder.getmVideoHeight();
                    protocol = playerHolder.getStats().protocol;
                    isFirstFrame = playerHolder.getIsFirstFrame() ? 1 : 0;
                } else {
                    isFirstFrame = 0;
                    resolution = "0";
                }
                byte vtype = videoType;
                String reportVid = viewVid;
                String hostUid = broadcasterUid;
                short fans = fansFlag;
                short guard = guardFlag;
                byte storedSource = sourceType;
                // Source falls back to enterSource when the intent gave no start source (0).
                byte source = storedSource == 0 ? this.enterSource : storedSource;
                byte page = pageType;
                short sn = serialNumber;
                byte swip = swipeFlag;
                long length = playDuration;
                int demote = demoteType;
                int playMode = videoInfo.getPlayMode();
                HiveReport report = HiveReport.createHiveReport("lm_view_end");
                report.values.put("vtype", Byte.valueOf(vtype));
                report.putSanitizedString("vid", reportVid == null ? "" : reportVid);
                report.putSanitizedString("b_uid", hostUid == null ? "" : hostUid);
                report.values.put("isfans", Short.valueOf(fans));
                report.values.put("isguard", Short.valueOf(guard));
                report.values.put("source", Byte.valueOf(source));
                report.values.put("page", Byte.valueOf(page));
                report.values.put("sn", Short.valueOf(sn));
                report.values.put("swip", Byte.valueOf(swip));
                report.values.put("length", Long.valueOf(length));
                report.values.put("lengthall", Long.valueOf(totalLength));
                report.putSanitizedString("protocol_new", protocol == null ? "" : protocol);
                report.putSanitizedString("pull_video_resolution", resolution == null ? "" : resolution);
                report.values.put("demote_type", Integer.valueOf(demote));
                report.values.put("ijkisplay", Integer.valueOf(isFirstFrame));
                report.values.put("is_birthday", Byte.valueOf((byte) 2));
                CommonStrings.putIntAndFlush(playMode, report.values, "playMode", report);
            } else if (videoInfo.isStatusOne()) {
                ReportEvent report = new KewlReport("kewl_90002");
                String vid = videoInfo.getVid();
                report.putSanitizedString("liveid2", vid == null ? "" : vid);
                report.values.put("length", Long.valueOf(totalLength));
                report.flush();
            }
        }
    }

    public ViewGroup getOverlayRoot() {
        return adContainer;
    }

    public BaseFra currentFra;
    /**
     * Guard type from the contribution response; reportViewStart sends it as isguard, with 0 sent
     * as 99.
     */
    public int bufferLevel;
    /**
     * Copied from SelectionState.enabled in switchToEndState and saved as bLive when the end state
     * is deferred.
     */
    public boolean chatForbidden;
    /**
     * Fan level from the contribution response; any value above 0 marks fans in the view-end
     * report.
     */
    public int fanLevel;
    /**
     * End-page error index from the last SelectionState; getRoomLevel returns it.
     */
    public int pendingErrorCode;
    public String videoId;
    public TextView playerInfoView;
    // for qos statistics
    public QualityReporter fullscreenHelper;
    /**
     * Source from resolveVideoType at view start; 4 makes swip 1.
     */
    public byte watchSource;
    public AlertDialog2 alertDialog;
    /**
     * Makes the stats part of releasePlayer2 run once per video; startPlayer(VideoDataInfo) clears
     * it.
     */
    public boolean hasStarted;
    public boolean isEnded;
    /**
     * Pixel position of the bottom of the landscape video (height plus top margin) from
     * layoutVideo; handed to the chat while positive.
     */
    public int beamMode;
    public boolean layoutReady;
    public long impressionTime;
    /**
     * True when the video is landscape (width at least height); it selects vtype 3 and the black
     * short-video background.
     */
    public boolean chatFlag;
    /**
     * Gate for events posted through postEvent; built for each start in
     * delayStartPlayerAndChatRoom and opened 850 ms later.
     */
    public SignalState beamParams;
    public CircleRotateLoadingView loadingView2;
    /**
     * elapsedRealtime of the last QoS send; updateQosStats compares against it to keep collections
     * and sends a minute apart.
     */
    public long lastChangeTime = 0L;
    public String lastErrorText = "";
    /**
     * Runs once the holder has closed its player for a restart in place (beginPlayback): opens
     * the current stream again (the closed holder has no current uri, so the path is set anew)
     * and starts it, passing the private-stream check.
     */
    public class PlayerStartTask implements Runnable {
        @Override
        public void run() {
            startPlayer(captureUrl, true, true);
        }
    }

    public PlayerStartTask playerStartTask = new PlayerStartTask();
    public boolean playRequested = false;
    public boolean muted = false;
    public boolean firstShow = true;
    public boolean fullscreen = false;
    public long lastEventTime = 0L;
    public Runnable audienceReportRunnable = new Runnable() {
        @Override
        public void run() {
            EventReporter.report(1, "Audience", null, null);
        }
    };

    /**
     * Reruns updateQosStats while attached, alive and in the foreground; updateQosStats posts it
     * again after each run, making a 30-second cycle that stops once the check fails.
     */
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && isActivityAlive()) {
                if (!isBackgroundPlay) {
                    updateQosStats();
                }
            }
        }
    };

    /**
     * Reports IM connection and send statistics for a status-zero room on the IO handler; the
     * checks are repeated there because videoInfo may change before the task runs.
     */
    public void reportImStats() {
        if (videoInfo != null && videoInfo.isStatusZero() && !TextUtils.isEmpty(videoInfo.getVid())) {
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    if (videoInfo != null && videoInfo.isStatusZero() && !TextUtils.isEmpty(videoInfo.getVid())) {
                        //statistics
                        String liveid = videoInfo.getVid();
                        boolean isCMIM = IMStateMachine.sLiveFlag;
                        boolean rciminit = RongIMClient.getInstance()
                                .getCurrentConnectionStatus() ==
                                RongIMClient.ConnectionStatusListener.
                                        ConnectionStatus.CONNECTED;
                        IMStats.getInstance().setConnected(IMStats.IMType.Rongyun, liveid,
                                rciminit);
                        IMStats.getInstance().setConnected(IMStats.IMType.CMIM, liveid,
                                IMManager.getInstance().isConnected());
                        long conn = 0;
                        long join;
                        // Join times are measured from IM init; with no init time both lengths
                        // stay 0.
                        long imStart = IMStats.getInstance().getInitTime();
                        if (imStart > 0) {
                            long cmimConn = IMStats.getInstance().
                                    getJoinTime(IMStats.IMType.CMIM, liveid);
                            long rongConn =
                                    IMStats.getInstance().
                                            getJoinTime(IMStats.IMType.Rongyun, liveid);
                            // Uses the earlier join time when both are set, else the one that is.
                            // E.g. init 1 000, CM join 1 300, other 1 500 gives 300 via the CM
                            // type; CM 0 and other 1 500 gives 500 via the other type.
                            long minConn = Math.min(cmimConn, rongConn);
                            long connTime = Math.max(cmimConn, rongConn);
                            // prefer the earlier connection when both are known
                            if (minConn > 0) {
                                connTime = minConn;
                            }
                            IMStats.IMType joinType =
                                    connTime == cmimConn ? IMStats.IMType.CMIM
                                            : IMStats.IMType.Rongyun;
                            join =
                                    IMStats.getInstance().getJoinSuccTime(joinType,
                                            liveid);
                            // A negative join-success time is sent as 0.
                            if (join < 0) {
                                join = 0;
                            }
                            if (connTime > imStart) {
                                conn = connTime - imStart;
                            }
                        } else {
                            join = 0;
                        }
                        boolean conned = isCMIM ? IMStats.getInstance().isConnectedAtEntrance(IMStats.IMType.CMIM, liveid) :
                                IMStats.getInstance().isConnectedAtEntrance(IMStats.IMType.Rongyun, liveid);
                        // Connected at entrance is sent as 1, otherwise 2; the per-type flags
                        // below use 2 for true and 1 for false.
                        int status = conned ? 1 : 2;
                        HiveReport r = HiveReport.createHiveReportQuiet("kewl_im_status");
                        r.putSanitizedString("liveid2", liveid == null ? "" : liveid);
                        r.params.put("imtype", Integer.valueOf(isCMIM ? 1 : 2));
                        r.params.put("conn", Integer.valueOf(
                                IMStats.getInstance().isConnected(IMStats.IMType.CMIM, liveid) ? 2 : 1));
                        r.params.put("join2", Integer.valueOf(
                                IMStats.getInstance().isJoined(IMStats.IMType.CMIM, liveid) ? 2 : 1));
                        r.params.put("rcconn", Integer.valueOf(
                                IMStats.getInstance().isConnected(IMStats.IMType.Rongyun, liveid) ? 2 : 1));
                        r.params.put("rcjoin", Integer.valueOf(
                                IMStats.getInstance().isJoined(IMStats.IMType.Rongyun, liveid) ? 2 : 1));
                        r.params.put("length", Long.valueOf(conn));
                        r.params.put("length_join", Long.valueOf(join));
                        r.params.put("connect_status", Integer.valueOf(status));
                        r.flush();
                        // Send counts come from the IM type in use, CM when
                        // IMStateMachine.sLiveFlag is set, with rc 1 for it and 2 for the other.
                        if (isCMIM) {
                            r = HiveReport.createHiveReportQuiet("kewl_im_send");
                            r.putSanitizedString("liveid2", liveid != null ? liveid : "");
                            r.params.put("rc", Integer.valueOf(1));
                            r.params.put("total", IMStats.getInstance().getSendCount(IMStats.IMType.CMIM, liveid));
                            r.params.put("succ", IMStats.getInstance().getSendResultCount(IMStats.IMType.CMIM, liveid, true));
                            r.params.put("fail", IMStats.getInstance().getSendResultCount(IMStats.IMType.CMIM, liveid, false));
                            r.flush();
                        } else {
                            r = HiveReport.createHiveReportQuiet("kewl_im_send");
                            r.putSanitizedString("liveid2", liveid != null ? liveid : "");
                            r.params.put("rc", Integer.valueOf(2));
                            r.params.put("total", IMStats.getInstance().getSendCount(IMStats.IMType.Rongyun, liveid));
                            r.params.put("succ", IMStats.getInstance().getSendResultCount(IMStats.IMType.Rongyun, liveid, true));
                            r.params.put("fail", IMStats.getInstance().getSendResultCount(IMStats.IMType.Rongyun, liveid, false));
                            r.flush();
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the stream player's view before the viewer's own call: paging locks, the content
     * container empties and hides, and the audience container shows.
     */
    @Override
    public void onBeforeStartVCall() {
        KewlLiveLogger.log("CMVideoPlayerFragment",
                "onBeforeStartVCall()");
        this.updateScrollState(false);
        if (this.contentContainer != null) {
            this.contentContainer.setVisibility(View.GONE);
            this.contentContainer.removeAllViews();
        }
        this.releasePlayer2();
        // The player stopped here starts again when the call stops (onVCallStop).
        this.resumeOnVCallStop = true;
        this.audienceContainer.setVisibility(View.VISIBLE);
        this.isGameShowing = true;
        if (this.playerInfoView != null) {
            this.playerInfoView.setVisibility(View.GONE);
        }
    }

    public BeamCallback getVcallPlayer() {
        return this.vcallPlayer;
    }

    /**
     * Classifies the video into a view type and sends the view-start report, storing the values
     * the view-end report reuses.
     */
    public void reportViewStart() {
        if (videoInfo == null) return;
        byte vtype = 1;
        int vdtt = videoInfo.getVideoType();
        boolean chat = this.chatFlag;
        // First match wins: type eight 11; non-status-zero short 12; video type 0 or 1 gives 1; 2
        // gives 3 when landscape (chatFlag) else 2; 4 gives 5; 5 gives 6; 10 gives 10; any other
        // keeps 1.
        if (videoInfo.isVideoTypeEight()) {
            vtype = 11;
        } else if (!videoInfo.isStatusZero() && videoInfo.isFlagA()) {
            vtype = 12;
        } else if (vdtt == 0 || vdtt == 1) {
            vtype = 1;
        } else if (vdtt == 2) {
            if (chat) vtype = 3;
            else vtype = 2;
        } else if (vdtt == 4) {
            vtype = 5;
        } else if (vdtt == 5) {
            vtype = 6;
        } else if (vdtt == 10) {
            vtype = 10;
        }

        videoType = vtype;
        videoId = videoInfo.getVid();
        broadcasterUid = videoInfo.getUserId();
        String tmpType = defaultNetType;
        // defaultNetType must parse as a short; a value of 2 is sent as 99.
        short netType = Short.parseShort(tmpType);
        if (netType == 2) {
            netType = 99;
        }
        fansFlag = netType;
        int netLevel = bufferLevel;
        // A guard level of 0 is sent as 99.
        int tmpNetLevel = netLevel == 0 ? 99 : netLevel;
        guardFlag = (short) tmpNetLevel;
        watchSource = (byte) resolveVideoType();
        serialNumber = (short) chatLevel;
        // swip is 1 only when the source is 4 (the host activity's switch state 4), else 2.
        swipeFlag = (byte) (watchSource != 4 ? 2 : 1);
        String ms = "vtype: " + videoType + ";" + "vid:" + videoId;
        String ms2 = "source: " + watchSource + ";" + "sn:" + serialNumber + ";" + "swip" + swipeFlag;

        byte source = sourceType == 0 ? (byte) resolveVideoType() : sourceType;
        ReportEvent event = HiveReport.createHiveReportQuiet("lm_view_start");
        event.params.put("vtype", Byte.valueOf(videoType));
        event.putSanitizedString("vid", videoId == null ? "" : videoId);
        event.putSanitizedString("b_uid", broadcasterUid != null ? broadcasterUid : "");
        event.params.put("isfans", Short.valueOf(fansFlag));
        event.params.put("source", Byte.valueOf(source));
        event.params.put("page", Byte.valueOf(pageType));
        event.params.put("sn", Short.valueOf(serialNumber));
        event.params.put("swip", Byte.valueOf(swipeFlag));
        event.flush();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Applies the viewer's chat status in this room to the watch-live chat, without a message: whether
     * the host or an admin has muted them, which it checks before sending a message, and whether they
     * are an admin or super admin of the room. The status is kept, so a chat initChatView makes after it
     * came gets it too.
     */
    public static void onVideoCountResult(LiveVideoPlayerFragment fragment, ForbidStatusRequest.ForbidStatus status) {
        fragment.uiHandler.post(() -> {
            fragment.chatStatus = status;
            fragment.applyChatStatus();
        });
    }

    /** Hands the kept status in this room, if one came, to the watch-live chat, if made. */
    public void applyChatStatus() {
        if (chatStatus != null && chatFragment instanceof ChatFraWatchLive) {
            ((ChatFraWatchLive) chatFragment).onUserRoleChanged(chatStatus.forbid, chatStatus.forbidAdmin,
                    chatStatus.isAdmin, chatStatus.isSuper, true);
        }
    }

    /**
     * Asks for the viewer's room status and the host's contribution info; both responses update
     * the chat and the report fields.
     */
    public void requestVideoCount() {
        if (videoInfo == null) return;
        String isNearby = NearbyFilter.Holder.instance.isNearby(videoInfo) ? "1" : "0";
        if (imStateMachine != null) {
            imStateMachine.refreshState();
        }
        String uid = videoInfo.getUserId();
        String vid = videoInfo.getVid();
        int source = resolveLiveType();
        int source2 = resolveVideoType();
        String idScore;
        if (videoInfo == null) {
            idScore = "";
        } else {
            idScore = videoInfo.getIdScore();
        }
        app.net.callback.ResultCallback countCallback = new app.net.callback.ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                StringBuilder builder = new StringBuilder("NetVideoStat:ChatForbidden uid: ");
                CommonStrings.appendUid(UserSession.instance, builder, " vid: ");
                KewlLiveLogger.log(builder.append(videoInfo.getVid()).append(" result: ").append(result)
                        .toString());
                // Success hands the status to onVideoCountResult and, for a status-zero or
                // type-eight room the viewer does not host, posts join and impression data and
                // notes the impression time.
                if (result == 1) {
                    ForbidStatusRequest.ForbidStatus countResult = (ForbidStatusRequest.ForbidStatus) data;
                    LiveVideoPlayerFragment.onVideoCountResult(LiveVideoPlayerFragment.this, countResult);
                    if (playbackStats == null) {
                        playbackStats = new AlgDataReporter();
                    }
                    if (videoInfo != null && (videoInfo.isStatusZero() || videoInfo.isVideoTypeEight())
                            && !videoInfo.getUserId().equals(UserSession.instance.getUid())) {
                        playbackStats.postActionAndImpression(videoInfo.getCData(), videoInfo.getDData(),
                                videoInfo.getExtraText(), videoInfo.getVid(),
                                "jion and impression");
                        impressionTime = System.currentTimeMillis();
                    }
                }
            }
        };
        String tag = getRequestTag();
        ForbidStatusRequest request = new ForbidStatusRequest(
                CommonStrings.buildUrl(new StringBuilder(), "/message/videocount"), countCallback);
        request.signEnabled = true;
        request.tag = tag;
        if (!TextUtils.isEmpty(idScore)) {
            request.params.put("idscore", idScore);
        }
        request.params.put("uid", uid);
        request.params.put("videoid", vid);
        request.params.put("watchsource", "" + source);
        request.params.put("watchsource2", "" + source2);
        request.params.put("tqav", "1");
        request.params.put("ptver", "1");
        request.params.put("is_nearby", isNearby);
        // Recorded interactions are sent as a bracketed comma list, e.g. [a,b].
        request.params.put("interact", "[" + TextUtils.join(",", InteractionRecorder.interactions) + "]");
        Map<String, String> commonParams = CommonsSDK.getCommonParams();
        request.params.putAll(commonParams);
        // The request encodes params when it is sent, so every params.put above reaches it.
        HttpManager.getInstance().send(request);
        AppHelper.requestContributionInfo(videoInfo.getUserId(), UserSession.instance.getUid(), videoInfo.getVid(), 0,
                new app.net.callback.ResultCallback() {
                    @Override
                    public void onResult(int result, Object data) {
                        StringBuilder builder = new StringBuilder("NetVideoStat:Contribute uid: ");
                        CommonStrings.appendUid(UserSession.instance, builder, " hostid: ");
                        KewlLiveLogger.log(builder.append(videoInfo.getUserId()).append(" result: ").append(result)
                                .toString());
                        // A parsed success passes reward privilege and hot value to the chat,
                        // posts the result and keeps guard type and fan level; an empty body posts
                        // nothing, and any other outcome posts an error result.
                        if (result == 1) {
                            String json = (String) data;
                            if (!TextUtils.isEmpty(json)) {
                                ContributeInfoResult info = ContributeInfoResult.parse(json);
                                if (info != null && info.isSuccess()) {
                                    if (chatFragment != null) {
                                        chatFragment.updateContribution(info.data.rewardPrivilege);
                                        chatFragment.updateContribution(info.data.hotValue);
                                    }
                                    LiveVideoPlayerFragment.onContributeResult(LiveVideoPlayerFragment.this, info);
                                    ContributeInfoResult.Data infoData = info.data;
                                    bufferLevel = infoData.guardType;
                                    fanLevel = infoData.fanLevel;
                                    return;
                                }
                                ContributeInfoResult errorResult = new ContributeInfoResult();
                                errorResult.setError();
                                LiveVideoPlayerFragment.onContributeResult(LiveVideoPlayerFragment.this, errorResult);
                            }
                        } else {
                            ContributeInfoResult errorResult = new ContributeInfoResult();
                            errorResult.setError();
                            LiveVideoPlayerFragment.onContributeResult(LiveVideoPlayerFragment.this, errorResult);
                        }
                    }
                }, getRequestTag());
    }

    public boolean isChatForbidden() {
        return chatForbidden;
    }

    /**
     * Restarts the stream in place: start marks are set only when 0, so the retry window runs from
     * the first retry until onStart3 clears it; the pending timeout is cancelled, loading shows
     * and the holder closes its player before running playerStartTask.
     */
    public final void beginPlayback() {
        if (playStartTime == 0L) {
            playStartTime = System.currentTimeMillis();
        }
        if (retryStartTime == 0L) {
            retryStartTime = System.currentTimeMillis();
        }
        mainHandler.removeCallbacks(retryTimeoutTask);
        showWatchLoading(true);
        if (playerHolder != null) {
            playerHolder.closeVideo(true, playerStartTask);
        }
    }

    public MultiBeamInitHelper getMultiBeamInit() {
        return multiBeamInit;
    }

    /**
     * Collects QoS statistics, reports them and schedules the next run.
     */
    public final void updateQosStats() {
        // Runs only with a quality reporter, which startPlayer creates for each status-zero start.
        if (fullscreenHelper != null) {
            long nowMillis = SystemClock.elapsedRealtime();
            // collect on first run, when nothing was collected yet, or after a 1 min timeout
            if (firstQosPending || fullscreenHelper.reportStartTime <= 0
                    || nowMillis - lastChangeTime > 60000) {
                // hasStats is cleared before each collection, so the report step below only
                // sends once buildReport sets it again.
                fullscreenHelper.hasStats = false;
                // previousStat and currentStat are swapped rather than copied. The previous sample
                // is kept for comparison and the old object is reused for the new values.
                QualityReporter.QualityStat stat = fullscreenHelper.previousStat;
                fullscreenHelper.previousStat = fullscreenHelper.currentStat;
                fullscreenHelper.currentStat = stat;

                // netInfo is the holder's stats given to the reporter; with none, only a timestamp
                // is taken and the report is built at once.
                PlaybackStats stats = fullscreenHelper.netInfo;
                if (stats != null) {
                    if (stats.startTime > 0) {
                        // play start: connect and first-screen costs from the open
                        fullscreenHelper.currentStat.connectTime = stats.connectTime - stats.startTime;
                        fullscreenHelper.currentStat.firstScreenTime = stats.renderStartTime - stats.startTime;
                        fullscreenHelper.currentStat.bytes = stats.tcpByteCount;
                        fullscreenHelper.currentStat.duration = stats.videoStreamDelay;
                        fullscreenHelper.currentStat.videoRecvPackets = stats.videoPacketCount;
                        fullscreenHelper.currentStat.audioRecvPackets = stats.audioPacketCount;
                        fullscreenHelper.currentStat.videoRecvBytes = stats.videoPacketSize;
                        fullscreenHelper.currentStat.audioRecvBytes = stats.audioPacketSize;
                        fullscreenHelper.currentStat.blockTime = stats.getTotalBufferingTime();
                        // Blocked: a buffering interval is still open
                        fullscreenHelper.currentStat.blocked = stats.bufferingStartTime > 0;
                        fullscreenHelper.currentStat.baseTime = stats.startTime;
                        // without a known cache duration, calculate it by frame rate
                        long cacheTimeMs = stats.videoCachedDuration;
                        if (cacheTimeMs <= 0 && stats.videoCachedPackets > 0
                                && stats.videoCachedBytes > 0
                                && stats.outputFps > 0) {
                            // E.g. 45 cached packets at 15 fps give 3 000 ms.
                            cacheTimeMs = Math.round(stats.videoCachedPackets * 1000.0
                                    / stats.outputFps);
                        }
                        fullscreenHelper.currentStat.videoCache = cacheTimeMs;
                        fullscreenHelper.currentStat.audioCache = stats.audioCachedDuration;
                    }

                    if (stats.startTime > 0) { // Start playing
                        fullscreenHelper.currentStat.timestamp = SystemClock.elapsedRealtime();
                    }
                } else {
                    fullscreenHelper.currentStat.timestamp = SystemClock.elapsedRealtime();
                }
                if (stats != null) {
                    // check data valid
                    if (fullscreenHelper.currentStat.timestamp > fullscreenHelper.previousStat.timestamp
                            && fullscreenHelper.previousStat.timestamp > 0) {
                        // A sample counts only when newer than a previous one with a timestamp, so
                        // the first sample after a start just primes previousStat.
                        fullscreenHelper.reportStartTime = fullscreenHelper.currentStat.timestamp;

                        // calc
                        fullscreenHelper.buildReport();
                    }
                } else {
                    fullscreenHelper.reportStartTime = fullscreenHelper.currentStat.timestamp;

                    // calc
                    fullscreenHelper.buildReport();
                }
                if (firstQosPending && fullscreenHelper.reportStartTime > 0) {
                    firstQosPending = false;
                }
            }

            // report to media server
            final QualityReporter reporter = fullscreenHelper;
            // Sends at most once a minute: the new report time must be over 60 s past the last
            // send, and the stats must cover over 30 s.
            if (reporter.hasStats && reporter.reportStartTime - lastChangeTime > 60000) {
                lastChangeTime = nowMillis;

                String log = "qosmsg.getStatsDuration:" + fullscreenHelper.getDuration();
                // ignore stats shorter than 30s
                if (fullscreenHelper.getDuration() > 30 * 1000) {
                    fullscreenHelper.tag = getRequestTag();
                    HttpManager.getInstance().send(fullscreenHelper);
                }
            }
        }
        // Reschedules in 30 s through autoHideRunnable whether or not a reporter exists.
        mainHandler.postDelayed(autoHideRunnable, 30000);
    }

    public ChatFraSdk getChatFra() {
        return this.chatFragment;
    }

    /**
     * Copies the cover image into the background image only when the background has none.
     */
    public void restoreCoverImage() {
        if (this.backgroundImage.getDrawable() == null && coverImage != null)
            this.backgroundImage.setImageDrawable(coverImage.getDrawable());
    }

    public Bitmap getLastFrame() {
        if (playerHolder == null) {
            return null;
        }
        return playerHolder.getLastFrame();
    }

    /**
     * The pager may show its bottom fragment only with an alive activity, a chat, and
     * chat.shouldShowTip(false) false.
     */
    public void setBottomFragmentListener() {
        if (!isActivityAlive())
            return;
        if (viewPager != null) {
            viewPager.setmOnBottomFragmentShowListener(new DirectionalViewPager.OnBottomFragmentShowListener() {

                @Override
                public boolean canShow() {
                    if (isActivityAlive()) {
                        if (chatFragment != null) {
                            return !chatFragment.shouldShowTip(false);
                        }
                    }
                    return false;
                }
            });
        }

    }

    /**
     * The URL in play, else the info's video source, else empty; parseHost and the reports treat
     * it as the stream URL.
     */
    public final String getVideoId() {
        if (!TextUtils.isEmpty(captureUrl)) {
            return captureUrl;
        }
        if (videoInfo != null) {
            return videoInfo.getVideoSource();
        }
        return "";
    }

    public int getStatusCode() {
        return pageIndex;
    }

    /**
     * Passes beamMode to the chat in status-zero rooms once layoutVideo has set it above 0;
     * videoInfo must be set.
     */
    public void syncChatGiftCount() {
        if (videoInfo.isStatusZero()) {
            if (chatFragment != null && beamMode > 0) {
                chatFragment.onIndexChanged(beamMode);
            }
        }
    }

    public int getRoomLevel() {
        return this.pendingErrorCode;
    }

    /**
     * Config provider given to each KewlPlayerVideoHolder that initPlayerHolder builds.
     */
    public static PlayerInfo defaultCallback = new PlayerConfigProvider();

    public boolean isWatchingChecking = false;
    public int currentIndex = 0;
    public int displayId;
    public int pendingRetries;
    public boolean isLiveNow = false;
    public boolean finishing = false;
    public int selectedIndex = -1;
    public ShortLoadingView loadingView;
    public long bufferStartTime3;
    public int bufferCount2;
    public AlertDialog2 beamSwitchHelper;
    public boolean canScroll;

    /**
     * 设置VCALL播放处理回调
     */
    public final void bindPlayerCallbacks() {
        // With vcall enabled and a vcall player, only it gets the callbacks; otherwise, including
        // vcall enabled with no player yet, the stream holder gets loading, player and buffering
        // callbacks.
        if (isVcallEnabled()) {
            if (vcallPlayer != null) {
                BeamCallback.log("setIPlayerCallback");
                vcallPlayer.playerCallback = this;
                vcallPlayer.setLoadingCallback(this);
                return;
            }
        }
        if (playerHolder != null) {
            playerHolder.setLoadingCallback(this);
            playerHolder.setCallback(this);
            playerHolder.setBufferingCallback(this);
        }
    }

    public IMStateMachine getStateMachine() {
        return this.imStateMachine;
    }

    /**
     * 根据实际视频大小来调整跟视频尺寸相关的View大小
     */
    public final void setupVideoLayout() {
        // Replay and short videos size a separate player container to the video; other pages place
        // the holder in contentContainer as it is.
        if (isReplayAvailable() || isShortVideo()) {
            // The listener relayouts on every size change; the block below applies a size the
            // holder already knows, so the first layout does not wait for a change.
            playerHolder.setmScreenChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen) {
                    updateVideoSize(width, height);
                    if (playerContainer != null) {
                        playerContainer.removeAllViews();
                    }
                    playerHolder.setParentView(playerContainer);
                    if (isReplayAvailable()) {
                        // Replays get the 0xFF23094F background, landscape short videos black.
                        backgroundContainer.setBackgroundColor(0xFF23094F);
                    } else if (videoInfo.isFlagA() && chatFlag) {
                        backgroundContainer.setBackgroundColor(0xFF000000);
                    }
                }
            });
            if (playerHolder.getmVideoWidth() != 0 && playerHolder.getmVideoHeight() != 0) {
                updateVideoSize(playerHolder.getmVideoWidth(), playerHolder.getmVideoHeight());
                if (playerContainer != null) {
                    playerContainer.removeAllViews();
                }
                playerHolder.setParentView(playerContainer);
                if (isReplayAvailable()) {
                    backgroundContainer.setBackgroundColor(0xFF23094F);
                } else {
                    if (videoInfo.isFlagA() && chatFlag) {
                        backgroundContainer.setBackgroundColor(0xFF000000);
                    }
                }
            }
        } else {
            if (contentContainer != null) {
                contentContainer.removeAllViews();
                contentContainer.setVisibility(View.VISIBLE);
                if (playerHolder != null) {
                    playerHolder.setParentView(contentContainer);
                }
            }
        }
    }

    public boolean isLoadedFlag() {
        return isBackgroundPlay;
    }

    /**
     * Keeps the first mark only; initPage resets it to 0 for the next page.
     */
    public void markStartTime() {
        if (firstFrameTime == 0L) {
            firstFrameTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public ViewGroup getContainerView() {
        return audienceContainer;
    }

    /**
     * The chat's message storage, which the start task uses as the RoomManager.
     */
    public ManagerListener getPlayerInfo() {
        return chatFragment != null ? chatFragment.messageStorage : null;
    }

    /**
     * 缓冲次数或缓冲时长超过云端配置时，标记一次缓冲上报
     */
    public final void checkBufferingQuality() {
        // Runs after each buffering change: with the count or the open buffer length over the
        // remote limits (3 buffers and 5 s by default), it marks a buffering report once, only for
        // a main-source play that has a small source, a live activity and a speaking chat. E.g.
        // the third buffering start with default limits passes the first test.
        int bufferingCount = bufferCount2;
        Integer.valueOf(2);
        int bufferLimit = app.image.AppUtils.getRemoteConfigInt("audience_quality_hd", "buffer_count", 3);

        boolean exceedBufferCount = (bufferingCount >= bufferLimit);

        boolean exceedBufferLimit = false;
        if (bufferStartTime3 > 0) {
            long bufferDuration = SystemClock.elapsedRealtime() - bufferStartTime3;
            Integer.valueOf(2);
            int bufferDurationLimit = app.image.AppUtils.getRemoteConfigInt("audience_quality_hd", "buffer_dur", 5) * 1000;
            exceedBufferLimit = (bufferDuration >= bufferDurationLimit);
        }

        if (!exceedBufferCount && !exceedBufferLimit) {
            return;
        }

        // hasReportedBuffering is cleared in releasePlayer, so it is set at most once per video.
        if (hasReportedBuffering) {
            return;
        }

        if (videoInfo == null || TextUtils.isEmpty(captureUrl)) {
            return;
        }

        if (!videoInfo.hasSmallSource()) {
            return;
        }

        if (getCurrentCount() != 0) {
            return;
        }

        if (!isActivityAlive() || chatFragment == null || !chatFragment.isSpeaking()) {
            return;
        }

        hasReportedBuffering = true;
    }

    public boolean isLive() {
        return isLiveNow;
    }

    /**
     * Moves the audience container into a game window the first time (top margin still 0): 10 dp
     * from the left, 310 dp from the top, 210 dp high and the screen width minus 20 dp wide; the
     * BeamClient then enters game mode.
     */
    public void adjustGamePlayerLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) audienceContainer.getLayoutParams();
        CommonStrings.startBuilder("startGameForPlayer: x: ")
                .append(((ViewGroup) audienceContainer.getParent()).getLeft())
                .append("   y: ")
                .append((((ViewGroup) audienceContainer.getParent()).getTop()))
                .toString();
        String marginLog = "PLAYER_MARGIN_TOP_DP: " + ScreenUtils2.dpToPx(310.0F);
        if (layoutParams.topMargin == 0) {
            layoutParams.setMargins(ScreenUtils2.dpToPx(10.0F), ScreenUtils2.dpToPx(310.0F), 0, 0);
            layoutParams.height = ScreenUtils2.dpToPx(210.0F);
            layoutParams.width = ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(20.0F);
            // Current screen width and height go into these fields before the new sizes are
            // reported.
            pendingRetries = ScreenUtils2.getScreenWidth();
            displayId = ScreenUtils2.getScreenHeight();
            ScreenUtils2.reportPixels(layoutParams.height);
            ScreenUtils2.reportWidth(layoutParams.width);
            audienceContainer.setLayoutParams(layoutParams);
        }
        bottomContainer.setVisibility(View.VISIBLE);
        if (null != vcallPlayer) {
            BeamClient client = vcallPlayer.beamClient;
            if (null != client) {
                client.setGameStart(true);
            }
        }
    }

    public KewlPlayerVideoHolder getPlayerHolder() {
        return playerHolder;
    }

    /**
     * 移除延迟任务；未结束时若播放器仍在使用，只记录完成状态，否则释放播放器
     */
    public final void updatePlaybackState() {
        mainHandler.removeCallbacks(chatRoomHolder);
        if (!finishing) {
            // A finishing page or uninitialized holder goes to releasePlayer2. Otherwise: a ready
            // holder that is playing and not live-ended returns unchanged (short videos excepted),
            // a not-ready or missing one returns too, while a ready paused one, or any ready one
            // after live end, is marked completed so onResume restarts it.
            if (playerHolder == null || playerHolder.isInitialized()) {
                if ((playerHolder == null || isLiveEnded || !isPlayerReady() || playerHolder.isPlaying())
                        && (playerHolder == null || !isLiveEnded || !isPlayerReady())) {
                    if (videoInfo == null || !videoInfo.isFlagA()) {
                        return;
                    }
                }
                this.isCompleted = true;
                return;
            }
        }
        releasePlayer2();
    }

    /**
     * Called as a buffering end: with an open interval the quality check runs against its length
     * and the interval closes.
     */
    @Override
    public void onPrepared() {
        if (bufferStartTime3 > 0) {
            String bufferLog = "onBufferingEnd bufferTime: " + (SystemClock.elapsedRealtime() - bufferStartTime3);
            checkBufferingQuality();
            bufferStartTime3 = 0;
        }
    }

    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Each call resets the stream holder; the stats step runs once per video, recording a user
     * stop when finishing and a pause otherwise, and sends reportStats(0) for the stream path.
     */
    public void releasePlayer2() {
        if (playerHolder != null && !useVcallPlayer) {
            playerHolder.setmScreenChangedListener(null);
            playerHolder.resetPlayback();
        }
        // hasStarted gates the stats part to one run until startPlayer(VideoDataInfo) clears it.
        if (hasStarted) {
            return;
        }
        hasStarted = true;

        if ((playerHolder != null) && !useVcallPlayer) {
            if (playerHolder.getStats() != null) {
                if (finishing) {
                    playerHolder.getStats().onUserStop();
                } else {
                    playerHolder.getStats().onPause();
                }
            }
            playerHolder.attachStats();
            reportStats(0);
        }

        if (useVcallPlayer) {
            if (vcallPlayer != null) {
                PlaybackStats playbackStats = vcallPlayer.stats;
                if (playbackStats != null) {
                    if (finishing) {
                        playbackStats.onUserStop();
                    } else {
                        playbackStats.onPause();
                    }
                }
            }
        }
    }

    /**
     * Called as a buffering start: a still-open interval is first closed through onPrepared and
     * the call ends there; otherwise the count rises and a new interval opens. E.g. two calls in a
     * row open then close one interval.
     */
    @Override
    public void onCompletion() {
        if (bufferStartTime3 > 0) {
            // 上一次缓冲尚未结束，先按结束处理
            onPrepared();
            return;
        }

        bufferCount2++;
        CommonStrings.startBuilder("onBufferingStart mBufferCount :").append(bufferCount2).toString();
        bufferStartTime3 = SystemClock.elapsedRealtime();
        checkBufferingQuality();
    }

    /**
     * Extra number B of the info, 0 without info; positive values take precedence in
     * resolveLiveType and resolveVideoType.
     */
    public int getLiveType() {
        return videoInfo != null ? videoInfo.getExtraNumberB() : 0;
    }

    /**
     * Replaces frag_watch_end with the live-end fragment; without info it uses video type 0 and
     * line type 3.
     */
    public final void showLiveEndFragment() {

        int videoType;
        int tcline;
        if (videoInfo != null) {
            videoType = videoInfo.getVideoType();
            tcline = videoInfo.getIsTcLine();
        } else {
            videoType = 0;
            tcline = 3;
        }

        CheezUpLiveEndFragment f = CheezUpLiveEndFragment.newInstance(videoType, 0, tcline, 0, 0, "", null, videoInfo);
        drawingView.findViewById(R.id.frag_watch_end).setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction().replace(R.id.frag_watch_end, f).commitAllowingStateLoss();
    }

    /**
     * Switch state 4 in the host activity gives 4; otherwise the live type when positive, else
     * currentIndex (page plus 1 from initPage).
     */
    public int resolveVideoType() {
        LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) getActivity();
        if (activity != null && activity.mSwitchState == 4) {
            return 4;
        }
        int videoType = getLiveType();
        if (videoType > 0) {
            return videoType;
        } else {
            return currentIndex;
        }
    }

    /**
     * Stops playback on this page and marks it dismissed first, so callbacks arriving during the
     * teardown are ignored; the cover and close button stay visible for the idle page.
     */
    public void stopPlayback() {

        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStopPlayer");
        setDismissState(true);
        resetPlayback();
        ImageView cover = coverImage;
        if (cover != null) {
            cover.setVisibility(View.VISIBLE);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }

        // With isLiveNow set, reports the stop with status 3, kid 1 for status zero, 2 for
        // non-short and 3 for short, and the wait since enterTime.
        if (isLiveNow && videoInfo != null) {
            lastSeekTime = System.currentTimeMillis() - enterTime;
            ReportEvent event = HiveReport.createHiveReportQuiet("kewl_140002");
            if (videoInfo.isStatusZero()) {
                event.putSanitizedString("kid", "1");
            } else if (!videoInfo.isFlagA()) {
                event.putSanitizedString("kid", "2");
            } else {
                event.putSanitizedString("kid", "3");
            }
            event.putSanitizedString("status", "3");
            event.params.put("wtime", Long.valueOf(lastSeekTime));
            event.params.put("errno", Integer.valueOf(0));
            String errorMessage = "";
            event.putSanitizedString("errmsg", errorMessage);
            String liveid2 = videoInfo.getVid();
            if (liveid2 == null) {
                liveid2 = "";
            }
            event.putSanitizedString("liveid2", liveid2);
            String streamname = parseHost(getVideoId());
            if (streamname == null) {
                streamname = "";
            }
            event.putSanitizedString("streamname", streamname);
            String serverip = DnsPrefetcher.getInstance().lookupHostAddress(parseHost(getVideoId()));
            if (serverip == null) {
                serverip = "";
            }
            event.putSanitizedString("serverip", serverip);
            event.flush();
        }
    }

    public final boolean isSupportedVideoType(int type) {
        // The room types the chat fragment sets up (onSeatEvent: 1 normal, 6 PK, 8 and 9 seats) are
        // accepted; any other type is logged.
        switch (type) {
            case 1:
            case 6:
            case 8:
            case 9:
                return true;
            default:
                KewlLiveLogger.log("unSupport videotype: " + type);
                return false;
        }
    }

    public int resolveLiveType() {
        int liveType = getLiveType();
        if (liveType > 0) {
            return liveType;
        } else {
            return currentIndex;
        }
    }

    /**
     * Clears IM stats, unregisters the state machine from EventBus before releasing it, and tells
     * VideoUtil the video stopped.
     */
    public final void releaseChat() {
        IMStats.getInstance().clear();
        if (imStateMachine != null) {
            if (EventBus.getDefault().isRegistered(imStateMachine)) {
                EventBus.getDefault().unregister(imStateMachine);
            }
        }
        if (imStateMachine != null) {
            imStateMachine.release();
        }
        imStateMachine = null;
        if (videoInfo != null) {
            VideoUtil.getInstance().notifyVideoStop(videoInfo.getVid());
        }
    }

    public boolean autoPlay2 = false;

    /**
     * 是否在连麦 [true:在连麦，false:没有在连麦]
     *
     * @return
     */
    public boolean isInVcall() {
        // True only with the IM manager connected and chat system 3.
        if (!IMManager.getInstance().isConnected())
            return false;
        return videoInfo != null && videoInfo.getChatSystem() == 3;
    }

    @Override
    public void onClose() {
        // Dismisses the beam switch dialog when a chat session is ongoing.
        if (isChatInProgress()) {
            this.dismissDialogIfShowing();
        }
    }

    public boolean isVcallEnabled() {
        return this.useVcallPlayer;
    }

    public QosStatsCollector getPlayerController() {
        return this.statsHolder;

    }

    /**
     * 0 when the capture url is one of the main sources, 1 when it is one of the small sources.
     */
    @Override
    public int getCurrentCount() {
        // Exact matches on the single sources come before the lists, and a URL found nowhere
        // counts as main (0).
        if (videoInfo == null)
            return 0;
        if (TextUtils.equals(videoInfo.getVideoSource(), captureUrl)) {
            return 0;
        } else if (TextUtils.equals(videoInfo.getSmallSource(), captureUrl)) {
            return 1;
        }
        for (String an : videoInfo.getVideoSources()) {
            if (TextUtils.equals(an, captureUrl)) {
                return 0;
            }
        }

        for (String an : videoInfo.getSmallSources()) {
            if (TextUtils.equals(an, captureUrl)) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * 是否拉流
     **/

    public final void updateVcallPlayState() {
        // Picks the player for the current info through isRelVcallPlay; an info with play mode -1
        // and no video source keeps the previous choice.
        if (videoInfo == null) {
            return;
        }
        if (videoInfo != null && videoInfo.getPlayMode() == -1 && TextUtils.isEmpty(videoInfo.getVideoSource())) {
            return;
        }

        useVcallPlayer = isRelVcallPlay(videoInfo);

        KewlLiveLogger.log("AudienceVcallPlayer",
                "vcallPlayEnable  getVcallPlayer:  " + useVcallPlayer + " getVcallPlyeyMode: " + videoInfo.getPlayMode() +
                        "  isJoinRoom:  " + videoInfo.canPlay() + "  exitVcall:  " + videoInfo.hasPlayModeBitTwo() + "  VcallPlayServer :  " + videoInfo.hasPlayModeBit16() + "  IsIJKDecode : " + videoInfo.hasPlayModeBit17());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // createTime anchors the dwell, resume and fallback leave timings.
        createTime = System.currentTimeMillis();
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the chat fragment when one exists.
        Fragment vcallFragment = this.chatFragment;
        if (null != vcallFragment) {
            vcallFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void reportStats(int reason) {
        // Reports only for a player holder with status-zero info that is neither a short video
        // nor played through the vcall player. Every later read of stats and videoInfo relies on
        // these guards.
        if (videoInfo == null || !videoInfo.isStatusZero() || playerHolder == null) {
            return;
        }

        if (videoInfo.isFlagA()) {
            return;
        }

        if (useVcallPlayer)
            return;

        // Each delay below is taken relative to stats.startTime and clamped at 0.
        PlaybackStats stats = playerHolder.getStats();
        long playTimestamp, timeVideoDelay, timeAudioDelay, firstpkgtime,
                rtmpVideoDelay, rtmpAudioDelay, rtmpfirstpkgtime;
        playTimestamp = stats.startTime;

        long firstVideoPacketTime = stats.firstVideoPacketTime;
        timeVideoDelay = firstVideoPacketTime - playTimestamp;
        timeVideoDelay = Math.max(timeVideoDelay, 0L);

        long firstAudioPacketTime = stats.firstAudioPacketTime;
        timeAudioDelay = firstAudioPacketTime - playTimestamp;
        timeAudioDelay = Math.max(timeAudioDelay, 0L);

        // First-packet time is the smaller delay when both are positive, else whichever is set.
        // E.g. video 400 and audio 250 give 250; video 400 and audio 0 give 400.
        firstpkgtime = (timeVideoDelay > 0 && timeAudioDelay > 0) ? Math
                .min(timeVideoDelay, timeAudioDelay) : Math.max(timeVideoDelay,
                timeAudioDelay);

        rtmpVideoDelay = stats.rtmpFirstVideoPacket - playTimestamp;
        rtmpVideoDelay = Math.max(rtmpVideoDelay, 0L);
        rtmpAudioDelay = stats.rtmpFirstAudioPacket - playTimestamp;
        rtmpAudioDelay = Math.max(rtmpAudioDelay, 0L);

        rtmpfirstpkgtime = (rtmpVideoDelay > 0 && rtmpAudioDelay > 0) ? Math
                .min(rtmpVideoDelay, rtmpAudioDelay) : Math.max(
                rtmpVideoDelay, rtmpAudioDelay);

        // Read retries per ten thousand packet reads, e.g. 12 over 4 000 tries gives 30.
        long eagain = 0;
        if (stats.packetReadTries > 0) {
            eagain = Math.round(stats.readEagainCount * 10000.0 / stats.packetReadTries);
        }

        String[] tmps = getVideoId().split(":/");

        if (tmps != null && tmps.length > 0) {
            String dd = tmps[0];

        }
        long duration = System.currentTimeMillis() - stats.startWallTime;
        String resolution = playerHolder.getmVideoWidth() + "x" + playerHolder.getmVideoHeight();
        // Reason 0, the final report, sends the full metrics through two report types, a
        // stream-play summary and, with both key-frame delays set, a delay report; every reason
        // ends with the stream start report below.
        if (reason == 0) {
            ReportEvent report = new KewlReport("kewl_140004");
            String vid = videoInfo.getVid();
            report.putSanitizedString("liveid2", vid == null ? "" : vid);

            playTimestamp = stats.startWallTime;
            playTimestamp /= 1000L;
            report.values.put("playtime", playTimestamp);

            timeVideoDelay = stats.renderStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            report.values.put("firsttime", timeVideoDelay);

            timeVideoDelay = stats.userStopTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            report.values.put("quittime", timeVideoDelay);

            timeVideoDelay = stats.pauseTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            report.values.put("playendtime", timeVideoDelay);

            report.putSanitizedString("serverip", stats.sourceUrl == null ? "" : stats.sourceUrl);
            report.values.put("vrecvsize", stats.videoPacketSize);
            report.values.put("arecvsize", stats.audioPacketSize);
            report.values.put("vrecvpack", stats.videoPacketCount);
            report.values.put("arecvpack", stats.audioPacketCount);
            report.values.put("blockcnt", stats.seekTime);
            report.values.put("blocktime", stats.getTotalBufferingTime());
            report.putSanitizedString("streamname", stats.remoteAddress == null ? "" : stats.remoteAddress);
            timeVideoDelay = stats.rtmpConnectTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            report.values.put("dnstime", timeVideoDelay);

            timeVideoDelay = stats.downloadStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);

            report.values.put("connecttime", timeVideoDelay);
            report.values.put("firstpkgtime", firstpkgtime);
            report.values.put("blockquittime", stats.bufferingTimeAtStop);
            report.values.put("rtmpfirstpkg", rtmpfirstpkgtime);
            report.values.put("eagain", eagain);
            report.values.put("status", videoInfo.getVideoType());
            report.values.put("video_width", playerHolder.getmVideoWidth());
            report.flush();

            ReportEvent e2Report = HiveReport
                    .createHiveReportQuiet("kewl_140004");
            vid = videoInfo.getVid();
            e2Report.putSanitizedString("liveid2", vid == null ? "" : vid);

            playTimestamp = stats.startWallTime;
            playTimestamp /= 1000L;
            e2Report.values.put("playTime", playTimestamp);

            timeVideoDelay = stats.renderStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            e2Report.values.put("firsttime", timeVideoDelay);

            timeVideoDelay = stats.userStopTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            e2Report.values.put("quittime", timeVideoDelay);

            timeVideoDelay = stats.pauseTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            e2Report.values.put("playendtime", timeVideoDelay);

            e2Report.putSanitizedString("serverip", stats.sourceUrl == null ? "" : stats.sourceUrl);
            e2Report.values.put("vrecvsize", stats.videoPacketSize);
            e2Report.values.put("arecvsize", stats.audioPacketSize);
            e2Report.values.put("vrecvpack", stats.videoPacketCount);
            e2Report.values.put("arecvpack", stats.audioPacketCount);
            e2Report.values.put("blockcnt", stats.seekTime);
            e2Report.values.put("blocktime", stats.getTotalBufferingTime());
            e2Report.putSanitizedString("streamname", stats.remoteAddress == null ? "" : stats.remoteAddress);
            timeVideoDelay = stats.rtmpConnectTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            e2Report.values.put("dnstime", timeVideoDelay);

            timeVideoDelay = stats.downloadStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);

            e2Report.values.put("connecttime", timeVideoDelay);
            e2Report.values.put("firstpkgtime", firstpkgtime);
            e2Report.values.put("blockquittime", stats.bufferingTimeAtStop);
            e2Report.values.put("rtmpfirstpkg", rtmpfirstpkgtime);
            e2Report.values.put("eagain", eagain);
            e2Report.values.put("status", videoInfo.getVideoType());
            e2Report.values.put("video_width", playerHolder.getmVideoWidth());
            e2Report.flush();

            ReportEvent qualityReport = HiveReport
                    .createHiveReportQuiet("lm_stream_play");
            qualityReport.values.put("start_time", stats.startWallTime);
            qualityReport.values.put("end_time", System.currentTimeMillis()); // 播放结束时间
            vid = videoInfo.getVid();
            qualityReport.putSanitizedString("vid", vid == null ? "" : vid);
            qualityReport.values.put("liveroom_type", videoInfo.getVideoType());
            qualityReport.values.put("liveroom_subtype", videoInfo.getSubType());
            qualityReport.values.put("play_type", videoInfo.isStatusZero() ? 0 : 1); // 播放类型
            qualityReport.values.put("enter_type", sourceType); // 进入类型
            // Averages divide tick totals by decodeMode, which onTimeUpdate counts up once per
            // tick; 0 ticks give 0.
            long average_fps = stats.decodeMode == 0 ? 0
                    : (stats.lastBufferStartTime / stats.decodeMode);
            qualityReport.values.put("average_fps", average_fps); // 平均帧率。
            timeVideoDelay = stats.renderStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            qualityReport.values.put("first_frame_time", timeVideoDelay); // 首帧时间
            qualityReport.values.put("block_count", stats.seekTime); // 卡顿次数
            qualityReport.values
                    .put("block_time", stats.getTotalBufferingTime()); // 卡顿时间
            qualityReport.putSanitizedString("protocol_new", stats.audioDecoder == null ? "" : stats.audioDecoder); // 下载协议
            timeVideoDelay = stats.rtmpConnectTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            qualityReport.values.put("dns_time", timeVideoDelay); // DNS解析时间
            timeVideoDelay = stats.downloadStartTime - stats.startTime;
            timeVideoDelay = Math.max(timeVideoDelay, 0L);
            qualityReport.values.put("connect_time", timeVideoDelay); // 连接时间。
            qualityReport.values.put("server_agent", videoInfo.getServerAgent()); // server服务器节点
            qualityReport.putSanitizedString("server_host", stats.remoteAddress == null ? "" : stats.remoteAddress); // server主机头。
            qualityReport.putSanitizedString("server_ip", stats.sourceUrl == null ? "" : stats.sourceUrl); // 连接的server地址。
            qualityReport.putSanitizedString("server_port", stats.port == null ? "" : stats.port); // 端口号
            qualityReport.values
                    .put("bitrate_avg",
                            stats.decodeMode == 0 ? 0
                                    : (stats.lastSeekTime / stats.decodeMode));
            qualityReport.values.put("bitrate_min", stats.lastReadTries);
            qualityReport.values.put("bitrate_max", stats.lastReadLoops);
            qualityReport.values.put("errtype", stats.videoDecodeType);
            String errmsg = CommonStrings.appendIntStrReturn(new StringBuilder(),
                    stats.audioDecodeType, "");
            qualityReport.putSanitizedString(
                    "errmsg", errmsg == null ? "" : errmsg); // 错误信息。
            qualityReport.values.put("user_frame_time", stats.renderStartTime
                    - firstFrameTime); // 用户端首帧时间。
            qualityReport.values.put("rtt_avg", stats.decodeMode == 0 ? 0
                    : (stats.lastPacketTime / stats.decodeMode));
            qualityReport.values.put("rtt_max", stats.lastVideoTime);
            qualityReport.values.put("pull_pkt_lost_rate0", stats.lastAudioTime);
            qualityReport.values.put("pull_pkt_lost_rate1", stats.lastSizeTime);
            qualityReport.values.put("pull_pkt_lost_rate2", stats.maxBufferTime);
            qualityReport.values.put("pull_pkt_lost_rate3", stats.minBufferTime);
            qualityReport.values.put("first_frame_delay", stats.keyframeDelayFirst);
            qualityReport.values.put("avg_delay", Math.round(stats.keyframeDelayAvg));
            qualityReport.values.put("block_1st_time", stats.lastVideoBytes);
            qualityReport.values.put("block_2nd_time", (stats.lastAudioBytes));
            qualityReport.values.put("block_3rd_time", (stats.lastTcpBytes));
            qualityReport.values.put("duration", (duration < 0 ? 0 : duration));
            qualityReport.putSanitizedString("pull_video_resolution", resolution == null ? "" : resolution);// 视频分辨率
            qualityReport.flush();

            if (stats.keyframeDelayFirst != 0 && stats.keyframeDelayAvg != 0) {
                ReportEvent delayReport = new KewlReport("kewl_140003");
                String keid = CommonStrings.newBuilder("").append(stats.keyframeDelayFirst).append(",")
                        .append(Math.round(stats.keyframeDelayAvg)).toString();
                delayReport.putSanitizedString("keid", keid == null ? "" : keid);
                vid = videoInfo.getVid();
                delayReport.putSanitizedString("liveid2", vid == null ? "" : vid); // 直播流ID
                delayReport.putSanitizedString("userid2", userId == null ? "" : userId); // 用户ID
                delayReport.putSanitizedString("streamname", stats.remoteAddress == null ? "" : stats.remoteAddress);
                delayReport.flush();
            }
        }

        // Error type -110 is sent as 2 and other negatives as 1; non-negative values pass through.
        int errtype = stats.videoDecodeType;
        if (errtype == -110) {
            errtype = 2;
        }

        if (errtype < 0) {
            errtype = 1;
        }

        ReportEvent qualityReport = HiveReport
                .createHiveReportQuiet("lm_stream_play_start");

        String vid = videoInfo.getVid();
        qualityReport.putSanitizedString("vid", vid == null ? "" : vid);
        String playUrl = getVideoId();
        qualityReport.putSanitizedString("play_url", playUrl == null ? "" : playUrl);
        qualityReport.values.put("enter_type", sourceType); // 进入类型
        qualityReport.values.put("start_time", stats.startWallTime);
        qualityReport.values.put("end_time", System.currentTimeMillis()); // 播放结束时间
        qualityReport.values.put("liveroom_type", videoInfo.getVideoType());
        qualityReport.values.put("liveroom_subtype", videoInfo.getSubType());
        qualityReport.values.put("play_type", videoInfo.isStatusZero() ? 0 : 1); // 播放类型

        long average_fps = stats.decodeMode == 0 ? 0
                : (stats.lastBufferStartTime / stats.decodeMode);
        qualityReport.values.put("average_fps", average_fps); // 平均帧率。
        timeVideoDelay = stats.renderStartTime - stats.startTime;
        timeVideoDelay = Math.max(timeVideoDelay, 0L);
        qualityReport.values.put("first_frame_time", timeVideoDelay); // 首帧时间
        qualityReport.values.put("block_count", stats.seekTime); // 卡顿次数
        qualityReport.values.put("block_time", stats.getTotalBufferingTime()); // 卡顿时间
        qualityReport.putSanitizedString("protocol_new", stats.audioDecoder == null ? "" : stats.audioDecoder); // 下载协议
        timeVideoDelay = stats.rtmpConnectTime - stats.startTime;
        timeVideoDelay = Math.max(timeVideoDelay, 0L);
        qualityReport.values.put("dns_time", timeVideoDelay); // DNS解析时间
        timeVideoDelay = stats.downloadStartTime - stats.startTime;
        timeVideoDelay = Math.max(timeVideoDelay, 0L);
        qualityReport.values.put("connect_time", timeVideoDelay); // 连接时间。
        qualityReport.values.put("server_agent", videoInfo.getServerAgent()); // server服务器节点
        qualityReport.putSanitizedString("server_host", stats.remoteAddress == null ? "" : stats.remoteAddress); // server主机头。
        qualityReport.putSanitizedString("server_ip", stats.sourceUrl == null ? "" : stats.sourceUrl); // 连接的server地址。
        qualityReport.values.put("server_port", 0); // 端口号
        qualityReport.values
                .put("bitrate_avg",
                        stats.decodeMode == 0 ? 0
                                : (stats.lastSeekTime / stats.decodeMode));
        qualityReport.values.put("bitrate_min", stats.lastReadTries);
        qualityReport.values.put("bitrate_max", stats.lastReadLoops);
        qualityReport.values.put("errtype", errtype);
        String errmsg = CommonStrings.appendIntStrReturn(new StringBuilder(),
                stats.audioDecodeType, "");
        qualityReport.putSanitizedString(
                "errmsg", errmsg == null ? "" : errmsg); // 错误信息。
        qualityReport.values.put("user_frame_time", stats.renderStartTime
                - firstFrameTime); // 用户端首帧时间。
        qualityReport.values.put("rtt_avg", stats.decodeMode == 0 ? 0
                : (stats.lastPacketTime / stats.decodeMode));
        qualityReport.values.put("rtt_max", stats.lastVideoTime);
        qualityReport.values.put("pull_pkt_lost_rate0", stats.lastAudioTime);
        qualityReport.values.put("pull_pkt_lost_rate1", stats.lastSizeTime);
        qualityReport.values.put("pull_pkt_lost_rate2", stats.maxBufferTime);
        qualityReport.values.put("pull_pkt_lost_rate3", stats.minBufferTime);
        qualityReport.values.put("first_frame_delay", stats.keyframeDelayFirst);
        qualityReport.values.put("avg_delay", Math.round(stats.keyframeDelayAvg));
        qualityReport.values.put("block_1st_time", stats.lastVideoBytes);
        qualityReport.values.put("block_2nd_time", stats.lastAudioBytes);
        qualityReport.values.put("block_3rd_time", stats.lastTcpBytes);
        qualityReport.values.put("duration", duration < 0 ? 0 : duration);
        qualityReport.putSanitizedString("pull_video_resolution", resolution != null ? resolution : "");// 视频分辨率

        qualityReport.flush();

    }

    public boolean replayMode;
    public boolean hasReportedStart;
    public VideoRequestPresenter statsCollector;
    public long accumulatedPlayTime;
    public int playerState;
    public boolean isStopped;
    public long lastStopTime;
    public boolean viewsInitialized;
    public boolean isAudioMode = false;
    public boolean isLandscape = false;
    public PlayStats.Record playStats = new PlayStats.Record();
    public boolean firstPlay = true;
    public LowMemImageView blurCover = null;
    public FrameLayout overlayContainer = null;
    public Runnable audienceReportTask = new Runnable() {
        @Override
        public void run() {
            EventReporter.report(1, "Audience", null, null);
        }
    };

    /**
     * One-shot listener: on the first layout after a rotation it stores the new screen size from
     * the configuration's dp values and sizes the audience container to it.
     */
    private class DrawingViewOnLayoutChangeListener implements View.OnLayoutChangeListener {
        private final Configuration newConfig;

        public DrawingViewOnLayoutChangeListener(Configuration newConfig) {
            this.newConfig = newConfig;
        }
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            ScreenUtils2.setScreenHeight(ScreenUtils2.dpToPx((float) this.newConfig.screenHeightDp));
            ScreenUtils2.setScreenWidth(ScreenUtils2.dpToPx((float) this.newConfig.screenWidthDp));
            drawingView.removeOnLayoutChangeListener(this);
            if (audienceContainer != null && audienceContainer.getLayoutParams() != null) {
                CommonStrings.newBuilder("onLayoutChange: ").append(ScreenUtils2.getScreenHeight()).append("    ").append(ScreenUtils2.getScreenWidth()).toString();
                String tmp = "onLayoutChange: " + ScreenUtils2.dpToPx((float) this.newConfig.screenHeightDp) + "    " + ScreenUtils2.dpToPx((float)this.newConfig.screenWidthDp);

                audienceContainer.getLayoutParams().height = ScreenUtils2.getScreenHeight();
                audienceContainer.getLayoutParams().width = ScreenUtils2.getScreenWidth();
            }

        }
    }

    /**
     * Replay pages fill the screen in landscape and go back to the video-sized layout in portrait;
     * with the vcall player the small view updates and the screen size is refreshed after the next
     * layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(isReplayAvailable() ){
            if (playerContainer != null && null != this.playerHolder) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.topMargin = 0;
                    playerContainer.setLayoutParams(params);
                } else {
                    this.layoutVideo(this.playerHolder.getmVideoWidth(), this.playerHolder.getmVideoHeight());
                }
            }
        }

        if (drawingView != null && useVcallPlayer && vcallPlayer != null) {
            vcallPlayer.updateSmallView();
            drawingView.addOnLayoutChangeListener(new DrawingViewOnLayoutChangeListener(newConfig));
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KewlLiveLogger.log("CMVideoPlayerFragment", "------onCreate ");

        // The presenter builds vid lists from the host activity's video data type, empty when
        // hosted elsewhere.
        this.statsCollector = new VideoRequestPresenter(new PlayerListHost() {
            @Override
            public String getListKey() {
                if (getHostActivity(LiveVideoPlayerFragment.this) instanceof LiveVideoPlayerActivity) {
                    return ((LiveVideoPlayerActivity) activity).getVideoDataType();
                }
                return "";
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated once and reused if the fragment's view is created again.
        if (this.drawingView == null) {
            this.drawingView = (ViewGroup) inflater.inflate(R.layout.activity_player, container, false);
            // If the stored screen size is stale or zero, it is measured from the root's first
            // layout, which also sizes the audience container.
            if (ScreenUtils2.isHeightStale() || ScreenUtils2.isWidthStale()
                    || ScreenUtils2.getScreenWidth() == 0 || ScreenUtils2.getScreenHeight() == 0) {
                drawingView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        ScreenUtils2.setScreenHeight(bottom - top);
                        ScreenUtils2.setScreenWidth(right - left);
                        drawingView.removeOnLayoutChangeListener(this);
                        if (audienceContainer != null && audienceContainer.getLayoutParams() != null) {
                            audienceContainer.getLayoutParams().height = ScreenUtils2.getScreenHeight();
                            audienceContainer.getLayoutParams().width = ScreenUtils2.getScreenWidth();
                        }
                    }
                });
            }

            this.coverImage = ((LowMemImageView) this.drawingView.findViewById(R.id.img_watch_loading_preview));
            this.playerRoot = ((PlayerViewRoot) this.drawingView.findViewById(R.id.play_view_root_container));
            this.circleLoadingView = ((CircleRotateLoadingView) this.drawingView.findViewById(R.id.loading_watch));
            this.closeButton = this.drawingView.findViewById(R.id.img_close);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on this button goes to onCloseClick(true).
                    onCloseClick(true);
                }
            });
            initPage();
        }

        return this.drawingView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KewlLiveLogger.log("CMVideoPlayerFragment", CommonStrings.newBuilder("onDestroy, mDimissState = ").append(this.isDismissed).toString());
        // A dismissed page only cancels the preload of its isFlagX source; an active page detaches
        // the chat callbacks and releases the player.
        this.coverImage.setImageDrawable(null);
        if (this.isDismissed) {
            if (this.videoInfo != null && this.videoInfo.isFlagX() && !TextUtils.isEmpty(this.videoInfo.getVideoSource())) {
                ProxyManager.PreloadState state = ProxyManager.getInstance(activity.getApplicationContext()).preloads.get(this.videoInfo.getVideoSource());
                if (state != null) {
                    state.cancelled = true;
                }
            }
            return;
        }
        if (this.chatFragment != null) {
            this.chatFragment.onChatControl((ChatFraSdk.ChatControlListener) null);
            this.chatFragment.setChatEventListener((ChatFraSdk.ChatEventListener) null);
        }
        releasePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        KewlLiveLogger.log("CMVideoPlayerFragment", "------onPause ");
        if (this.isDismissed) {
            return;
        }
        // The vcall SDK is released on pause only when the user is leaving.
        if (this.isFinishing && this.useVcallPlayer) {
            if (this.vcallPlayer != null) {
                this.vcallPlayer.releaseSdk();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (this.chatFragment != null) {
            this.chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "------onResume");
        this.hasPlayed = false;
        // After updatePlaybackState marked the page completed, the stream restarts on resume
        // unless the chat is audio only.
        if (this.isDestroyed || this.isCompleted) {
            if (this.playerHolder != null && (chatFragment == null || !chatFragment.isAudioOnly())) {
                this.playerHolder.start();
            }
            this.isDestroyed = false;
            this.isCompleted = false;
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        String stateInfo = " onSaveInstanceState = " + outState;
        // Marks that state was saved; while set, switchToEndState stores the end state instead of
        // showing it, and onStart clears it and shows the stored state.
        this.hasPlayed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        String startInfo = " onStart mVideoInfo = this == " + this + " mVideoInfo == " + this.videoInfo + " mDimissState = " + this.isDismissed;
        String sourceInfo = "  mVideoInfo.videosrc = " + this.videoInfo.getVideoSource();
        String stackInfo = " " + Log.getStackTraceString(new Throwable());
        KewlLiveLogger.log("CMVideoPlayerFragment", "------onStart: this ==" + this + " mDimissState = " + this.isDismissed);
        if(isDismissed){
            return ;
        }
        this.hasPlayed = false;
        // Shows an end state that arrived after state was saved.
        if (this.savedState != null) {
            this.switchToEndState(new SelectionState(this.savedState.getBoolean("bLive"), this.savedState.getInt("error"), this.savedState.getInt("stopStatus")), 11);
            this.savedState = null;
        }


        // Registers the IM state machine with EventBus again if it is not registered.
        if (this.imStateMachine != null && !EventBus.getDefault().isRegistered(this.imStateMachine)) {
            EventBus.getDefault().register(this.imStateMachine);
        }


        // An open pause interval restarts at the current time.
        if (this.pauseStartTime != 0) {
            this.pauseStartTime = System.currentTimeMillis();
        }
        // -1 means onStop ended the foreground span; a new one starts now.
        if (this.bufferStartTime == -1)
        {
            this.bufferStartTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        KewlLiveLogger.log("CMVideoPlayerFragment", CommonStrings.newBuilder("onStop, mUserStop = ").append(this.isFinishing).toString());
        if (this.isDismissed) {
            return;
        }
        // Adds the foreground span to accumulatedPlayTime and marks it closed with -1, then
        // updatePlaybackState decides whether the player is kept or released.
        if (this.bufferStartTime > 0) {
            this.accumulatedPlayTime += (System.currentTimeMillis() - this.bufferStartTime);
        }
        this.bufferStartTime = -1;
        updatePlaybackState();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Allows chat replay recording again after releasePlayer stopped it.
        ChatRecordManager.getInstance().stopped = false;
    }

    @Override
    public String getRewardRight() {
        return this.imStateMachine != null ? this.imStateMachine.getRewardPrivilege() : "";
    }

    /**
     * Returns the first non-empty of the account's face, big head image, the video's user face and
     * small cover, or null.
     */
    public String getDisplayName() {
        if (this.accountInfo != null) {
            if (!TextUtils.isEmpty(this.accountInfo.face)) {
                return this.accountInfo.face;
            }
            if (!TextUtils.isEmpty(this.accountInfo.bigHeadImgUrl)) {
                return this.accountInfo.bigHeadImgUrl;
            }
        }
        if (this.videoInfo != null) {
            if (!TextUtils.isEmpty(this.videoInfo.getUserFace())) {
                return this.videoInfo.getUserFace();
            }
            if (!TextUtils.isEmpty(this.videoInfo.getSmallCover())) {
                return this.videoInfo.getSmallCover();
            }
        }
        return null;
    }

    /**
     * Ends the viewer's call as a user quit; onVCallStop then acts on the exit and resume flags
     * set before.
     */
    public final void leaveChatRoom() {
        if (this.chatFragment != null) {
            chatFragment.onVcallStop2(VCall.StopReason.USER_QUIT);
        }
    }

    /**
     * Writes the new video type through the info's proxy; reload returns the updated info, which
     * replaces the field.
     */
    public void switchVideoType(int newVType) {
        this.videoInfo.proxy.access_vtype(newVType, 2);
        this.videoInfo = this.videoInfo.reload();
        KewlLiveLogger.log("CMVideoPlayerFragment", CommonStrings.newBuilder("switchVideoType : mVtype: ").append(videoInfo.getVideoType()).append(" new ").toString());
    }

    /**
     * Paging is re-enabled even when no share fragment was open.
     */
    public void closePendingFragment() {
        if (this.baseFragment2 != null) {
            baseFragment2.finish();
            this.getChildFragmentManager().beginTransaction().remove(baseFragment2).commitAllowingStateLoss();
            this.baseFragment2 = null;
            setChatVisible(true);
        }
        updateScrollState(true);
    }

    /**
     * The chat fragment's audience drawer opened or closed, right after scrolling was set. No file
     * says what more the player does then, so nothing.
     */
    public void onChatDrawerChanged() {
    }

    /**
     * Returns true only when it closed a showing beam switch dialog.
     */
    public boolean dismissDialogIfShowing() {
        if (this.beamSwitchHelper != null && this.beamSwitchHelper.isShowing()) {
            this.beamSwitchHelper.dismiss();
            this.beamSwitchHelper = null;
            return true;
        }
        return false;
    }

    /**
     * Starts the chat and the stream for the page. Chat creation, IM join, multi-beam query and
     * playback run in a posted task, so the views are laid out first; events posted meanwhile wait
     * until 850 ms later.
     */
    public final void delayStartPlayerAndChatRoom(final boolean isSwitch){
        KewlLiveLogger.log("CMVideoPlayerFragment", CommonStrings.newBuilder(" delayStartPlayerAndChatRoom act.isFinish2() ").append(this.isActivityFinishing()).append("  act.isFinishing() =").append(this.activity.isFinishing()).toString());
        // hasEnteredReplay keeps initPage from calling this twice for the same video.
        hasEnteredReplay = true;
        bindPlayerCallbacks();
        // The start-live report is sent once per fragment.
        if (!hasReportedStart)
        {
            hasReportedStart = true;
            AppHelper.reportStartLive(1,videoInfo != null ? videoInfo.getVid() : "",videoInfo != null ? videoInfo.getVideoType() : 0, 0);
        }
        reportViewStart();
        enterTime = System.currentTimeMillis();
        beamParams = new SignalState(mainHandler);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped if the fragment detached, the activity is finishing, playback moved to
                // background or the page was dismissed in the meantime.
                if (!(!LiveVideoPlayerFragment.this.isAdded() || LiveVideoPlayerFragment.this.isActivityFinishing() || LiveVideoPlayerFragment.getHostActivity(LiveVideoPlayerFragment.this).isFinishing() || LiveVideoPlayerFragment.this.isBackgroundPlay || LiveVideoPlayerFragment.this.isDismissed)) {
                    LiveVideoPlayerFragment.this.initChatView();
                    LiveVideoPlayerFragment.this.initChatRoom2();

                    if (LiveVideoPlayerFragment.this.multiBeamInit != null) {
                        LiveVideoPlayerFragment.this.multiBeamInit.queryMultiBeam();
                    }

                    LiveVideoPlayerFragment.this.playUrl(isSwitch, LiveVideoPlayerFragment.this.videoInfo.getVideoSource());

                    // The chat's message storage gets state 2 and notifies its listeners with 1.
                    RoomManager roomManager = (RoomManager) LiveVideoPlayerFragment.this.getPlayerInfo();
                    if (roomManager != null) {
                        roomManager.state = 2;
                        roomManager.notifyListeners(1);
                    }

                    if(LiveVideoPlayerFragment.this.videoInfo.isStatusZero()){
                        isLiveEnded = true ;
                    }
                }
            }
        });
        // After 850 ms, hand the tasks queued on beamParams to its handler.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(!LiveVideoPlayerFragment.this.isAdded() || LiveVideoPlayerFragment.this.isActivityFinishing() || LiveVideoPlayerFragment.getContextActivity(LiveVideoPlayerFragment.this).isFinishing() || LiveVideoPlayerFragment.this.isBackgroundPlay || LiveVideoPlayerFragment.this.isDismissed)) {
                    if (LiveVideoPlayerFragment.this.beamParams != null) {
                        // hasSignal opens the gate; tasks queued before now are posted in order
                        // and the list emptied.
                        LiveVideoPlayerFragment.this.beamParams.hasSignal = true;
                        CommonStrings.newBuilder("======add executeAll mPendingRunnable.size() ").append(LiveVideoPlayerFragment.this.beamParams.pendingTasks.size()).toString();
                        for (int i = 0; i < LiveVideoPlayerFragment.this.beamParams.pendingTasks.size(); i++) {
                            LiveVideoPlayerFragment.this.beamParams.handler.post(LiveVideoPlayerFragment.this.beamParams.pendingTasks.get(i));
                        }
                        LiveVideoPlayerFragment.this.beamParams.pendingTasks.clear();
                    }
                }
            }
        }, 850);
    }

    /**
     * Removes the overlay fragment and hides endContainer, showing the chat again, unless the
     * activity is finishing or destroyed.
     */
    public void removeOverlayFragment() {
        if (!this.isActivityFinishing() && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            setChatVisible(true);
            if (this.baseFragment != null) {
                FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
                ft.remove(this.baseFragment);
                ft.commitAllowingStateLoss();
                this.baseFragment = null;
                this.endContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sets up the player for videoInfo: the vcall player, or a stream holder that may be one
     * handed over through the intent.
     */
    public void initPlayerHolder( boolean isNewHolder) {
        finishTrace();
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPlayerHolder   isUseVcallPlayer：  " + this.useVcallPlayer);
        if (this.useVcallPlayer) {
            initVcallPlayer(this.videoInfo);
            // setMuted shows or hides the loading view: it stays up until the vcall player plays.
            setMuted(!vcallPlayer.isPlaying());
        }else{

            this.removeOverlayViews();
            // A holder prepared before the activity opened is found under the key in the intent
            // extra and removed from the shared map, so only this page takes it.
            String holderKey = activity.getIntent().getStringExtra(CommonStrings.newBuilder("extra_player_video_holder_").append(videoInfo.getVid()).toString());
            if (holderKey != null) {
                KewlPlayerVideoHolder sharedHolder = (KewlPlayerVideoHolder) KewlPlayerVideoHolder.sharedObjects.get(holderKey);
                if (sharedHolder != null) {
                    KewlPlayerVideoHolder.sharedObjects.remove(holderKey);
                }
                this.playerHolder = sharedHolder;
            }
            KewlLiveLogger.log("CMVideoPlayerFragment", CommonStrings.concatBuilderThree(" CMFRA  initPlayerHolder start   playeHolderName:  ", holderKey, " holder this : ").append(this.playerHolder).append("   Fragment this  : ").append(this).toString());

            if (this.playerHolder == null) {
                this.playerHolder = new KewlPlayerVideoHolder(activity, defaultCallback, this.videoInfo != null && this.videoInfo.isFlagX(), false);
            }
            // Callbacks are bound here only when asked; otherwise delayStartPlayerAndChatRoom
            // binds them.
            if (isNewHolder) {
                bindPlayerCallbacks();
            }

            // Private videos (getIsPvt not 0) get no path here. Sources with the checked scheme
            // prefix get the viewer uid appended, e.g. a source ending in id=5 becomes one ending
            // in id=5&uid= and the uid.
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoSource()) && videoInfo.getIsPvt() == 0) {
                String path;


                if (videoInfo.getVideoSource().startsWith("liveme:")) {
                    path = videoInfo.getVideoSource()+ "&uid=" + UserSession.AccountManagerHolder.getUid();
                } else {
                    path = videoInfo.getVideoSource();
                }

                // A path that is already current is left alone, so a preloaded stream is not
                // reopened.
                if (!this.playerHolder.isCurrentUri(path)) {
                    this.playerHolder.setVideoPath(path);
                }

                KewlLiveLogger.log("initPlayerHolder :  uri:  " + path );
            }
            setupVideoLayout();
        }
    }

    /**
     * Builds a fresh IM state machine for the room after releasing any old one, joins the room
     * and, for status-zero rooms, records whether IM was already connected on entry.
     */
    public final void initChatRoom2 () {

        KewlLiveLogger.log("CMVideoPlayerFragment", CommonStrings.newBuilder("  imStateMachine = ").append(this.imStateMachine).append(" mVideoInfo = ").append(this.videoInfo).toString());
        IMStats.getInstance().clear();
        IMStats.getInstance().markInit();
        if (imStateMachine != null) {
            EventBus.getDefault().unregister(this.imStateMachine);
            this.imStateMachine.release();
            this.imStateMachine = null;
        }


        this.imStateMachine = new IMStateMachine(activity, this.chatFragment, this, this.videoInfo.isStatusZero(), false, isInVcall());
        this.imStateMachine.init();
        EventBus.getDefault().register(this.imStateMachine);
        KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine.init() isRegistered finish ");

        // Paid videos and rooms with play mode bit 16 call onResumeVideo.
        if (this.videoInfo != null && this.videoInfo.isPaidVideo() || isLivePlayback()) {
            onResumeVideo();
        }


        //初始化加入直播间
        this.imStateMachine.startSession(UserSession.AccountManagerHolder.getAccount().uid, videoInfo.getVid(), UserSession.AccountManagerHolder.getAccount().nickname, UserSession.AccountManagerHolder.getAccount().face, videoInfo.getUserId(), videoInfo.getUserName(), UserSession.AccountManagerHolder.getAccount().level, isInVcall());
        this.imStateMachine.updateRoomInfo(videoInfo.getUserId(), this.videoInfo.getVid(), true);
        this.imStateMachine.setLiveType(NearbyFilter.Holder.instance.isNearby(this.videoInfo) ? 1 : 0);
        this.imStateMachine.setLiveType(resolveLiveType());
        this.imStateMachine.setVideoType(resolveVideoType());
        this.imStateMachine.setIdScore(this.videoInfo == null ? "" : this.videoInfo.getIdScore());

        // When IM is connected on entry the session is resynced at once; either way the entry
        // state is recorded for the IM report.
        if (this.videoInfo.isStatusZero()) {
            //查IM连接状态数据打点
            if (this.imStateMachine.getChatManager().isConnected()) {
                IMStats.getInstance().setConnectedAtEntrance(isInVcall() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, this.videoInfo.getVid(), true);
                this.imStateMachine.resyncSession(UserSession.AccountManagerHolder.getAccount().uid, videoInfo.getVid(), UserSession.AccountManagerHolder.getAccount().nickname, UserSession.AccountManagerHolder.getAccount().face, UserSession.AccountManagerHolder.getAccount().level, isInVcall());
            } else {
                IMStats.getInstance().setConnectedAtEntrance(isInVcall() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, this.videoInfo.getVid(), false);
            }
        }
        VideoUtil.getInstance().notifyVideoStart(this.videoInfo.getVid(), this.videoInfo.getUserId(), this.videoInfo.isStatusZero(), this);
        KewlLiveLogger.log("CMVideoPlayerFragment", "  initChatRoom() end");
    }

    public boolean hasReported2;

    public boolean mHasPlayed;

    public View mCloseButton;

    public ShortLoadingView reportView;

    public boolean mCanScroll;

    public RoomHelper roomHelper;

    public boolean mChatFlag;

    public boolean hasChatRoomCreated;

    public PlaybackStats lastStats;

    // 用于显示贡献榜
    public FrameLayout mEndContainer;

    // 封面图片
    public LowMemImageView mCoverImage = null;

    public boolean isPlayingAd = false;

    public int stemFrom = 0;

    public boolean mScrollLocked = false;

    public DelayedRunnable delayedRunnable = new DelayedRunnable();

    public boolean firstLoad = true;

    public ViewGroup mDrawingView = null;

    public PlayerViewRoot mPlayerRoot = null;

    public long mFirstFrameTime = 0L;

    public boolean isCPVip = false;

    public AlgDataReporter algDataReporter = new AlgDataReporter();

    public boolean needLoadCapture = true;

    // 主播离开的bg和loading
    public LowMemImageView anchorLeaveImage = null;

    public FrameLayout anchorLeaveRoot = null;

    public Runnable mAudienceLogTask = new Runnable() {

        @Override
        public void run() {
            EventReporter.report(1, "Audience", null, null);
        }

    };

    public boolean hasChatCommitted = false;

    public PhoneStateListener mPhoneStateListener = null;

    /**
     * Sends the leave report once per fragment and skips status-one rooms. Play length is stop
     * minus start, else pause minus start, else the time since createTime, rounded to seconds.
     */
    public final void reportLeaveVideoWatch(boolean isDelay) {
        if (hasReported) {
            return;
        }
        if (videoInfo == null || videoInfo.isStatusOne()) {
            return;
        }
        hasReported = true;

        PlaybackStats stats = null;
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

            if (startTime > 0) {
                if (stopTime > startTime) {
                    playDuration = stopTime - startTime;
                } else if (pauseTime > startTime) {
                    playDuration = pauseTime - startTime;
                }
                isReportRendered = stats.renderStartTime > startTime;
            }
            playedUrl = stats.sourceUrl;
        }

        long duration = playDuration < 0 ? (System.currentTimeMillis() - createTime) : playDuration;
        // Rounding adds 500 ms first, e.g. 2 499 ms gives 2 s and 2 500 ms gives 3 s.
        long dres16 = (duration + 500) / 1000;
        boolean mformat3 = fullscreen;
        boolean isLiveType = videoInfo.isStatusZero();
        // The immediate path sends now, tagged with getRequestTag.
        if (!isDelay) {
            AppHelper.reportVideoLeave(videoInfo.getUserId(), videoInfo.getVid(), videoInfo.getVideoType(), videoInfo.getPlayMode(), dres16, mformat3, isReportRendered, isLiveType, playedUrl, resolveLiveType(), resolveVideoType(), videoInfo != null ? videoInfo.getIdScore() : "", getRequestTag());
        } else {
            // 离开直播间后，0-3分钟(随机产生)再上报
            long operationDelay = (long) new Random().nextInt(3 * 60 * 1000);
            String vid = videoInfo.getUserId();
            String liveid = videoInfo.getVid();
            int liveType = videoInfo.getVideoType();
            int videoType = videoInfo.getPlayMode();
            String scheduleLog = "reportLeaveVideoWatch: scheduled at " + operationDelay + " ms later.";
            // Values are copied into the task, so the delayed report does not read mVideoInfo
            // later. This path passes a null request tag, unlike the immediate path, which passes
            // getRequestTag().
            ThreadHandlers.getIoHandler().postDelayed(new StatsReportTask(vid, liveid, liveType, videoType, dres16, mformat3, isReportRendered, isLiveType, playedUrl, resolveLiveType(), resolveVideoType(), videoInfo != null ? videoInfo.getIdScore() : "", null), operationDelay);
        }

        if (algDataReporter == null) {
            algDataReporter = new AlgDataReporter();
        }
        // Like, message count and dwell are posted for a viewer of a status-zero room; like and
        // message count only when a chat exists.
        if (videoInfo.isStatusZero() && (!TextUtils.equals(videoInfo.getUserId(), UserSession.instance.getUid())) && (!videoInfo.isStatusOne())) {
            if (chatFragment != null) {
                int msgNum = chatFragment.getMessageCount();
                algDataReporter.postLike(videoInfo.getCData(), 0, false);
                algDataReporter.postMsgCount(videoInfo.getCData(), msgNum);
            }
            algDataReporter.postDwell(videoInfo.getCData(), (int) dres16);
        }
    }

    /**
     * Keeps the screen on only while attached to an activity. Live non-replay rooms get the
     * watch-live chat and everything else gets the replay chat. When no host delegate exists,
     * mChatFragment keeps its previous value; with none at all the player closes.
     */
    public void initChatView() {
        KewlLiveLogger.log("CMVideoPlayerFragment", " initChatView mVideoInfo = " + videoInfo + "  mVideoInfo.captureUrl " + videoInfo.getVideoCapture());
        if (getActivity() != null && isAdded()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // 创建聊天窗口
        AppState.Config2 host = AppState.config;
        if (host != null) {
            ChatWindowHost liveHost = (ChatWindowHost) host;
            if (!videoInfo.isStatusOne() && videoInfo.isStatusZero()) {
                chatFragment = new ChatFraWatchLive();
            } else {
                chatFragment = new ChatFraReplay();
            }
        }

        if (chatFragment == null) {
            closeAndFinish();
            return;
        }

        // Only live rooms get the control callback, the allow flag, post-init and an empty chat
        // state callback.
        if (!videoInfo.isStatusOne() && videoInfo.isStatusZero()) { // 只有直播间才注册该监听
            chatFragment.setChatControlCallback(this);
            chatFragment.onAllowChanged(chatFlag);
            chatFragment.onPostInit();
            chatFragment.setChatStateCallback(new ChatFraSdk.ChatStateCallback() {
            });
        }

        if (chatFragment != null) {
            syncChatGiftCount();
            chatFragment.onVideoInfo(videoInfo);
        }

        chatFragment.onChatControl(this);
        chatFragment.onJoinChatroom(this);
        chatFragment.setChatEventListener(this);
        chatFragment.setRoomInfoProvider(this);

        // setupChatFragment runs before applyChatStatus, so a status that arrived earlier reaches
        // the new chat.
        setupChatFragment();
        applyChatStatus();

        chatFragment.onFriendNotify(new FriendNotifier());
        // Presenter callback whose only acting member returns getCurrentCount.
        chatFragment.setPresenterCallback(new ShareStateCallback() {
            public void onPresenterShown(boolean isUseBtn) {
            }

            public void onPresenterHidden(boolean isUseBtn) {
            }

            @Override
            public void onShareStateChanged(boolean visible) {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onMessage(String type, String key, String value) {
            }

            @Override
            public void setMuted(boolean muted) {
            }

            @Override
            public int getCount() {
                return getCurrentCount();
            }

            @Override
            public boolean onToggle(boolean enabled) {
                return false;
            }
        });

        // The chat is committed into the input container only while an activity exists, the page
        // is not dismissed and the fragment is available.
        if (activity != null && !isDismissed) {
            if (!isFragmentUnavailable()) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace start");
                getChildFragmentManager().beginTransaction().replace(R.id.input_view_container_layout, chatFragment).commitAllowingStateLoss();
                KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace end");
            }
        }
    }

    public void setDismissState(boolean isDismiss) {
        isDismissed = isDismiss;
    }


    /**
     * Prepares the page for videoInfo: a dismissed page only shows its cover and preloads, while
     * the active page builds its views and player and starts the platform query and playback.
     */
    public final void initPage() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPage start   vid:  " + (videoInfo != null ? videoInfo.getVid() : "") + "   this  : " + this + " mDimissState = " + isDismissed);
        // The cover loads first so it shows while the rest is set up.
        loadVideoCapture();

        this.firstFrameTime = 0;
        this.isCallActive = false;
        this.demoteType = 0;

        if (multiBeamInit != null) {
            multiBeamInit.restoreState();
        }

        if (isDismissed) {
            // A dismissed page preloads its status-one source through ProxyManager and stops any
            // status poll.
            if (videoInfo != null && videoInfo.isStatusOne() && !TextUtils.isEmpty(videoInfo.getVideoSource())) {
                final ProxyManager proxy = ProxyManager.getInstance(activity.getApplicationContext());
                proxy.preload(videoInfo.getVideoSource());
            }

            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
            uiHandler.removeCallbacks(pollRunnable);
            if (circleLoadingView != null) {
                circleLoadingView.setVisibility(View.GONE);
            }
        } else {
            updateScrollState(false);
            onStopLoading();

            // The active page cancels the preload of its own status-one source before playing it.
            if (videoInfo != null && videoInfo.isStatusOne() && !TextUtils.isEmpty(videoInfo.getVideoSource())) {
                final ProxyManager proxy = ProxyManager.getInstance(activity.getApplicationContext());
                String sourceUrl = videoInfo.getVideoSource();
                ProxyManager.PreloadState preloadState = proxy.preloads.get(sourceUrl);
                if (preloadState != null) {
                    preloadState.cancelled = true;
                }
            }
            // The background layout is inflated once and attached to playerRoot only when it has
            // no parent.
            if (backgroundContainer == null) {
                backgroundContainer = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.play_view_root, playerRoot, false);
            }

            if (backgroundContainer.getParent() == null) {
                playerRoot.addView(backgroundContainer);
            }
            SizeChangeFrameLayoutLayout playViewRoot = (SizeChangeFrameLayoutLayout) drawingView.findViewById(R.id.play_view_root);
            contentContainer = (ViewGroup) backgroundContainer.findViewById(R.id.player_view);
            playerContainer = (ViewGroup) backgroundContainer.findViewById(R.id.land_player_view);

            audienceContainer = vcallContainer = (ViewGroup) backgroundContainer.findViewById(R.id.vcall_container);

            playerInfoView = configTipView = (TextView) backgroundContainer.findViewById(R.id.player_info);
            bottomContainer = (ViewGroup) backgroundContainer.findViewById(R.id.game_background);
            // 主播离开的bg和loading
            anchorLeaveImage = (LowMemImageView) backgroundContainer.findViewById(R.id.anchor_leave_loading);
            anchorLeaveRoot = (FrameLayout) backgroundContainer.findViewById(R.id.anchorleave_loading_root);
            playerInfoView.setVisibility(isConfigSwitchOn() ? View.VISIBLE : View.GONE);

            if (anchorLeaveRoot != null) {
                anchorLeaveRoot.setVisibility(View.GONE);
            }

            initPlayerHolder(false);

            canScroll = viewPager.isCanScroll();

            endContainer = (FrameLayout) backgroundContainer.findViewById(R.id.layout_top_contribution);

            final FrameLayout inputViewContainer = (FrameLayout) backgroundContainer.findViewById(R.id.input_view_container_layout);
            setBottomFragmentListener();
            // Status-one pages scroll over the full screen height, others over the height minus 42
            // dp.
            if (videoInfo != null && videoInfo.isStatusOne()) {
                updateScrollHeight(ScreenUtils2.getScreenHeight());
            } else {
                updateScrollHeight(ScreenUtils2.getScreenHeight() - ScreenUtils2.dpToPx(42.0F));
            }

            final BasicUserInfo info = UserSession.instance.getAccount();
            setPlayInfoVisible(true);
            userId = info.uid;
            // Entry extras from the intent: stem source, start page and start source.
            stemFrom = activity.getIntent().getIntExtra("extra_stem_from", 0);
            pageType = activity.getIntent().getByteExtra("lm_view_start_page", (byte) 0);
            sourceType = activity.getIntent().getByteExtra("lm_view_start_source", (byte) 0);
            // Pending notifications for this vid under tags 0 and 7 are cancelled.
            if (videoInfo != null) {
                NotificationCache.getInstance().cancelByTag(0, videoInfo.getVid());
                NotificationCache.getInstance().cancelByTag(7, videoInfo.getVid());
            }
            // Without a video source or stream id: an empty vid closes the activity, a live room
            // asks the platform, and a replay (or short video known by its id alone, as a link
            // opens it) asks it at most once through hasEnteredReplay; the answer brings the
            // source and starts it (PlayerQueryCallback). The early return skips
            // reportVideoEnter and the rest of the setup.
            if (TextUtils.isEmpty(videoInfo.getVideoSource()) && TextUtils.isEmpty(videoInfo.getStreamId())) {
                String liveid = videoInfo.getVid();
                if (TextUtils.isEmpty(liveid)) {
                    // 直播id为空，不能打开窗口
                    activity.finish();
                } else if (!videoInfo.isStatusOne()) {
                    LiveVideoPlayerActivity activity = ((LiveVideoPlayerActivity) getActivity());
                    // While scrolling to the next page of list type 1 or 9, the vid is widened to
                    // the presenter's request list.
                    if (statsCollector != null && activity != null && activity.isScrollingToNext()
                            && (TextUtils.equals(activity.getVideoDataType(), "1")
                             || TextUtils.equals(activity.getVideoDataType(), "9"))) {
                        liveid = statsCollector.buildRequestVidList(liveid);
                    }
                    AppHelper.sendPlatformMsg(liveid, 0, new PlayerQueryCallback(this, liveid, false, true), getRequestTag());
                } else if (!hasEnteredReplay) {
                    hasEnteredReplay = true;
                    AppHelper.sendPlatformMsg(liveid, 0, new PlayerQueryCallback(this, liveid, false, true), getRequestTag());
                }
                return;
            }
            reportVideoEnter();
            // Non-status-one rooms query the platform for fresh room info while playback starts.
            if (!videoInfo.isStatusOne()) {
                String liveType = videoInfo.getVid();
                LiveVideoPlayerActivity activity = ((LiveVideoPlayerActivity) getActivity());
                if (statsCollector != null && activity != null && activity.isScrollingToNext()
                        && (TextUtils.equals(activity.getVideoDataType(), "1") || TextUtils.equals(activity.getVideoDataType(), "9"))) {
                    liveType = statsCollector.buildRequestVidList(liveType);
                }
                AppHelper.sendPlatformMsg(liveType, 0, new PlayerQueryCallback(this, liveType, true, false), getRequestTag());
            }
            // Starts chat and playback unless an earlier query path already did.
            if (!hasEnteredReplay) {
                delayStartPlayerAndChatRoom(false);
            }
            if (imStateMachine != null) {
                imStateMachine.setLiveType(resolveLiveType());
                imStateMachine.setVideoType(resolveVideoType());
                imStateMachine.setIdScore((videoInfo == null) ? "" : videoInfo.getIdScore());
            }
        }
        // currentIndex is the host pager's page plus 1; the host must be a
        // LiveVideoPlayerActivity.
        currentIndex = ((LiveVideoPlayerActivity) activity).mCurrentPage + 1;
        String endLog = " CMFRA initPage end   vid:  " + (videoInfo != null ? videoInfo.getVid() : "") + "   this  : " + this + " mDimissState = " + isDismissed;
    }


    /**
     * With start set the room status is requested again; the chat then gets the gift offset and
     * current info.
     */
    public final void refreshChat(boolean start) {
        if (start) {
            requestVideoCount();
        }
        if (chatFragment != null) {
            syncChatGiftCount();
            chatFragment.onVideoInfo(videoInfo);
        }
    }

    /**
     * Fetches the follow state for the host; the enter report goes only to rooms that are neither
     * status zero nor status one.
     */
    public final void reportVideoEnter() {
        FriendNotifier notifier = new FriendNotifier();
        notifier.setAccount(videoInfo.getVid());
        notifier.fetchFriend(videoInfo.getUserId(), new FollowStateCallback(this));

        // 不是Live分发，不要上报进房消息
        if (!videoInfo.isStatusZero() && !videoInfo.isStatusOne()) {
            ReportEvent report = new KewlReport("kewl_90001");
            String id = videoInfo.getVid();
            report.putString("liveid2", id == null ? "" : id);
            report.flush();
        }
    }

    /**
     * A scroll lock blocks enabling but not disabling. A chat that cannot send gifts leaves paging
     * unchanged, and disabled input forces it off.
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
        // Enabling also needs the host's canEnableScroll.
        if (cm.canEnableScroll() || !can) {
            if (chatFragment != null) {
                if (!chatFragment.canSendGift()) {
                    return;
                }

                if (!chatFragment.isInputEnabled()) {
                    can = false;
                }
            }
            if (viewPager != null) {
                viewPager.setIsCanScroll(can);
            }
        }

    }

    /**
     * Loads the blurred cover once per fragment: a bitmap handed over by the launcher, else the
     * capture or account face URL, else the default shot.
     */
    public final void loadVideoCapture() {
        if (!needLoadCapture) {
            // 第二次的情况
            return;
        }

        Bitmap in;

        if (!isDismissed) {
            String key = activity.getIntent().getStringExtra("extra_video_capture");
            // removeValue takes the bitmap out of the shared store, so it is used only once.
            if (!TextUtils.isEmpty(key)) {
                long time = System.currentTimeMillis();
                in = (Bitmap) SharedValues.getInstance().removeValue(key);
                String wasteLog = "  wastetime = " + (System.currentTimeMillis() - time);

                if (in != null) {
                    in = LiveUtils.blurBitmap(in); // 毛玻璃处理
                    if (in != null) {
                        setCoverBitmap(in);
                        needLoadCapture = false;
                        return;
                    }
                }
            }
        }

        if (videoInfo != null) {
            String imageUrl;
            if (videoInfo.isStatusOne()) {
                imageUrl = videoInfo.getVideoCapture();
            } else {
                imageUrl = videoInfo.getVideoCapture();
            }

            if (TextUtils.isEmpty(imageUrl)) {
                if (accountInfo != null) {
                    imageUrl = accountInfo.face;
                }
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                CommonsSDK.loadImageWithCallback(imageUrl,
                        new ImageUtils.BitmapLoadCallback() {
                            @Override
                            public void onBitmapFailed(String imageUri, View view, LoadFailure failReason) {
                                Bitmap bitmap = ((BitmapDrawable) (AppState.application.getResources().getDrawable(R.drawable.video_shot_default))).getBitmap();
                                Bitmap b = LiveUtils.blurBitmap(bitmap);
                                setCoverBitmap(b);
                            }

                            @Override
                            public void onBitmapLoaded(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null && !loadedImage.isRecycled() &&
                                         loadedImage.getWidth() > 0  && loadedImage.getHeight() > 0) {
                                    // Bitmaps under 4 px on either side (width / 4 is 0) are
                                    // reported instead of blurred.
                                    if (loadedImage.getWidth() / 4 > 0  && loadedImage.getHeight() / 4 > 0) {
                                        Bitmap b = LiveUtils.blurBitmap(loadedImage);
                                        setCoverBitmap(b);
                                    } else {
                                        BugReportUtil.reportBug(2011, 1,
                                            "url : " + imageUri + ", vid : " + (videoInfo != null ? videoInfo.getVid() : ""));
                                    }
                                }
                            }
                        });
                needLoadCapture = false;
                return;
            }
        }

        // Without info or any URL the default shot is shown without blur.
        Bitmap bitmap = ((BitmapDrawable) (AppState.application.getResources().getDrawable(R.drawable.video_shot_default))).getBitmap();
        setCoverBitmap(bitmap);
    }

    public void setChatVisible(boolean show) {
        if (chatFragment != null) {
            chatFragment.onVisibilityChanged(show);
        }
    }

    public final boolean isLivePlayback() {
        return (videoInfo != null && videoInfo.hasPlayModeBit16());
    }

    /**
     * true restores sound, false mutes: the vcall player toggles its voice, the holder sets both
     * channels to 1 or 0.
     */
    public void setPlayerAlpha(boolean alpha) {
        if (useVcallPlayer && getVcallPlayer() != null) {
            getVcallPlayer().setPlayVoice(alpha);
        } else if (getPlayerHolder() != null) {
            getPlayerHolder().setVolume(alpha ? 1f : 0,
                    !alpha ? 0 : 1f);
        }
    }

    public final boolean isPremiumVideo() {
        return videoInfo != null && videoInfo.isPaidVideo();
    }

    /**
     * Requires line type (isTcLine) 3 or 4 and a live room. A room the server marks for vcall playback (playMode bit 16) returns true right away.
     * Otherwise vcall must be enabled, vcall type not 1, play mode not -1, the vcall (host) uid not
     * empty and vcall not blocked globally before isVcallPlay decides.
     */
    public static boolean isRelVcallPlay(VideoDataInfo info) {
        if (info != null && (info.getIsTcLine() == 4 || info.getIsTcLine() == 3) && info.isStatusZero()) {
            if (info.hasPlayModeBit16()) {
                return true;
            }
            if (!info.hasPlayModeBitTwo() && info.getVcallType() != 1 && info.getPlayMode() != -1
                    && !TextUtils.isEmpty(info.getUserId()) && !CommonsSDK.isVcallBlocked()) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay1:  " + info.canPlay());
                return info.canPlay();
            }
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay2:  false");
        return false;
    }

    public boolean isRetrying;
    public long startTime5;
    public byte flagByte;
    public boolean isDestroyed2;
    public int currentCount;
    public long loadStartTime = 0;
    public long bufferStartTime2 = 0;
    public boolean pendingRefresh = false;

    /**
     * Only replay and short videos react, and a repeated size is ignored. Width at least height
     * lays out landscape, e.g. 1280x720, and tells a live chat; portrait fills the container.
     */
    public final void updateVideoSize(int width, int height) {
        if (!isReplayAvailable() && (videoInfo == null || !videoInfo.isFlagA())) {
            return;
        }
        if (lastEventIndex == width && lastPlayIndex == height) {
            return;
        }
        lastEventIndex = width;
        lastPlayIndex = height;
        chatFlag = width >= height;
        LogHelper.d("VideoSize", "width : " + width + ", height : " + height);
        if (chatFlag) {
            layoutVideo(width, height);
            if (videoInfo.isStatusZero() && chatFragment != null) {
                chatFragment.onAllowChanged(chatFlag);
                chatFragment.onPreInit();
            }

        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.topMargin = 0;
            playerContainer.setLayoutParams(lp);
        }
    }

    /**
     * Also stores the vid as the last watched one, in both the prefs editor and its cache.
     */
    public void setVideoInfo(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (null != this.videoInfo) {
            PrefsCache prefs = PrefsCache.getInstance(AppState.application);
            String vid = this.videoInfo.getVid();
            prefs.editor.putString("watch_live_last_vid", vid);
            prefs.put("watch_live_last_vid", (Object) vid);
        }
    }

    /**
     * Makes this page active for info: resets per-video state, then runs initPage; null info is
     * ignored.
     */
    public void startPlayer(final VideoDataInfo info) {
        if (info == null)
            return;
        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStartPlayer： " + info.getVid());
        videoInfo = info;

        setDismissState(false);
        isLiveNow = false;
        loadStartTime = 0;
        bufferStartTime2 = 0;
        hasStarted = false;
        hasEnteredReplay = false;
        isFinishing = false;
        // The chat and its status are dropped so the next chat starts without the old room's role.
        chatFragment = null;
        chatStatus = null;
        endFragment = null;
        playerHolder = null;
        pauseStartTime = 0;
        bufferedAt = 0;

        initPage();

        createTime = System.currentTimeMillis();
        LetterChatHelper.getInstance().impl.reset();
        // Cleared so the page stats can report again for this video.
        if (pageStats != null)
            pageStats.reported = false;

        new StringBuilder("CMFRA triggerStartPlayer end   vid:  ").append(info.getVid()).append("   this  : ").append(this).toString();
    }

    @Override
    public int getFanLevel() {
        if (imStateMachine != null) {
            return imStateMachine.getFanLevel();
        }
        return 0;
    }

    // Maps a player status code to the play state it stands for.
    public void onPlayerStatus(int status) {
        switch (status) {
            case 1:
            case 6:
            case 11:
                playState = 1;
                break;
            case 4:
                playState = 4;
                break;
            case 8:
            case 9:
                playState = 8;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCloseClick(boolean keepLastData) {
        // A speaking viewer in a call is asked to hang up first; isAwaitingHangup lets a yes close
        // the page after the call stops.
        if (isInVcall() && !isEndPageShowing() && chatFragment != null && chatFragment.isSpeaking()) {
            isAwaitingHangup = true;
            chatFragment.showHangupDialog();
            return;
        }
        // The exit guide shows once per page, only when enabled, not after a chat back press, and
        // only in a live room with no end page.
        if (ConfigManager.getInstance().isLiveCloseGuideShown() && !chatBackHandled) {
            if ((videoInfo == null || videoInfo.isStatusZero()) && !isEndPageShowing() && !isLiveNow) {
                if (chatFragment != null && !chatFragment.isExitDialogShowing() && !hasShownTips) {
                    hasShownTips = true;
                    chatFragment.showExitDialog();
                    return;
                }
            }
        }
        // A close from the close button is exit reason 0, the user's own leave.
        reportExit(0);
        isFinishing = true;
        if (videoInfo != null && !videoInfo.isFlagA()) {
            boolean endPageShown = isEndPageShowing();
            ReportEvent report = new KewlReport("kewl_90012");
            String vid = videoInfo.getVid();
            report.putSanitizedString("liveid2", vid != null ? vid : "");
            report.params.put("end", Integer.valueOf(endPageShown ? 2 : 1));
            report.flush();
        }
        String.format("closeClick: ");
        Activity hostActivity = this.activity;
        // The result carries the current page; with keepLastData false, a second setResult
        // replaces it with the delete flag.
        if (hostActivity instanceof LiveVideoPlayerActivity) {
            int position = ((LiveVideoPlayerActivity) hostActivity).mCurrentPage;
            String.format("closeClick: newpos =%d", Integer.valueOf(position));
            Intent intent = new Intent();
            intent.putExtra("param_currentpage", position);
            this.activity.setResult(Activity.RESULT_OK, intent);
        }
        if (!keepLastData) {
            Intent intent = new Intent();
            intent.putExtra("delect_last_data", true);
            this.activity.setResult(Activity.RESULT_OK, intent);
        }
        this.activity.finish();
    }

    public static boolean checkPlayState(LiveVideoPlayerFragment fragment, int state) {
        return fragment.playState == state;
    }

    /**
     * Sends the exit report once per fragment with the seconds since the stream's wall start, 0
     * without stats; player and call types are 2 for vcall or in call, 1 otherwise.
     */
    public void reportExit(int reason) {
        if (hasReported2) {
            return;
        }
        PlaybackStats stats = null;
        if (playerHolder != null && !useVcallPlayer) {
            stats = playerHolder.getStats();
        }
        if (useVcallPlayer && vcallPlayer != null) {
            stats = vcallPlayer.stats;
        }
        long startTime;
        int duration;
        if (stats != null && (startTime = stats.startWallTime) > 0L) {
            duration = (int) (System.currentTimeMillis() - startTime) / 1000;
        } else {
            duration = 0;
        }
        if (videoInfo != null) {
            hasReported2 = true;
            int vcallType = isInVcall() ? 2 : 1;
            int playerType = isVcallEnabled() ? 2 : 1;
            String vid = videoInfo.getVid();
            int videoType = videoInfo.getVideoType();
            int page = this.currentPage;
            int source = videoInfo.sourceType;
            // Each exit reason is reported as a category and a sub code.
            switch (reason) {
                // E.g. reason 0 sends category 1 sub 0, 5 sends 2/5, 11 sends 3/2 and 13 sends
                // 4/1; any other reason sends nothing but still sets hasReported2.
                case 0:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 1, 0, page, source, "", playerType, 4);
                    break;
                case 1:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 2, 1, page, source, "", playerType, 4);
                    break;
                case 2:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 2, 2, page, source, "", playerType, 4);
                    break;
                case 3:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 2, 3, page, source, "", playerType, 4);
                    break;
                case 4:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 2, 4, page, source, "", playerType, 4);
                    break;
                case 5:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 2, 5, page, source, "", playerType, 4);
                    break;
                case 6:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 2, 6, page, source, "", playerType, 4);
                    break;
                case 7:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 2, 7, page, source, "", playerType, 4);
                    break;
                case 8:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 2, 8, page, source, "", playerType, 4);
                    break;
                case 9:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 2, 9, page, source, "", playerType, 4);
                    break;
                case 10:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 3, 1, page, source, "", playerType, 4);
                    break;
                case 11:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 3, 2, page, source, "", playerType, 4);
                    break;
                case 12:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 3, 3, page, source, "", playerType, 4);
                    break;
                case 13:
                    AppHelper.sendLetterByType2(vcallType, vid, duration, videoType, 0, 4, 1, page, source, "", playerType, 4);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean retryPlay(boolean force) {
        if (!NetworkMonitor.networkConnected()) {
            reportPlayError(-1, -1, -1, false);
            switchToEndState(new SelectionState(false, 1, 3), 12);
            return false;
        }
        String url = null;
        if (mStreamType == 0) {
            url = videoInfo.getVideoSource();
        } else if (1 == mStreamType) {
            url = videoInfo.getSmallSource();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        currentCount = 0;
        isRetrying = true;
        // mStreamType goes back to main for later retries.
        mStreamType = 0;
        startPlayer(url, true, false);
        return true;
    }

    public static void applyVideoSize(LiveVideoPlayerFragment fragment, int width, int height) {
        fragment.updateVideoSize(width, height);
    }

    /**
     * Returns null for null info. FLAG_ACTIVITY_NEW_TASK is added for non-activity contexts, which
     * Android needs to start an activity; the capture bitmap stays in SharedValues and only its
     * key travels.
     */
    public static Intent buildIntent(Context context, Intent intent, VideoDataInfo chatPingBm, Bitmap bitmap, int extra) {
        if (chatPingBm == null) {
            return null;
        }

        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, chatPingBm.getVid(), null);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", chatPingBm);
        intent.putExtra("extra_stem_from", extra);
        LiveVideoPlayerFragment.attachVcallPlayer(chatPingBm, intent, true);
        if (bitmap != null) {
            intent.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Host of a URL; Uri.parse on null throws NullPointerException, caught to return empty.
     * getHost may still return null, so callers replace null with empty.
     */
    public final String parseHost(String rtmpUrl) {
        String host = "";
        try {
            Uri uri = Uri.parse(rtmpUrl);
            host = uri.getHost();
        } catch (NullPointerException e) {
            return host;
        }

        return host;
    }

    /**
     * Fits a landscape video to the screen width and places it a third of the free height down.
     * E.g. 1280x720 on 1080x1920: height 607, top margin 437, beamMode 1044.
     */
    public final void layoutVideo(int width, int height) {

        float ratio = ((float) height) / width;

        int mScreenHeight = ScreenUtils2.getScreenHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
        lp.height = (int) (ratio * ScreenUtils2.getScreenWidth());
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.topMargin = (int) (((mScreenHeight - (ratio * ScreenUtils2.getScreenWidth())) / 3));
        beamMode = (int) (ratio * ScreenUtils2.getScreenWidth()) + (int) (((mScreenHeight - (ratio * ScreenUtils2.getScreenWidth())) / 3));

        syncChatGiftCount();

        playerContainer.setLayoutParams(lp);

    }

    public static void launchPlayer(Context activity, Intent intent, VideoDataInfo cacheVideoInfo, VideoListLoader videoListLoader, Bitmap bitmap, int fromType, String requestVidEx) {
        launchVideoPlayer(activity, intent, cacheVideoInfo, videoListLoader, bitmap, fromType, requestVidEx, "");
    }

    /**
     * Builds or takes over the vcall player for info, sizes the audience container to the screen
     * and starts the BeamClient for line types 1, 3 and 4.
     */
    public final void initVcallPlayer(VideoDataInfo info) {
        if (info == null)
            return;

        // The stream holder is released first.
        releasePlayer2();

        String key = activity.getIntent().getStringExtra("extra_vcallplayer_video_holder_" + info.getVid());
        // A player pre-started by attachVcallPlayer is taken from the extras map and removed from
        // it.
        Object player = BeamCallback.extras.get(key);
        if (player != null) {
            BeamCallback.extras.remove(key);
        }
        vcallPlayer = (BeamCallback) player;
        KewlLiveLogger.log("AudienceVcallPlayer", "initVcallPlayer:  key:  " + key + "   mAudienceVcallPlayer:  " + vcallPlayer + " - " + info.getVideoType());

        if (vcallPlayer == null) {
            vcallPlayer = new BeamCallback(info.getUserId());
        }


        if (audienceContainer != null && audienceContainer.getLayoutParams() != null) {
            audienceContainer.getLayoutParams().height = ScreenUtils2.getScreenHeight();
            audienceContainer.getLayoutParams().width = ScreenUtils2.getScreenWidth();
        }
        vcallPlayer.activity = getActivity();
        vcallPlayer.container = audienceContainer;
        int vcallMode;
        // Room mode: type eight 8, type one 0, type four 3, type ten 10, else 0.
        if (info.isVideoTypeEight()) {
            vcallMode = 8;
        } else if (info.isVideoTypeOne()) {
            vcallMode = 0;
        } else if (info.isVideoTypeFour()) {
            vcallMode = 3;
        } else if (info.isVideoTypeTen()) {
            vcallMode = 10;
        } else {
            vcallMode = 0;
        }
        if (isVcallEnabled()) {
            bindPlayerCallbacks();
        }
        if (vcallPlayer != null) {
            BeamCallback.InitPlayConfig params = new BeamCallback.InitPlayConfig();
            params.vid = info.getVidCopy();
            params.lineType = info.getIsTcLine();
            params.holderMode = vcallMode;
            params.isViewer = useVcallPlayer;
            params.userId = info.getUserId();
            params.solutionFlag = info.hasPlayModeBit16();
            params.lastError = lastErrorText;
            params.beautyType = LiveUtils.getRecBeautyType();
            params.ijkDecode = info.hasPlayModeBit17() ? 1 : 0;
            CommonIMLive liveStream = null;
            // Line types 4 and 3 create the live stream through different factory calls; other
            // line types create none.
            if (params.lineType == 4) {
                liveStream = LiveStreamFactoryHolder.createLiveStream(getActivity(), UserSession.AccountManagerHolder.getUid(), params.vid, params.holderMode, false, 2, info.hasPlayModeBit17());

            } else if (params.lineType == 3) {
                liveStream = LiveStreamFactoryHolder.createLiveStreamWithFlag(getActivity(), UserSession.AccountManagerHolder.getUid(), params.vid, params.holderMode, false, 2, info.hasPlayModeBit17(), false);

            }
            if (liveStream != null) {
                liveStream.startPlayOneStream(info.getStreamId(), info.getUserId());
            }
            BeamCallback beamPlayer = vcallPlayer;
            beamPlayer.state = 1;
            BeamCallback.log("initBeamClient \uff1a InitPlayConfig:  " + params);
            if (params.lineType == 1 || params.lineType == 4 || params.lineType == 3) {
                if (beamPlayer.beamClient == null) {
                    beamPlayer.beamClient = new BeamClient(params.holderMode, params.userId, params.vid, beamPlayer.activity, beamPlayer.activity, beamPlayer.container, params.beautyType, beamPlayer);
                } else {
                    beamPlayer.beamClient.initBeamClient(params.holderMode, params.userId, params.vid, beamPlayer.activity, beamPlayer.activity, beamPlayer.container, params.beautyType, beamPlayer);
                }
                beamPlayer.beamClient.setIsViewer(params.isViewer);
                // A pre-started client already has its solution, which is kept.
                if (beamPlayer.beamClient.getLiveSolution() == null) {
                    beamPlayer.beamClient.setLiveSolution(liveStream, params.solutionFlag);
                }
                beamPlayer.hostId = params.userId;
                beamPlayer.beamClient.start();
                BeamCallback.sdkActive = true;
                beamPlayer.retryCount = 0;
            }
        }

        //更新streamId
        if (vcallPlayer != null) {
            vcallPlayer.setStreamId(info.getStreamId());
            int displayIndex;
            // Type-eight rooms pick the nine-beam mode from the tqav type when playable, else the
            // default nine mode; the display index is 0 in SDK mode.
            if (videoInfo.isVideoTypeEight()) {
                Beam9DimensUtils.NineBeamMode modeNine = videoInfo.canPlay() ? Beam9DimensUtils.resolveMode(videoInfo.getTqavType(), 1) : Beam9DimensUtils.NineBeamMode.NINE_MODE;
                displayIndex = Beam9DimensUtils.toDisplayIndex(modeNine, Beam9DimensUtils.defaultIndex);
                vcallPlayer.switchNineBeamMode(modeNine);
            } else {
                displayIndex = 0;
            }
            vcallPlayer.setPlayIndex(info.getUserId(), !CommonsSDK.isSdkMode() ? displayIndex : 0);
            if (!Boolean.valueOf(vcallPlayer.modeChanged)) {
                vcallPlayer.switchRoomType(vcallMode);
            }
            // Modes 3, 6 and 0 get the pkgame background bitmap.
            if (vcallMode == 3 || vcallMode == 6 || vcallMode == 0) {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(AppState.application.getResources(), R.drawable.pkgame_bg);
                getVcallPlayer().setBackground(defaultBitmap);
            }
        }

        if (contentContainer != null) {
            contentContainer.setVisibility(View.GONE);
        }
        isGameShowing = true;
    }

    /**
     * Cleared by launchForResult; if non-null when the intent is built, extra_has_previous is set.
     */
    public static Intent sPreviousIntent;
    public static PlayerInfo sPlayerConfig = new PlayerConfigProvider();
    public byte mExtraFromPage;
    public QosStatsCollector mQosStats;
    public String mRefer;
    public long mPlayTime;
    public QualityReporter mQualityReporter;
    /**
     * 0 plays the main source, 1 the small source in retryPlay.
     */
    public short mStreamType;
    public ShortLoadingView mLoadingView;
    public boolean mIsTcLine;
    public boolean mIsCompleted;
    public String mUid;
    /**
     * Set by playUrl so a page starts only once.
     */
    public boolean mIsPrepared2;
    public AccountInfo mAccountInfo;
    public DirectionalViewPager directionalViewPager = null;
    public boolean mIsFirstChanged = true;
    public long mLastClearAnchorTime = 0L;
    /**
     * playUrl and fallbackToIjkPlayer do nothing while it is true.
     */
    public boolean mStop = true;
    public ViewGroup mDrawingLayout = null;
    public boolean scrollReset = false;
    public boolean mIsCapture = false;
    public PopupWindow mMoreVideoWindow = null;
    public boolean mIsBackPressed = false;
    public LowMemImageView bgView = null;
    public FrameLayout adView = null;
    public int mErrorType = 0;

    /**
     * Builds the activity intent directly with page, source and sex extras; null info starts
     * nothing.
     */
    public static void launchWithPage(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap,
            int from, int sex, byte startPage, byte startSource) {
        if (videoInfo == null) {
            return;
        }
        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, videoInfo.getVid(), null);
        Intent videoPlayer = new Intent(context, LiveVideoPlayerActivity.class);
        videoPlayer.putExtra("extra_maybe_online", false);
        videoPlayer.putExtra("extra_video_info", videoInfo);
        videoPlayer.putExtra("extra_stem_from", from);
        videoPlayer.putExtra("lm_view_start_page", startPage);
        videoPlayer.putExtra("lm_view_start_source", startSource);
        attachVcallPlayer(videoInfo, videoPlayer, true);
        if (loader != null) {
            videoPlayer.putExtra("extra_player_video_download", loader.getInt());
        }
        if (bitmap != null) {
            videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
        }
        videoPlayer.putExtra("extra_stem_sex", sex);
        videoPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            videoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(videoPlayer);
    }

    @Override
    public void onNotice(String notice) {
        if (chatFragment != null) {
            chatFragment.onNoticeChanged(notice);
        }
    }

    /**
     * Uses directionalViewPager; nothing happens while it is null.
     */
    public final void updateScrollHeight(int scrollHeight) {
        if (directionalViewPager != null) directionalViewPager.setAvailableScrollHeight(scrollHeight);
    }

    @Override
    public int getGuardType() {
        int guardType = 0;
        if (imStateMachine != null) {
            guardType = imStateMachine.getGuardType();
        }
        return guardType;
    }

    /**
     * Starts playback once: needs mIsPrepared2 and mStop false, records the source through the
     * info's proxy and the play time.
     */
    public void playUrl(boolean isVSwitch, String src) {
        if (!mIsPrepared2 && !mStop) {
            mIsPrepared2 = true;
            videoInfo.proxy.access_videosource(src, 2);
            videoInfo.reload();
            mPlayTime = System.currentTimeMillis();
            startPlayer(src, isVSwitch, false);
        }
    }

    @Override
    public void onMicStateChanged(boolean anchorHasMic) {
        if (anchorHasMic)
            scrollReset = true;
    }

    /**
     * Stop event for non-status-zero videos: a non-short one ends the page with code 0; a short
     * one shows a toast when offline, else restarts and may advance when the host auto plays short
     * videos.
     */
    @Override
    public void onStop2() {
        if (null != videoInfo && !videoInfo.isStatusZero()) {
            if (!videoInfo.isFlagA() && !isEndPageShowing()) {
                switchToEndState(new SelectionState(false, 0, 1), 0);
            }
        }
        if (null != videoInfo && !videoInfo.isStatusZero()) {
            if (videoInfo.isFlagA()) {
                if (!NetworkMonitor.networkConnected()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastRes(AppState.application, R.string.operate_failed, 0);
                        }
                    });
                } else if (!isCompleted && playerHolder != null && !playerHolder.isPlaying()) {
                    playerHolder.start();

                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        if (activity instanceof LiveVideoPlayerActivity && ((LiveVideoPlayerActivity) activity).isShortVideoAutoPlay()) {
                            ((LiveVideoPlayerActivity) activity).autoPlayNextVideo();
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts at most one vcall viewer stream before the activity opens, and only while
     * BeamCallback.sdkActive is false. This method sets that flag and this class never clears it,
     * so later calls do nothing. Passing isTmpVcallPlay as false always skips the start.
     */
    public static void attachVcallPlayer(VideoDataInfo videoInfo, Intent intent, boolean isTmpVcallPlay) {

        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlay:   " + isRelVcallPlay(videoInfo) + "    " + Log.getStackTraceString(new Throwable()));

        if ((isRelVcallPlay(videoInfo)) && isTmpVcallPlay && !BeamCallback.sdkActive) {
            BeamCallback tmpAudienceVCallPlayer = new BeamCallback(videoInfo.getUserId());

            int ninePlayModeBit = 0;
            if (videoInfo.isVideoTypeFour()) {
                ninePlayModeBit = 3;
            } else if (videoInfo.isVideoTypeEight()) {
                ninePlayModeBit = 8;
            } else if (videoInfo.isVideoTypeTen()) {
                ninePlayModeBit = 10;
            }
            CommonIMLive commonIMLive = null;
            if (videoInfo.getIsTcLine() == 3) {
                commonIMLive = LiveStreamFactoryHolder.createLiveStreamWithFlag(AppState.application.getApplicationContext(), UserSession.AccountManagerHolder.getUid(), videoInfo.getCData(), ninePlayModeBit, false, 2, videoInfo.hasPlayModeBit17(), false);
            } else {
                commonIMLive = LiveStreamFactoryHolder.createLiveStream(AppState.application.getApplicationContext(), UserSession.AccountManagerHolder.getUid(), videoInfo.getCData(), ninePlayModeBit, false, 2, videoInfo.hasPlayModeBit17());
            }
            commonIMLive.setViewerMode(true);
            commonIMLive.startPlayOneStream(videoInfo.getStreamId(), videoInfo.getUserId());
            String roomId = videoInfo.getCData();
            boolean playModeBit16 = videoInfo.hasPlayModeBit16();
            tmpAudienceVCallPlayer.beamClient = new BeamClient();
            tmpAudienceVCallPlayer.beamClient.setLiveSolution(commonIMLive, playModeBit16);
            BeamCallback.sdkActive = true;
            tmpAudienceVCallPlayer.state = 1;
            BeamCallback.log("initAndStartSDK \uff1a roomID :  " + roomId + "   end");

            // The extra's name and value are the same key, so initVcallPlayer finds the player by
            // reading the extra.
            String cacheKey = "extra_vcallplayer_video_holder_" + videoInfo.getVid();
            BeamCallback.extras.put(cacheKey, tmpAudienceVCallPlayer);
            intent.putExtra("extra_vcallplayer_video_holder_" + videoInfo.getVid(), "extra_vcallplayer_video_holder_" + videoInfo.getVid());

            KewlLiveLogger.log("CMVideoPlayerFragment", " startVcallPlay:      mAudienceVcallPlayer:  " + tmpAudienceVCallPlayer);
        }
    }

    /**
     * Switches this page to another video unless a chat session is ongoing; the start is posted so
     * the reset settles and the pager returns to the current page first.
     */
    public void switchVideo(VideoDataInfo newVideoInfo) {
        if (!isChatInProgress()) {

            if (!isActivityAlive()) {
                return;
            }

            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            resetPlayback();

            mAccountInfo = null;

            videoInfo = newVideoInfo;

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }

                    LiveVideoPlayerActivity liveVideoPlayerActivity = (LiveVideoPlayerActivity) getActivity();
                    if (liveVideoPlayerActivity != null) {
                        liveVideoPlayerActivity.scrollToCurrentPage();
                    }

                    autoPlay = true;
                    startPlayer(videoInfo);
                }
            });
        }
    }

    /**
     * Falls back from the vcall player to the stream player: never in type-eight rooms, not when
     * the page is gone or backgrounded, and during a guest or active call only for error -10021.
     */
    public void fallbackToIjkPlayer(boolean isMulti, int playVcallResult) {

        KewlLiveLogger.log("AudienceVcallPlayer", " to  vcallPlayToIJKPlayer toIJKErrType :  " + playVcallResult);
        if (!isMulti && isChatInProgress()) {
            return;
        }
        boolean result = true;
        if (videoInfo != null && videoInfo.isVideoTypeEight()) {
            result = false;
        } else if (!isAdded() || isActivityFinishing() || activity.isFinishing() || !isActivityAlive() || isBackgroundPlay || mStop) {

            result = false;
        } else if (chatFragment != null && chatFragment.isGuestMode()) {

            if (playVcallResult != -10021) {

                result = false;
            }
        } else if (chatFragment != null && chatFragment.isVcallActive()) {

            if (playVcallResult != -10021) {

                result = false;
            }
        }

        if (!result) {
            return;
        }

        KewlLiveLogger.log("AudienceVcallPlayer", "vcallPlayToIJKPlayer " + isMulti + " mVideoInfo:  " + videoInfo + "  isVCalling:  " + isChatInProgress() + "  chatFragment:  " + chatFragment);

        // The call is ended through the chat; without a chat onVCallStop runs directly.
        useVcallPlayer = false;
        isGameShowing = true;
        isCallActive = true;
        mErrorType = playVcallResult;
        if (chatFragment != null) {
            chatFragment.onSyncState();
            leaveChatRoom();
        } else {
            onVCallStop(VCall.StopReason.USER_QUIT);
        }
    }

    /**
     * Builds the activity intent directly with the sex extra; null info starts nothing.
     */
    public static void launchWithSex(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from, int sex) {

        if (videoInfo == null) {
            return;
        }

        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, videoInfo.getVid(), null);

        Intent videoPlayer = new Intent(context, LiveVideoPlayerActivity.class);
        videoPlayer.putExtra("extra_maybe_online", false);
        videoPlayer.putExtra("extra_video_info", videoInfo);
        videoPlayer.putExtra("extra_stem_from", from);

        attachVcallPlayer(videoInfo, videoPlayer, true);

        if (loader != null) {
            videoPlayer.putExtra("extra_player_video_download", loader.getInt());
        }
        if (bitmap != null) {
            videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
        }
        videoPlayer.putExtra("extra_stem_sex", sex);
        videoPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            videoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(videoPlayer);
    }

    /**
     * Carries the check-in result and start source; the sex extra is -1.
     */
    public static void launchWithCheckIn(Context context, VideoDataInfo videoInfo, VideoListLoader loader, CheckInResult checkInResult, int from, byte sourcePage) {

        if (videoInfo == null) {
            return;
        }

        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, videoInfo.getVid(), null);

        Intent videoPlayer = new Intent(context, LiveVideoPlayerActivity.class);
        videoPlayer.putExtra("extra_maybe_online", false);
        videoPlayer.putExtra("extra_video_info", videoInfo);
        videoPlayer.putExtra("extra_checkin_result", checkInResult);
        videoPlayer.putExtra("extra_stem_from", from);
        videoPlayer.putExtra("lm_view_start_source", sourcePage);

        attachVcallPlayer(videoInfo, videoPlayer, true);

        videoPlayer.putExtra("extra_stem_sex", -1);
        if (loader != null) {
            videoPlayer.putExtra("extra_player_video_download", loader.getInt());
        }
        videoPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            videoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(videoPlayer);
    }

    /**
     * Plays url on the chosen player and arms the retry timeout; startPlayer true lets private
     * videos through, and isVSwitch resets the holder's path when it differs.
     */
    public final void startPlayer(String url, boolean isVSwitch, boolean startPlayer) {
        if (videoInfo != null && videoInfo.getIsPvt() != 0 && !startPlayer) {
            return;
        }

        // captureUrl is the URL in play; getVideoId and getCurrentCount read it.
        captureUrl = url;
        // schedule a retry in case the stream does not start in time
        scheduleRetry:
        {
            if (!useVcallPlayer) {
                if (playerHolder == null || playerHolder.isPlaying()) {
                    break scheduleRetry;
                }
            }
            if (!videoInfo.isVideoTypeTen()) {
                if (useVcallPlayer) {
                    if (vcallPlayer == null || vcallPlayer.isPlaying()) {
                        break scheduleRetry;
                    }
                }
                long timeout;
                if (useVcallPlayer) {
                    if (PrefsCache.getInstance(AppState.application).multiVcallPlayEmptyTimeout() > 0) {
                        timeout = PrefsCache.getInstance(AppState.application).multiVcallPlayEmptyTimeout() * 1000L;
                        mainHandler.removeCallbacks(retryTimeoutTask);
                        mainHandler.postDelayed(retryTimeoutTask, timeout);
                    }
                } else {
                    // Holder timeout: 10 s for non-status-zero rooms, else stored
                    // check_singleRetryTimeout, 5 000 ms by default; the vcall timeout is the
                    // configured seconds times 1 000, none when 0.
                    if (videoInfo != null && !videoInfo.isStatusZero()) {
                        timeout = 10000L;
                    } else {
                        timeout = Long.valueOf(PrefsCache.getInstance(AppState.application).getLong("check_singleRetryTimeout", 5000L));
                    }
                    mainHandler.removeCallbacks(retryTimeoutTask);
                    mainHandler.postDelayed(retryTimeoutTask, timeout);
                }
            }
        }

        int tmp9Type = 0;
        if (!useVcallPlayer) {
            // The uid is appended only when the URL does not already contain it.
            if (!TextUtils.isEmpty(url) && url.startsWith("liveme")
                    && !url.contains("" + UserSession.AccountManagerHolder.getUid())) {
                url += "&uid=" + UserSession.AccountManagerHolder.getUid();
            }
            if (null != playerHolder) {
                playerHolder.setSrtOptions(false, UserSession.AccountManagerHolder.getUid());
                if (isVSwitch && !playerHolder.isCurrentUri(url)) {

                    String uri;

                    if (!TextUtils.isEmpty(captureUrl) && captureUrl.startsWith("liveme:")) {

                        uri = captureUrl + "&uid=" + UserSession.AccountManagerHolder.getUid();
                    } else {
                        uri = captureUrl;
                    }
                    playerHolder.setVideoPath(uri);
                    setupVideoLayout();
                    showWatchLoading(true);
                }
                // Chasing is on for status-zero rooms; other rooms get the chat as media
                // controller.
                playerHolder.setChasingEnabled(videoInfo != null && videoInfo.isStatusZero());
                if (videoInfo != null && !videoInfo.isStatusZero()) {
                    playerHolder.setMediaController(chatFragment);
                }
            }
        }
        if (null != getVcallPlayer() && useVcallPlayer) {
            // The vcall player starts only while the chat has no active call.
            if (chatFragment != null && !chatFragment.isVcallActive()) {
                getVcallPlayer().setStreamId(videoInfo.getStreamId());
                if (videoInfo.isVideoTypeEight() && !CommonsSDK.isLiteMode()) {

                    Beam9DimensUtils.NineBeamMode nineBeamMode = Beam9DimensUtils.parseMode(videoInfo.getTqavType());
                    tmp9Type = Beam9DimensUtils.toDisplayIndex(!videoInfo.canPlay() ? Beam9DimensUtils.NineBeamMode.NINE_MODE : nineBeamMode, Beam9DimensUtils.defaultIndex);
                }

                getVcallPlayer().setPlayIndex(videoInfo.getUserId(), tmp9Type);
                getVcallPlayer().startPlay(videoInfo.getUserId());
            }
        } else if (null != playerHolder) {
            playerHolder.start();
        }

        // Each status-zero start creates a new quality reporter and runs a QoS pass with fresh
        // report marks.
        if (videoInfo.isStatusZero()) {
            mQualityReporter = new QualityReporter(BaseUtils.getVersionName(activity), !TextUtils.isEmpty(mUid) ? mUid : "",
                    videoInfo.getVid(), getVideoId(), DnsPrefetcher.getInstance().lookupHostAddress(parseHost(getVideoId())), null == playerHolder ? null : playerHolder.getStats());
            mIsFirstChanged = true;
            mLastClearAnchorTime = 0L;
            updateQosStats();
        }
    }

    /**
     * Like launchWithSex, adding the start country.
     */
    public static void launchWithCountry(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from, String country, int sex) {

        if (videoInfo == null) {
            return;
        }

        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, videoInfo.getVid(), null);

        Intent videoPlayer = new Intent(context, LiveVideoPlayerActivity.class);
        videoPlayer.putExtra("extra_maybe_online", false);
        videoPlayer.putExtra("extra_video_info", videoInfo);
        videoPlayer.putExtra("extra_stem_from", from);

        attachVcallPlayer(videoInfo, videoPlayer, true);

        if (loader != null)
            videoPlayer.putExtra("extra_player_video_download", loader.getInt());
        if (bitmap != null) {
            videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
        }
        videoPlayer.putExtra("extra_start_country", country);
        videoPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        videoPlayer.putExtra("extra_stem_sex", sex);
        if (!(context instanceof Activity)) {
            videoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(videoPlayer);
    }

    /**
     * buildIntent returns null for null info; otherwise the keyword and loader are added.
     */
    public static void launchWithKeyword(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from, String keyword) {
        Intent videoPlayer = buildIntent(context, new Intent(), videoInfo, bitmap, from);
        if (videoPlayer != null) {
            videoPlayer.setClass(context, LiveVideoPlayerActivity.class);
            videoPlayer.putExtra("extra_key_word", keyword);
            if (loader != null) {
                videoPlayer.putExtra("extra_player_video_download", loader.getInt());
            }
            if (bitmap != null) {
                videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
            }
            context.startActivity(videoPlayer);
        }
    }

    public static void launchWithKeywordAndPage(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from,
            String keyword, byte startPage, byte startSource) {
        Intent videoPlayer = buildIntent(context, new Intent(), videoInfo, bitmap, from);
        if (videoPlayer != null) {
            videoPlayer.setClass(context, LiveVideoPlayerActivity.class);
            videoPlayer.putExtra("extra_key_word", keyword);
            videoPlayer.putExtra("lm_view_start_page", startPage);
            videoPlayer.putExtra("lm_view_start_source", startSource);
            if (loader != null) {
                videoPlayer.putExtra("extra_player_video_download", loader.getInt());
            }
            if (bitmap != null) {
                videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
            }
            context.startActivity(videoPlayer);
        }
    }

    public static void launchSimple(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from) {

        launchWithSex(context, videoInfo, loader, bitmap, from, -1);
    }

    /**
     * Adds replay extras to an existing intent; null passes through.
     */
    public static Intent attachReplayExtras(Intent intent, String replayVideoId, int from, boolean maybeOnline) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_maybe_online", maybeOnline);
            intent.putExtra("extra_replay_video_id", replayVideoId);
            intent.putExtra("extra_stem_from", from);
            intent.putExtra("extra_video_from", "");
            SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, replayVideoId, null);
        }
        return intent;
    }

    /**
     * Marks the info status 1 and from-entry before building. buildIntent fills and returns the
     * passed intent, so extras written to intent land on the started one; a positive page code
     * with a BaseActivity starts for result.
     */
    public static void launchForResult(Context context, Intent intent, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from,
            String videoFrom, byte startPage, byte startSource, int unusedFlag) {
        sPreviousIntent = null;
        if (context != null && videoInfo != null && intent != null) {
            videoInfo.proxy.access_status(1, 2);
            videoInfo.reload();
            videoInfo.setFromEntry(true);
            Intent videoPlayer = buildIntent(context, intent, videoInfo, null, from);
            if (videoPlayer != null) {
                videoPlayer.setClass(context, LiveVideoPlayerActivity.class);
                intent.putExtra("extra_video_from", videoFrom);
                videoPlayer.putExtra("extra_key_word", "");
                videoPlayer.putExtra("lm_view_start_page", startPage);
                videoPlayer.putExtra("lm_view_start_source", startSource);
                if (sPreviousIntent != null) {
                    videoPlayer.putExtra("extra_has_previous", true);
                }
                if (loader != null) {
                    videoPlayer.putExtra("extra_player_video_download", loader.getInt());
                }
                if (bitmap != null) {
                    videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
                }
                int requestCode = ((AppNavigator) ServiceLocator.getInstance().navigator).getPageTypeCode(context);
                if (requestCode > 0 && context instanceof BaseActivity) {
                    ((BaseActivity) context).startActivityForResult(videoPlayer, requestCode);
                } else {
                    context.startActivity(videoPlayer);
                }
            }
        }
    }

    private static final int PLAYBACK_POSITION_MSG_ID = 201;
    private static final int MSG_REFRESH_MSGS = 301;
    public LiveViewHelper liveViewHelper;
    public long lastPlayStartTime;
    public boolean isForeground;
    public boolean pendingResume;
    public boolean isPendingRefresh = false;
    public boolean isReporting = false;
    public AlgDataReporter.BroadcastData chatMessageQueue = new AlgDataReporter.BroadcastData();
    public boolean phoneCallActive = false;

    /**
     * Player error entry: codes are stored in stats even on a dismissed page; status-one videos
     * retry; the vcall path falls back for -10021, -10012 and -10014, and for -10011 unless the
     * call ended; other errors retry or end the page.
     */
    @Override
    public void onBufferUpdate(int what, int extra) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerError = what " + what + " extra == " + extra);
        String errorText = "onPlayerError = what " + what + " extra == " + extra;
        if (playerHolder != null && playerHolder.getStats() != null) {
            playerHolder.getStats().errorWhat = what;
            playerHolder.getStats().errorExtra = extra;
        }
        if (isDismissed) {
            return;
        }
        if (videoInfo != null && videoInfo.isStatusOne()) {
            retryPlay(true);
            return;
        }
        if (useVcallPlayer) {
            if (what != -10021 && what != -10012 && what != -10014) {
                if (what == -10011 && chatFragment != null) {
                    if (!chatFragment.isCallEnded) {
                        fallbackToIjkPlayer(true, -10011);
                    }
                    return;
                }
                handlePlayError(what, extra, 1, isWithinRetryWindow());
                return;
            }
            fallbackToIjkPlayer(true, what);
            return;
        }
        // Timeout -110 retries only with no end page, within the window and with IM connected;
        // -10000 retries within the window.
        if (what == -110 && !isEndPageShowing() && isWithinRetryWindow() && imStateMachine != null
                && imStateMachine.getChatManager().isConnected()) {
            retryPlay(false);
        } else if (what == -10000 && isWithinRetryWindow()) {
            retryPlay(false);
        } else {
            handlePlayError(what, extra, 1, isWithinRetryWindow());
        }
        // An error report with status 2 follows each stream-player error handled here.
        long waitTime = System.currentTimeMillis() - enterTime;
        if (videoInfo != null) {
            ReportEvent event = HiveReport.createHiveReport("kewl_140002");
            event.putString("kid", videoInfo.isStatusZero() ? "1" : (videoInfo.isStatusOne() ? "3" : "2"));
            event.putString("status", "2");
            event.params.put("wtime", Long.valueOf(waitTime));
            event.params.put("errno", Integer.valueOf(what));
            String value = what + "," + extra;
            event.putString("errmsg", value == null ? "" : value);
            value = videoInfo.getVid();
            event.putString("liveid2", value == null ? "" : value);
            value = parseHost(getVideoId());
            event.putString("streamname", value == null ? "" : value);
            value = DnsPrefetcher.getInstance().lookupHostAddress(parseHost(getVideoId()));
            event.putString("serverip", value == null ? "" : value);
            event.flush();
        }
    }

    public static void launchVideoPlayer(Context pContext, Intent src, VideoDataInfo pVideoInfo, VideoListLoader pVideoList,
                                         Bitmap bmp, int isRecom, String from, String kewlword) {

        pendingIntent = null;
        if (pContext == null || pVideoInfo == null || src == null)
            return;
        pVideoInfo.proxy.access_status(1, 2);
        pVideoInfo.reload();
        pVideoInfo.setFromPlayer(true);

        Intent i = buildIntent(pContext, src, pVideoInfo, null, isRecom);
        if (i != null) {
            i.setClass(pContext, LiveVideoPlayerActivity.class);
            src.putExtra("extra_video_from", from);
            i.putExtra("extra_key_word", kewlword);
            if (pendingIntent != null) {
                i.putExtra("extra_has_previous", true);
            }

            if (pVideoList != null) {
                i.putExtra("extra_player_video_download", pVideoList.getInt());
            }
            if (bmp != null)
                i.putExtra("extra_video_capture", SharedValues.getInstance()
                        .putValue(bmp));
            int nActivityFlag = ((AppNavigator) ServiceLocator.getInstance().navigator).getPageTypeCode(pContext);
            if (nActivityFlag > 0 && pContext instanceof BaseActivity) {
                ((BaseActivity) pContext).startActivityForResult(i, nActivityFlag);
            } else{
                pContext.startActivity(i);
            }
        }
    }

    /**
     * Fills src in place for a caller that starts it; returns null on missing arguments.
     */
    public static Intent fillIntent(Context pContext, Intent src, VideoDataInfo pVideoInfo, VideoListLoader pVideoList,
                                    Bitmap bmp, int isRecom, String from) {

        if (pContext == null || pVideoInfo == null || src == null)
            return null;

        pVideoInfo.proxy.access_status(1, 2);
        pVideoInfo.reload();
        pVideoInfo.setFromPlayer(true);

        buildIntent(pContext, src, pVideoInfo, null, isRecom);

        src.putExtra("extra_video_from", from);
        src.putExtra("extra_dynamic_comment_like", 0);

        if (pVideoList != null) {
            src.putExtra("extra_player_video_download", pVideoList.getInt());
        }

        if (bmp != null) {
            src.putExtra("extra_video_capture", SharedValues.getInstance()
                    .putValue(bmp));
        }
        return src;
    }

    /**
     * Builds a log line only.
     */
    @Override
    public void onJoinChatroom(JoinChatroomMsgContent vJoinChatroomMsgContent) {

        StringBuilder builder;
        (builder = new StringBuilder()).append("onChatRoomMsg name: ").append(vJoinChatroomMsgContent.getName());
        builder.append(", logo: ").append(vJoinChatroomMsgContent.getLogo());
        builder.append(", uid: ").append(vJoinChatroomMsgContent.getUid());
    }

    /**
     * Shows the share fragment and hides the chat and paging until closePendingFragment.
     */
    public void showShareSelectFragment(BaseFra pFragment) {
        baseFragment2 = pFragment;
        drawingView.findViewById(R.id.layout_share_select).setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_share_select, baseFragment2)
                .commitAllowingStateLoss();
        setChatVisible(false);
        updateScrollState(false);
    }

    /**
     * Ignores null, recycled or empty bitmaps.
     */
    public final void setCoverBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()
                || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
            return;

        coverImage.setImageBitmap(bitmap);
    }

    /**
     * Queues an event behind the page's SignalState gate; dropped when the page is dismissed or no
     * start has run.
     */
    public static void postEvent(LiveVideoPlayerFragment pPlayerFrag, Object pObj) {
        SignalState signalState = pPlayerFrag.beamParams;
        if (signalState != null && !pPlayerFrag.isDismissed) {
            EventPostRunnable eventTask = new EventPostRunnable(pPlayerFrag, pObj);
            signalState.handler.post(new SignalGatedTask(signalState, eventTask));
        }
    }

    /**
     * Kick or status event for a status-zero room with no end page: event 7 carries a page number,
     * a parse failure keeps the old one; total is 1 for code 0, else 3.
     */
    @Override
    public void onOperation(int code, String data, int eventType) {
        if (videoInfo != null && videoInfo.isStatusZero() && !isEndPageShowing()) {
            if (imStateMachine != null) {
                imStateMachine.updateRoomInfo(videoInfo.getUserId(), videoInfo.getVid(), false);
            }
            if (eventType == 7 && !TextUtils.isEmpty(data)) {
                try {
                    currentPage = Integer.parseInt(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isKicked = true;
            switchToEndState(new SelectionState(true, code, code == 0 ? 1 : 3), eventType);
        }
    }

    /**
     * End code 13 for -10021, else 12; skipped while an end page shows.
     */
    public final void handlePlayError(int what, int extra, int from, boolean needReconnect) {
        reportPlayError(what, extra, from, needReconnect);

        if (!this.isEndPageShowing()) {
            int endCode = what == -10021 ? 13 : 12;
            switchToEndState(new SelectionState(false, 1, 3), endCode);
        }
    }

    /**
     * Debug text with the live elapsed time corrected by the server clock offset from LiveUtils,
     * e.g. 3 725 s shows 01:02:05.
     */
    public static void updatePlayerInfoText(LiveVideoPlayerFragment casePlayerFrag) {
        if (casePlayerFrag.isConfigSwitchOn() && casePlayerFrag.playerInfoView != null) {
            if (!casePlayerFrag.useVcallPlayer && casePlayerFrag.playerHolder != null &&
                    casePlayerFrag.videoInfo != null) {
                StringBuilder infoBuilder = new StringBuilder();
                infoBuilder.append("vid: ").append(casePlayerFrag.videoInfo.getVid()).append("\n");
                infoBuilder.append("firstload: ").append(casePlayerFrag.resumeTime).append("\n");
                infoBuilder.append("vcallPlay: ").append(casePlayerFrag.useVcallPlayer).append("\n");
                long serverFlow = casePlayerFrag.videoInfo.getVTime();
                long diff = LiveUtils.serverTimeMillis - serverFlow * 1000l;
                long now = System.currentTimeMillis();
                long elf = now - LiveUtils.localTimeMillis;

                // elapsed live time, corrected by the server clock offset
                serverFlow = elf + diff;

                int h = 3600;
                serverFlow /= 1000l;
                long hour = serverFlow / h;
                long remainder = serverFlow - hour * h;

                int minuteUnit = 60;
                long minute = remainder / minuteUnit;

                long sec = serverFlow % minuteUnit;
                String timeStr = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, sec);

                infoBuilder.append("time: ").append(timeStr).append("\n");

                casePlayerFrag.playerInfoView.setText(infoBuilder.toString() + casePlayerFrag.playerHolder.getPlayerInfoText());
            } else if (casePlayerFrag.useVcallPlayer) {
                StringBuilder infoBuilder = new StringBuilder();

                infoBuilder.append("vcallPlay: ").append(casePlayerFrag.useVcallPlayer).append("\n");

                casePlayerFrag.playerInfoView.setText(infoBuilder.toString());
            }
        }
    }

    /**
     * The chat can veto the end page; dismissed or unavailable pages ignore the call.
     */
    public void switchToEndState(SelectionState pSelectionState, int pErrorCode) {
        String log = "switchToEndState: isVcalling: " + this.isInVcall() + " endCode: " + pErrorCode;
        KewlLiveLogger.log(log);

        if(this.chatFragment != null && !this.chatFragment.canShowEndPage()) {
            return;
        } else {
            if(!this.isDismissed && !this.isFragmentUnavailable()) {
                this.updateScrollHeight(ScreenUtils2.getScreenHeight() - ScreenUtils2.dp2px(42.0F));
                this.chatForbidden = pSelectionState.enabled;
                this.pendingErrorCode = pSelectionState.index;
                this.isLiveEnded = true;
                LiveVideoPlayerActivity host = (LiveVideoPlayerActivity)this.getActivity();
                if(host != null && !host.isFinishing() && !host.isDestroyed()) {
                    host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(this.hasPlayed && !this.isReporting) {
                        // keep the end state until the end page can be shown
                        this.savedState = new Bundle();
                        this.savedState.putBoolean("bLive", this.chatForbidden);
                        this.savedState.putInt("error", this.pendingErrorCode);
                        this.savedState.putInt("stopStatus", pSelectionState.total);
                    } else {
                        this.mainHandler.removeCallbacks(pollRunnable);
                        this.isPendingRefresh = false;
                        if(this.exitDialog != null) {
                            this.exitDialog.cancel();
                            this.exitDialog = null;
                        }

                        // The player, chat and overlays are torn down before the end fragment goes
                        // in.
                        this.releasePlayer2();
                        this.setChatVisible(false);
                        this.removeOverlayViews();
                        // Index 5 shows the live-end fragment; others get the replay end when this
                        // and the host info are both non-status-zero and currentIndex is 2, else
                        // the video end.
                        if(pSelectionState.index != 5) {
                            boolean fromToReplay = this.videoInfo != null && !this.videoInfo.isStatusZero() && host.getVideoInfo() != null && !host.getVideoInfo().isStatusZero() && this.currentIndex == 2;
                            this.endFragment = fromToReplay ? new WatchReplayEndFragment() : new WatchVideoEndFragment();
                            this.endFragment.setReportValues(this.resolveVideoType(), this.playMode);
                            this.endFragment.setPageData(this.pendingErrorCode, this.chatFragment != null?this.chatFragment.getViewerCount(): 0, this.videoInfo, this.accountInfo);
                            // The keep-screen-on window flag is cleared so
                            // the end page lets the screen sleep.
                            this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            this.drawingView.findViewById(R.id.frag_watch_end).setVisibility(View.VISIBLE);
                            this.getChildFragmentManager().beginTransaction().replace(R.id.frag_watch_end, this.endFragment).commitAllowingStateLoss();
                        } else {
                            this.showLiveEndFragment();
                        }

                        // The first visit to a plain video end page stamps lastProgressTime.
                        if(this.endFragment != null && TextUtils.equals(this.endFragment.getClass().getName(), WatchVideoEndFragment.class.getName()) && this.lastProgressTime == -1L) {
                            this.lastProgressTime = System.currentTimeMillis();
                        }

                        this.showWatchLoading(false);
                        if(this.chatFragment != null && this.videoInfo != null) {
                            this.chatFragment.onLiveEnd();
                        }

                        this.removeChatFragment();
                        this.reportPlaybackStats();
                        this.releaseChat();
                        ForbidUnblockScheduler scheduler = ForbidUnblockScheduler.getInstance();
                        Runnable unblockTask = scheduler.pendingUnblock;
                        if (unblockTask != null) {
                            scheduler.handler.removeCallbacks(unblockTask);
                        }
                        // The leave report is delayed randomly unless the error index is 3.
                        this.reportLeaveVideoWatch(this.pendingErrorCode != 3);
                        this.updateScrollState(false);
                        // Paging comes back after 500 ms when no overlay fragment is open.
                        if(this.baseFragment == null) {
                            this.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateScrollState(true);
                                }
                            }, 500);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onUserInfoUpdate(String uid, String name, String logo) {
        BasicUserInfo userInfo = this.accountInfo;
        if (userInfo == null) {
            return;
        }
        userInfo.uid = uid;
        userInfo.nickname = name;
        userInfo.face = logo;
    }

    /**
     * Returns false only when both infos exist, info has a source and the vids match.
     */
    public final boolean shouldReloadVideo(VideoDataInfo info, VideoDataInfo other) {
        if (info != null && other != null) {
            if (TextUtils.isEmpty(info.getVideoSource())) {
                return true;
            }
            if (TextUtils.equals(info.getVid(), other.getVid())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(int pe) {
        this.playerState = pe;
    }

    /**
     * Prepared callback: relayouts replay or short video, ends the retry window, records timings
     * and sends a success report.
     */
    @Override
    public void onStart3() {
        if(!this.useVcallPlayer && (this.isShortVideo() || this.isReplayAvailable())) {
            this.setupVideoLayout();
        }

        this.uiHandler.sendMessage(this.uiHandler.obtainMessage(MSG_REFRESH_MSGS));
        this.isLoaded = true;

        mainHandler.removeCallbacks(retryTimeoutTask);
        retryStartTime = 0;

        String prepareLog = "onPlayerPrepared: " + this.getVideoId();
        System.currentTimeMillis();
        this.lastSeekTime = System.currentTimeMillis() - this.enterTime;
        this.resumeTime = System.currentTimeMillis() - this.createTime;
        if(this.videoInfo != null) {
            ReportEvent event = HiveReport.createHiveReport("kewl_140002");
            event.putString("kid", this.videoInfo.isStatusZero()?"1":(this.videoInfo.isStatusOne()?"3":"2"));
            event.putString("status", "1");
            event.params.put("wtime", Long.valueOf(this.lastSeekTime));
            event.params.put("errno", Integer.valueOf(0));
            event.putString("errmsg", "");
            String value = this.videoInfo.getVid();
            if(value == null) {
                value = "";
            }

            event.putString("liveid2", value);
            value = this.parseHost(this.getVideoId());
            if(value == null) {
                value = "";
            }

            event.putString("streamname", value);
            value = DnsPrefetcher.getInstance().lookupHostAddress(this.parseHost(this.getVideoId()));
            if(value == null) {
                value = "";
            }

            event.putString("serverip", value);
            event.flush();
        }

        if(this.videoInfo != null) {
            this.videoInfo.isStatusOne();
        }

        // On a non-live page with the top bar showing, the video pauses while isLoading is set.
        if(!this.videoInfo.isStatusZero() && this.playerHolder != null && this.playerHolder.canPause() && this.isTopBarShown) {
            String pauseLog = "Pause Video function....the mHaveAdFinished is: " + this.isLoading;
            if(this.isLoading) {
                this.playerHolder.pause();
            }
        }
    }

    /**
     * Files a bug report for the play error; IM state is 1 connected, 2 not, 0 without a state
     * machine, and live time is seconds since lastPlayStartTime.
     */
    public final void reportPlayError(int what, int extra, int from, boolean needReconnect) {
        try {
            int imState = 0;
            if(this.imStateMachine != null) {
                imState = this.imStateMachine.getChatManager().isConnected()?1:2;
            }

            String vid = "";
            if(this.videoInfo != null) {
                vid = this.videoInfo.getVid();
            }

            BugReportUtil.reportBug(2024, 0, (new StringBuilder()).append("vid=").append(vid).append(", error=").append(what).append(", extra=").append(extra).append(", from=").append(from).append(", live_time=").append((System.currentTimeMillis() - this.lastPlayStartTime) / 1000L).append(", need_reconnect=").append(needReconnect).append(", im=").append(imState).append(", url=").append(this.videoInfo != null?this.videoInfo.getVideoSource():"").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSizeChanged(int what, int extra) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerInfo = what " + what + " extra == " + extra);
        if (chatFragment == null) {
            return;
        }
        // 701 and 702 are the media player's buffering start and end info codes; the chat gets
        // matching markers.
        if (what == 701) {
            if (chatFragment != null && videoInfo != null) {
                chatFragment.onNameUpdate("buffering_begin", videoInfo.getUserId());
            }
        } else if (what == 702) {
            if (chatFragment != null && videoInfo != null) {
                chatFragment.onNameUpdate("buffering_end", videoInfo.getUserId());
            }
        }
    }

    /**
     * Per-tick work for the stream player while the pager is still: watch milestones, chat history
     * loading, a position message and sampling into the stats.
     */
    @Override
    public void onTimeUpdate(long currentPositionMills, long totalMills) {
        if(this.isDismissed) {
            return;
        }
        if(this.viewPager == null || !this.viewPager.isScrolling()) {
            if(!this.useVcallPlayer) {
                LiveVideoPlayerActivity host = null;
                if (getActivity()!=null){
                    host = (LiveVideoPlayerActivity) getActivity();
                }
                String tag = "";
                VideoDataInfo hostInfo;
                if(host != null && (hostInfo = host.getVideoInfo()) != null) {
                    tag = hostInfo.getUserId();
                }

                Bundle params = EventTracker.getInstance(AppState.application.getApplicationContext()).makeIntBundle("from", this.resolveLiveType());

                long todayCount = EventTracker.getTodayCount(tag);
                long watchedMills = EventTracker.getTodayCount("watch_live_mins_count");
                // A milestone fires when the stored previous position is below 3, 5 or 7 minutes
                // and the current one reaches it, e.g. 170 000 then 181 000 ms fires 3 minutes; at
                // most 3 per tag per day in allowed regions.
                if(EventTracker.isAllowedRegion() && todayCount < 3L) {
                    if(watchedMills < 180000L && currentPositionMills >= 180000L) {
                        EventReporter.report(12, "watch_live_3_mins", null, params);
                        EventTracker.setTodayCount(tag, 1L);
                    }

                    if(watchedMills < 300000L && currentPositionMills >= 300000L) {
                        EventReporter.report(12, "watch_live_5_mins", null, params);
                        EventTracker.setTodayCount(tag, 2L);
                    }

                    if(watchedMills < 420000L && currentPositionMills >= 420000L) {
                        EventReporter.report(12, "watch_live_7_mins", null, params);
                        EventTracker.setTodayCount(tag, 3L);
                    }
                }

                EventTracker.setTodayCount("watch_live_mins_count", currentPositionMills);
                String tickLog = " onPlayerPlayingTick current = " + currentPositionMills + " total = " + totalMills;
                // History position is the video's start time plus the position; history loads only
                // when it changed.
                long absolutePosition = this.videoInfo.getVTime() * 1000L + currentPositionMills;
                if(this.bufferStartTime2 != absolutePosition && this.imStateMachine != null) {
                    this.imStateMachine.loadHistory(absolutePosition);
                }

                this.bufferStartTime2 = absolutePosition;
                if(this.playerHolder.isPlaying() && currentPositionMills >= 0L && totalMills > 0L) {
                    this.uiHandler.sendMessage(this.uiHandler.obtainMessage(PLAYBACK_POSITION_MSG_ID, (int)(currentPositionMills / 1000L), (int)(totalMills / 1000L)));
                }

                this.uiHandler.sendMessage(this.uiHandler.obtainMessage(MSG_REFRESH_MSGS));
                if(this.playerHolder != null && this.playerHolder.isPlaying()) {
                    this.playerHolder.attachStats();
                    PlaybackStats stats;
                    if((stats = this.playerHolder.getStats()) == null) {
                        return;
                    }

                    // accumulate per-tick playback samples: totals, extremes and loss buckets
                    ++stats.decodeMode;
                    stats.speedTotal = stats.speedTotal + stats.currentSpeed;
                    long delayTotal = stats.delayTotal;
                    long delay = stats.videoStreamDelay;
                    stats.delayTotal = delayTotal + delay;
                    if(delay > stats.delayMax) {
                        stats.delayMax = delay;
                    }

                    if(stats.videoStreamDelay <= stats.delayMin || stats.delayMin == 0L) {
                        stats.delayMin = stats.videoStreamDelay;
                    }

                    long rtt = stats.srtRtt;
                    stats.rttTotal += rtt;
                    if(rtt > stats.rttMax) {
                        stats.rttMax = rtt;
                    }

                    long lossRate = stats.srtLossRate;
                    double lossValue = (double) lossRate;
                    // Loss buckets: under 100, under 500, under 1000, else the top bucket.
                    if(lossValue < 100.0D) {
                        ++stats.lostRate0;
                    } else if(lossValue < 500.0D) {
                        ++stats.lostRate1;
                    } else if(lossValue < 1000.0D) {
                        ++stats.lostRate2;
                    } else {
                        ++stats.lostRate3;
                    }

                    StringBuilder statsBuilder;
                    (statsBuilder = new StringBuilder("rttTotal:")).append(stats.rttTotal);
                    statsBuilder.append("  lost_rate0:").append(stats.lostRate0);
                    statsBuilder.append("  lost_rate1:").append(stats.lostRate1);
                    statsBuilder.append("   lost_rate2:").append(stats.lostRate2);
                    statsBuilder.append("   lost_rate3:").append(stats.lostRate3);
                    statsBuilder.append("  lossRate:");
                    statsBuilder.append(lossRate);
                    statsBuilder.append("   rtt:");
                    String statsText = statsBuilder.append(rtt).toString();
                }
            }
        }
    }

    public BaseFra childFra;
    public boolean isQualitySwitching;
    public int playRetryCount;
    public byte enterFromType;
    public byte enterSubType;
    public TextView configTipView;
    public boolean vcallRequested;
    public ViewGroup chatContainer;
    public ViewGroup vcallContainer;
    public int videoIndex;
    public boolean firstFrameShown;
    public PlayerSettings playerSettings;
    public ViewGroup contentRoot = null;
    public int pageMode = 1;
    public DelayedRunnable retryRunnable = new DelayedRunnable();
    public boolean vcallJoined = false;
    public boolean exitOnVCallStop = false;
    public boolean resumeOnVCallStop = false;
    public PlayerTracker playerTracker = new PlayerTracker();
    public LowMemImageView coverView = null;
    public String lastPlayUrl = "";
    public Runnable qosUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (LiveVideoPlayerFragment.this.isAdded() && LiveVideoPlayerFragment.this.isActivityAlive()) {
                LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                if (!fragment.isBackgroundPlay) {
                    fragment.updateQosStats();
                }
            }
        }
    };
    public boolean disableVcallPlayer = false;
    public int lastCallState = 0;

    /**
     * Holds the latest multi-beam query result until the chat UI is ready, plus a target room type
     * that overrides the server's.
     */
    public class MultiBeamInitHelper {

        public int lastResult = -1;
        public int pendingTarget = -1;
        public BeamRequest.ParseResult objParam;
        public boolean isUiInitialized;

        public void restoreState() {

            CommonStrings.newBuilder("MultiBeamInit:  restore: ").append(LiveVideoPlayerFragment.this).toString();
            isUiInitialized = false;
            objParam = null;
            lastResult = -1;
            pendingTarget = -1;
        }

        /**
         * Queries the room layout for a live, non-replay, non-short page; the result is handled on
         * the main handler after the same checks again.
         */
        public final void queryMultiBeam() {
            CommonStrings.newBuilder(" MultiBeamInit :query ").append(LiveVideoPlayerFragment.this).append("  vid: ")
                    .append(LiveVideoPlayerFragment.this.videoInfo.getVid()).toString();
            if (videoInfo == null || isReplayAvailable() || isShortVideo() || isDismissed || !videoInfo.isStatusZero()) {
                return;
            }
            HttpMsg queryRequest = new BeamRequest(videoInfo.getVid(), 0,
                    0, new app.net.callback.ResultCallback() {
                        @Override
                        public void onResult(final int code, final Object result) {
                            getMainHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (videoInfo == null || isReplayAvailable() || isShortVideo()
                                            || !videoInfo.isStatusZero() || isDismissed) {
                                        return;
                                    }
                                    if (null != result && result instanceof BeamRequest.ParseResult) {
                                        // From here the server's room type rules, so the
                                        // player stops following the host's SEI.
                                        if (useVcallPlayer && vcallPlayer != null) {
                                            vcallPlayer.seiEnabled = false;
                                        }
                                        BeamRequest.ParseResult beamParam = (BeamRequest.ParseResult) result;
                                        // A result for another vid is dropped.
                                        if (!beamParam.vid.equalsIgnoreCase(videoInfo.getVid())) {
                                            return;
                                        }
                                        if (!isSupportedVideoType(beamParam.roomType)) {
                                            switchToEndState(new SelectionState(false, 1, 3), 14);
                                            return;
                                        }
                                        // On success the info's video type switches to the room
                                        // type.
                                        if (code == 1 && isActivityAlive()) {
                                            if (outerFragment().videoInfo != null) {
                                                if (MultiBeamInitHelper.this.pendingTarget != -1) {
                                                    beamParam.roomType = MultiBeamInitHelper.this.pendingTarget;
                                                }
                                                switchVideoType(beamParam.roomType);
                                            }
                                        }
                                        KewlLiveLogger
                                                .log("CMVideoPlayerFragment",
                                                        CommonStrings
                                                                .newBuilder("MultiBeamInit query: isUiInitialized:  ")
                                                                .append(MultiBeamInitHelper.this.isUiInitialized)
                                                                .append("  CMPlayFra:  ").append(LiveVideoPlayerFragment.this)
                                                                .append(" mDimissState:  ").append(isDismissed).append("  vid: ")
                                                                .append(videoInfo.getVid()).toString());
                                        MultiBeamInitHelper.this.lastResult = code;
                                        MultiBeamInitHelper.this.objParam = beamParam;
                                        // With the UI ready the result goes straight to the chat;
                                        // otherwise notifyUiInitialized replays it later.
                                        if (isUiInitialized && code != -1) {
                                            LiveVideoPlayerFragment f = outerFragment();
                                            if (f.chatFragment != null && !isDismissed) {
                                                if (!videoInfo.isStatusZero()) {
                                                    return;
                                                }
                                                if (MultiBeamInitHelper.this.pendingTarget != -1) {
                                                    beamParam.roomType = MultiBeamInitHelper.this.pendingTarget;
                                                }

                                                if (null != chatFragment) {
                                                    chatFragment.onSeatEvent(code, beamParam);
                                                }

                                                MultiBeamInitHelper.this.pendingTarget = -1;
                                            }

                                        }
                                    }
                                }
                            });
                        }
                    });
            queryRequest.tag = getRequestTag();
            HttpManager.getInstance().send(queryRequest);
        }

        final LiveVideoPlayerFragment outerFragment() {
            return LiveVideoPlayerFragment.this;
        }
    }

    /**
     * Retry task that moves to the next URL in the list the current one belongs to and restarts
     * playback.
     */
    public class DelayedRunnable implements Runnable {

        /**
         * E.g. [a, b, c] with b gives c, with c or an unknown URL gives a; a null list returns the
         * start URL.
         */
        public final String findNextUrl(String startUrl, List<String> urls) {
            if (urls == null) {
                return startUrl;
            }

            int startIndex = urls.indexOf(startUrl);
            if (startIndex >= 0 && startIndex + 1 < urls.size()) {
                return urls.get(startIndex + 1);
            }
            return urls.get(0);
        }

        @Override
        public void run() {
            String url = getVideoId();
            CommonStrings.logWithValue("retry start, current url: ", url);
            if (videoInfo != null) {
                // The main list is used when the current URL counts as main, the small list when
                // small; each switch sends reportStats(1).
                if (videoInfo.getVideoSources().size() >= 1 && getCurrentCount() == 0) {
                    url = findNextUrl(url, videoInfo.getVideoSources());
                    CommonStrings.logWithValue("hd replay:", url);
                    reportStats(1);
                }
                if (videoInfo.getSmallSources().size() >= 1 && getCurrentCount() == 1) {
                    url = findNextUrl(url, videoInfo.getSmallSources());
                    CommonStrings.logWithValue("sd replay:", url);
                    reportStats(1);
                }
            }
            if (!isActivityFinishing() && !activity.isFinishing() && !isDismissed) {
                CommonStrings.logWithValue("retry:", url);
                startPlayer(url, true, true);
            }
        }
    }

    /**
     * Loading show or hide from the player: a vcall hide shows the vcall container, a finished
     * quality switch shows the tip, and a hide in a live non-short room starts the 30-second
     * status poll.
     */
    @Override
    public void setMuted(boolean show) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onPlayerLoadingShouldShow bShow = " + show);
        String message = " onPlayerLoadingShouldShow = bShow" + show + "  CMPlayFra:  " + this;
        if (useVcallPlayer && !show) {
            CommonStrings.newBuilder("onPlayerLoadingShouldShow = isUseVcallPlayer").append(useVcallPlayer)
                    .append("  multiBeamInit.objParam:  ").append(multiBeamInit.objParam).toString();
            vcallContainer.setVisibility(View.VISIBLE);
            Handler handler = uiHandler;
            handler.sendMessage(handler.obtainMessage(MSG_REFRESH_MSGS));
        }
        showWatchLoading(show);
        if (isQualitySwitching && !show) {
            isQualitySwitching = false;
            if (isActivityAlive()) {
                ChatFraSdk chat = chatFragment;
                if (chat != null && chat.isChatReady() && videoInfo != null && !TextUtils.isEmpty(lastPlayUrl)) {
                    if (getCurrentCount() == 0) {
                        ChatFraSdk qualityChat = chatFragment;
                        AppState.application.getString(R.string.audience_quality_hd_status_enabled);
                        qualityChat.showQualityTip();
                    } else if (1 == getCurrentCount()) {
                        ChatFraSdk qualityChat = chatFragment;
                        AppState.application.getString(R.string.audience_quality_sd_status_enabled);
                        qualityChat.showQualityTip();
                    }
                }
            }
        }
        if (!show) {
            VideoDataInfo info = videoInfo;
            if (info != null && info.isStatusZero() && !activity.isFinishing() && !isActivityFinishing() && !isDismissed
                    && !isEndPageShowing() && !videoInfo.isFlagA()) {
                mainHandler.removeCallbacks(pollRunnable);
                mainHandler.postDelayed(pollRunnable, 30000L);
            }
        }
    }

    /**
     * An end naming the viewer with a non-zero reason, or the viewer as host, ends the page with
     * code 14; ends for other users go to the chat.
     */
    @Override
    public void onVCallHostEndUser(String hostUid, String uid, int reason) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onVCallHostEndUser   uid : " + uid);
        if (!isActivityAlive()) {
            return;
        }
        String myUid = UserSession.instance.getUid();
        if (isChatInProgress() && uid.equals(myUid)) {
            dismissDialogIfShowing();
        }
        if (reason != 0 && TextUtils.equals(myUid, uid)) {
            switchToEndState(new SelectionState(false, 5, 3), 14);
            return;
        }
        if (TextUtils.equals(hostUid, uid) && TextUtils.equals(myUid, uid)) {
            switchToEndState(new SelectionState(false, 5, 3), 14);
            return;
        }
        ChatFraSdk chat = chatFragment;
        if (chat != null) {
            chat.onVCallUserEnded(uid);
        }
    }

    @Override
    public void onVCallMemberUpdate(String userId, int action, String targetId, int value) {
        ChatFraSdk chat = chatFragment;
        // The chat decides whether a member change needs a new layout query.
        if (chat != null && chat.onVCallMemberUpdate(userId, action, targetId, value)) {
            multiBeamInit.queryMultiBeam();
        }
    }

    @Override
    public void onAudioOperMsg(GroupAudioOperMsgContent content) {
        ChatFraSdk chat = chatFragment;
        if (chat != null) {
            chat.onGroupAudioOper(content);
        }
    }

    @Override
    public void onVCallUserState(String uid, boolean state) {
        ChatFraSdk chat = chatFragment;
        if (chat != null) {
            chat.onVCallUserState(uid, state);
        }
    }

    @Override
    public void onVCallError(int errorCode, Exception e) {
        KewlLiveLogger.log("CMVideoPlayerFragment",
                CommonStrings.newBuilderIntStr(" onVCallError:  [errorCode:  ", errorCode, " e: ")
                        .append(e == null ? "" : e.getMessage()).append(" ]").toString());
    }

    /** The viewer's own call started; onVCallStop clears the flag again. */
    @Override
    public void onHostJoined() {
        vcallJoined = true;
    }

    /**
     * Restores paging, picks the player again and then finishes the page, restarts playback or
     * does nothing, from flags set before the call ended.
     */
    @Override
    public void onVCallStop(VCall.StopReason reason) {
        KewlLiveLogger.log("CMVideoPlayerFragment",
                CommonStrings.newBuilder(" onVCallStop:  [reason:  ").append(reason == null ? "" : reason.name())
                        .append(" ]").toString());
        DirectionalViewPager pager = viewPager;
        if (pager != null) {
            pager.setIsCanScroll(canScroll);
        }
        VideoDataInfo info = videoInfo;
        // The vcall player is used only in vcall (type-eight) rooms whose play it serves (line type 3
        // or 4, isRelVcallPlay), and only while it is not disabled.
        if (info != null && info.isVideoTypeEight() && isRelVcallPlay(info) && !disableVcallPlayer) {
            useVcallPlayer = true;
        } else {
            useVcallPlayer = false;
        }
        ViewGroup vcallView = vcallContainer;
        if (vcallView != null && !useVcallPlayer) {
            vcallView.setVisibility(View.GONE);
        }
        ViewGroup playerView = playerContainer;
        if (playerView != null && !useVcallPlayer) {
            playerView.setVisibility(View.VISIBLE);
        }
        // Both flags are read and cleared before acting, so each applies to one stop.
        boolean exitOnStop = this.exitOnVCallStop;
        boolean resumeOnStop = resumeOnVCallStop;
        this.exitOnVCallStop = false;
        resumeOnVCallStop = false;
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing() && !isActivityFinishing()) {
            if (exitOnStop) {
                reportImStats();
                this.activity.setResult(-1);
                this.activity.finish();
            } else if (resumeOnStop) {
                this.exitOnVCallStop = false;
                vcallJoined = false;
                vcallRequested = false;
                if (useVcallPlayer) {
                    if (getVcallPlayer() == null) {
                        initPlayerHolder(true);
                    }
                    vcallContainer.setVisibility(View.VISIBLE);
                    if (getVcallPlayer() != null) {
                        // Resets the face sticker to id 0.
                        StickerBean bean = new StickersItem();
                        bean.name = "";
                        bean.id = "0";
                        BeamClient client = getVcallPlayer().beamClient;
                        if (client != null) {
                            client.selectFace(bean);
                        }
                        // Listeners are attached before the host's stream starts so early events
                        // from the session reach this fragment.
                        getVcallPlayer().setPlayerCallback(this);
                        getVcallPlayer().setLoadingCallback(this);
                        getVcallPlayer().startPlay(videoInfo.getUserId());
                    }
                    showWatchLoading(false);
                } else {
                    initPlayerHolder(true);
                    setPlayInfoVisible(true);
                }
                // Playback restarts on the current URL with the path reset.
                startPlayer(getVideoId(), true, false);
                configTipView.setVisibility(!isConfigSwitchOn() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Starts the viewer's own beam with a new QoS collector: with the vcall player its start flag
     * is true, otherwise the vcall player is built first and started with false.
     */
    public void startBeamCapture(NineBeamMode beamType, VCall.IVCallCallback beamListener) {
        this.statsHolder = new QosStatsCollector();
        if (this.useVcallPlayer && getVcallPlayer() != null) {
            boolean isBeautyOn = RemoteConfig.isBeautySwitchOn();
            StickerPreviewCallback callback = isBeautyOn ? LiveStreamFactoryHolder.createHelper(getContext()) : null;
            BeamClient ioh = getVcallPlayer().beamClient;
            if (ioh != null) {
                ioh.setFaceDetectAndIsOpenBeaty(isBeautyOn, callback);
            }
            this.getVcallPlayer().startBeam(beamListener, true, beamType, this.statsHolder.statsListener);
            statsHolder.start(new QosStatsCollector.QosCallback() {
                @Override
                public void onRateStats(long audioBitRate, long videoBitRate, long audioFps, long videoFps, long delayMs) {
 
                }

                @Override
                public void onDetailStats(long audioBitRate, long videoBitRate, long totalBitRate, long audioFps,
                        long videoFps, long totalFps, long videoCaptureWidth, long videoCaptureHeight,
                        long videoEncodeWidth, long videoEncodeHeight) {
 
                }

            });

        } else {
        
            initVcallPlayer(this.videoInfo);
            if (getVcallPlayer() != null) {
                boolean isBeautyOn = RemoteConfig.isBeautySwitchOn();
                StickerPreviewCallback callback = isBeautyOn ? LiveStreamFactoryHolder.createHelper(getContext()) : null;
                BeamClient ioh = getVcallPlayer().beamClient;
                if (ioh != null) {
                    ioh.setFaceDetectAndIsOpenBeaty(isBeautyOn, callback);
                }
                this.getVcallPlayer().startBeam(beamListener, false, beamType, this.statsHolder.statsListener);
                statsHolder.start(new QosStatsCollector.QosCallback() {
                    @Override
                    public void onRateStats(long audioBitRate, long videoBitRate, long audioFps, long videoFps, long delayMs) {
 
                    }

                    @Override
                    public void onDetailStats(long audioBitRate, long videoBitRate, long totalBitRate, long audioFps,
                            long videoFps, long totalFps, long videoCaptureWidth, long videoCaptureHeight,
                            long videoEncodeWidth, long videoEncodeHeight) {
 
                    }

                });
            }
        }
    }

    public static void notifyCallback(VideoUtil.OnCommandListener.ResultCallback callback, boolean success, Object data) {
        if (callback != null) {
            callback.onResult(success, data);
        }
    }

    /**
     * Only screenshot is handled, and only with a ready holder; any other case reports failure.
     */
    @Override
    public void onCommand(final Command cmd, final VideoUtil.OnCommandListener.ResultCallback callback) {
        if (playerHolder == null || !isPlayerReady()) {
            if (callback != null) {
                callback.onResult(false, (Object) null);
            }
            return;
        }
        if (cmd == Command.CMD_SCREENSHOT) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap playerBmp = getLastFrame();
                        if (playerBmp == null || playerBmp.getWidth() <= 0 || playerBmp.getHeight() <= 0) {
                            LiveVideoPlayerFragment.notifyCallback(callback, false,
                                    (Object) null);
                            return;
                        }
                        // The drawing cache flag is restored on each path after use.
                        boolean oldCacheEnabled = drawingView.isDrawingCacheEnabled();
                        drawingView.setDrawingCacheEnabled(true);
                        Bitmap overlayBmp = drawingView.getDrawingCache();
                        if (overlayBmp == null || overlayBmp.getWidth() <= 0 || overlayBmp.getHeight() <= 0) {
                            drawingView.setDrawingCacheEnabled(oldCacheEnabled);
                            if (callback != null) {
                                callback.onResult(false, (Object) null);
                            }
                            return;
                        }
                        // scale the overlay so the composed image is 360 px wide
                        float scale = 360.0f / (float) overlayBmp.getWidth();
                        // E.g. a 1080-wide overlay gives a scale of 0.333.
                        Bitmap target = BitmapComposer.getInstance().blendBitmaps(playerBmp, overlayBmp, false, scale);
                        drawingView.setDrawingCacheEnabled(oldCacheEnabled);
                        if (target != null) {
                            if (callback != null) {
                                callback.onResult(true, target);
                            }
                        } else if (callback != null) {
                            callback.onResult(false, (Object) null);
                        }
                    } catch (Throwable e) {
                        LiveVideoPlayerFragment.notifyCallback(callback, false, (Object) null);
                    }

                }
            });
        } else if (callback != null) {
            callback.onResult(false, (Object) null);
        }

    }

    /**
     * Stores the mode key as tqav type in the info and its proxy, then reloads; the reload's
     * return value is not kept.
     */
    public void applyBeamMode(NineBeamMode mode) {
        if (videoInfo != null) {
            videoInfo.setTqavType(mode.getModeKey());
            videoInfo.proxy.access_tqavtype(mode.getModeKey(), 2);
            videoInfo.reload();
        }
    }

    public static void resetStreamUrl(String type) {
    }

    @Override
    public boolean shouldRecordStartup() {
        return true;
    }

    @Override
    public boolean shouldCancelHttpOnDestroy() {
        return true;
    }

    public void onStopLoading() {
    }

    @Override
    public void onMessage(PendingOrder order) {
    }

    /** Group call events a viewer's player doesn't act on. */
    @Override
    public void onUserAction(String entityId, String userId, int key) {
    }

    @Override
    public void onJoin(String entityId, int groupId, String userId, int isSystem) {
    }

    @Override
    public void onToggle(String entityId, boolean islandscape) {
    }
    
    public void onResumeVideo() {
    }

    @Override
    public void onStateReset() {
    }

    /**
     * A host of the player that names the home list the player pages through; the video request
     * presenter reads the key to build the list of vids to request.
     */
    public interface PlayerListHost extends VideoRequestPresenter.VideoListHost {
        String getListKey();
    }

    /**
     * The chat fragment's presenter callback, told by the chat fragment whether its share panel is showing.
     */
    public interface ShareStateCallback extends ChatFraSdk.ChatPresenterCallback {
        void onShareStateChanged(boolean visible);
    }
}
