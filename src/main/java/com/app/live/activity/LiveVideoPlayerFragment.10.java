package com.app.live.activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.alertdialog.AlertDialog2;
import app.feed.VideoListLoader;
import app.share.LiveUtils;
import app.live.uplive.EventPostRunnable;
import app.live.uplive.SelectionState;
import app.base.live.watch.helper.LiveViewHelper;
import app.network.dns.DnsPrefetcher;
import app.media.proxy.PlaybackStats;
import app.media.proxy.PlayerCallback;
import app.media.proxy.PlayerEventListener;
import app.base.player.PlayerInfoListener;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.navigation.ServiceLocator;
import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.base.util.EventLogger;
import app.config.EventTracker;
import app.config.SharedValues;
import app.config.SignalGatedTask;
import app.config.SignalState;
import vcall.report.BeamCallback;
import app.base.vcall.VcallListener;
import app.chat.listener.GroupCallListener;
import app.chat.room.ForbidUnblockScheduler;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.WatchReplayEndFragment;
import com.app.live.activity.fragment.WatchVideoEndFragment;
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
import com.torrovex.video.chat.activity.IMStateMachine;
import com.live.immsgmodel.JoinChatroomMsgContent;
import java.util.Locale;

public class LiveVideoPlayerFragment extends BaseFra
        implements PlayerEventListener, PlayerInfoListener, GroupCallListener,
                   ChatFraSdk.ChatControlListener, VcallListener, ChatFraSdk.ChatEventListener,
                   ChatFraSdk.JoinChatroomListener, VideoUtil.OnCommandListener,
        ChatFraSdk.ChatRoomInfoProvider, PlayerCallback {

    /**
     * arg1 and arg2 carry the current and total position in seconds.
     */
    private static final int PLAYBACK_POSITION_MSG_ID = 201;
    private static final int MSG_REFRESH_MSGS = 301;

    public static Intent pendingIntent;
    public BaseFra baseFragment;
    public BaseFra baseFragment2;
    public boolean chatForbidden;
    public int pendingErrorCode;
    public byte enterSource;
    public LiveViewHelper liveViewHelper;
    public long enterTime;
    public long lastPlayStartTime;
    public int playerState;
    public TextView playerInfoView;
    public AlertDialog2 exitDialog;
    public long resumeTime;
    public long createTime;
    public boolean isForeground;
    public ViewGroup contentContainer;
    public BeamCallback vcallPlayer;
    public ShortLoadingView loadingView;
    public boolean pendingResume;
    public AlertDialog2 beamSwitchHelper;
    public long lastEventTime;

    // -- chat fragment
    public ChatFraSdk chatFragment;

    public IMStateMachine imStateMachine;
    public KewlPlayerVideoHolder playerHolder;
    public VideoDataInfo videoInfo;
    public SignalState beamParams;
    public boolean isLoaded;
    public String userId;
    public long lastSeekTime;
    public AccountInfo accountInfo;
    public CircleRotateLoadingView loadingView2;
    public WatchVideoEndFragment endFragment;
    public int currentPage = 0;
    public DirectionalViewPager viewPager = null;
    public LowMemImageView coverImage = null;
    public int currentIndex = 0;
    public boolean isPendingRefresh = false;
    public boolean isKicked = false;
    public boolean firstQosPending = true;
    /**
     * Starts true, and while true, errors, posted events, the end state and position ticks are
     * ignored.
     */
    public boolean isDismissed = true;
    public boolean isReporting = false;
    public long bufferStartTime2 = 0L;
    public int playMode = 1;
    public long retryStartTime = 0L;
    public boolean hasPlayed = false;
    public int lastPlayIndex = -1;
    public volatile boolean isDestroyed = false;
    public boolean isTopBarShown = false;
    public boolean isLoading = false;
    /**
     * -1 means no end time has been recorded yet.
     */
    public long lastProgressTime = -1L;
    public ViewGroup drawingView = null;
    public Bundle savedState = null;
    public boolean isFinishing = false;
    public PopupWindow popupWindow = null;
    public boolean useVcallPlayer = false;
    public long firstFrameTime = 0L;
    public boolean isCallActive = false;
    public AlgDataReporter.BroadcastData chatMessageQueue = new AlgDataReporter.BroadcastData();
    public boolean autoPlay = true;
    public LowMemImageView backgroundImage = null;

    public Runnable audienceLogTask = new Runnable() {
        @Override
        public void run() {
            EventLogger.log(1, "Audience", null, null);
        }
    };

    public boolean isLiveEnded = false;

    public Runnable autoHideRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs only while attached with a live activity, and stops once the live has ended.
            if (isAdded() && isActivityAlive()) {
                if (!isLiveEnded) {
                    updateQosStats();
                }
            }
        }
    };

    public PhoneStateListener phoneStateListener = null;
    public boolean phoneCallActive = false;

    @Override
    public void onPlayerError(int what, int extra) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerError = what " + what + " extra == " + extra);
        String errorText = "onPlayerError = what " + what + " extra == " + extra;
        if (playerHolder != null && playerHolder.getStats() != null) {
            playerHolder.getStats().errorWhat = what;
            playerHolder.getStats().errorExtra = extra;
        }
        // Error codes are recorded on the stats even when dismissed. Only the handling is skipped.
        if (isDismissed) {
            return;
        }
        // A replay error restarts the replay instead of ending.
        if (videoInfo != null && videoInfo.isReplay()) {
            replayVideo(true);
            return;
        }
        // On the vcall player, codes -10021, -10012 and -10014 fall back to the ijk player with
        // that code. -10011 falls back only while the call has not ended, and returns either way.
        // With no chat fragment, -10011 takes the generic error path like any other code.
        if (useVcallPlayer) {
            if (what != -10021 && what != -10012 && what != -10014) {
                if (what == -10011 && chatFragment != null) {
                    if (!chatFragment.isCallEnded) {
                        fallbackToIjkPlayer(true, -10011);
                    }
                    return;
                }
                handlePlayError(what, extra, 1, canReconnect());
                return;
            }
            fallbackToIjkPlayer(true, what);
            return;
        }
        // -110 reconnects only when no end page is showing and the IM connection is still up.
        // -10000 needs only canReconnect(). Every other case goes to the end page, and so does a
        // failed condition.
        if (what == -110 && !isEndPageShowing() && canReconnect() && imStateMachine != null
                && imStateMachine.getChatManager().isConnected()) {
            reconnect();
        } else if (what == -10000 && canReconnect()) {
            reconnect();
        } else {
            handlePlayError(what, extra, 1, canReconnect());
        }
        // This report is sent on every non-vcall path, including the reconnect ones, so a
        // recovered error is still counted with status "2".
        long waitTime = System.currentTimeMillis() - enterTime;
        if (videoInfo != null) {
            ReportEvent event = HiveReport.create("kewl_140002");
            // kid is "1" for live, "3" for replay and "2" otherwise. status is "2" here and "1" on
            // prepare.
            event.put("kid", videoInfo.isLive() ? "1" : (videoInfo.isReplay() ? "3" : "2"));
            event.put("status", "2");
            event.params.put("wtime", Long.valueOf(waitTime));
            event.params.put("errno", Integer.valueOf(what));
            String value = what + "," + extra;
            event.put("errmsg", value == null ? "" : value);
            value = videoInfo.getVid();
            event.put("liveid2", value == null ? "" : value);
            value = parseHost(getVideoId());
            event.put("streamname", value == null ? "" : value);
            value = DnsPrefetcher.getInstance().lookupHostAddress(parseHost(getVideoId()));
            event.put("serverip", value == null ? "" : value);
            event.flush();
        }
    }

    public static void launchVideoPlayer(Context pContext, Intent src, VideoDataInfo pVideoInfo, VideoListLoader pVideoList,
                                         Bitmap bmp, int isRecom, String from, String kewlword) {

        pendingIntent = null;
        if (pContext == null || pVideoInfo == null || src == null)
            return;
        pVideoInfo.statusInfo.access_status(1, 2);
        pVideoInfo.resetWatchState();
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
                i.putExtra("extra_player_video_download", pVideoList.registerInstance());
            }
            if (bmp != null)
                i.putExtra("extra_video_capture", SharedValues.getInstance()
                        .putValue(bmp));
            // A positive page type code is used as the request code, but only when the context is
            // a BaseActivity. Otherwise the activity starts with no result.
            int nActivityFlag = ((AppNavigator) ServiceLocator.getInstance().navigator).getPageTypeCode(pContext);
            if (nActivityFlag > 0 && pContext instanceof BaseActivity) {
                ((BaseActivity) pContext).startActivityForResult(i, nActivityFlag);
            } else{
                pContext.startActivity(i);
            }
        }
    }

    public static Intent fillIntent(Context pContext, Intent src, VideoDataInfo pVideoInfo, VideoListLoader pVideoList,
                                    Bitmap bmp, int isRecom, String from) {

        // Returns null on missing input, otherwise returns src with the extras written onto it.
        if (pContext == null || pVideoInfo == null || src == null)
            return null;

        pVideoInfo.statusInfo.access_status(1, 2);
        pVideoInfo.resetWatchState();
        pVideoInfo.setFromPlayer(true);

        buildIntent(pContext, src, pVideoInfo, null, isRecom);

        src.putExtra("extra_video_from", from);
        src.putExtra("extra_dynamic_comment_like", 0);

        if (pVideoList != null) {
            src.putExtra("extra_player_video_download", pVideoList.registerInstance());
        }

        if (bmp != null) {
            src.putExtra("extra_video_capture", SharedValues.getInstance()
                    .putValue(bmp));
        }
        return src;
    }

    @Override
    public void onJoinChatroom(JoinChatroomMsgContent vJoinChatroomMsgContent) {

        StringBuilder builder;
        (builder = new StringBuilder()).append("onChatRoomMsg name: ").append(vJoinChatroomMsgContent.getName());
        builder.append(", logo: ").append(vJoinChatroomMsgContent.getLogo());
        builder.append(", uid: ").append(vJoinChatroomMsgContent.getUid());
    }

    public void showShareSelectFragment(BaseFra pFragment) {
        baseFragment2 = pFragment;
        drawingView.findViewById(R.id.layout_share_select).setVisibility(View.VISIBLE);
        // commitAllowingStateLoss lets this run after state is saved, at the cost of the
        // transaction possibly being lost.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_share_select, baseFragment2)
                .commitAllowingStateLoss();
        // Controls are hidden and scrolling is disabled while the share panel is up.
        setControlsVisible(false);
        updateScrollState(false);
    }

    public final void setCoverBitmap(Bitmap bitmap) {
        // Null, recycled or empty bitmaps are ignored and the current cover stays.
        if (bitmap == null || bitmap.isRecycled()
                || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
            return;

        coverImage.setImageBitmap(bitmap);
    }

    public static void postEvent(LiveVideoPlayerFragment pPlayerFrag, Object pObj) {
        SignalState signalState = pPlayerFrag.beamParams;
        // Nothing is posted before beamParams exists or once dismissed. The task is gated on the
        // same signal state whose handler runs it.
        if (signalState != null && !pPlayerFrag.isDismissed) {
            EventPostRunnable eventTask = new EventPostRunnable(pPlayerFrag, pObj);
            signalState.handler.post(new SignalGatedTask(signalState, eventTask));
        }
    }

    @Override
    public void onOperation(int code, String data, int eventType) {
        // Only applies to a live video without an end page. Otherwise the operation is ignored.
        if (videoInfo != null && videoInfo.isLive() && !isEndPageShowing()) {
            if (imStateMachine != null) {
                imStateMachine.updateRoomInfo(videoInfo.getUserId(), videoInfo.getVid(), false);
            }
            // Event type 7 carries a page number. If it does not parse, currentPage keeps its
            // previous value.
            if (eventType == 7 && !TextUtils.isEmpty(data)) {
                try {
                    currentPage = Integer.parseInt(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isKicked = true;
            // stopStatus is 1 when code is 0 and 3 otherwise. isKicked is set before the end
            // state, whatever the code.
            switchToEndState(new SelectionState(true, code, code == 0 ? 1 : 3), eventType);
        }
    }

    public final void handlePlayError(int what, int extra, int from, boolean needReconnect) {
        reportPlayError(what, extra, from, needReconnect);

        if (!this.isEndPageShowing()) {
            // -10021 ends with code 13 and every other error with 12. The error is reported even
            // when the end page is already showing.
            int endCode = what == -10021 ? 13 : 12;
            switchToEndState(new SelectionState(false, 1, 3), endCode);
        }
    }

    public static void updatePlayerInfoText(LiveVideoPlayerFragment casePlayerFrag) {
        // The info text is updated only when the config switch is on and the view exists.
        if (casePlayerFrag.isConfigSwitchOn() && casePlayerFrag.playerInfoView != null) {
            if (!casePlayerFrag.useVcallPlayer && casePlayerFrag.playerHolder != null &&
                    casePlayerFrag.videoInfo != null) {
                StringBuilder infoBuilder = new StringBuilder();
                infoBuilder.append("vid: ").append(casePlayerFrag.videoInfo.getVid()).append("\n");
                infoBuilder.append("firstload: ").append(casePlayerFrag.resumeTime).append("\n");
                infoBuilder.append("vcallPlay: ").append(casePlayerFrag.useVcallPlayer).append("\n");
                long serverFlow = casePlayerFrag.videoInfo.getStartTime();
                // startTime is in seconds, hence the * 1000. diff is the server-side elapsed time
                // at sync, and elf is the local time elapsed since that sync.
                long diff = LiveUtils.serverTimeMillis - serverFlow * 1000l;
                long now = System.currentTimeMillis();
                long elf = now - LiveUtils.localTimeMillis;

                // elapsed live time, corrected by the server clock offset
                serverFlow = elf + diff;

                int h = 3600;
                // Worked example: 3725000 ms becomes 3725 s, so hour 1, remainder 125, minute 2,
                // and sec 3725 % 60 = 5, giving "01:02:05". Hours are not wrapped at 24.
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

    public void switchToEndState(SelectionState pSelectionState, int pErrorCode) {
        String log = "switchToEndState: isVcalling: " + this.isVcalling() + " endCode: " + pErrorCode;
        KewlLiveLogger.log(log);

        // The chat fragment can veto the end page entirely, and then no end-state field is
        // touched.
        if(this.chatFragment != null && !this.chatFragment.canShowEndPage()) {
            return;
        } else {
            if(!this.isDismissed && !this.isFragmentUnavailable()) {
                // The scroll area becomes the screen height minus 42 dp.
                this.updateScrollHeight(ScreenUtils2.getScreenHeight() - ScreenUtils2.dp2px(42.0F));
                this.chatForbidden = pSelectionState.isLive;
                this.pendingErrorCode = pSelectionState.errorCode;
                this.isLiveEnded = true;
                LiveVideoPlayerActivity host = (LiveVideoPlayerActivity)this.getActivity();
                if(host != null && !host.isFinishing() && !host.isDestroyed()) {
                    host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // After playback has started and while no report is running, the end state is
                    // only saved in savedState and none of the teardown below runs. isLiveEnded is
                    // already set at this point, so autoHideRunnable stops updating QoS.
                    if(this.hasPlayed && !this.isReporting) {
                        // keep the end state until the end page can be shown
                        this.savedState = new Bundle();
                        this.savedState.putBoolean("bLive", this.chatForbidden);
                        this.savedState.putInt("error", this.pendingErrorCode);
                        this.savedState.putInt("stopStatus", pSelectionState.stopStatus);
                    } else {
                        this.mainHandler.removeCallbacks(pollRunnable);
                        this.isPendingRefresh = false;
                        if(this.exitDialog != null) {
                            this.exitDialog.cancel();
                            this.exitDialog = null;
                        }

                        this.releasePlayer2();
                        this.setControlsVisible(false);
                        this.removeOverlayViews();
                        // errorCode 5 shows the live-end fragment instead, so endFragment is not
                        // replaced on that path.
                        if(pSelectionState.errorCode != 5) {
                            // The replay end page is used only when both this fragment's video and
                            // the host's video are non-live and currentIndex is 2.
                            boolean fromToReplay = this.videoInfo != null && !this.videoInfo.isLive() && host.getVideoInfo() != null && !host.getVideoInfo().isLive() && this.currentIndex == 2;
                            this.endFragment = (WatchVideoEndFragment)(fromToReplay ? new WatchReplayEndFragment() : new WatchVideoEndFragment());
                            this.endFragment.setReportValues(this.resolveVideoType(), this.playMode);
                            this.endFragment.setPageData(this.pendingErrorCode, this.chatFragment != null?this.chatFragment.getViewerCount(): 0, this.videoInfo, this.accountInfo);
                            // 128 is the platform's keep-screen-on window flag. It is cleared so
                            // the end page lets the screen sleep.
                            this.getActivity().getWindow().clearFlags(128);
                            this.drawingView.findViewById(R.id.frag_watch_end).setVisibility(View.VISIBLE);
                            this.getChildFragmentManager().beginTransaction().replace(R.id.frag_watch_end, this.endFragment).commitAllowingStateLoss();
                        } else {
                            this.showLiveEndFragment();
                        }

                        // The class name must match exactly, so WatchReplayEndFragment does not
                        // set lastProgressTime. The -1 check keeps the first end time only.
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
                        // A pending unblock task is cancelled so it does not run after the chat is
                        // released.
                        ForbidUnblockScheduler scheduler = ForbidUnblockScheduler.getInstance();
                        Runnable unblockTask = scheduler.unblockTask;
                        if (unblockTask != null) {
                            scheduler.handler.removeCallbacks(unblockTask);
                        }
                        this.reportLeaveVideoWatch(this.pendingErrorCode != 3);
                        this.updateScrollState(false);
                        // Scrolling is re-enabled after 500 ms only when baseFragment is null.
                        // Otherwise it stays off.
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
        userInfo.logo = logo;
    }

    /**
     * Returns false only when both are non-null, the source is non-empty and the vids match. An
     * empty source always reloads.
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

    @Override
    public void onStart3() {
        if(!this.useVcallPlayer && (this.isShortVideo() || this.isReplayAvailable())) {
            this.setupVideoLayout();
        }

        this.uiHandler.sendMessage(this.uiHandler.obtainMessage(MSG_REFRESH_MSGS));
        this.isLoaded = true;

        // The retry timeout is cancelled and its start time reset once the player is prepared.
        mainHandler.removeCallbacks(retryTimeoutTask);
        retryStartTime = 0;

        String prepareLog = "onPlayerPrepared: " + this.getVideoId();
        System.currentTimeMillis();
        // lastSeekTime is measured from entering and is reported as wtime. resumeTime is measured
        // from creation and is shown as "firstload".
        this.lastSeekTime = System.currentTimeMillis() - this.enterTime;
        this.resumeTime = System.currentTimeMillis() - this.createTime;
        if(this.videoInfo != null) {
            ReportEvent event = HiveReport.create("kewl_140002");
            event.put("kid", this.videoInfo.isLive()?"1":(this.videoInfo.isReplay()?"3":"2"));
            event.put("status", "1");
            event.params.put("wtime", Long.valueOf(this.lastSeekTime));
            event.params.put("errno", Integer.valueOf(0));
            event.put("errmsg", "");
            String value = this.videoInfo.getVid();
            if(value == null) {
                value = "";
            }

            event.put("liveid2", value);
            value = this.parseHost(this.getVideoId());
            if(value == null) {
                value = "";
            }

            event.put("streamname", value);
            value = DnsPrefetcher.getInstance().lookupHostAddress(this.parseHost(this.getVideoId()));
            if(value == null) {
                value = "";
            }

            event.put("serverip", value);
            event.flush();
        }

        if(this.videoInfo != null) {
            this.videoInfo.isReplay();
        }

        if(!this.videoInfo.isLive() && this.playerHolder != null && this.playerHolder.canPause() && this.isTopBarShown) {
            String pauseLog = "Pause Video function....the mHaveAdFinished is: " + this.isLoading;
            // A non-live video is paused on prepare only while the top bar is shown, it can pause,
            // and isLoading is set.
            if(this.isLoading) {
                this.playerHolder.pause();
            }
        }
    }

    public final void reportPlayError(int what, int extra, int from, boolean needReconnect) {
        try {
            // imState is 0 with no state machine, 1 when connected and 2 when disconnected.
            int imState = 0;
            if(this.imStateMachine != null) {
                imState = this.imStateMachine.getChatManager().isConnected()?1:2;
            }

            String vid = "";
            if(this.videoInfo != null) {
                vid = this.videoInfo.getVid();
            }

            // live_time is whole seconds since lastPlayStartTime.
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
        // 701 and 702 are forwarded to the chat as buffering begin and end. Other codes are only
        // logged.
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

    @Override
    public void onTimeUpdate(long currentPositionMills, long totalMills) {
        if(this.isDismissed) {
            return;
        }
        // Ticks are ignored while dismissed, while the pager is scrolling, and on the vcall
        // player.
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
                // The tag is the host video's user id, or "" when there is no host or video, so
                // all such sessions share one counter.
                if(EventTracker.isAllowedRegion() && todayCount < 3L) {
                    // Each milestone fires once, as the stored position crosses it. For example,
                    // 170000 stored and 181000 now logs "watch_live_3_mins". The per-tag counter
                    // is set to 1, 2 and 3, so after the 7-minute event that tag stops logging for
                    // the day.
                    if(watchedMills < 180000L && currentPositionMills >= 180000L) {
                        EventLogger.log(12, "watch_live_3_mins", null, params);
                        EventTracker.setTodayCount(tag, 1L);
                    }

                    if(watchedMills < 300000L && currentPositionMills >= 300000L) {
                        EventLogger.log(12, "watch_live_5_mins", null, params);
                        EventTracker.setTodayCount(tag, 2L);
                    }

                    if(watchedMills < 420000L && currentPositionMills >= 420000L) {
                        EventLogger.log(12, "watch_live_7_mins", null, params);
                        EventTracker.setTodayCount(tag, 3L);
                    }
                }

                // This stores the raw position in milliseconds, not minutes. It is one key shared
                // by every stream, so switching streams resets the crossing check.
                EventTracker.setTodayCount("watch_live_mins_count", currentPositionMills);
                String tickLog = " onPlayerPlayingTick current = " + currentPositionMills + " total = " + totalMills;
                // startTime is in seconds. For example, startTime 1000 and position 5000 ms give
                // 1005000. History is reloaded only when this value changes.
                long absolutePosition = this.videoInfo.getStartTime() * 1000L + currentPositionMills;
                if(this.bufferStartTime2 != absolutePosition && this.imStateMachine != null) {
                    this.imStateMachine.loadHistory(absolutePosition);
                }

                this.bufferStartTime2 = absolutePosition;
                if(this.playerHolder.isPlaying() && currentPositionMills >= 0L && totalMills > 0L) {
                    // arg1 and arg2 are the current and total positions in whole seconds, sent
                    // only while playing with a known total.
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
                    stats.speedTotal = (long) (stats.speedTotal + stats.currentSpeed);
                    long delayTotal = stats.delayTotal;
                    long delay = stats.currentDelay;
                    stats.delayTotal = delayTotal + delay;
                    if(delay > stats.delayMax) {
                        stats.delayMax = delay;
                    }

                    // A stored minimum of 0 counts as unset. A real zero delay is kept for one
                    // tick only, then replaced by the next sample.
                    if(stats.currentDelay <= stats.delayMin || stats.delayMin == 0L) {
                        stats.delayMin = stats.currentDelay;
                    }

                    long rtt = stats.rtt;
                    stats.rttTotal += rtt;
                    if(rtt > stats.rttMax) {
                        stats.rttMax = rtt;
                    }

                    long lossRate = stats.lossRate;
                    double lossValue = (double) lossRate;
                    // The buckets are lossRate < 100, < 500, < 1000 and >= 1000. For example, 250
                    // increments lostRate1.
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

}
