package com.app.live.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.net.callback.ResultCallback;
import app.util.ThreadHandlers;
import app.config.AlgDataReporter;
import app.config.NearbyFilter;
import app.core.config.RoleStats;
import app.config.SignalState;
import app.alertdialog.AlertDialog2;
import app.hostcheck.AppHelper;
import app.share.QualityReporter;
import app.core.main.account.AccountManager2;
import app.media.proxy.MuteControl;
import app.media.proxy.PlayerCallback;
import app.media.proxy.PlayerEventListener;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import vcall.report.BeamCallback;
import app.core.vcall.InteractionRecorder;
import app.core.vcall.VCallListener;
import app.chat.listener.GroupCallListener;
import app.live.request3.ForbidStatusRequest;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.VideoUtil;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.request.result.ContributeInfoResult;
import com.torrovex.video.chat.stats.IMStats;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener,
        MuteControl, GroupCallListener, ChatFraSdk.ChatControlListener, VCallListener,
        ChatFraSdk.ChatEventListener, ChatFraSdk.JoinChatroomListener,
        VideoUtil.OnCommandListener, ChatFraSdk.ChatRoomInfoProvider,
        PlayerCallback {

    public BaseFra currentFra;
    public int bufferLevel;
    public boolean chatForbidden;
    public int fanLevel;
    public int pendingErrorCode;
    public byte pageType;
    public byte sourceType;
    public byte videoType;
    public String videoId;
    public String broadcasterUid;
    public int pageIndex;
    public short fansFlag;
    public TextView playerInfoView;
    public short guardFlag;
    // for qos statistics
    public QualityReporter fullscreenHelper;
    public byte watchSource;
    public short serialNumber;
    public byte swipeFlag;
    public AlertDialog2 alertDialog;
    public boolean hasStarted;
    public boolean isEnded;
    public ViewGroup contentContainer;
    public BeamCallback vcallPlayer;
    public ViewGroup playerContainer;
    public ViewGroup audienceContainer;
    public int beamMode;
    public boolean layoutReady;
    public long impressionTime;
    public ChatFraSdk chatFragment;
    public IMStateMachine imStateMachine;
    public KewlPlayerVideoHolder playerHolder;
    public boolean chatFlag;
    public VideoDataInfo videoInfo;
    public SignalState beamParams;
    public AccountInfo accountInfo;
    public CircleRotateLoadingView loadingView2;
    public DirectionalViewPager viewPager = null;
    public LowMemImageView coverImage = null;
    /**
     * Stays true until a collection produces a positive statsTime, which forces collection on
     * every pass until then.
     */
    public boolean firstQosPending = true;
    /**
     * This uses the SystemClock.elapsedRealtime base and is compared against statsTime in
     * updateQosStats.
     */
    public long lastChangeTime = 0L;
    public String lastErrorText = "";
    public long playStartTime = 0L;
    public PlayerStartTask playerStartTask = new PlayerStartTask();
    public boolean playRequested = false;
    public int chatLevel = 0;
    public boolean muted = false;
    public boolean firstShow = true;
    /**
     * This is parsed with Short.parseShort in reportViewStart, so it must hold a numeric string.
     */
    public String defaultNetType = "0";
    public ViewGroup drawingView = null;
    public PlayerViewRoot playerRoot = null;
    public boolean hasReported = false;
    public boolean fullscreen = false;
    public Bundle savedState = null;
    public boolean isFinishing = false;
    public PopupWindow popupWindow = null;
    public boolean useVcallPlayer = false;
    public long lastEventTime = 0L;
    public boolean isAwaitingHangup = false;
    /**
     * Set once a video call is about to start.
     */
    public boolean isGameShowing = false;
    public AlgDataReporter playbackStats = new AlgDataReporter();
    public MultiBeamInitHelper multiBeamInit = new MultiBeamInitHelper();
    public LowMemImageView backgroundImage = null;
    public Runnable audienceReportRunnable = new Runnable() {
        @Override
        public void run() {
            RoleStats.report(1, "Audience", null, null);
        }
    };
    public String captureUrl = "";
    /**
     * This drives the QoS loop. updateQosStats reschedules this runnable, so detaching the
     * fragment, a dead activity or qosPaused ends the cycle.
     */
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && isActivityAlive()) {
                if (!qosPaused) {
                    updateQosStats();
                }
            }
        }
    };

    /**
     * The fragment is held weakly so the telephony registration does not keep a destroyed fragment
     * alive. Off-hook dims the player, idle restores it, and ringing changes nothing.
     */
    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        private CallStateListener(LiveVideoPlayerFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            LiveVideoPlayerFragment f = fragmentRef.get();
            if (f == null) return;

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    f.setPlayerAlpha(true);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    f.setPlayerAlpha(false);
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * This captures the report values when it is constructed, so later changes to fragment fields
     * do not affect what is sent when it runs.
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

        public StatsReportTask(String liveId, String roomId, int bitrate,
                               int count, long startTime, boolean isAudioOnly, boolean isHighDefinition,
                               boolean isLive, String serverIp, int fromType, int protocolType,
                               String errorMessage, String extraB) {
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
            AppHelper.reportPlayInfo(liveId, roomId, bitrate, count,
                    startTime, isAudioOnly, isHighDefinition, isLive,
                    serverIp, fromType, protocolType, errorMessage, extraB);
        }
    }

    public void reportImStats() {
        // Nothing is posted unless the video is in status zero and has a non-empty id.
        if (videoInfo != null && videoInfo.isStatusZero() && !TextUtils.isEmpty(videoInfo.getVid())) {
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    // The conditions are checked again on the IO thread because videoInfo is read
                    // from the field, not captured, and may change before the task runs.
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
                        // Connection time is the earlier of the two IM connect times when both are
                        // positive, otherwise whichever is non-zero. With imStart=1000, CMIM=1800
                        // and Rongyun=1500, connTime is 1500, the join cost is read for Rongyun,
                        // and conn is 500. If both are zero, connTime is 0, CMIM is picked and
                        // conn stays 0.
                        long imStart = IMStats.getInstance().getStartTime();
                        if (imStart > 0) {
                            long cmimConn = IMStats.getInstance().
                                    getConnectTime(IMStats.IMType.CMIM, liveid);
                            long rongConn =
                                    IMStats.getInstance().
                                            getConnectTime(IMStats.IMType.Rongyun, liveid);
                            long minConn = Math.min(cmimConn, rongConn);
                            long connTime = Math.max(cmimConn, rongConn);
                            // prefer the earlier connection when both are known
                            if (minConn > 0) {
                                connTime = minConn;
                            }
                            // A tie, including both zero, resolves to CMIM because the test
                            // compares against cmimConn first.
                            IMStats.IMType joinType =
                                    connTime == cmimConn ? IMStats.IMType.CMIM
                                            : IMStats.IMType.Rongyun;
                            join =
                                    IMStats.getInstance().getJoinCost(joinType,
                                            liveid);
                            // A negative join cost is clamped to 0 so the report never carries a
                            // negative length.
                            if (join < 0) {
                                join = 0;
                            }
                            // A connect time at or before imStart leaves conn at 0 rather than a
                            // negative duration.
                            if (connTime > imStart) {
                                conn = connTime - imStart;
                            }
                        } else {
                            join = 0;
                        }
                        boolean conned = isCMIM ? IMStats.getInstance().isReady(IMStats.IMType.CMIM, liveid) :
                                IMStats.getInstance().isReady(IMStats.IMType.Rongyun, liveid);
                        // 1 means the active IM type is ready and 2 means it is not. The per-type
                        // flags below use 2 for true and 1 for false.
                        int status = conned ? 1 : 2;
                        HiveReport r = HiveReport.createHiveReportQuiet("kewl_im_status");
                        r.putSanitizedString("liveid2", liveid == null ? "" : liveid);
                        r.params.put("imtype", Integer.valueOf(isCMIM ? 1 : 2));
                        r.params.put("conn", Integer.valueOf(
                                IMStats.getInstance().hasConnected(IMStats.IMType.CMIM, liveid) ? 2 : 1));
                        r.params.put("join2", Integer.valueOf(
                                IMStats.getInstance().hasJoined(IMStats.IMType.CMIM, liveid) ? 2 : 1));
                        r.params.put("rcconn", Integer.valueOf(
                                IMStats.getInstance().hasConnected(IMStats.IMType.Rongyun, liveid) ? 2 : 1));
                        r.params.put("rcjoin", Integer.valueOf(
                                IMStats.getInstance().hasJoined(IMStats.IMType.Rongyun, liveid) ? 2 : 1));
                        r.params.put("length", Long.valueOf(conn));
                        r.params.put("length_join", Long.valueOf(join));
                        r.params.put("connect_status", Integer.valueOf(status));
                        r.flush();
                        if (isCMIM) {
                            r = HiveReport.createHiveReportQuiet("kewl_im_send");
                            r.putSanitizedString("liveid2", liveid != null ? liveid : "");
                            r.params.put("rc", Integer.valueOf(1));
                            r.params.put("total", IMStats.getInstance().getSendTotal(IMStats.IMType.CMIM, liveid));
                            r.params.put("succ", IMStats.getInstance().getSendCount(IMStats.IMType.CMIM, liveid, true));
                            r.params.put("fail", IMStats.getInstance().getSendCount(IMStats.IMType.CMIM, liveid, false));
                            r.flush();
                        } else {
                            r = HiveReport.createHiveReportQuiet("kewl_im_send");
                            r.putSanitizedString("liveid2", liveid != null ? liveid : "");
                            r.params.put("rc", Integer.valueOf(2));
                            r.params.put("total", IMStats.getInstance().getSendTotal(IMStats.IMType.Rongyun, liveid));
                            r.params.put("succ", IMStats.getInstance().getSendCount(IMStats.IMType.Rongyun, liveid, true));
                            r.params.put("fail", IMStats.getInstance().getSendCount(IMStats.IMType.Rongyun, liveid, false));
                            r.flush();
                        }
                    }
                }
            });
        }
    }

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
        this.audienceContainer.setVisibility(View.VISIBLE);
        this.isGameShowing = true;
        if (this.playerInfoView != null) {
            this.playerInfoView.setVisibility(View.GONE);
        }
    }

    public BeamCallback getSessionInfo() {
        return this.vcallPlayer;
    }

    public void reportViewStart() {
        if (videoInfo == null) return;
        byte vtype = 1;
        int vdtt = videoInfo.getLiveType();
        boolean chat = this.chatFlag;
        if (videoInfo.isGroupLive()) {
            // Order matters: group live wins over everything, then non-status-zero short videos.
            // Live types 0 and 1, and any unlisted type, report 1. Type 2 reports 3 with chat and
            // 2 without.
            vtype = 11;
        } else if (!videoInfo.isStatusZero() && videoInfo.isShortVideo()) {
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
        // defaultNetType must be a numeric string, or parseShort throws NumberFormatException. A
        // parsed value of 2 is reported as 99.
        short netType = Short.parseShort(tmpType);
        if (netType == 2) {
            netType = 99;
        }
        fansFlag = netType;
        int netLevel = bufferLevel;
        // A zero bufferLevel, which happens before the contribution callback sets it from
        // guardType, is reported as 99.
        int tmpNetLevel = netLevel == 0 ? 99 : netLevel;
        guardFlag = (short) tmpNetLevel;
        watchSource = (byte) resolveVideoType();
        serialNumber = (short) chatLevel;
        // swip is 1 only for watch source 4 and 2 for every other source.
        swipeFlag = (byte) (watchSource != 4 ? 2 : 1);
        String ms = "vtype: " + videoType + ";" + "vid:" + videoId;
        String ms2 = "source: " + watchSource + ";" + "sn:" + serialNumber + ";" + "swip" + swipeFlag;

        // An unset sourceType (0) falls back to the resolved video type.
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

    public void requestVideoCount() {
        if (videoInfo == null) return;
        String isNearby = NearbyFilter.Holder.INSTANCE.isNearby(videoInfo) ? "1" : "0";
        if (imStateMachine != null) {
            imStateMachine.refreshState();
        }
        String uid = videoInfo.getUserId();
        String vid = videoInfo.getVid();
        int source = getWatchSource();
        int source2 = resolveVideoType();
        String idScore;
        if (videoInfo == null) {
            idScore = "";
        } else {
            idScore = videoInfo.getIdScore();
        }
        ResultCallback countCallback = new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                StringBuilder builder = new StringBuilder("NetVideoStat:ChatForbidden uid: ");
                CommonStrings.appendUid(AccountManager2.current, builder, " vid: ");
                KewlLiveLogger.log(builder.append(videoInfo.getVid()).append(" result: ").append(result)
                        .toString());
                if (result == 1) {
                    ForbidStatusRequest.Result countResult = (ForbidStatusRequest.Result) data;
                    LiveVideoPlayerFragment.onVideoCountResult(LiveVideoPlayerFragment.this, countResult);
                    // playbackStats is recreated if it was cleared, so the join report below
                    // always has a target.
                    if (playbackStats == null) {
                        playbackStats = new AlgDataReporter();
                    }
                    // A join impression is only recorded for live or group-live rooms whose
                    // broadcaster is not the current account. impressionTime marks that moment.
                    if (videoInfo != null && (videoInfo.isStatusZero() || videoInfo.isGroupLive())
                            && !videoInfo.getUserId().equals(AccountManager2.current.getUid())) {
                        playbackStats.reportJoin(videoInfo.getAlgoId(), videoInfo.getAlgoSource(),
                                videoInfo.getAlgoParam(), videoInfo.getVid(),
                                "jion and impression");
                        impressionTime = System.currentTimeMillis();
                    }
                }
            }
        };
        String tag = getRequestTag();
        ForbidStatusRequest request = new ForbidStatusRequest(
                CommonStrings.buildUrl(new StringBuilder(), "/message/videocount"), countCallback);
        request.signRequired = true;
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
        // Recorded interactions are sent as a bracketed comma-separated list. An empty record
        // yields "[]".
        request.params.put("interact", "[" + TextUtils.join(",", InteractionRecorder.interactions) + "]");
        HashMap<String, String> commonParams = CommonsSDK.getCommonParams();
        // Common params are added last and replace any same-named keys set above.
        request.params.putAll(commonParams);
        // applyParams must follow every params.put, or later additions would not reach the
        // request.
        request.applyParams(request.requestParams);
        HttpManager.getInstance().send(request);
        AppHelper.requestContributeInfo(videoInfo.getUserId(), AccountManager2.current.getUid(), videoInfo.getVid(), 0,
                new ResultCallback() {
                    @Override
                    public void onResult(int result, Object data) {
                        StringBuilder builder = new StringBuilder("NetVideoStat:Contribute uid: ");
                        CommonStrings.appendUid(AccountManager2.current, builder, " hostid: ");
                        KewlLiveLogger.log(builder.append(videoInfo.getUserId()).append(" result: ").append(result)
                                .toString());
                        if (result == 1) {
                            String json = (String) data;
                            // A successful result with an empty body passes nothing to
                            // onContributeResult. Only a parse failure or a non-1 result reports
                            // an error.
                            if (!TextUtils.isEmpty(json)) {
                                ContributeInfoResult info = ContributeInfoResult.parse(json);
                                if (info != null && info.isSuccess()) {
                                    if (chatFragment != null) {
                                        chatFragment.updateContribution(info.data.rewardPrivilege);
                                        chatFragment.updateContribution(info.data.hotValue);
                                    }
                                    LiveVideoPlayerFragment.onContributeResult(LiveVideoPlayerFragment.this, info);
                                    ContributeInfoResult.Data infoData = info.data;
                                    // The guard type is stored in bufferLevel, which
                                    // reportViewStart later sends as guardFlag.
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

    public final void beginPlayback() {
        // The start time is taken only on the first call, since 0 marks it as unset, so restarts
        // keep the original value.
        if (playStartTime == 0L) {
            playStartTime = System.currentTimeMillis();
        }
        // Any pending loading timeout is cancelled before the spinner is shown again, so an
        // earlier timeout cannot fire against the new attempt.
        mainHandler.removeCallbacks(loadingTimeoutRunnable);
        showLoading(true);
        if (playerHolder != null) {
            playerHolder.startPlay(true, playerStartTask);
        }
    }

    public MultiBeamInitHelper getMultiBeamInit() {
        return multiBeamInit;
    }

    /**
     * Collects QoS statistics, reports them and schedules the next run.
     */
    public final void updateQosStats() {
        if (fullscreenHelper != null) {
            long nowMillis = SystemClock.elapsedRealtime();
            // collect on first run, when nothing was collected yet, or after a 1 min timeout
            if (firstQosPending || fullscreenHelper.statsTime <= 0
                    || nowMillis - lastChangeTime > 60000) {
                // statsReady is cleared before each collection, so the report step below only
                // sends once it is set again.
                fullscreenHelper.statsReady = false;
                // lastStat and currentStat are swapped rather than copied. The previous sample is
                // kept for comparison and the old object is reused for the new values.
                QualityReporter.QualityStat stat = fullscreenHelper.lastStat;
                fullscreenHelper.lastStat = fullscreenHelper.currentStat;
                fullscreenHelper.currentStat = stat;

                if (fullscreenHelper.stats != null) {
                    if (fullscreenHelper.stats.startTime > 0) {
                        // play start
                        fullscreenHelper.currentStat.connectCost =
                                fullscreenHelper.stats.connectedTime - fullscreenHelper.stats.openStartTime;
                        fullscreenHelper.currentStat.firstFrameCost =
                                fullscreenHelper.stats.firstFrameTime - fullscreenHelper.stats.connectedTime;
                        fullscreenHelper.currentStat.playDuration =
                                fullscreenHelper.stats.endTime - fullscreenHelper.stats.startTime;
                        fullscreenHelper.currentStat.stallCount = fullscreenHelper.stats.stallCount;
                        fullscreenHelper.currentStat.stallDuration = fullscreenHelper.stats.stallDuration;

                        fullscreenHelper.currentStat.receivedFrames = fullscreenHelper.stats.receivedFrames;
                        fullscreenHelper.currentStat.bitrate = fullscreenHelper.stats.getBitrate();
                        fullscreenHelper.currentStat.decodeCount = fullscreenHelper.stats.decodeCount;
                        fullscreenHelper.currentStat.dropCount = fullscreenHelper.stats.dropCount;
                        fullscreenHelper.currentStat.audioStall = fullscreenHelper.stats.audioStall;
                        fullscreenHelper.currentStat.videoStall = fullscreenHelper.stats.videoStall;

                        // Freeze: only when video play started and stream is alive
                        fullscreenHelper.currentStat.frozen = (!fullscreenHelper.stats.isAudioOnly())
                                && fullscreenHelper.stats.isStreamAlive()
                                && fullscreenHelper.stats.receivedFrames > 0
                                && fullscreenHelper.stats.renderedFrames > 0;
                        fullscreenHelper.currentStat.startTime = fullscreenHelper.stats.startTime;

                        // without a known cache duration, calculate it by frame rate
                        long cacheTimeMs = fullscreenHelper.stats.cacheDurationMs;
                        // The cache length is derived from frames only when no duration is given.
                        // For example, 45 cached frames at 15 fps gives Math.round(45 * 1000.0 /
                        // 15) = 3000 ms.
                        if (cacheTimeMs <= 0 && fullscreenHelper.stats.cachedFrames > 0
                                && fullscreenHelper.stats.cachedBytes > 0
                                && fullscreenHelper.stats.frameRate > 0) {
                            cacheTimeMs = Math.round(fullscreenHelper.stats.cachedFrames * 1000.0
                                    / fullscreenHelper.stats.frameRate);
                        }
                        fullscreenHelper.currentStat.cacheTimeMs = cacheTimeMs;
                        fullscreenHelper.currentStat.cacheState = fullscreenHelper.stats.cacheState;
                    }

                    if (fullscreenHelper.currentStat.playDuration > 0) { // Start playing
                        fullscreenHelper.currentStat.time = SystemClock.elapsedRealtime();
                    }
                } else {
                    fullscreenHelper.currentStat.time = SystemClock.elapsedRealtime();
                }
                if (fullscreenHelper.stats != null) {
                    // check data valid
                    if (fullscreenHelper.currentStat.time > fullscreenHelper.lastStat.time
                            && fullscreenHelper.lastStat.time > 0) {
                        fullscreenHelper.statsTime = fullscreenHelper.currentStat.time;

                        // calc
                        fullscreenHelper.calculate();
                    }
                } else {
                    fullscreenHelper.statsTime = fullscreenHelper.currentStat.time;

                    // calc
                    fullscreenHelper.calculate();
                }
                if (firstQosPending && fullscreenHelper.statsTime > 0) {
                    firstQosPending = false;
                }
            }

            // report to media server
            final QualityReporter reporter = fullscreenHelper;
            // lastChangeTime is advanced even when the duration check below rejects the report. A
            // short session therefore waits another full minute before the next attempt.
            if (reporter.statsReady && reporter.statsTime - lastChangeTime > 60000) {
                lastChangeTime = nowMillis;

                String log = "qosmsg.getStatsDuration:" + fullscreenHelper.getDuration();
                // ignore stats shorter than 30s
                if (fullscreenHelper.getDuration() > 30 * 1000) {
                    fullscreenHelper.tag = getRequestTag();
                    HttpManager.getInstance().send(fullscreenHelper);
                }
            }
        }
        // This reposts the loop every 30 s even when fullscreenHelper is null. The loop only stops
        // when autoHideRunnable declines to call back in.
        mainHandler.postDelayed(autoHideRunnable, 30000);
    }

    public ChatFraSdk getChatFra() {
        return this.chatFragment;
    }

    public void restoreCoverImage() {
        // The cover is copied only when the background has no drawable yet. backgroundImage must
        // be non-null here.
        if (this.backgroundImage.getDrawable() == null && coverImage != null)
            this.backgroundImage.setImageDrawable(coverImage.getDrawable());
    }

    public Bitmap getLastFrame() {
        if (playerHolder == null) {
            return null;
        }
        return playerHolder.getLastFrame();
    }

    public void setBottomFragmentListener() {
        if (!isActivityAlive())
            return;
        if (viewPager != null) {
            viewPager.setmOnBottomFragmentShowListener(new DirectionalViewPager.OnBottomFragmentShowListener() {

                @Override
                public boolean canShow() {
                    // The bottom fragment is refused once the activity is gone or when there is no
                    // chat fragment. Otherwise it is allowed unless the chat fragment wants to
                    // show its tip.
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

    public final String getVideoId() {
        // A non-empty captureUrl takes priority over the video URL. The result is "" when neither
        // is available.
        if (!TextUtils.isEmpty(captureUrl)) {
            return captureUrl;
        }
        if (videoInfo != null) {
            return videoInfo.getVideoUrl();
        }
        return "";
    }

    public int getStatusCode() {
        return pageIndex;
    }

    public void syncChatGiftCount() {
        // videoInfo must be non-null. The chat fragment is only notified for a positive beamMode.
        if (videoInfo.isStatusZero()) {
            if (chatFragment != null && beamMode > 0) {
                chatFragment.onIndexChanged(beamMode);
            }
        }
    }

    public int getRoomLevel() {
        return this.pendingErrorCode;
    }

}
