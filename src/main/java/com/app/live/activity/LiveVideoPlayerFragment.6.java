package com.app.live.activity;

import de.greenrobot.event.EventBus;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.alertdialog.AlertDialog2;
import app.api.UserSession;
import app.chat.listener.GroupCallListener;
import app.chat.room.ChatRecordManager;
import app.common.AppUtils;
import app.config.LiveReporter;
import app.config.NearbyFilter;
import app.config.PlayStats;
import app.config.SignalState;
import app.hostcheck.AppHelper;
import app.homepage.presenter.support.VideoRequestPresenter;
import app.live.room.RoomManager;
import app.live.uplive.PlayerConfigProvider;
import app.live.uplive.SelectionState;
import app.log2.CommonStrings;
import app.media.proxy.MuteControl;
import app.media.proxy.PlayerCallback;
import app.media.proxy.PlayerEventListener;
import app.media.proxy.PlayerInfo;
import app.media.proxy.ProxyManager;
import app.net.callback.ScreenUtils2;
import vcall.report.BeamCallback;
import vcall.report.VcallPlayer;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.VideoUtil;
import com.app.vcall.VCall$StopReason;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.stats.IMStats;
import java.lang.ref.WeakReference;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteControl, GroupCallListener, ChatFraSdk.ChatControlListener, BeamCallback, ChatFraSdk.ChatEventListener, ChatFraSdk.JoinChatroomListener, VideoUtil.OnCommandListener, ChatFraSdk.ChatRoomInfoProvider, PlayerCallback
{
    public static PlayerInfo defaultCallback = new PlayerConfigProvider();
    public boolean replayMode;
    public boolean hasReportedStart;
    public short sourceType;
    public VideoRequestPresenter statsCollector;
    public long accumulatedPlayTime;
    /**
     * Start of the current play-time segment in epoch milliseconds, or -1 between onStop and the
     * next onStart.
     */
    public long bufferStartTime;
    public VcallPlayer vcallPlayer;
    public ViewGroup playerContainer;
    public View closeButton;
    public ViewGroup audienceContainer;
    public int playerState;
    public boolean isStopped;
    public boolean isCompleted;
    public long lastStopTime;
    public ChatFraSdk chatFragment;
    public IMStateMachine imStateMachine;
    public KewlPlayerVideoHolder playerHolder;
    public VideoDataInfo videoInfo;
    public SignalState beamParams;
    public boolean viewsInitialized;
    public AccountInfo accountInfo;
    public CircleRotateLoadingView loadingView2;
    public FrameLayout endContainer;
    public DirectionalViewPager viewPager = null;
    public LowMemImageView coverImage = null;
    public boolean isSwitching = false;
    public int currentIndex = 0;
    public boolean isLiveEnded = false;
    public boolean hasEnteredReplay = false;
    /**
     * Starts true, so onStart, onStop, onPause and most of onDestroy do nothing until this flag is
     * cleared.
     */
    public boolean isDismissed = true;
    public int playMode = 1;
    public boolean hasPlayed = false;
    public volatile boolean isDestroyed = false;
    public long pauseStartTime = 0L;
    public ViewGroup drawingView = null;
    public PlayerViewRoot playerRoot = null;
    public Bundle savedState = null;
    public boolean isFinishing = false;
    public boolean useVcallPlayer = false;
    public long lastClickTime = 0L;
    public boolean isAudioMode = false;
    public boolean isLandscape = false;
    public PlayStats.Record playStats = new PlayStats.Record();
    public boolean firstPlay = true;
    public MultiBeamInitHelper multiBeamInit = new MultiBeamInitHelper();
    public LowMemImageView blurCover = null;
    public FrameLayout overlayContainer = null;
    /**
     * Sends one "Audience" report each time it is run.
     */
    public Runnable audienceReportTask = new Runnable() {
        @Override
        public void run() {
            LiveReporter.report(1, "Audience", null, null);
        }
    };
    public boolean isBackgroundPlay = false;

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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(isReplayAvailable() ){
            if (playerContainer != null && null != this.playerHolder) {
                // Landscape fills the parent with no top margin. Portrait re-fits the container to
                // the video's own width and height.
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
            vcallPlayer.onOrientationChanged();
            // The new screen size is applied only after the next layout pass, when the rotated
            // dimensions are in effect. The listener removes itself so it runs once.
            drawingView.addOnLayoutChangeListener(new DrawingViewOnLayoutChangeListener(newConfig));
        }

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KewlLiveLogger.log("CMVideoPlayerFragment", "------onCreate ");

        this.statsCollector = new VideoRequestPresenter(new VideoRequestPresenter.VideoListHost() {
            @Override
            public String getVideoDataType() {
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
        // The root view is inflated once and reused when the view is recreated, so the views below
        // keep their state.
        if (this.drawingView == null) {
            this.drawingView = (ViewGroup) inflater.inflate(R.layout.activity_player, container, false);
            // When the cached screen size is stale or zero, the size is taken from the first real
            // layout of the root view.
            if (ScreenUtils2.isHeightStale() || ScreenUtils2.isWidthStale()
                    || ScreenUtils2.getScreenWidth() == 0 || ScreenUtils2.getScreenHeight() == 0) {
                drawingView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Sizes come from the laid-out bounds, for example right 1080 - left 0
                        // gives width 1080.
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
            this.loadingView2 = ((CircleRotateLoadingView) this.drawingView.findViewById(R.id.loading_watch));
            this.closeButton = this.drawingView.findViewById(R.id.img_close);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on this button goes to onMuteChanged(true).
                    onMuteChanged(true);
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
        // The cover bitmap is dropped on every destroy path, dismissed or not.
        this.coverImage.setImageDrawable(null);
        // A dismissed fragment only cancels its pending preload, if any. It does not release the
        // player or detach the chat listeners.
        if (this.isDismissed) {
            if (this.videoInfo != null && this.videoInfo.isPreloadEnabled() && !AppUtils.isEmptyString(this.videoInfo.getVideoSource())) {
                ProxyManager.PreloadState state = ProxyManager.getInstance(activity.getApplicationContext()).preloads.get(this.videoInfo.getVideoSource());
                if (state != null) {
                    state.cancelled = true;
                }
            }
            return;
        }
        if (this.chatFragment != null) {
            // Listeners are cleared before the player is released, so no chat callbacks reach a
            // half-torn-down fragment.
            this.chatFragment.onChatControl((ChatFraSdk.ChatControlListener) null);
            this.chatFragment.onChatEvent((ChatFraSdk.ChatEventListener) null);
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
        if (this.isFinishing && this.useVcallPlayer) {
            if (this.vcallPlayer != null) {
                this.vcallPlayer.pause();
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
        // Playback restarts only after a destroy or completion, and never in audio-only chat. Both
        // flags are cleared either way.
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
        this.hasPlayed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        String startInfo = " onStart mVideoInfo = this == " + this + " mVideoInfo == " + this.videoInfo + " mDimissState = " + this.isDismissed;
        String sourceInfo = "  mVideoInfo.videosrc = " + this.videoInfo.getVideoSource();
        String stackInfo = " " + Log.getStackTraceString(new Throwable());
        KewlLiveLogger.log("CMVideoPlayerFragment", "------onStart: this ==" + this + " mDimissState = " + this.isDismissed);
        // While dismissed, the start-up work below is skipped entirely.
        if(isDismissed){
            return ;
        }
        this.hasPlayed = false;
        // Saved live state is replayed once and then cleared, so a later onStart does not apply it
        // again.
        if (this.savedState != null) {
            this.onLiveStateChanged(new SelectionState(this.savedState.getBoolean("bLive"), this.savedState.getInt("error"), this.savedState.getInt("stopStatus")), 11);
            this.savedState = null;
        }


        if (this.imStateMachine != null && !EventBus.getDefault().isRegistered(this.imStateMachine)) {
            EventBus.getDefault().register(this.imStateMachine);
        }


        // The pause time is refreshed only when it is already non-zero, so a zero value stays zero
        // here.
        if (this.pauseStartTime != 0) {
            this.pauseStartTime = System.currentTimeMillis();
        }
        // -1 is the marker onStop leaves behind. Only then does a new timing segment start, so a
        // start without a matching stop keeps the running segment.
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
        // Worked example: a segment that started at 10,000 ms and stops at 25,000 ms adds 15,000
        // ms here. The -1 written next marks the segment as closed, so onStart knows to open a new
        // one.
        this.accumulatedPlayTime += (System.currentTimeMillis() - this.bufferStartTime);
        this.bufferStartTime = -1;
        updatePlaybackState();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatRecordManager.getInstance().stopped = false;
    }

    @Override
    public String getRoomName() {
        // Returns an empty string, never null, when no state machine exists.
        return this.imStateMachine != null ? this.imStateMachine.getRewardPrivilege() : "";
    }

    /**
     * Fallback order: account face, account altFace, video user face, then small cover. Returns
     * null if all of them are empty or absent.
     */
    public String getDisplayName() {
        if (this.accountInfo != null) {
            if (!TextUtils.isEmpty(this.accountInfo.face)) {
                return this.accountInfo.face;
            }
            if (!TextUtils.isEmpty(this.accountInfo.altFace)) {
                return this.accountInfo.altFace;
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

    public final void leaveChatRoom() {
        if (this.chatFragment != null) {
            chatFragment.onVcallStop2(VCall$StopReason.USER_QUIT);
        }
    }

    public void switchVideoType(int newVType) {
        // The new type is written first, then videoInfo is replaced by the reloaded object. Older
        // references keep the previous instance.
        this.videoInfo.proxy.access_vtype(newVType, 2);
        this.videoInfo = this.videoInfo.reload();
        KewlLiveLogger.log("CMVideoPlayerFragment", CommonStrings.newBuilder("switchVideoType : mVtype: ").append(videoInfo.getVideoType()).append(" new ").toString());
    }

    public BaseFra baseFragment2;

    public void closePendingFragment() {
        if (this.baseFragment2 != null) {
            baseFragment2.finish();
            // commitAllowingStateLoss lets the removal go through even after the state has been
            // saved.
            this.getChildFragmentManager().beginTransaction().remove(baseFragment2).commitAllowingStateLoss();
            this.baseFragment2 = null;
            setChatVisible(true);
        }
        // Scrolling is re-enabled even when no fragment was pending.
        updateScrollState(true);
    }

    public AlertDialog2 beamSwitchHelper;

    /**
     * Returns true only when a showing dialog was dismissed, so the caller can treat the event as
     * handled.
     */
    public boolean dismissDialogIfShowing() {
        if (this.beamSwitchHelper != null && this.beamSwitchHelper.isShowing()) {
            this.beamSwitchHelper.dismiss();
            this.beamSwitchHelper = null;
            return true;
        }
        return false;
    }
    public final void delayStartPlayerAndChatRoom(final boolean isSwitch){
        KewlLiveLogger.log("CMVideoPlayerFragment", CommonStrings.newBuilder(" delayStartPlayerAndChatRoom act.isFinish2() ").append(this.isActivityFinishing()).append("  act.isFinishing() =").append(this.activity.isFinishing()).toString());
        hasEnteredReplay = true;
        bindPlayerCallbacks();
        // The start report is sent at most once per fragment instance, even when this method runs
        // again on a switch.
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
                // The queued work runs on a later loop pass. It is dropped if the fragment has
                // been detached, its activity is finishing, it went to background play or it was
                // dismissed in the meantime.
                if (!(!LiveVideoPlayerFragment.this.isAdded() || LiveVideoPlayerFragment.this.isActivityFinishing() || LiveVideoPlayerFragment.getPlayerActivity(LiveVideoPlayerFragment.this).isFinishing() || LiveVideoPlayerFragment.this.isBackgroundPlay || LiveVideoPlayerFragment.this.isDismissed)) {
                    LiveVideoPlayerFragment.this.initChatView();
                    LiveVideoPlayerFragment.this.initChatRoom2();

                    if (LiveVideoPlayerFragment.this.multiBeamInit != null) {
                        LiveVideoPlayerFragment.this.multiBeamInit.queryMultiBeam();
                    }

                    // The source is read when the runnable runs, not when it was posted.
                    LiveVideoPlayerFragment.this.playUrl(isSwitch, LiveVideoPlayerFragment.this.videoInfo.getVideoSource());

                    RoomManager roomManager = (RoomManager) LiveVideoPlayerFragment.this.getPlayerInfo();
                    if (roomManager != null) {
                        roomManager.state = 2;
                        roomManager.notifyListeners(1);
                    }

                    // Flags the live as ended when the video status reads as zero at start time.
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
                // Same guard as the first runnable, so pending tasks are never flushed into a
                // fragment that has gone away.
                if (!(!LiveVideoPlayerFragment.this.isAdded() || LiveVideoPlayerFragment.this.isActivityFinishing() || LiveVideoPlayerFragment.getContextActivity(LiveVideoPlayerFragment.this).isFinishing() || LiveVideoPlayerFragment.this.isBackgroundPlay || LiveVideoPlayerFragment.this.isDismissed)) {
                    if (LiveVideoPlayerFragment.this.beamParams != null) {
                        LiveVideoPlayerFragment.this.beamParams.hasSignal = true;
                        CommonStrings.newBuilder("======add executeAll mPendingRunnable.size() ").append(LiveVideoPlayerFragment.this.beamParams.pendingTasks.size()).toString();
                        // Tasks are posted in the order they were queued, then the list is cleared
                        // so none of them runs twice.
                        for (int i = 0; i < LiveVideoPlayerFragment.this.beamParams.pendingTasks.size(); i++) {
                            LiveVideoPlayerFragment.this.beamParams.handler.post(LiveVideoPlayerFragment.this.beamParams.pendingTasks.get(i));
                        }
                        LiveVideoPlayerFragment.this.beamParams.pendingTasks.clear();
                    }
                }
            }
        }, 850);
    }
    public BaseFra baseFragment;

    public void removeOverlayFragment() {
        // Fragment transactions are skipped once the activity is finishing or destroyed.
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
    public DelayedRunnable chatRoomHolder = new DelayedRunnable(null);

    public void initPlayerHolder( boolean isNewHolder) {
        finishTrace();
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPlayerHolder   isUseVcallPlayer：  " + this.useVcallPlayer);
        if (this.useVcallPlayer) {
            initVcallPlayer(this.videoInfo);
            setMuted(!vcallPlayer.isAudioEnabled() );
        }else{

            this.removeOverlayViews();
            // A holder can be handed over through the intent under a key built from the video id.
            // It is taken out of the shared map so only one fragment ever owns it.
            String holderKey = activity.getIntent().getStringExtra(CommonStrings.newBuilder("extra_player_video_holder_").append(videoInfo.getVid()).toString());
            if (holderKey != null) {
                KewlPlayerVideoHolder sharedHolder = (KewlPlayerVideoHolder) KewlPlayerVideoHolder.sharedValues.get(holderKey);
                if (sharedHolder != null) {
                    KewlPlayerVideoHolder.sharedValues.remove(holderKey);
                }
                // When the key is present but has no entry, this sets the holder to null, and a
                // fresh holder is built below.
                this.playerHolder = sharedHolder;
            }
            KewlLiveLogger.log("CMVideoPlayerFragment", CommonStrings.concatBuilder(" CMFRA  initPlayerHolder start   playeHolderName:  ", holderKey, " holder this : ").append(this.playerHolder).append("   Fragment this  : ").append(this).toString());

            if (this.playerHolder == null) {
                this.playerHolder = new KewlPlayerVideoHolder(activity, defaultCallback, this.videoInfo != null && this.videoInfo.isPreloadEnabled(), false);
            }
            if (isNewHolder) {
                bindPlayerCallbacks();
            }

            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoSource()) && videoInfo.getIsPvt() == 0) {
                String path;


                // Sources using the "liveme:" scheme get the current uid appended as a query
                // parameter. Other sources are used as they are.
                if (videoInfo.getVideoSource().startsWith("liveme:")) {
                    path = videoInfo.getVideoSource()+ "&uid=" + UserSession.AccountManagerHolder.getUid();
                } else {
                    path = videoInfo.getVideoSource();
                }

                // The path is set only when it differs, so a holder that is already playing this
                // URI is not reset.
                if (!this.playerHolder.isCurrentUri(path)) {
                    this.playerHolder.setVideoPath(path);
                }

                KewlLiveLogger.log("initPlayerHolder :  uri:  " + path );
            }
            setupVideoLayout();
        }
    }
    public final void initChatRoom2 () {

        KewlLiveLogger.log("CMVideoPlayerFragment", CommonStrings.newBuilder("  imStateMachine = ").append(this.imStateMachine).append(" mVideoInfo = ").append(this.videoInfo).toString());
        IMStats.getInstance().clear();
        IMStats.getInstance().markInit();
        if (imStateMachine != null) {
            // Any earlier state machine is released before the new one replaces it, so two
            // sessions never stay open at once.
            this.imStateMachine.release();
            this.imStateMachine = null;
        }


        this.imStateMachine = new IMStateMachine(activity, this.chatFragment, this, this.videoInfo.isStatusZero(), false, isInVcall());
        this.imStateMachine.init();
        KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine.init() isRegistered finish ");

        // Grouped as (videoInfo present and paid) OR live playback. The second case runs even when
        // videoInfo is null.
        if (this.videoInfo != null && this.videoInfo.isPaidVideo() || isLivePlayback()) {
            onResumeVideo();
        }


        //初始化加入直播间
        this.imStateMachine.startSession(UserSession.AccountManagerHolder.getAccount().uid, videoInfo.getVid(), UserSession.AccountManagerHolder.getAccount().nickname, UserSession.AccountManagerHolder.getAccount().face, videoInfo.getUserId(), videoInfo.getUserName(), UserSession.AccountManagerHolder.getAccount().level, isInVcall());
        this.imStateMachine.updateRoomInfo(videoInfo.getUserId(), this.videoInfo.getVid(), true);
        this.imStateMachine.setLiveType(NearbyFilter.Holder.instance.isNearby(this.videoInfo) ? 1 : 0);
        this.imStateMachine.setCacheFlag(resolveLiveType());
        this.imStateMachine.setCacheSize(resolveVideoType());
        this.imStateMachine.setCacheKey(this.videoInfo == null ? "" : this.videoInfo.getIdScore());

        // Entry-time connection stats are recorded only when the status reads as zero. An already
        // connected chat manager resyncs the session instead of waiting for a new connect.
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
    public String lastErrorText;

    public long enterTime;
    public boolean hasReported2;
    /**
     * All values are captured at construction, so a queued run reports that snapshot even if the
     * fragment changes later.
     */
    public static class StatsReportTask implements Runnable {
        public String roomId;
        public int bitrate;
        public int count;
        public long startTime;
        public boolean isAudioOnly;
        public boolean isHighDefinition;
        public boolean isLive;
        public String serverIp;
        public int fromType;
        public String liveId;
        public int protocolType;
        public String errorMessage;
        public String extra;

        public StatsReportTask(String liveId, String roomId, int bitrate, int count, long startTime, boolean isAudioOnly, boolean isHighDefinition, boolean isLive, String serverIp, int fromType, int protocolType, String errorMessage, String extra) {
            this.liveId = liveId;
            this.roomId = roomId;
            this.bitrate = bitrate;
            this.count = count;
            this.startTime = startTime;
            this.isAudioOnly = isAudioOnly;
            this.isHighDefinition = isHighDefinition;
            this.isLive = isLive;
            this.serverIp = serverIp;
            this.fromType = fromType;
            this.protocolType = protocolType;
            this.errorMessage = errorMessage;
            this.extra = extra;
        }

        @Override
        public void run() {
            AppHelper.reportPlayStats(liveId, roomId, bitrate, count, startTime, isAudioOnly, isHighDefinition, isLive, serverIp, fromType, protocolType, errorMessage, extra);
        }
    }

    public static class CallStateListener extends PhoneStateListener
    {

        /**
         * Held weakly so the telephony listener does not keep a destroyed fragment alive.
         * Callbacks after collection are ignored.
         */
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        public CallStateListener(LiveVideoPlayerFragment fragment)
        {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            LiveVideoPlayerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (state) {
                // Off-hook sets alpha false and idle sets it back to true. Ringing and unknown
                // states leave it unchanged.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    fragment.setPlayerAlpha(false);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    fragment.setPlayerAlpha(true);
                    break;
                default:

                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
