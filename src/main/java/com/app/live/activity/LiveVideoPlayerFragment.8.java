package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.letter.chat.LetterChatHelper;
import app.share.LiveUtils;
import app.core.live.ui.ErrorTip;
import app.live.fragment.listener.QosStatsCollector;
import app.feed.VideoListLoader;
import app.api.UserSession;
import b.a.a.config.ConfigManager;
import app.media.proxy.MuteControl;
import app.media.proxy.PlaybackStats;
import app.media.proxy.PlayerCallback;
import app.media.proxy.PlayerEventListener;
import app.prefs2.PrefsCache;
import app.hostcheck.AppHelper;
import app.config.LiveStreamFactoryHolder;
import app.config.SharedValues;
import app.config.SlotDispatcher;
import vcall.report.BeamCallback;
import app.core.vcall.VcallPlayerListener;
import app.chat.listener.GroupCallListener;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.util.VideoUtil;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.torrovex.video.chat.activity.IMStateMachine;
import infra.text.check.StringChecks;
import java.lang.ref.WeakReference;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteControl, GroupCallListener, ChatFraSdk.ChatControlListener, VcallPlayerListener, ChatFraSdk.ChatEventListener, ChatFraSdk.JoinChatroomListener, VideoUtil.OnCommandListener, ChatFraSdk.ChatRoomInfoProvider, PlayerCallback {
    public boolean isRetrying;
    public BaseFra baseFragment2;
    public boolean chatForbidden;
    public long startTime5;
    public int pendingErrorCode;
    public QosStatsCollector statsHolder;
    public String lastErrorText;
    public byte flagByte;
    public long bufferStartTime;
    public long createTime;
    public boolean hasStarted;
    public ViewGroup contentContainer;
    public BeamCallback vcallPlayer;
    public ViewGroup playerContainer;
    public ViewGroup audienceContainer;
    public int beamMode;
    public boolean isCompleted;
    public long lastEventTime;
    public ChatFraSdk chatFragment;
    public IMStateMachine imStateMachine;
    public KewlPlayerVideoHolder playerHolder;
    public boolean chatFlag;
    public VideoDataInfo videoInfo;
    public boolean isDestroyed2;
    public WatchVideoEndFragment endFragment;
    public int currentCount;
    public int currentPage = 0;
    public DirectionalViewPager viewPager = null;
    public ViewGroup backgroundContainer = null;
    public LowMemImageView coverImage = null;
    public boolean hasReported2 = false;
    public int currentIndex = 0;
    public boolean hasEnteredReplay = false;
    public boolean isLiveNow = false;
    public long loadStartTime = 0;
    public boolean isDismissed = true;
    public long bufferStartTime2 = 0;
    public int lastEventIndex = -1;
    public int lastPlayIndex = -1;
    public long pauseStartTime = 0;
    public long bufferedAt = 0;
    public ViewGroup drawingView = null;
    public boolean isFinishing = false;
    public boolean useVcallPlayer = false;
    public boolean isAwaitingHangup = false;
    public boolean isGameShowing = false;
    public LowMemImageView backgroundImage = null;

    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing once the fragment is detached, its activity is gone, or playback has
            // moved to the background.
            if (isAdded() && isActivityAlive() && !isBackgroundPlay) {
                updateQosStats();
            }
        }
    };
    public boolean pendingRefresh = false;

    /**
     * Holds the fragment through a WeakReference so a listener registered with TelephonyManager
     * does not keep a destroyed fragment alive; once it is collected, call state changes are
     * ignored.
     */
    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        public CallStateListener(LiveVideoPlayerFragment videoHolder) {
            fragmentRef = new WeakReference<LiveVideoPlayerFragment>(videoHolder);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LiveVideoPlayerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // An off-hook call calls setPlayerAlpha(false) and going idle calls
            // setPlayerAlpha(true); ringing alone changes nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    fragment.setPlayerAlpha(true);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    fragment.setPlayerAlpha(false);
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Copies every value when it is built, so the report sent later from run() reflects the state
     * at construction, not the fragment's later state.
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
        public String extraB;
        public int bitrate;
        public int count;

        public StatsReportTask(String liveId, String roomId, int bitrate, int count, long startTime, boolean isAudioOnly, boolean isHighDefinition, boolean isLive, String serverIp, int fromType, int protocolType, String errorMessage, String extraB) {
            this.liveId = liveId;
            this.roomId = roomId;
            this.startTime = startTime;
            this.isAudioOnly = isAudioOnly;
            this.isHighDefinition = isHighDefinition;
            this.isLive = isLive;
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
            AppHelper.sendJ0Message(liveId, roomId, bitrate, count, startTime, isAudioOnly, isHighDefinition, isLive, serverIp, fromType, protocolType, errorMessage, extraB);
        }
    }

    public final void updateVideoSize(int width, int height) {
        // Only resized when a replay is available or the info has flag A; other streams keep their
        // current layout.
        if (!isReplayAvailable() && (videoInfo == null || !videoInfo.isFlagA())) {
            return;
        }
        // The same size reported twice is ignored, so repeated size callbacks do not relayout or
        // re-notify the chat.
        if (lastEventIndex == width && lastPlayIndex == height) {
            return;
        }
        lastEventIndex = width;
        lastPlayIndex = height;
        // A square frame counts as landscape because the test is width >= height.
        chatFlag = width >= height;
        LogHelper.d("VideoSize", "width : " + width + ", height : " + height);
        if (chatFlag) {
            layoutVideo(width, height);
            if (videoInfo.isStatusZero() && chatFragment != null) {
                chatFragment.onAllowChanged(chatFlag);
                chatFragment.onPreInit();
            }

        } else {
            // A portrait video fills the whole container with no top offset.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.topMargin = 0;
            playerContainer.setLayoutParams(lp);
        }
    }

    /**
     * A non-null info also stores its vid under "watch_live_last_vid", through both the raw editor
     * and the cache; a null info is kept but not stored.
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
        chatFragment = null;
        endFragment = null;
        playerHolder = null;
        pauseStartTime = 0;
        bufferedAt = 0;

        initPage();

        createTime = System.currentTimeMillis();
        LetterChatHelper.getInstance().chatManager.reset();
        // Cleared so the trace timer can report again for this video.
        if (traceTimer != null)
            traceTimer.reported = false;

        new StringBuilder("CMFRA triggerStartPlayer end   vid:  ").append(info.getVid()).append("   this  : ").append(this).toString();
    }

    @Override
    public int getRoomId() {
        // Returns 0 until the state machine exists.
        if (imStateMachine != null) {
            return imStateMachine.getFanLevel();
        }
        return 0;
    }

    // Maps a player status code to the play state it stands for.
    public void onPlayerStatus(int status) {
        // Codes not listed leave the play state unchanged.
        switch (status) {
            case 1:
            case 6:
            case 11:
                updatePlayState(1);
                break;
            case 4:
                updatePlayState(4);
                break;
            case 8:
            case 9:
                updatePlayState(8);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCloseClick(boolean keepLastData) {
        // During an active call the close is turned into a hang-up prompt and the activity stays
        // open; isAwaitingHangup records that the close is still pending.
        if (isInVcall() && !isEndPageShowing() && chatFragment.hasActiveCall()) {
            isAwaitingHangup = true;
            chatFragment.showHangupDialog();
            return;
        }
        if (ConfigManager.getInstance().isExitConfirmEnabled() && !isExitConfirmSkipped()) {
            // The exit prompt appears at most once, and only for status-zero or missing info,
            // outside the end page and while the loading state is not set.
            if ((videoInfo == null || videoInfo.isStatusZero()) && !isEndPageShowing() && !isLiveNow) {
                if (chatFragment != null && !chatFragment.isExitDialogShowing() && !hasShownExitPrompt()) {
                    chatFragment.showExitDialog();
                    return;
                }
            }
        }
        onBeforeClose();
        isFinishing = true;
        if (videoInfo != null && !videoInfo.isFlagA()) {
            boolean endPageShown = isEndPageShowing();
            ReportEvent report = new KewlReport("kewl_90012");
            String vid = videoInfo.getVid();
            report.putSanitizedString("liveid2", vid != null ? vid : "");
            // "end" is 2 when the close happens on the end page, otherwise 1.
            report.params.put("end", Integer.valueOf(endPageShown ? 2 : 1));
            report.flush();
        }
        String.format("closeClick: ");
        Activity hostActivity = this.activity;
        if (hostActivity instanceof LiveVideoPlayerActivity) {
            int position = ((LiveVideoPlayerActivity) hostActivity).getCurrentPosition();
            String.format("closeClick: newpos =%d", Integer.valueOf(position));
            Intent intent = new Intent();
            intent.putExtra("param_currentpage", position);
            this.activity.setResult(Activity.RESULT_OK, intent);
        }
        // A later setResult replaces the earlier result, so when last data is dropped the returned
        // intent carries "delect_last_data" but not "param_currentpage".
        if (!keepLastData) {
            Intent intent = new Intent();
            intent.putExtra("delect_last_data", true);
            this.activity.setResult(Activity.RESULT_OK, intent);
        }
        this.activity.finish();
    }

    public static boolean checkPlayState(LiveVideoPlayerFragment fragment, int state) {
        return fragment.isPlayState(state);
    }

    public void reportExit(int reason) {
        // Reports at most once per fragment. The flag is set only when video info exists, so a
        // call made without info does not use up the report.
        if (hasReported2) {
            return;
        }
        PlaybackStats stats = null;
        // With the vcall player in use its stats are the source and the holder's stats are not
        // read.
        if (playerHolder != null && !useVcallPlayer) {
            stats = playerHolder.getStats();
        }
        if (useVcallPlayer && vcallPlayer != null) {
            stats = vcallPlayer.stats;
        }
        long startTime;
        int duration;
        // Duration is whole seconds since play start, e.g. 95,400 ms gives 95; with no stats or no
        // start time it is 0.
        if (stats != null && (startTime = stats.playStartTime) > 0L) {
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
            int source = videoInfo.getLiveSource();
            // Each exit reason is reported as a category and a sub code.
            switch (reason) {
                case 0:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 1, 0, page, source, "", playerType, 4);
                    break;
                case 1:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 2, 1, page, source, "", playerType, 4);
                    break;
                case 2:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 2, 2, page, source, "", playerType, 4);
                    break;
                case 3:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 2, 3, page, source, "", playerType, 4);
                    break;
                case 4:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 2, 4, page, source, "", playerType, 4);
                    break;
                case 5:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 2, 5, page, source, "", playerType, 4);
                    break;
                case 6:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 2, 6, page, source, "", playerType, 4);
                    break;
                case 7:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 2, 7, page, source, "", playerType, 4);
                    break;
                case 8:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 2, 8, page, source, "", playerType, 4);
                    break;
                case 9:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 2, 9, page, source, "", playerType, 4);
                    break;
                case 10:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 3, 1, page, source, "", playerType, 4);
                    break;
                case 11:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 3, 2, page, source, "", playerType, 4);
                    break;
                case 12:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 3, 3, page, source, "", playerType, 4);
                    break;
                case 13:
                    AppHelper.reportWatchEnd(vcallType, vid, duration, videoType, 0, 4, 1, page, source, "", playerType, 4);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean retryPlay(boolean force) {
        // With no network the error state and tip are shown and no retry is started.
        if (!NetworkMonitor.networkConnected()) {
            updateErrorState(-1, -1, -1, false);
            showErrorTip(new ErrorTip(false, 1, 3), 12);
            return false;
        }
        String url = null;
        // Stream type 0 retries the primary URL and 1 the secondary; any other type leaves the URL
        // empty and returns false.
        if (getStreamType() == 0) {
            url = videoInfo.getPrimaryUrl();
        } else if (1 == getStreamType()) {
            url = videoInfo.getSecondaryUrl();
        }
        if (StringChecks.isEmpty(url)) {
            return false;
        }
        // The URL is chosen from the current stream type before it is forced back to 0, so a retry
        // on type 1 plays the secondary URL once and later logic sees type 0.
        currentCount = 0;
        isRetrying = true;
        setStreamType(0);
        startPlay(url, true, false);
        return true;
    }

    public static void applyVideoSize(LiveVideoPlayerFragment fragment, int width, int height) {
        fragment.updateVideoSize(width, height);
    }

    public final void showWatchLoading(final boolean bShow) {

        new StringBuilder().append(" multiBeamInit = showLoading ").append(bShow).append("   ").append(Log.getStackTraceString(new Throwable())).toString();
        KewlLiveLogger.log("CMVideoPlayerFragment", "showLoading bShow + " + bShow + " isShowFragWatchEnd == " + isEndPageShowing());

        // A request that matches the current state, arrives before chat is ready, after dismissal,
        // or while the end page shows changes nothing.
        if (isLiveNow == bShow)
            return;

        if (chatFragment != null && !chatFragment.isChatReady()) {
            return;
        }

        if (isDismissed) {
            return;
        }

        if (isEndPageShowing()) {
            return;
        }
        // The three start timestamps are set only once, guarded by startTime5 == 0: for video type
        // ten on the first accepted call, otherwise on the first time loading is hidden.
        if (videoInfo != null && videoInfo.isVideoTypeTen() && startTime5 == 0) {
            startTime5 = System.currentTimeMillis();
            pauseStartTime = System.currentTimeMillis();
            bufferStartTime = System.currentTimeMillis();
        }
        isLiveNow = bShow;
        if (!bShow && startTime5 == 0) {
            startTime5 = System.currentTimeMillis();
            pauseStartTime = System.currentTimeMillis();
            bufferStartTime = System.currentTimeMillis();
        }

        if (isLiveNow) {
            // The spinner is shown only when a player holder exists and is not ready yet.
            if (playerHolder != null && !isPlayerReady()) {
                showLoading(true);
            }
        } else {
            showLoading(false);
            hideLoadingView();
        }
        // Chat is visible exactly when loading is not.
        setChatVisible(!bShow);
    }

    public static Intent buildIntent(Context context, Intent intent, VideoDataInfo chatPingBm, Bitmap bitmap, int extra) {
        // A null info returns null and leaves the given intent untouched.
        if (chatPingBm == null) {
            return null;
        }

        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, chatPingBm.getVid(), null);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", chatPingBm);
        intent.putExtra("extra_stem_from", extra);
        LiveVideoPlayerFragment.attachVcallPlayer(chatPingBm, intent, true);
        if (bitmap != null) {
            // The bitmap itself is not put in the intent; it is stored in SharedValues and the
            // value returned by putValue goes into the extra.
            intent.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Uri.parse throws NullPointerException for a null URL, which yields ""; a URL without a host
     * yields null from getHost.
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
     * The video keeps its aspect ratio at full screen width and sits a third of the leftover
     * height from the top. For 1280x720 on a 1080x1920 screen: ratio 0.5625, height 607, top
     * margin 437, and beamMode, the video's bottom edge, 1044.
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
        // Same as openLivePlayer with an empty final argument.
        openLivePlayer(activity, intent, cacheVideoInfo, videoListLoader, bitmap, fromType, requestVidEx, "");
    }

    public final void initVcallPlayer(VideoDataInfo info) {
        if (info == null)
            return;

        // Any earlier player is released before a new one is taken or built.
        releasePlayer2();

        // A player prepared earlier for this vid is taken from the shared pending map and removed,
        // so it is used once; without one a new player is built for the host user.
        String key = activity.getIntent().getStringExtra("extra_vcallplayer_video_holder_" + info.getVid());
        Object player = BeamCallback.pendingPlayers.get(key);
        if (player != null) {
            BeamCallback.pendingPlayers.remove(key);
        }
        vcallPlayer = (BeamCallback) player;
        KewlLiveLogger.log("AudienceVcallPlayer", "initVcallPlayer:  key:  " + key + "   mAudienceVcallPlayer:  " + vcallPlayer + " - " + info.getVideoType());

        if (vcallPlayer == null) {
            vcallPlayer = new BeamCallback(info.getUserId());
        }


        if (audienceContainer != null && audienceContainer.getLayoutParams() != null) {
            audienceContainer.getLayoutParams().height = ScreenUtils2.getRealScreenHeight();
            audienceContainer.getLayoutParams().width = ScreenUtils2.getRealScreenWidth();
        }
        vcallPlayer.activity = getActivity();
        vcallPlayer.container = audienceContainer;
        int vcallMode;
        // Type eight maps to mode 8, one to 0, four to 3, ten to 10, and anything else to 0.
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
            params.streamFlag = info.hasPlayModeBit17() ? 1 : 0;
            CommonIMLive liveStream = null;
            // Line types 4 and 3 build the live stream through different factory calls; any other
            // line type starts without one.
            if (params.lineType == 4) {
                liveStream = LiveStreamFactoryHolder.createLiveStream(getActivity(), UserSession.AccountManagerHolder.getAccount(), params.vid, params.holderMode, false, 2, info.hasPlayModeBit17());

            } else if (params.lineType == 3) {
                liveStream = LiveStreamFactoryHolder.createLiveStreamWithFlag(getActivity(), UserSession.AccountManagerHolder.getAccount(), params.vid, params.holderMode, false, 2, info.hasPlayModeBit17(), false);

            }
            if (liveStream != null) {
                liveStream.startPlayOneStream(info.getStreamId(), info.getUserId());
            }
            BeamCallback beamPlayer = vcallPlayer;
            beamPlayer.state = 1;
            BeamCallback.log("initBeamClient \uff1a InitPlayConfig:  " + params);
            // A beam client is only set up for line types 1, 3 and 4; an existing client is
            // reinitialised instead of replaced.
            if (params.lineType == 1 || params.lineType == 4 || params.lineType == 3) {
                if (beamPlayer.beamClient == null) {
                    beamPlayer.beamClient = new BeamClient(params.holderMode, params.userId, beamPlayer.channelId, beamPlayer.activity, beamPlayer.activity, beamPlayer.container, params.beautyType, beamPlayer);
                } else {
                    beamPlayer.beamClient.initBeamClient(params.holderMode, params.userId, beamPlayer.channelId, beamPlayer.activity, beamPlayer.activity, beamPlayer.container, params.beautyType, beamPlayer);
                }
                beamPlayer.beamClient.setIsViewer(params.isViewer);
                // A live solution already set on the client is kept, not overwritten.
                if (beamPlayer.beamClient.getLiveSolution() == null) {
                    beamPlayer.beamClient.setLiveSolution(liveStream, params.solutionFlag);
                }
                beamPlayer.hostUserId = params.userId;
                beamPlayer.startBeamClient();
                BeamCallback.beamClientStarted = true;
                beamPlayer.retryCount = 0;
            }
        }

        //更新streamId
        if (vcallPlayer != null) {
            vcallPlayer.setStreamId(info.getStreamId());
            int displayIndex;
            if (videoInfo.isVideoTypeEight()) {
                Beam9DimensUtils.NineBeamMode modeNine = videoInfo.canPlay() ? Beam9DimensUtils.resolveMode(videoInfo.getTqavType(), 1) : Beam9DimensUtils.NineBeamMode.NINE_MODE;
                displayIndex = Beam9DimensUtils.toDisplayIndex(modeNine, Beam9DimensUtils.defaultIndex);
                vcallPlayer.setNineBeamMode(modeNine);
            } else {
                displayIndex = 0;
            }
            // In SDK mode the host always takes display index 0.
            vcallPlayer.bindHost(info.getUserId(), !CommonsSDK.isSdkMode() ? displayIndex : 0);
            if (!Boolean.valueOf(vcallPlayer.modeApplied)) {
                vcallPlayer.setHolderMode(vcallMode);
            }
            if (vcallMode == 3 || vcallMode == 6 || vcallMode == 0) {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(AppState.application.getResources(), R.drawable.pkgame_bg);
                getVcallPlayer().setPlaceholder(defaultBitmap);
            }
        }

        // The normal content is hidden and isGameShowing set once the vcall player owns the
        // display.
        if (contentContainer != null) {
            contentContainer.setVisibility(View.GONE);
        }
        isGameShowing = true;
    }

}
