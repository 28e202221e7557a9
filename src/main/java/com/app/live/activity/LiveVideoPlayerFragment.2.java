package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.api.AccountManagerHolder;
import app.context.AppState;
import app.core.base.display.DisplayConfig;
import app.download.DownloadUtil;
import app.core.beam.BeamSession;
import app.core.beam.StatsCallback;
import app.core.live.room.ChatActionEvent;
import app.live.fragment.listener.QosStatsCollector;
import app.media.proxy.MuteControl;
import app.core.player.PlaybackCallback;
import app.media.proxy.PlaybackStats;
import app.media.proxy.PlayerEventListener;
import app.core.report.BaseReport;
import app.analytics.KewlReport;
import app.analytics2.HiveReport;
import app.core.stat.view.LiveViewReporter;
import app.alertdialog.AlertDialog2;
import app.config.AlgDataReporter;
import app.config.AppUtils;
import app.core.util.AudienceReporter;
import app.config.SignalState;
import app.config.SlotDispatcher;
import app.config.TextTriple;
import app.chat.room.ChatHistoryReader;
import app.chat.room.ChatRecordManager;
import app.chat.room.SegmentDownloader;
import app.lib.engine.api.stream.StreamEventListener;
import app.text.build.helper.StringHelper;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.VideoUtil;
import com.app.view.LowMemImageView;
import com.im.imlogic.IMNetworkHelper;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteControl, StreamEventListener,
        ChatFraSdk.ChatControl, StatsCallback, ChatFraSdk.ChatCallback, ChatFraSdk.ChatEventListener,
        VideoUtil.VideoCallback, ChatFraSdk.StreamCallback, PlaybackCallback
{
    public boolean isPendingPlay;
    public long viewStartTime;
    public int fansLevel;
    public byte pageType;
    public byte sourceType;
    public QosStatsCollector statsHolder;
    public byte videoType;
    public long enterTime;
    public String viewVid;
    public String broadcasterUid;
    public short fansFlag;
    public int savedScreenWidth;
    public short guardFlag;
    public int savedScreenHeight;
    public short serialNumber;
    public byte swipeFlag;
    public long playDuration;
    public AlertDialog2 exitDialog;
    public long playStartTime;
    public long createTime;
    public long lastReportTime;
    public boolean isPhoneListenerRegistered;
    public boolean hasResumed;
    public BeamSession beamSession;
    public ViewGroup audienceContainer;
    public int roomState;
    public ViewGroup bottomContainer;
    public boolean isRoomReady;
    public AlertDialog2 hangupDialog;
    public long lastClickTime;
    public ChatFraSdk chatFragment;
    public KewlPlayerVideoHolder playerHolder;
    public VideoDataInfo videoInfo;
    public SignalState signalState;
    public boolean isLoaded;
    public String userId;
    public long loadingTime;
    public AccountInfo accountInfo;
    public PlaybackStats statsRecorder;
    public int stallCount;
    public boolean hasReportedBuffering;
    public LowMemImageView backgroundImageView = null;
    public boolean isKicked = false;
    /**
     * Starts true, so exitRoom is a no-op until this is cleared.
     */
    public boolean isDismissed = true;
    public boolean isGameShowing = false;
    /**
     * -1 means no event or play index has been seen; releasePlayer restores both to -1.
     */
    public int lastEventIndex = -1;
    public int lastPlayIndex = -1;
    public int interactionCount = 0;
    public boolean hasReportedStop = false;
    public boolean canShowTreasurebox = true;
    public String defaultNetType = "0";
    public long pauseStartTime = 0L;
    public long pausedDuration = 0L;
    /**
     * -1 means no progress time has been recorded.
     */
    public long lastProgressTime = -1L;
    public ViewGroup drawingView = null;
    public boolean isFinishing = false;
    public PopupWindow popupWindow = null;
    public boolean useVcallPlayer = false;
    public boolean isAwaitingHangup = false;
    public boolean hasPlayed = false;
    public AlgDataReporter playbackStats = new AlgDataReporter();
    public AlgDataReporter.ReportParams reportParams = new AlgDataReporter.ReportParams();
    public MultiBeamInitHelper multiBeamInit = new MultiBeamInitHelper();
    public LowMemImageView coverImage = null;
    public FrameLayout adContainer = null;
    /**
     * Posted on uiHandler; releasePlayer removes it.
     */
    public Runnable audienceLogTask = new Runnable() {
        @Override
        public void run() {
            AudienceReporter.report(1, "Audience", null, null);
        }
    };
    public boolean isBackgroundPlay = false;
    public PhoneStateListener phoneStateListener = null;
    public boolean isCallActive = false;
    public int demoteType = 0;

    /**
     * Holds the fragment through a WeakReference, so a registered telephony listener does not keep
     * the fragment reachable. Once the fragment is collected, events are ignored.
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
            // Cases 0, 1 and 2 match TelephonyManager's idle, ringing and off-hook states.
            // Off-hook calls setPlayerAlpha(false), idle calls it with true, and ringing changes
            // nothing.
            switch (state) {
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
     * Only one hangup dialog exists at a time. Yes, No and user dismissal all clear hangupDialog,
     * so a later call can show a new one.
     */
    public void showHangupConfirmDialog() {
        if (hangupDialog != null) {
            return;
        }
        AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
        int bodyResId;
        // The host wording is used only when videoInfo is set and the account's user id equals the
        // logged-in user id.
        if (videoInfo == null) {
            bodyResId = R.string.vcall_hangup_confirm;
        } else if (accountInfo != null && TextUtils.equals(accountInfo.userId, AccountManagerHolder.instance.getUserId())) {
            bodyResId = R.string.vcall_host_hangup_confirm;
        } else {
            bodyResId = R.string.vcall_hangup_confirm;
        }
        builder.setMessage(bodyResId);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hangupDialog = null;
                // Yes leaves the room only if the chat fragment is still speaking. Unlike No, it
                // does not clear isAwaitingHangup.
                if (chatFragment != null && chatFragment.isSpeaking()) {
                    leaveChatRoom();
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
        // Buttons are styled after show(); a missing button is skipped.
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
     * IM stats are reported and isFinishing is set before the activity finishes with RESULT_OK.
     */
    public void closeAndFinish() {
        reportImStats();
        isFinishing = true;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public boolean canShowTreasureboxDialog() {
        StringHelper.newBuilder("【canShowTreasureboxDialog】canShowTreasureboxDialog = ").append(canShowTreasurebox).toString();
        return canShowTreasurebox;
    }

    /**
     * Requires chatFragment to be non-null; onRoomConfig reads videoInfo directly.
     */
    public final void setupChatFragment() {
        chatFragment.onVideoInfo(videoInfo);
        chatFragment.onPauseChat();
        // The host name comes from videoInfo, then from accountInfo, and is otherwise null.
        String hostId = videoInfo != null ? videoInfo.getUserName() : (accountInfo != null ? accountInfo.userName : null);
        chatFragment.onRoomConfig(hostId, getDisplayName(), videoInfo.getVid(),
                videoInfo.isStatusZero(), videoInfo.getUserId(),
                TextUtils.equals(videoInfo.getUserId(), AccountManagerHolder.instance.getUserId()),
                videoInfo.getIsVerified(), videoInfo.getWornBadge());
        chatFragment.initViews();
    }

    /**
     * Tears down this session. The stall report reads playerHolder stats before resetPlayback()
     * runs further down, and the callbacks are detached only after the final reports.
     */
    public final void releasePlayer() {
        if (this.multiBeamInit != null) {
            this.multiBeamInit.reset();
        }
        if (isPhoneListenerRegistered && phoneStateListener != null) {
            // The flag is cleared first, so a repeated release skips this block. Listening with
            // LISTEN_NONE unregisters the listener.
            isPhoneListenerRegistered = false;
            TelephonyManager telephonyManager = (TelephonyManager) AppState.application.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        if (playerHolder != null && playerHolder.getStats() != null) {
            long caton = playerHolder.getStats().stopCount;
            // The stall report is sent only when at least one stall was counted.
            if (caton > 0) {
                // Any exception while building or sending the report is caught, so the rest of the
                // release still runs.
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
                            // Strength is reported as a magnitude; for example, -65 becomes 65.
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
                        // With no available network, signal strength stays 0 but SIM details are
                        // still sent.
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
                    BaseReport hiveEvent = new KewlReport("kewl_live_caton");
                    hiveEvent.putSanitizedString("liveid2", liveId == null ? "" : liveId);
                    hiveEvent.values.put("signalstrength", signalStrength);
                    String userId = AccountManagerHolder.instance.getUserId();
                    hiveEvent.putSanitizedString("userid2", userId == null ? "" : userId);
                    hiveEvent.putSanitizedString("simoperator", simOperator == null ? "" : simOperator);
                    hiveEvent.putSanitizedString("simoperatorname", simOperatorName == null ? "" : simOperatorName);
                    hiveEvent.putSanitizedString("simcountryiso", simCountryIso == null ? "" : simCountryIso);
                    // caton is reused, first for stop count and then for total buffering time.
                    caton = playerHolder.getStats().stopCount;
                    hiveEvent.values.put("stopcount", caton);
                    caton = playerHolder.getStats().getTotalBufferingTime();
                    hiveEvent.values.put("stoptime", caton);
                    hiveEvent.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        removeOverlayViews();
        if (playerHolder != null) {
            playerHolder.resetPlayback();
        }
        if (statsHolder != null) {
            statsHolder.stop();
            statsHolder = null;
        }
        ChatRecordManager mgr = ChatRecordManager.getInstance();
        // Marks the manager stopped before its readers are closed. Each reader is nulled in
        // finally, even if close throws, so a later release will not close it again.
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
        SegmentDownloader dl = SegmentDownloader.Holder.INSTANCE;
        // Closes every segment's readers, then empties the map. The pending and downloading
        // collections are set to null, and the retry count restarts at 0.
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
            dl.handler.removeCallbacks(null);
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
        // The leave report needs both a non-empty user id and a non-empty vid.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getUserId()) && !TextUtils.isEmpty(videoInfo.getVid())) {
            reportLeaveVideoWatch(false);
        }
        // Background-play sessions skip the view-end statistics.
        if (!isBackgroundPlay && videoInfo != null) {
            reportPlaybackStats();
        }
        if (isKicked) {
            SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_IM_EVENT, Integer.valueOf(103), null);
        }
        setChatVisible(false);
        // Removes the poll and audience tasks from uiHandler and clears every queued callback and
        // message on taskHandler.
        uiHandler.removeCallbacks(pollRunnable);
        uiHandler.removeCallbacks(audienceLogTask);
        taskHandler.removeCallbacksAndMessages(null);
        if (signalState != null) {
            signalState.pendingTasks.clear();
            signalState = null;
        }
        if (isActivityAlive()) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                intent.putExtra("extra_dynamic_comment_like", 0);
            }
        }
        if (videoInfo != null && videoInfo.isFlagA()) {
            // A loadingTime of 0 means it was never recorded, so time since entering is used
            // instead. For example, entering 4000 ms ago gives 4000.
            long loadingTime = this.loadingTime;
            if (loadingTime == 0) {
                loadingTime = System.currentTimeMillis() - enterTime;
            }
            if (playerHolder != null) {
                // statsRecorder, when set, takes precedence over the player's own stats.
                PlaybackStats stats = (statsRecorder == null) ? playerHolder.getStats() : statsRecorder;
                BaseReport report = new KewlReport("kewl_video_stopcount");
                String videoid = videoInfo.getVid();
                report.putSanitizedString("videoid", videoid == null ? "" : videoid);
                long stopCount = stats.stopCount;
                report.values.put("times", stopCount);
                report.values.put("loadingtime", loadingTime);
                // The value is inverted: 1 means the video never finished loading.
                int isloading = isLoaded ? 0 : 1;
                report.values.put("isloading", isloading);
                String procotolVal = parseHost(getVideoId());
                report.putSanitizedString("service", procotolVal == null ? "" : procotolVal);
                long stopTime = stats.getTotalBufferingTime();
                report.values.put("stoptime", stopTime);
                String vurl = getVideoId();
                report.putSanitizedString("vurl", vurl == null ? "" : vurl);
                report.flush();
                // hasReportedStop makes the session end and dwell post happen once. Dwell is whole
                // seconds since creation, so 95400 ms gives 95.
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
        if (playerHolder != null) {
            playerHolder.setCallback(null);
        }
        reportStats2(0);
        if (playerHolder != null) {
            playerHolder.setBufferingCallback(null);
        }
        // Resets the per-session counters; an index of -1 means none seen yet.
        stallCount = 0;
        hasReportedBuffering = false;
        isPendingPlay = false;
        lastEventIndex = -1;
        lastPlayIndex = -1;
    }

    public void removeOverlayViews() {
        if (getSessionInfo() != null) {
            getSessionInfo().stop();
        }
        if (audienceContainer != null) {
            audienceContainer.removeAllViews();
            audienceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Auto-play is allowed only while no chat is in progress.
     */
    public boolean canAutoPlay() {
        return !isChatInProgress();
    }

    public void pauseOverlayView() {
        if (getSessionInfo() != null) {
            getSessionInfo().pause();
        }
    }

    /**
     * Requires audienceContainer and bottomContainer to be non-null. Restores full-size layout and
     * the screen size saved earlier, and tells the beam client the game has stopped.
     */
    public void restoreGameLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) audienceContainer.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        audienceContainer.setLayoutParams(layoutParams);
        bottomContainer.setVisibility(View.GONE);
        DisplayConfig.setScreenHeight(savedScreenHeight);
        DisplayConfig.setScreenWidth(savedScreenWidth);
        if (beamSession != null) {
            BeamClient beamClient = beamSession.beamClient;
            if (beamClient != null) {
                beamClient.setGameStart(false);
            }
        }
    }

    /**
     * Removal happens only while the activity is alive; otherwise chatFragment is kept. isRemoved
     * is set before the transaction, and commitAllowingStateLoss permits removal after state is
     * saved.
     */
    public final void removeChatFragment() {
        if (chatFragment != null && isActivityAlive()) {
            chatFragment.isRemoved = true;
            getChildFragmentManager().beginTransaction().remove(chatFragment).commitAllowingStateLoss();
            chatFragment = null;
            KewlLiveLogger.log("CMVideoPlayerFragment", "removeChatFragment:    CMPlayFra:  " + this);
        }
    }

    /**
     * Marks the UI ready, then replays a stored multi-beam result. This happens only when
     * lastResult is not -1, queryResult exists, a chat fragment exists, the room is not dismissed,
     * and the status is zero. videoInfo must be non-null for the log line.
     */
    @Override
    public void notifyUiInitialized() {
        MultiBeamInitHelper multiBeamInit = this.multiBeamInit;
        if (multiBeamInit != null) {
            multiBeamInit.isUiInitialized = true;
            StringHelper.newBuilder("MultiBeamInit:  notifyUiInitialized: ").append(this).append(" objParam: ")
                    .append(multiBeamInit.queryResult).append("  vid: ").append(videoInfo.getVid()).toString();
            if (multiBeamInit.lastResult != -1 && multiBeamInit.queryResult != null) {
                if (chatFragment != null && !isDismissed && videoInfo.isStatusZero()) {
                    int pendingTarget = multiBeamInit.pendingTarget;
                    // A pendingTarget of -1 means no override; any other value replaces the
                    // query's target.
                    if (pendingTarget != -1) {
                        multiBeamInit.queryResult.target = pendingTarget;
                    }
                    if (!canJoinMultiBeam(this, multiBeamInit.queryResult.target)) {
                        dispatchAction(new ChatActionEvent(false, 1, 3), 14);
                    } else {
                        ChatFraSdk chat = chatFragment;
                        if (chat != null) {
                            chat.onMultiBeamInit(multiBeamInit.lastResult, multiBeamInit.queryResult);
                        }
                        // The pending target is cleared only after delivery. When joining is
                        // refused, it stays for a later attempt.
                        multiBeamInit.pendingTarget = -1;
                    }
                }
            }
        }
    }

    /**
     * Does nothing while isDismissed, which starts true.
     */
    public void exitRoom() {
        if (isDismissed) {
            return;
        }
        isFinishing = true;
        finishLive();
        if (isChatInProgress()) {
            // Chat state is reset before leaving the room.
            hasPlayed = false;
            isAwaitingHangup = false;
            leaveChatRoom();
        }
    }

    /**
     * Closes any open pause or play interval into its running total before reporting. For example,
     * if pausedDuration is 2000 and the pause began 3000 ms ago, it becomes 5000.
     */
    public final void reportPlaybackStats() {
        if (videoInfo != null) {
            long totalLength = System.currentTimeMillis() - viewStartTime;
            if (pauseStartTime != 0L) {
                long previousPaused = pausedDuration;
                pausedDuration = System.currentTimeMillis() - pauseStartTime + previousPaused;
            }
            long segmentStart = playStartTime;
            // A playStartTime of 0 or -1 means no play interval is open.
            if (segmentStart != 0L && segmentStart != -1L) {
                long previousPlayed = playDuration;
                playDuration = System.currentTimeMillis() - playStartTime + previousPlayed;
            }
            // Both starts are zeroed so that a second call does not add the same interval again.
            pauseStartTime = 0L;
            playStartTime = 0L;
            if (videoInfo.isStatusZero()) {
                int liveType = videoInfo.isAudioLive() ? 2 : 1;
                String vid = videoInfo.getVid();
                int enterSource = getEnterSource();
                int enterPage = getEnterPage();
                long paused = pausedDuration;
                int interactions = this.interactionCount;
                ChatFraSdk chat = chatFragment;
                LiveViewReporter.report(vid, 2, enterSource, enterPage, totalLength, paused, interactions,
                        chat != null ? chat.isAudience ? "1" : "2" : defaultNetType, videoInfo.getIsVerified(),
                        videoInfo.getLiveSource(), liveType, 200, 2, 0, 0, 0, 0L, 0, this.useVcallPlayer ? 2 : 1, false, false);
                // LiveViewReporter has already been sent at this point. Only lm_view_end is
                // skipped when viewStartTime was never set, or when play length exceeds total
                // length.
                if (viewStartTime == 0L || totalLength < playDuration) {
                    return;
                }
                // This writes the field: any fansLevel above 0 sets fansFlag to 2 for this and
                // later reports.
                fansFlag = fansLevel <= 0 ? fansFlag : (short) 2;
                boolean vcall = this.useVcallPlayer;
                String protocol = "0";
                int isFirstFrame;
                String resolution;
                // With the vcall player or no holder, resolution is "0", protocol is "0" and
                // ijkisplay is 0. Otherwise resolution looks like "1280x720".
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
                // A stored sourceType of 0 falls back to the current enter source.
                byte source = storedSource == 0 ? (byte) getEnterSource() : storedSource;
                byte page = pageType;
                short sn = serialNumber;
                byte swip = swipeFlag;
                long length = playDuration;
                int demote = demoteType;
                int playMode = videoInfo.getPlayMode();
                HiveReport report = HiveReport.create("lm_view_end");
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
                StringHelper.putIntAndFlush(playMode, report.values, "playMode", report);
            } else if (videoInfo.isReplay()) {
                BaseReport report = new KewlReport("kewl_90002");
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
}
