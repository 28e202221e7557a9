package com.app.live.activity;

import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import vcall.report.BeamCallback;
import app.base.beam.ReportCallback;
import app.alertdialog.AlertDialog2;
import app.live.uplive.PlayerConfigProvider;
import app.network.dns.DnsPrefetcher;
import app.media.proxy.MuteControl;
import app.media.proxy.PlaybackStats;
import app.media.proxy.PlayerCallback;
import app.media.proxy.PlayerEventListener;
import app.media.proxy.PlayerInfo;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.net.callback.ScreenUtils2;
import app.hostcheck.AppHelper;
import app.chat.listener.GroupCallListener;
import app.live.room.ManagerListener;
import app.log2.CommonStrings;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.uplivend.fragment.CheezUpLiveEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.VideoUtil;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.stats.IMStats;
import app.image.AppUtils;
import java.lang.ref.WeakReference;
import lib.event.bus.EventDispatcher;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteControl, GroupCallListener,
        ChatFraSdk.ChatControlListener, ReportCallback, ChatFraSdk.ChatEventListener, ChatFraSdk.JoinChatroomListener,
        VideoUtil.OnCommandListener, ChatFraSdk.ChatRoomInfoProvider, PlayerCallback {

    public static PlayerInfo defaultCallback = new PlayerConfigProvider();

    public boolean hasStarted;
    public KewlPlayerVideoHolder playerHolder;
    public VideoDataInfo videoInfo;

    public boolean isWatchingChecking = false;
    public ViewGroup drawingView = null;
    public DirectionalViewPager viewPager = null;
    public ViewGroup backgroundContainer = null;
    public LowMemImageView coverImage = null;
    public View closeButton;
    public PopupWindow popupWindow = null;
    public boolean useVcallPlayer = false;
    public BeamCallback vcallPlayer;
    public ChatFraSdk chatFragment;

    public ViewGroup contentContainer;
    public long firstFrameTime = 0L;
    public int currentIndex = 0;
    public boolean chatForbidden;
    public ViewGroup playerContainer;
    public boolean isAwaitingHangup = false;
    public boolean isGameShowing = false;
    public boolean chatFlag;
    public ViewGroup audienceContainer;
    public int displayId;
    public int pendingRetries;
    public long lastEventTime;
    public int beamMode;
    public boolean isLiveEnded = false;
    public boolean isLiveNow = false;
    public boolean finishing = false;
    public int selectedIndex = -1;

    public ViewGroup bottomContainer;
    public ShortLoadingView loadingView;

    public boolean hasReportedBuffering;
    public LowMemImageView backgroundImage = null;
    public long bufferStartTime3;
    public int bufferCount2;
    public String captureUrl = "";
    public boolean isCompleted;
    public byte sourceType;
    public AlertDialog2 beamSwitchHelper;
    public boolean isBackgroundPlay = false;
    public int pendingErrorCode;
    public long lastSeekTime;
    public long enterTime;
    public boolean canScroll;
    public IMStateMachine imStateMachine;

    public DelayedRunnable chatRoomHolder = new DelayedRunnable(null);

    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped when the fragment is detached or the activity is gone, and QoS stats are not
            // updated during background play.
            if (isAdded() && isActivityAlive()) {
                if (!isBackgroundPlay) {
                    updateQosStats();
                }
            }
        }
    };

    public static class StatsReportTask implements Runnable {
        public String liveId;
        public String roomId;
        public int count;
        public int bitrate;
        public long startTime;
        public boolean isLive;
        public boolean isAudioOnly;
        public boolean isHighDefinition;
        public String errorMessage, serverIp;
        public int fromType;
        public int protocolType;
        public String extraB;

        /**
         * All values are captured at construction, so run() reports this snapshot even if the
         * fragment changes later.
         */
        public StatsReportTask(String liveId, String roomId, int bitrate, int count, long startTime, boolean isAudioOnly,
                               boolean isHighDefinition, boolean isLive, String serverIp, int fromType, int protocolType,
                               String errorMessage, String extraB) {
            this.liveId = liveId;
            this.roomId = roomId;
            this.startTime = startTime;
            this.isLive = isLive;
            this.isAudioOnly = isAudioOnly;
            this.isHighDefinition = isHighDefinition;
            this.serverIp = serverIp;
            this.fromType = fromType;
            this.protocolType = protocolType;
            this.errorMessage = errorMessage;
            this.extraB = extraB;
            this.bitrate = bitrate;
            this.count = count;
        }

        @Override
        public void run() {
            AppHelper.sendPlayStats(liveId, roomId, bitrate, count, startTime, isAudioOnly, isHighDefinition, isLive,
                    serverIp, fromType, protocolType, errorMessage, extraB);
        }
    }

    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        /**
         * Held weakly so the registered phone listener does not keep the fragment alive.
         */
        public CallStateListener(LiveVideoPlayerFragment fragment, LiveCallbackMarker marker) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LiveVideoPlayerFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    fragment.setPlayerAlpha(true);
                    break;
                // Player alpha is lowered while a call is off-hook and restored on idle; ringing
                // changes nothing.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    fragment.setPlayerAlpha(false);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * 设置VCALL播放处理回调
     */
    public final void bindPlayerCallbacks() {
        // The vcall path returns early, so the holder gets no callbacks. If vcall is enabled but
        // vcallPlayer is null, the holder is bound instead.
        if (isVcallEnabled()) {
            if (vcallPlayer != null) {
                BeamCallback.log("setIPlayerCallback");
                vcallPlayer.playerCallback = this;
                vcallPlayer.setCallback((MuteControl) this);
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
        // Replay and short video wait for the real video size before the player view is attached;
        // any other type is attached at once to the full content container.
        if (isReplayAvailable() || isShortVideo()) {
            playerHolder.setmScreenChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int i, int i1, int i2, int i3) {
                    // Container is emptied first so that it holds only the player view. Replay
                    // always gets the purple background; other short video gets black only when
                    // isFlagA() and chatFlag are both set, and otherwise keeps its background.
                    updateVideoSizeStatic(LiveVideoPlayerFragment.this, i, i1);
                    if (playerContainer != null) {
                        playerContainer.removeAllViews();
                    }
                    playerHolder.setParentView(playerContainer);
                    if (isReplayAvailable()) {
                        backgroundContainer.setBackgroundColor(0xFF23094F);
                    } else if (videoInfo.isFlagA() && chatFlag) {
                        backgroundContainer.setBackgroundColor(0xFF000000);
                    }
                }
            });
            // Handles the case where the size is already known when this runs; the same steps as
            // the listener are applied immediately.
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

    public void markStartTime() {
        // Zero means unset, so only the first call records a time; later calls keep the
        // first-frame timestamp.
        if (firstFrameTime == 0L) {
            firstFrameTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public ViewGroup getContainerView() {
        return audienceContainer;
    }

    public ManagerListener getPlayerInfo() {
        // Null while no chat fragment exists.
        return chatFragment != null ? chatFragment.messageStorage : null;
    }

    /**
     * 缓冲次数或缓冲时长超过云端配置时，标记一次缓冲上报
     */
    public final void checkBufferingQuality() {
        // Marks at most one report per session, when the buffer count reaches buffer_count
        // (default 3) or the current buffer has lasted buffer_dur seconds (default 5, so 5000 ms).
        int bufferingCount = bufferCount2;
        Integer.valueOf(2);
        int bufferLimit = AppUtils.getRemoteConfigInt("audience_quality_hd", "buffer_count", 3);

        boolean exceedBufferCount = (bufferingCount >= bufferLimit);

        boolean exceedBufferLimit = false;
        // A zero start time means no buffer is in progress, so only the count can trigger.
        if (bufferStartTime3 > 0) {
            long bufferDuration = SystemClock.elapsedRealtime() - bufferStartTime3;
            Integer.valueOf(2);
            int bufferDurationLimit = AppUtils.getRemoteConfigInt("audience_quality_hd", "buffer_dur", 5) * 1000;
            exceedBufferLimit = (bufferDuration >= bufferDurationLimit);
        }

        if (!exceedBufferCount && !exceedBufferLimit) {
            return;
        }

        // Every later check must pass as well: not yet reported, a capture URL and a small source
        // exist, the count is zero and the chat fragment is speaking.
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

    public void adjustGamePlayerLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) audienceContainer.getLayoutParams();
        CommonStrings.startBuilder("startGameForPlayer: x: ")
                .append(((ViewGroup) audienceContainer.getParent()).getLeft())
                .append("   y: ")
                .append((((ViewGroup) audienceContainer.getParent()).getTop()))
                .toString();
        String marginLog = "PLAYER_MARGIN_TOP_DP: " + ScreenUtils2.dpToPx(310.0F);
        // A zero top margin marks the game layout as not yet applied, so it is set only once. The
        // player is 10 dp from the left and 310 dp from the top, 210 dp high, and the screen width
        // minus 20 dp wide; at density 3 on a 1080 px screen that is 1080 - 60 = 1020 px.
        if (layoutParams.topMargin == 0) {
            layoutParams.setMargins(ScreenUtils2.dpToPx(10.0F), ScreenUtils2.dpToPx(310.0F), 0, 0);
            layoutParams.height = ScreenUtils2.dpToPx(210.0F);
            layoutParams.width = ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(20.0F);
            // These fields store the screen width and height respectively.
            pendingRetries = ScreenUtils2.getScreenWidth();
            displayId = ScreenUtils2.getScreenHeight();
            ScreenUtils2.reportPixels(layoutParams.height);
            ScreenUtils2.reportWidth(layoutParams.width);
            audienceContainer.setLayoutParams(layoutParams);
        }
        // Shown on every call, even when the layout was already applied.
        bottomContainer.setVisibility(View.VISIBLE);
        if (null != vcallPlayer) {
            BeamClient client = vcallPlayer.client;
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
        // Called on every path, so the pending chat room task never runs after this.
        mainHandler.removeCallbacks(chatRoomHolder);
        // Without finishing, an initialized or absent holder is never released here. Completion is
        // marked when the holder is ready and either the live has ended or it is not playing, or
        // when videoInfo.isFlagA() is set.
        if (!finishing) {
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

    @Override
    public void onPrepared() {
        // Ends a buffer in progress. The quality check runs before the start time is cleared,
        // because it measures the elapsed time from that value.
        if (bufferStartTime3 > 0) {
            String bufferLog = "onBufferingEnd bufferTime: " + (SystemClock.elapsedRealtime() - bufferStartTime3);
            checkBufferingQuality();
            bufferStartTime3 = 0;
        }
    }

    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    public void releasePlayer2() {
        // The holder is reset on every call; the stats below are reported only once, guarded by
        // hasStarted.
        if (playerHolder != null && !useVcallPlayer) {
            playerHolder.setmScreenChangedListener(null);
            playerHolder.resetPlayback();
        }
        if (hasStarted) {
            return;
        }
        hasStarted = true;

        if ((playerHolder != null) && !useVcallPlayer) {
            if (playerHolder.getStats() != null) {
                // A finishing fragment counts as a user stop, any other release as a pause. The
                // same rule applies to the vcall stats.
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
                PlaybackStats playbackStats = vcallPlayer.playbackStats;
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

    @Override
    public void onCompletion() {
        // A buffer still in progress is closed first, and this call does not count as a new
        // buffer.
        if (bufferStartTime3 > 0) {
            // 上一次缓冲尚未结束，先按结束处理
            onPrepared();
            return;
        }

        // Counts a new buffer and records its start, so the duration limit can trigger on the next
        // check.
        bufferCount2++;
        CommonStrings.startBuilder("onBufferingStart mBufferCount :").append(bufferCount2).toString();
        bufferStartTime3 = SystemClock.elapsedRealtime();
        checkBufferingQuality();
    }

    public int getLiveType() {
        return videoInfo != null ? videoInfo.getExtraNumberB() : 0;
    }

    public final void showLiveEndFragment() {

        int videoType;
        int tcline;
        // Without video info the end page gets videoType 0 and tcline 3.
        if (videoInfo != null) {
            videoType = videoInfo.getVideoType();
            tcline = videoInfo.getIsTcLine();
        } else {
            videoType = 0;
            tcline = 3;
        }

        CheezUpLiveEndFragment f = CheezUpLiveEndFragment.newInstance(videoType, 0, tcline, 0, 0, "", null, videoInfo);
        drawingView.findViewById(R.id.frag_watch_end).setVisibility(View.VISIBLE);
        // Allowing state loss lets this run after the state is saved without throwing; the
        // transaction is then not restored.
        getChildFragmentManager().beginTransaction().replace(R.id.frag_watch_end, f).commitAllowingStateLoss();
    }

    public int resolveVideoType() {
        LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) getActivity();
        // Switch state 4 overrides the live type. Otherwise a positive live type wins, else
        // currentIndex is used.
        if (activity != null && activity.switchState == 4) {
            return 4;
        }
        int videoType = getLiveType();
        if (videoType > 0) {
            return videoType;
        } else {
            return currentIndex;
        }
    }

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

        if (isLiveNow && videoInfo != null) {
            // wtime is the wall-clock milliseconds since entering.
            lastSeekTime = System.currentTimeMillis() - enterTime;
            ReportEvent event = HiveReport.createHiveReportQuiet("kewl_140002");
            // kid is 1 for status zero, 2 when flag A is not set, and 3 otherwise.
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
            // Null values become empty strings so every key is present in the event.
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
        // Only types 8 and 9 are accepted; any other type is logged.
        switch (type) {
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

    public final void releaseChat() {
        IMStats.getInstance().clear();
        if (imStateMachine != null) {
            // Unregistered before release so no events reach a released state machine; the
            // reference is then cleared.
            if (EventDispatcher.getDefault().isRegistered(imStateMachine)) {
                EventDispatcher.getDefault().unregister(imStateMachine);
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
}
