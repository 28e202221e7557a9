/*
 * Runs the host side of a live broadcast in one activity: a prepare screen (or a cover upload when
 * the avatar URL is on a listed host), camera preview and encoder setup, stream push, the chat
 * room and the live-end screen. The main path is onCreate, then enterPrepareMode (builds the
 * KsyRecordClient and sends CreateVideoRequest), then startLiveWithInfo or startLiveFromSelection,
 * then switchToLiveMode (configures encoding, starts recording and builds the chat and IM state),
 * then PushStartListener.OnStartComplete, which calls requestLiveStart. Recorder errors, heartbeat
 * stops, kicks and push failures go through enterLiveEndState, and onDestroy releases whatever is
 * left. The current stream is one of four VideoCreateResult fields picked by videoType, and most
 * getters read through that choice. recordClient, qosStats, imStateMachine and chatFragment are
 * shared by all these steps and are null before setup or after teardown, so most uses check for
 * null first.
 */
package com.app.live.activity;

import de.greenrobot.event.EventBus;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.display.VirtualDisplay;
import android.location.Location;
import android.media.SoundPool;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.BidiFormatter;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import app.alertdialog.AlertDialog2;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.chat.listener.GroupCallListener;
import app.recharge.model.PendingOrder;
import app.chat.listener.UpLiveCallback;
import app.chat.room.ChatRoomClient;
import app.chat.room.DialogStatsReporter;
import app.chat.room.ForbidUnblockScheduler;
import app.chat.room.ToastHelper;
import app.chatroom.SoundEffectManager;
import app.config.AlgDataReporter;
import app.config.BroadcastStatReport;
import app.config.CpuMonitor;
import app.config.EventTracker;
import app.config.LiveStreamFactoryHolder;
import app.config.LocaleInfo;
import app.config.RemoteConfig;
import app.config.ResourceCleaner;
import app.config.BitmapComposer;
import app.config.SlotDispatcher;
import app.context.AppState;
import app.dialog.support.FriendNotifier;
import app.download.DownloadUtil;
import app.face.FaceTracker;
import app.gift.model.GiftInfo;
import app.gift.request.GiftListManager;
import app.hostcheck.AppHelper;
import app.image.AppUtils;
import app.live.fragment.listener.QosStatsCollector;
import app.live.room.ManagerListener;
import app.live.room.ManagerProvider;
import app.live.room.RoomManager;
import app.live.superinvite.SuperInviteSwitchRequest;
import app.live.uplive.ContributeResultListener;
import app.live.uplive.CreateVideoRequest;
import app.live.uplive.DataReportRequest;
import app.live.uplive.MobileRssiLogTask;
import app.live.uplive.RecordStatsListener;
import app.live.uplive.UpLiveDismissListener;
import app.live.uplive.UpLiveQueryCallback;
import app.live.uplive.UpLiveReconnectCallback;
import app.live.uplive.UpLiveResultHandler;
import app.live.uplive.UpLiveSurfaceCallback;
import app.live.uplive.VideoCreateResult;
import app.live.uplive.VideoHeartbeatRequest;
import app.live.uplive.VideoStartPushRequest;
import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.network.dns.DnsPrefetcher;
import app.prefs2.ConfigHolder;
import app.prefs2.PrefsCache;
import b.a.a.config.ConfigManager;
import app.share.ShareSwitches;
import app.share.LiveUtils;
import app.sticker.panel.StickerPanel;
import app.sticker.manager.StickerPreviewCallback;
import app.sticker.stats.StickerStatistics;
import app.task2.TaskManager;
import app.task2.TaskRequester;
import app.util.LiveConfig;
import app.util.ThreadHandlers;
import app.util.ToastUtils;
import app.vcall.layout.VcallDimens;

import com.app.common.http.HttpManager;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.live.activity.fragment.UploadCoverFragment;
import com.app.notification.GameUpliveService;
import com.app.record.game.GamePcInstrutionsAct;
import com.app.live.activity.uplivend.fragment.CheezUpLiveEndFragment;
import com.app.live.activity.viewmodel.LiveRoomDataViewModel;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.security.util.MyAlertController;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.sticker.view.StickersItem;
import com.app.user.account.AccountInfo;
import com.app.user.account.UserForbidBO;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.login.view.ui.ForbidUserDialog;
import com.app.user.login.view.ui.NewForbidDialog;
import com.app.util.BugReportUtil;
import com.app.util.PermissionUtil;
import com.app.util.VideoUtil;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.im.imlogic.IMNetworkHelper;
import com.ralviria.ksyrecordsdk.CameraSurfaceView;
import com.ralviria.recordlib.service.core.CameraHelper;
import com.ralviria.recordlib.service.core.CameraPreviewHelper;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.StatSender2;
import com.ralviria.recordlib.service.exception.KsyRecordException;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.recoder.TimerHandler;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.OnClientErrorListener;
import com.ralviria.recordlib.service.util.OrientationActivity;
import com.torrovex.video.chat.activity.BonusUserListFragment;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.activity.ChatFraUpliveBase;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.msgcontent.AnchorLeaveMsgContent;
import com.torrovex.video.chat.util.ScreenRecordService;
import com.live.immsgmodel.BaseContent;
import com.live.imutil.IMManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the recorder's error, camera-switch and anchor-leave listener, the chat fragment's
 * live-control listener, the video command handler and the chat room info provider. Many interface
 * methods near the end have empty bodies, so those events have no effect here.
 */
public class UpLiveActivity extends UpLiveEventBaseActivity implements GroupCallListener,
        OrientationActivity, ChatFraUplive.LiveControlListener,
        OnClientErrorListener, KsyRecordClient.SwitchCameraStateListener, KsyRecordClient.AnchorLeaveListener,
        GiftListManager.ResultCallback,
        VideoUtil.OnCommandListener, ManagerProvider, ChatFraSdk.ChatRoomInfoProvider {
    // Avatars hosted here are not accepted as live covers, the user has to upload one first
    public static final String[] blockedHosts = {"googleusercontent.com", "abs.twimg.com", "scontent.xx.fbcdn.net",
            "graph.facebook.com", "scontent.cdninstagram.com"};
    /**
     * Wall-clock ms set in switchToLiveMode once a supported SDK type is confirmed. It stays 0
     * before that; enterLiveEndState and onDestroy treat 0 as "the live never started".
     */
    public long liveStartTime;
    public LiveRoomDataViewModel liveRoomModel;
    public ChatFraUpliveBase chatFragment;
    public BonusUserListFragment bonusListFragment;
    public BaseFra shareFragment;
    public View chatContainer;
    public IMStateMachine imStateMachine;
    /**
     * Makes reportStartLive fire at most once for this activity, even if switchToLiveMode runs
     * again.
     */
    public boolean statsReported;
    public String userId;
    public String userNickname;
    /**
     * Created in onCreate and given the heartbeat and data-report callbacks. setLiveStateStep and
     * setLiveStep write stage numbers into it. onDestroy detaches both callbacks and nulls it.
     */
    public BroadcastStatReport liveStateHolder;
    public String userAvatar;
    public int userLevel;
    public String userTag;
    /**
     * Set after the first imStateMachine.setVideoId call, so later runs of switchToLiveMode skip
     * that call.
     */
    public boolean userLogged;
    public CameraSurfaceView previewView;
    /**
     * Kept so that onDestroy can stop ScreenRecordService on Android Q and later.
     */
    public Intent screenRecordIntent;
    public String liveTitle;
    public String categoryId;
    public String categoryName;
    /**
     * Non-null while the hang-up dialog exists; showHangupDialog uses this to refuse a second
     * copy.
     */
    public AlertDialog2 hangupDialog;
    public String locationExtra;
    public AlertDialog2 errorDialog;
    /**
     * Set by startLiveWithInfo. Value 1 closes video output in switchToLiveMode, and with
     * videoType 8 it selects beam type 9 instead of 8.
     */
    public int liveMode;
    public Location userLocation;
    public int praiseCount;
    public String cityName;
    public int viewerCount;
    public int hostCurrencyCount;
    /**
     * Created in enterPrepareMode, released and nulled in onDestroy; almost every method checks it
     * for null first.
     */
    public KsyRecordClient recordClient;
    public int suvCount;
    /** QoS reports with a low and with a high loss rate while live. */
    public int rankedCount;
    public int guestCount;
    public KsyRecordClientConfig recordConfig;
    /**
     * roomState and the counters around it are overwritten by each data report in
     * chatCallback.onReportData.
     */
    public int roomState;
    public ProgressBar progressBar;
    public int minGiftGold;
    public int hotValue;
    public VideoDataInfo videoDataInfo;
    public int heatValue;
    public QosStatsCollector qosStats;
    /**
     * Filled from the "request_tags" extra when the launch source is 1 or 3, and passed to the
     * prepare fragment as keywords.
     */
    public ArrayList<String> requestTags;
    public String warningMessage;
    public ViewGroup uploadContainer;
    /**
     * Reset to 0 each time a non-null heartbeat payload is handled.
     */
    public int heartbeatErrors;
    public FragmentTransaction fragmentTransaction;
    public UserForbidBO forbidInfo;
    public FriendNotifier liveInfoHolder;
    /**
     * Last user count set through setCurrentUserCount; getTotalUserCount adds extraUserCount to
     * it.
     */
    public int baseUserCount;
    public LiveStatusCallback liveStatusCallback;
    /**
     * Running total of deltas passed to addExtraUserCount; e.g. +3 then -1 gives 2.
     */
    public int extraUserCount;
    /**
     * Follower count read in switchToLiveMode. At the end it is subtracted from the current count
     * to give the fans gained, e.g. 1050 - 1000 = 50.
     */
    public int startFansCount;
    public PrefsCache statsManager;
    public StickerPanel stickerManager;
    /**
     * One stream result per video type. getCurrentStreamInfo picks this one for videoType 2,
     * vcallStreamInfo for 8, gameStreamInfo for 10 and defaultStreamInfo for any other value.
     */
    public VideoCreateResult pcStreamInfo;
    public VideoCreateResult defaultStreamInfo;
    public MediaProjectionManager mediaProjectionManager;
    public VideoCreateResult vcallStreamInfo;
    /**
     * Obtained in forwardScreenCaptureResult from the consent result; releaseScreenCapture stops
     * it.
     */
    public MediaProjection mediaProjection;
    public VideoCreateResult gameStreamInfo;
    public VirtualDisplay virtualDisplay;
    public Surface screenSurface;
    /**
     * Screen-record encode size. In switchToLiveMode it is the configured video size, with width
     * and height swapped when orientation is 1.
     */
    public int encodeWidth;
    public int encodeHeight;
    public int liveGameType;
    public PhoneCallStateListener phoneStateListener;
    public UpLivePrepareFragment prepareFragment;
    /**
     * Screen size saved by enterGameLayout before it shrinks ScreenUtils2's values. 0 means it was
     * never saved, and onDestroy restores only when a value is nonzero.
     */
    public int savedScreenWidth;
    public CheezUpLiveEndFragment liveEndFragment;
    public int savedScreenHeight;
    public UploadCoverFragment uploadCoverFragment;
    /**
     * Set when the live-end fragment is shown. onDestroy then skips its own sendLetterByType
     * report, so a shown end screen is not reported twice.
     */
    public boolean liveEndShown = false;
    /**
     * Re-entry guard for stopLive. switchToLiveMode clears it after setup, so a later stop can run
     * again.
     */
    public boolean stopping = false;
    /**
     * -1 until enterPrepareMode looks at the cameras, then 1 for front-facing. toggleCameraFacing
     * flips between 1 and 0.
     */
    public int cameraFacing = -1;
    public int sourceType = 0;
    /**
     * Defaults to 1 and is read from the "key_vtype" extra. Saved across recreation under
     * "save_state_vtype".
     */
    public int videoType = 1;
    /**
     * Set in onSaveInstanceState and cleared in onResume. While it is true, the fragment swaps in
     * removePrepareFragment, removeUploadCoverFragment and restorePrepareFragment are skipped.
     */
    public boolean inBackground = false;
    public boolean anchorLeft = false;
    /**
     * Only value 1 is tested, and it swaps the encode width and height in screen-record mode.
     */
    public int orientation = 2;
    public String autoPkVid = "";
    /**
     * 0 means foreground time is not being tracked. switchToLiveMode starts tracking, onStop adds
     * the elapsed time to foregroundDuration, and enterLiveEndState adds the last stretch and
     * resets this to 0.
     */
    public long foregroundStartTime = 0L;
    public long foregroundDuration = 0L;
    public long liveDuration = 0L;
    /**
     * startCameraLive refuses to start until startLiveFromSelection sets this.
     */
    public boolean liveStartRequested = false;
    public int maxRecordIndex = 0;
    public int broadcastRecordIndex = 0;
    /**
     * Start of the current preview interval while recording; 0 when none is open. The surface
     * callback and enterLiveEndState add each closed interval to previewDuration.
     */
    public long previewStartTime = 0L;
    public long previewDuration = 0L;
    public long createTime = 0L;
    /**
     * Makes enterPrepareMode run at most once, even when both the permission result and the
     * activity result lead to it.
     */
    public boolean prepareModeActive = false;
    public FaceTracker.FaceShowListener faceShowListener = null;
    /**
     * Posted five minutes after the live starts when TaskManager has a gift-broadcast task. It
     * consumes task "2" for the current user, keyed by this activity's hash code.
     * enterLiveEndState removes it if it has not run yet.
     */
    public Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            TaskRequester.Holder.instance.consumeTask(UserSession.instance.getUserId(), "2",
                    UpLiveActivity.this.hashCode(), null);
        }
    };
    /**
     * Reset in switchToLiveMode. At the end, now minus this value is reported as lengthAll.
     */
    public long lastStartTime = System.currentTimeMillis();
    /**
     * One object serves as both the push-state listener and the start listener of the recorder.
     * onDestroy clears both registrations.
     */
    public PushStartListener pushStreamListener = new PushStartListener();
    public Beam9DimensUtils.NineBeamMode nineBeamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    /**
     * Registered on the preview holder only after enterPrepareMode creates the encoder. It pauses
     * and resumes the recorder as the surface comes and goes.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            UpLiveActivity activity = UpLiveActivity.this;
            KsyRecordClient client = activity.recordClient;
            // A working recorder paused by surfaceDestroyed resumes when the surface returns. The
            // argument is true only for a video call (videoType 8).
            if (client != null && client.isWorking() && activity.recordClient.isPaused()) {
                activity.recordClient.resumeRecord(activity.videoType == 8);
            }
            KsyRecordClient client1 = UpLiveActivity.this.recordClient;
            if (client1 != null) {
                // Passes the new surface and its size to the recorder even when no resume
                // happened.
                client1.surfaceChanged(holder.getSurface(), width, height);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            KsyRecordClient client = UpLiveActivity.this.recordClient;
            if (client != null) {
                client.surfaceCreated(holder.getSurface());
            }
            // Preview time is only counted while recording, so preview during the prepare screen
            // is not included.
            if (UpLiveActivity.this.isRecording()) {
                UpLiveActivity.this.previewStartTime = System.currentTimeMillis();
            }
            String log = "surfaceCreated1  " + UpLiveActivity.this.previewStartTime + " isRecording() "
                    + UpLiveActivity.this.isRecording();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Closes the open preview interval, e.g. start 10000, now 70000, previous 5000 gives
            // 65000 ms.
            if (UpLiveActivity.this.isRecording()) {
                UpLiveActivity activity = UpLiveActivity.this;
                long previous = activity.previewDuration;
                activity.previewDuration = System.currentTimeMillis() - UpLiveActivity.this.previewStartTime + previous;
                activity.previewStartTime = 0L;
            }
            UpLiveActivity activity = UpLiveActivity.this;
            KsyRecordClient client = activity.recordClient;
            // Pauses instead of stopping, because the surface is gone but the push session should
            // survive until surfaceChanged resumes it.
            if (client != null && client.isWorking() && !activity.recordClient.isPaused()) {
                activity.recordClient.pauseRecord();
            }
            KsyRecordClient client1 = UpLiveActivity.this.recordClient;
            if (client1 != null) {
                client1.surfaceDestroyed(holder.getSurface());
            }
            String log = "surfaceDestroyed  " + UpLiveActivity.this.previewDuration + " isRecording() "
                    + UpLiveActivity.this.isRecording();
        }
    };
    /**
     * True once surfaceCallback is on the preview holder. onDestroy removes the callback only when
     * this is set.
     */
    public boolean surfaceCallbackAdded = false;
    /**
     * Cleared when requestLiveStart sends its request, and set when the server answers 200 with a
     * JSON body.
     */
    public boolean liveStarted = false;
    /**
     * Connects the periodic data report to the QoS collector and copies the room counters from
     * each report into fields.
     */
    public DataReportRequest.DataReportCallback chatCallback = new DataReportRequest.DataReportCallback() {
        @Override
        public void onReportResult(int dataType, Object result, ArrayList<QosStatsCollector.QosSample> list) {
            // A returned sample list is handed back to the collector through restoreSamples; with
            // no collector the list is dropped.
            if (list != null) {
                QosStatsCollector stats = UpLiveActivity.this.qosStats;
                if (stats != null) {
                    stats.restoreSamples(list);
                }
            }
        }

        @Override
        public ArrayList<QosStatsCollector.QosSample> getStatList() {
            QosStatsCollector stats = UpLiveActivity.this.qosStats;
            // Drains the collector's pending samples for the report; gives an empty list when no
            // collector exists yet.
            return stats != null ? stats.drainSamples() : new ArrayList<>();
        }

        @Override
        public void onReportData(JSONObject jsonObject) {
            if (jsonObject != null) {
                // optInt gives 0 for missing keys, except hotValue and suv, which default to -1,
                // and heat, which defaults to 0 explicitly.
                UpLiveActivity.this.praiseCount = jsonObject.optInt("prais");
                UpLiveActivity.this.viewerCount = jsonObject.optInt("now");
                UpLiveActivity.this.hostCurrencyCount = jsonObject.optInt("hostcurrencynum");
                UpLiveActivity.this.roomState = jsonObject.optInt("roomstate");
                UpLiveActivity.this.minGiftGold = jsonObject.optInt("minGiftGold");
                UpLiveActivity.this.hotValue = jsonObject.optInt("hotValue", -1);
                UpLiveActivity.this.suvCount = jsonObject.optInt("suv", -1);
                UpLiveActivity.this.heatValue = jsonObject.optInt("heat", 0);
                StringBuilder sb = new StringBuilder();
                sb.append("praise:").append(UpLiveActivity.this.praiseCount).append(", usercount:").append(UpLiveActivity.this.viewerCount).append(", money:").append(UpLiveActivity.this.hostCurrencyCount).append(", suv:").append(UpLiveActivity.this.suvCount).append(", hot:").append(UpLiveActivity.this.roomState).append(", gift:").append(UpLiveActivity.this.minGiftGold).append(", hotValue:").append(UpLiveActivity.this.hotValue).toString();
            }
        }

        @Override
        public IMNetworkHelper.IMNetworkInfo getNetInfo() {
            // Caches the network info so the most recent value stays in networkInfo as well as
            // being returned.
            UpLiveActivity.this.networkInfo = IMNetworkHelper.getCurrentNetworkInfo(true);
            return UpLiveActivity.this.networkInfo;
        }
    };
    /**
     * Guards TelephonyManager registration so the listener is registered once and unregistered
     * once.
     */
    public boolean phoneListening = false;
    public IMNetworkHelper.IMNetworkInfo networkInfo = null;
    public VideoHeartbeatRequest.HeartbeatCallback heartbeatCallback = new VideoHeartbeatRequest.HeartbeatCallback() {
        @Override
        public void onHeartData(final JSONObject jsonObject) {
            // A null payload leaves all state unchanged, including heartbeatErrors.
            if (jsonObject == null) {
                return;
            }
            // The parse and any stop run on the UI thread, since enterLiveEndState changes views
            // and fragments.
            Runnable heartRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        UpLiveActivity.this.heartbeatErrors = 0;
                        UpLiveActivity.this.warningMessage = jsonObject.optString("warningmsg");
                        // getInt and getString throw JSONException for missing keys. The catch
                        // then drops the rest: heartbeatErrors and warningMessage are already set,
                        // but forbidInfo and the stop are skipped.
                        int status = jsonObject.getInt("status");
                        int delType = jsonObject.getInt("del_type");
                        jsonObject.getString("live_status");
                        UpLiveActivity.this.forbidInfo = UpLiveActivity.this.parseForbidInfo(jsonObject);
                        // Any nonzero status ends the live, but only while the recorder is still
                        // working.
                        if (status != 0) {
                            KewlLiveLogger.log("heart result stop: " + jsonObject.toString());
                            KsyRecordClient client = UpLiveActivity.this.recordClient;
                            if (client != null && client.isWorking()) {
                                // Maps the server status to an end code: status 1 with del_type 0
                                // gives 2, status 1 with any other del_type gives 1, and status 2
                                // or any other nonzero status gives 3.
                                int stopStatus = status != 2 && status == 1 ? delType == 0 ? 2 : 1 : 3;
                                UpLiveActivity.this.enterLiveEndState(stopStatus, true, delType);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            UpLiveActivity.this.runOnUiThread(heartRunnable);
        }

        @Override
        public void onHeartResult(int code, Object result) {}
    };
    public PopupWindow popupWindow;
    /**
     * Cancelled on TimerHandler in onDestroy.
     */
    public Runnable stopTimerTask;
    /**
     * True when the current stream's SDK type text parses to a number other than "0". initView and
     * the startup log use it.
     */
    public boolean vcallSupported;
    /**
     * Override read from the "config_force_bcast" preference in startCameraLive; -1 means no
     * override.
     */
    public int forceBroadcast;
    /**
     * Numeric SDK type of the current stream. It decides the push path in switchToLiveMode and is
     * sent with most reports.
     */
    public int sdkType;
    /**
     * Routes sticker-panel choices to recordClient. The sticker selection also works before
     * recording through faceShowListener.
     */
    public StickerPanel.StickerCallback stickerCallback;

    /**
     * Sets the remaining field defaults and builds the sticker callback, which needs the enclosing
     * instance.
     */
    public UpLiveActivity() {
        new Runnable() {
            @Override
            public void run() {
                KsyRecordClient client = UpLiveActivity.this.recordClient;
                if (client != null && client.isWorking()) {
                    UpLiveActivity.this.enterLiveEndState(6, false, 0);
                }
            }
        };
        popupWindow = null;
        new Runnable() {
            @Override
            public void run() {
                UpLiveActivity activity = UpLiveActivity.this;
                PopupWindow window = activity.popupWindow;
                if (window != null && window.isShowing()) {
                    activity.popupWindow.dismiss();
                    activity.popupWindow = null;
                }
            }
        };
        stopTimerTask = new Runnable() {
            @Override
            public void run() {}
        };
        vcallSupported = false;
        forceBroadcast = -1;
        sdkType = 0;
        stickerCallback = new StickerPanel.StickerCallback() {
            @Override
            public void onFilterSelected(String filter, int level) {
                // Filter name and level go straight to the recorder; without a recorder the choice
                // is dropped.
                KsyRecordClient client = UpLiveActivity.this.recordClient;
                if (client != null) {
                    client.switchFilter(filter, level);
                }
            }

            @Override
            public void onBeautyAdjusted(int filter, int level) {
                KsyRecordClient client = UpLiveActivity.this.recordClient;
                if (client != null) {
                    client.switchFilter(filter, level);
                }
            }

            @Override
            public void onBeautyChanged(int type, int value) {
                // Beauty parameters need only a recorder, not a working one, so they apply during
                // preview.
                KsyRecordClient client = UpLiveActivity.this.recordClient;
                if (client != null) {
                    client.setBeautyParam(type, value);
                }
            }

            @Override
            public void onStickerSelected(StickerBean bean) {
                // While the recorder is working, the sticker is applied to the live frames.
                // Otherwise only its URL goes to the face listener, e.g. for a preview on the
                // prepare screen.
                KsyRecordClient client = UpLiveActivity.this.recordClient;
                if (client != null && client.isWorking()) {
                    UpLiveActivity.this.recordClient.selectFace(bean);
                } else {
                    FaceTracker.FaceShowListener listener = UpLiveActivity.this.faceShowListener;
                    if (listener != null) {
                        listener.onFaceResource(bean.url);
                    }
                }
            }

            @Override
            public String getLiveId() {
                return UpLiveActivity.this.getLiveId();
            }
        };
    }

    /**
     * Returns false for null or empty input, and false when the string contains any entry of
     * blockedHosts as a substring anywhere, path and query included. Returns true otherwise.
     */
    public static boolean isAllowedHost(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String[] hosts = UpLiveActivity.blockedHosts;
        for (String host : hosts) {
            if (str.contains(host)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Confirms ending the live. Finish stops the live if it is recording, Continue keeps it, and
     * both log a choice code that depends on whether the chat is connected. Only one dialog exists
     * at a time.
     */
    public void showHangupDialog() {
        // A dialog already on screen is reused rather than stacked.
        if (hangupDialog != null) {
            return;
        }
        AlertDialog2.Builder builder = new AlertDialog2.Builder(this);
        // The message is wrapped in bold HTML tags and parsed, so the text shows in bold.
        Spanned spanned = Html.fromHtml("<b>" + getString(R.string.vcall_host_hangup_confirm) + "</b>");
        builder.params.message = spanned;
        builder.setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finish stops only a recording client; when it is not recording, the dialog just
                // closes.
                KsyRecordClient client = UpLiveActivity.this.recordClient;
                if (client != null && client.isRecording()) {
                    UpLiveActivity.this.stopLive(true);
                }
                // Codes 1619 and 1621 are sent for Finish, chosen by isChatConnected.
                if (UpLiveActivity.isChatConnected(UpLiveActivity.this)) {
                    AlgDataReporter.postLmFunction(1619);
                } else {
                    AlgDataReporter.postLmFunction(1621);
                }
                UpLiveActivity.this.hangupDialog = null;
            }
        });
        builder.setNegativeButton(R.string.continue_x, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Codes 1618 and 1620 are sent for Continue, chosen the same way.
                if (UpLiveActivity.isChatConnected(UpLiveActivity.this)) {
                    AlgDataReporter.postLmFunction(1618);
                } else {
                    AlgDataReporter.postLmFunction(1620);
                }
                UpLiveActivity.this.hangupDialog = null;
            }
        });
        hangupDialog = builder.create();
        // Each close path nulls hangupDialog, so the next back press or close click can build a
        // new one.
        hangupDialog.userDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UpLiveActivity.this.hangupDialog = null;
            }
        };
        hangupDialog.show();
        // -2 and -1 are the DialogInterface negative and positive button ids. Typeface style 1 is
        // bold. Both buttons get the same dark text and their own background.
        Button button = hangupDialog.getButton(-2);
        if (button != null) {
            button.setTypeface(Typeface.defaultFromStyle(1));
            button.setTextColor(Color.parseColor("#171717"));
            button.setBackgroundResource(R.drawable.bg_negative_button_dialog);
        }
        Button button1 = hangupDialog.getButton(-1);
        if (button1 != null) {
            button1.setTypeface(Typeface.defaultFromStyle(1));
            button1.setTextColor(Color.parseColor("#171717"));
            button1.setBackgroundResource(R.drawable.bg_positive_button_dialog);
        }
    }

    /**
     * Starts a camera or game live from the current stream's settings. Returns false without a
     * push URL or before startLiveFromSelection has set liveStartRequested; otherwise it sets
     * vcallSupported and sdkType and calls switchToLiveMode.
     */
    public boolean startCameraLive() {
        boolean empty = TextUtils.isEmpty(getCurrentStreamUrl());
        if (empty) {
            return false;
        }
        if (!liveStartRequested) {
            return false;
        }
        String sdkTypeText = getCurrentSdkType();
        // "0" (any case) turns vcall off. Other text is parsed, e.g. "3" gives sdkType 3 and
        // vcallSupported true. Text that does not parse leaves both fields as they were.
        if ("0".equalsIgnoreCase(sdkTypeText)) {
            vcallSupported = false;
            sdkType = 0;
        } else {
            try {
                sdkType = Integer.parseInt(sdkTypeText);
                vcallSupported = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // A preference value of 0 or more replaces both fields, e.g. 0 gives vcall off and sdkType
        // 0, and 2 gives vcall on and sdkType 2. -1 leaves the stream's values.
        if (ShareSwitches.enabled) {
            this.forceBroadcast = app.config.AppUtils.getPrefInt(ConfigManager.getInstance().store, "config_force_bcast", -1);
            int forced = this.forceBroadcast;
            if (forced >= 0) {
                vcallSupported = forced > 0;
                sdkType = this.forceBroadcast;
            }
        }
        switchToLiveMode();
        return true;
    }

    /**
     * Sends the title, location, city and category for the current live. Nothing is sent when all
     * of them are empty, or when the user id or live id is missing.
     */
    public final void reportLiveLocation() {
        if (userLocation == null && TextUtils.isEmpty(cityName) && TextUtils.isEmpty(liveTitle)
                && TextUtils.isEmpty(categoryId) && TextUtils.isEmpty(categoryName)) {
            return;
        }
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(getLiveId())) {
            AppHelper.updateLiveLocation(userId, liveTitle, getLiveId(), userLocation, cityName, categoryId,
                    locationExtra, categoryName);
        }
    }

    /**
     * Unregisters the call-state listener if it is registered. Called from both enterLiveEndState
     * and onDestroy; the flag makes the second call do nothing.
     */
    public final void stopPhoneStateListening() {
        if (phoneListening) {
            phoneListening = false;
            ((TelephonyManager) getSystemService("phone")).listen(phoneStateListener, 0);
            phoneStateListener = null;
        }
    }

    /**
     * Called to leave the game layout. The fixed screen size in ScreenUtils2 must be restored
     * before relayout so that other layout code sees full-screen values again.
     */
    public void resetGameLayout() {
        // Undoes enterGameLayout: MATCH_PARENT both ways, and the screen size saved there is restored.
        // previewView must be set.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ScreenUtils2.setScreenHeight(savedScreenHeight);
        ScreenUtils2.setScreenWidth(savedScreenWidth);
        previewView.setLayoutParams(layoutParams);
        KsyRecordClient client = recordClient;
        if (client != null) {
            client.setGameStart(false);
        }
    }

    /**
     * True only when the IM connection is up and the current stream's chatSystem is 3; with no
     * stream info, chatSystem counts as 0.
     */
    public final boolean isCallConnected() {
        boolean connected = IMManager.getInstance().isConnected();
        boolean z = false;
        if (!connected) {
            return false;
        }
        VideoCreateResult streamInfo = getCurrentStreamInfo();
        return (streamInfo != null ? streamInfo.chatSystem : 0) == 3 ? true : z;
    }

    /**
     * Writes flag 3. The flag also gets 1 in onCreate, 2 in onStop and 4 in onDestroy, so it holds
     * the latest of these steps.
     */
    @Override
    public void handleHomeKey() {
        super.handleHomeKey();
        hideSoftInput();
        PrefsCache.getInstance(AppState.application).setUpLiveNormalFlag(3);
    }

    public KsyRecordClientConfig getRecordConfig() {
        return recordConfig;
    }

    /**
     * Uses the stream's height, and falls back to the recorder's preview height when there is no
     * stream info or the height is 0. Gives 0 when neither is available.
     */
    public final int getVideoHeight() {
        VideoCreateResult streamInfo = getCurrentStreamInfo();
        int height;
        if (streamInfo != null) {
            height = streamInfo.height;
        } else {
            height = 0;
        }
        if (height == 0) {
            KsyRecordClient client = recordClient;
            if (client != null) {
                height = client.getPreviewHeight();
            }
        }
        return height;
    }

    @Override
    public void handleScreenOff() {
        super.handleScreenOff();
        hideSoftInput();
    }

    /**
     * Same fallback as getVideoHeight, for the width.
     */
    public final int getVideoWidth() {
        VideoCreateResult streamInfo = getCurrentStreamInfo();
        int width;
        if (streamInfo != null) {
            width = streamInfo.width;
        } else {
            width = 0;
        }
        if (width == 0) {
            KsyRecordClient client = recordClient;
            if (client != null) {
                width = client.getPreviewWidth();
            }
        }
        return width;
    }

    /**
     * e.g. videoType 8 returns vcallStreamInfo, and videoType 1 or any value other than 2, 8 or 10
     * returns defaultStreamInfo. The result may be null before the create request has answered.
     */
    public VideoCreateResult getCurrentStreamInfo() {
        int type = this.videoType;
        return type == 2 ? pcStreamInfo : type == 8 ? vcallStreamInfo : type == 10 ? gameStreamInfo : defaultStreamInfo;
    }

    /**
     * The stream's isTcLine text holds the SDK type that startCameraLive parses; "" without stream
     * info.
     */
    public String getCurrentSdkType() {
        VideoCreateResult streamInfo = getCurrentStreamInfo();
        if (streamInfo != null) {
            return streamInfo.isTcLine;
        }
        return "";
    }

    public int getCurrentLevel() {
        VideoCreateResult streamInfo = getCurrentStreamInfo();
        if (streamInfo != null) {
            return streamInfo.level;
        }
        return 0;
    }

    public final String getCurrentRoomId() {
        VideoCreateResult streamInfo = getCurrentStreamInfo();
        if (streamInfo != null) {
            return streamInfo.roomId;
        }
        return "";
    }

    public final String getCurrentStreamUrl() {
        VideoCreateResult streamInfo = getCurrentStreamInfo();
        if (streamInfo != null) {
            return streamInfo.pushUrl;
        }
        return "";
    }

    /**
     * Returns the current stream's video id, or "" without stream info. An empty id also files bug
     * report 2025 with the video type, and a failure to file is only printed.
     */
    public String getLiveId() {
        VideoCreateResult streamInfo = getCurrentStreamInfo();
        String videoId;
        if (streamInfo != null) {
            videoId = streamInfo.videoIdValue;
        } else {
            videoId = "";
        }
        if (AppUtils.isEmptyString(videoId)) {
            int vtype = this.videoType;
            try {
                BugReportUtil.reportBug(2025, 0, "vid=" + videoId + ", vtpe=" + vtype);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoId;
    }

    /**
     * Mirrors the frame horizontally with a scale of -1 on x when the front camera is active, so
     * the capture matches what the host sees. Returns null without a recorder.
     */
    public Bitmap getCaptureBitmap() {
        KsyRecordClient client = recordClient;
        if (client == null) {
            return null;
        }
        Bitmap captureBitmap = client.getCaptureBitmap();
        if (captureBitmap != null && cameraFacing == 1) {
            int width = captureBitmap.getWidth();
            int height = captureBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(-1.0F, 1.0F);
            captureBitmap = Bitmap.createBitmap(captureBitmap, 0, 0, width, height, matrix, true);
        }
        return captureBitmap;
    }

    public IMStateMachine getImStateMachine() {
        return imStateMachine;
    }

    public int getStartFansCount() {
        return startFansCount;
    }

    /**
     * The host's own title wins. Otherwise the title in videoDataInfo is used, and "" when neither
     * is set.
     */
    public String getDisplayTitle() {
        if (!TextUtils.isEmpty(liveTitle)) {
            return liveTitle;
        }
        VideoDataInfo info = this.videoDataInfo;
        if (info != null && !TextUtils.isEmpty(info.getTitle())) {
            return this.videoDataInfo.getTitle();
        }
        return "";
    }

    public Beam9DimensUtils.NineBeamMode getNineBeamMode() {
        return nineBeamMode;
    }

    /**
     * Always reads the vcall stream, whatever videoType is current.
     */
    public int getVcallGuestCount() {
        VideoCreateResult streamInfo = this.vcallStreamInfo;
        if (streamInfo != null) {
            return streamInfo.guestCount;
        }
        return 0;
    }

    public String getStreamName() {
        VideoCreateResult streamInfo = getCurrentStreamInfo();
        return streamInfo != null ? streamInfo.streamName : "";
    }

    public StickerBean getSelectedSticker() {
        StickerPanel panel = this.stickerManager;
        if (panel != null) {
            return panel.selectedSticker;
        }
        return null;
    }

    /**
     * Host part of the push URL, or null when no URL exists.
     */
    public String getStreamHost() {
        if (!TextUtils.isEmpty(getCurrentStreamUrl())) {
            return Uri.parse(getCurrentStreamUrl()).getHost();
        }
        return null;
    }

    public long getLiveDuration() {
        return liveDuration;
    }

    public long getForegroundDuration() {
        return foregroundDuration;
    }

    /**
     * Prefers the IP the recorder's sender reports. If that is empty, it asks DnsPrefetcher for
     * the stream host's address. Never returns null, only "".
     */
    public String getServerIp() {
        KsyRecordClient client = recordClient;
        String senderServerIP;
        if (client != null) {
            senderServerIP = client.getSenderServerIP();
        } else {
            senderServerIP = null;
        }
        if (TextUtils.isEmpty(senderServerIP)) {
            senderServerIP = DnsPrefetcher.getInstance().lookupHostAddress(getStreamHost());
        }
        return senderServerIP == null ? "" : senderServerIP;
    }

    public String getLiveIdForLog() {
        return getLiveId();
    }

    /**
     * e.g. setCurrentUserCount(40) plus extra deltas summing to 5 gives 45.
     */
    public int getTotalUserCount() {
        return baseUserCount + extraUserCount;
    }

    /**
     * Ends the live with code 17 only when the kicked user is the signed-in host.
     */
    @Override
    public void onKickedOut(String roomId, String targetUserId, int reason) {
        if (TextUtils.equals(UserSession.instance.getUserId(), targetUserId)) {
            enterLiveEndState(17, false, 0);
        }
    }

    public int getVideoType() {
        return videoType;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public String getVid() {
        return getLiveId();
    }

    /** liveMode 1 starts with the video output closed: an audio-only live. */
    public boolean isAudioMode() {
        return liveMode == 1;
    }

    /** The host of an up-live is the signed-in user. */
    public String getHostUid() {
        return UserSession.instance.getUserId();
    }

    /** The host's reward right, as the IM state machine has it; empty without one. */
    @Override
    public String getRewardRight() {
        return imStateMachine != null ? imStateMachine.getRewardPrivilege() : "";
    }

    /** The host's guard type, as the IM state machine has it; 0 without one. */
    @Override
    public int getGuardType() {
        return imStateMachine != null ? imStateMachine.getGuardType() : 0;
    }

    public int getGameType() {
        return liveGameType;
    }

    /** The same as LiveVideoPlayerFragment.getLiveType, read from this live's video info. */
    public int getLiveType() {
        return videoDataInfo != null ? videoDataInfo.getExtraNumberB() : 0;
    }

    public final void changeCameraPreviewSize(int width, int height) {
        KsyRecordClient client = recordClient;
        if (client != null) {
            client.changeCameraPreviewSize(width, height);
        }
    }

    public ChatFraUpliveBase getChatFragment() {
        return chatFragment;
    }

    /**
     * Passes the video id to the friend notifier; does nothing for null info or after onDestroy
     * has nulled the holder.
     */
    public final void applyVideoDataInfo(VideoDataInfo info) {
        if (info != null) {
            FriendNotifier notifier = this.liveInfoHolder;
            if (notifier != null) {
                notifier.setAccount(info.getVid());
            }
        }
    }

    /**
     * Unlocks the chat, then removes the bonus list fragment and hides its container. A missing
     * fragment only unlocks the chat.
     */
    public void closeBonusUserList() {
        setChatVisible(true);
        BonusUserListFragment fragment = bonusListFragment;
        if (fragment != null) {
            fragment.finish();
            getSupportFragmentManager().beginTransaction().remove(bonusListFragment).commitAllowingStateLoss();
            bonusListFragment = null;
            findViewById(R.id.layout_bonus_user).setVisibility(View.GONE);
        }
    }

    /**
     * Same as closeBonusUserList for the share fragment, which has no container to hide.
     */
    public void closeShareFragment() {
        setChatVisible(true);
        BaseFra fra = shareFragment;
        if (fra != null) {
            fra.finish();
            getSupportFragmentManager().beginTransaction().remove(shareFragment).commitAllowingStateLoss();
            shareFragment = null;
        }
    }

    /**
     * Needs stickerManager, which exists from onCreate until onDestroy.
     */
    public void showStickerPanel(int sourceType, FragmentManager fragmentManager, StickerPanel.PanelListener listener) {
        StickerPanel panel = this.stickerManager;
        if (panel != null) {
            panel.show(sourceType, fragmentManager, listener);
        }
    }

    public void hideStickerPanel() {
        StickerPanel panel = this.stickerManager;
        if (panel != null) {
            panel.dismissPanel();
        }
    }

    public final boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Restores the recorder only while it is working.
     */
    @Override
    public void restorePreview() {
        KsyRecordClient client = recordClient;
        if (client != null && client.isWorking()) {
            recordClient.restore();
        }
    }

    public final boolean isGameMode() {
        return videoType == 10;
    }

    /**
     * Every title change is reported again through reportLiveLocation.
     */
    public void setLiveTitle(String title) {
        liveTitle = title;
        reportLiveLocation();
    }

    public boolean isFrontCamera() {
        return cameraFacing == 1;
    }

    /**
     * Used to tell whether the end screen is on screen; false before enterLiveEndState has built
     * it.
     */
    public boolean isLiveEndShowing() {
        CheezUpLiveEndFragment fragment = this.liveEndFragment;
        return fragment != null && fragment.isUserVisible();
    }

    /**
     * Shows the chat container and installs a fresh chat fragment wired to this activity and the
     * recorder. User fields may still be unset here, so switchToLiveMode calls onRoomConfig again
     * after reading the account.
     */
    public void initView() {
        chatContainer = findViewById(R.id.chat_uplive_fragment_container);
        chatContainer.setVisibility(View.VISIBLE);
        chatFragment = new ChatFraUplive();
        chatFragment.onRoomConfig(userAvatar, userNickname, getLiveId(), true, userId, true, userLevel, userTag);
        chatFragment.setUpliveListener(this);
        chatFragment.setRecordClient(recordClient);
        // Chat is disabled only for a vcall-capable stream whose sdkType is 2.
        liveRoomModel.setChatEnabled(!vcallSupported || sdkType != 2);
        // Resets the room model for the current game type before the chat fragment attaches.
        liveRoomModel.resetState(liveGameType);
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_uplive_fragment_container, chatFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Keeps the view model and the recorder output in step, so a later recorder reconfiguration
     * can restore the state from liveRoomModel.isPaused().
     */
    public void setMute(boolean muted) {
        LiveRoomDataViewModel model = liveRoomModel;
        if (model != null) {
            model.setPaused(muted);
        }
        KsyRecordClient client = recordClient;
        if (client != null) {
            client.setMuteOutput(muted, true);
        }
    }

    public boolean isPcLive() {
        return videoType == 2;
    }

    /**
     * Locks or unlocks the chat fragment; side panels call this with false on open and true on
     * close.
     */
    public void setChatVisible(boolean visible) {
        ChatFraBase base = chatFragment;
        if (base != null) {
            base.onLockChanged(visible);
        }
    }

    public boolean isRecording() {
        KsyRecordClient client = recordClient;
        return client != null && client.isRecording();
    }

    /**
     * Ends the live once. A second call is ignored until switchToLiveMode clears stopping. A
     * previewing client is only stopped through stopLiveRecording; otherwise the end screen opens
     * with 0 when the user asked and 11 when not.
     */
    public void stopLive(boolean byUser) {
        KsyRecordClient client = recordClient;
        if (client == null) {
            return;
        }
        if (stopping) {
            return;
        }
        stopping = true;
        if (client != null && client.isPreviewing()) {
            stopLiveRecording();
        } else {
            enterLiveEndState(byUser ? 0 : 11, false, 0);
        }
    }

    public final boolean isScreenRecordMode() {
        return videoType == 2;
    }

    /**
     * Tells the server whether super invite is on for the current live id.
     */
    public final void setSuperInvite(boolean on) {
        KewlLiveLogger.log("switchSuperInvite:  " + on);
        SuperInviteSwitchRequest request = new SuperInviteSwitchRequest(getLiveId(), on, null);
        HttpManager.getInstance().send(request);
    }

    /**
     * Records stage 4, then takes one of three paths by videoType. PC live starts right away, tells
     * the server and opens the instructions screen with the push address. Screen record first asks for capture consent (request 101). Camera and
     * game lives go through startCameraLive.
     */
    public boolean startLiveFromSelection() {
        // Records stage 4 before branching; enterPrepareMode recorded 2 and switchToLiveMode
        // records 5 for camera lives.
        setLiveStateStep(4);
        if (isPcLive()) {
            // Hides the camera preview, because a PC live streams from the computer.
            previewView.setVisibility(View.GONE);
            KsyRecordClient client = recordClient;
            if (client != null) {
                client.startPcLive();
            }
            switchToLiveMode();
            // requestLiveStart runs here right away; for camera lives it waits for
            // OnStartComplete.
            requestLiveStart();
            // The computer pushes the stream: the instructions screen shows it the push address, and the
            // game live service keeps its notification while the game live runs.
            startService(new Intent(this, GameUpliveService.class));
            startActivity(new Intent(this, GamePcInstrutionsAct.class).putExtra("upliveUrl", getCurrentStreamUrl()));
            return true;
        }
        if (isScreenRecordMode()) {
            previewView.setVisibility(View.GONE);
            try {
                // Without a manager or a capture screen, a toast shows and the method still
                // returns true.
                mediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService("media_projection");
                // The result comes back in onActivityResult under request code 101.
                startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 101);
            } catch (ActivityNotFoundException e) {
                KewlLiveLogger.log(e.toString());
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.start_record_fail), 0);
            }
            return true;
        }
        // A game live hides the preview but still goes through startCameraLive.
        if (isGameMode()) {
            previewView.setVisibility(View.GONE);
        }
        // Must be set before startCameraLive, which returns false without it.
        liveStartRequested = true;
        return startCameraLive();
    }

    /**
     * Moves from preview to live. It sizes the preview, sets up QoS collection, configures and
     * starts the push for the current SDK type, registers the phone listener, builds the chat
     * fragment and IM state machine, then sends start reports or reports an unsupported SDK type.
     * Without a recorder it ends with code 7.
     */
    public final void switchToLiveMode() {
        if (recordClient == null) {
            enterLiveEndState(7, false, 0);
            return;
        }
        // A video call uses a fixed 640x480 preview. Other camera lives resize only when the
        // preview differs from the stream size. Screen and game lives skip resizing.
        if (!isScreenRecordMode() && !isGameMode()) {
            if (videoType == 8) {
                changeCameraPreviewSize(640, 480);
            } else if (recordClient.getPreviewWidth() != getVideoWidth()
                    || recordClient.getPreviewHeight() != getVideoHeight()) {
                changeCameraPreviewSize(getVideoWidth(), getVideoHeight());
            }
        }
        KewlLiveLogger.log("------------switchToLiveMode----" + System.currentTimeMillis());
        // Resizes for the keyboard and keeps it hidden at first, for the chat input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dispatchStarted();
        // Follower count at start, used to work out fans gained at the end.
        startFansCount = UserSession.instance.getAccountInfo().follower;
        KewlLiveLogger.log("switchToLiveMode: " + getLiveId());
        // A new collector for each call, so counts from a previous start are not carried over.
        qosStats = new QosStatsCollector();
        KewlLiveLogger.log("------------ setmURI   uri----" + getCurrentStreamUrl());
        recordConfig.setmUrl(getCurrentStreamUrl());
        KsyRecordClient client = recordClient;
        int beamType = 10;
        if (client != null) {
            client.addQosListener(10, qosStats.statsListener);
            recordClient.addQosListener(10, qosStats.detailListener);
            KsyRecordClient client1 = recordClient;
            int interval;
            if (LiveUtils.isGoodNetwork()) {
                interval = AppUtils.getRemoteConfigInt("recorder", "rec_qos_t", 120);
            } else {
                interval = AppUtils.getRemoteConfigInt("recorder", "rec_qos_t_slow", 120);
            }
            // The rate listener period comes from config: rec_qos_t on a good network,
            // rec_qos_t_slow otherwise, 120 by default. It is floored at 30, e.g. 10 becomes 30.
            client1.addQosListener(Math.max(interval, 30), qosStats.rateListener);
        }
        lastStartTime = System.currentTimeMillis();
        // Starts collection at the same moment lastStartTime is reset.
        qosStats.start(new RecordStatsListener(this));
        boolean empty = TextUtils.isEmpty(getCurrentStreamUrl());
        // Without a push URL, none of the recorder setup below runs, but the chat and IM setup
        // still happens.
        if (!empty) {
            try {
                recordClient.setPushStreamStateListener(pushStreamListener);
                recordClient.setStartListener(pushStreamListener);
                VideoCreateResult streamInfo = getCurrentStreamInfo();
                // Bitrate in kbps comes from the stream's good or slow value; without stream info
                // it is 680 or 550 depending on the network.
                int bitrate = streamInfo != null ? LiveUtils.isGoodNetwork() ? streamInfo.goodBitrate : streamInfo.slowBitrate
                        : LiveUtils.isGoodNetwork() ? 680 : 550;
                // beamType starts at 10. Video call gives 9 when liveMode is 1 and 8 otherwise,
                // videoType 10 keeps 10, and every other type gives 0.
                if (videoType == 8) {
                    if (liveMode == 1) {
                        beamType = 9;
                    } else {
                        beamType = 8;
                    }
                } else if (videoType != 10) {
                    beamType = 0;
                }
                // Push dimensions, bitrates and frame rate for this beam type come from
                // LiveConfig.
                LiveConfig.LivePushConfigData pushConfig = LiveConfig.getInstance().getPushConfig(beamType, true, false);
                int currentSdkType = this.sdkType;
                CommonIMLive live = null;
                // Type 1 with a room id, type 4 and type 3 take this branch. Only 4 and 3 build a
                // CommonIMLive here; for type 1 the solution passed on is null.
                if (currentSdkType == 1 && !TextUtils.isEmpty(getCurrentRoomId()) || this.sdkType == 4 || this.sdkType == 3) {
                    String roomLog = "TCRoomId = " + getCurrentRoomId();
                    if (this.sdkType == 4) {
                        live = LiveStreamFactoryHolder.createLiveStream(AppState.application.getApplicationContext(),
                                UserSession.instance.getUserId(), getCurrentRoomId(), beamType, true, getCurrentLevel(), false);
                    } else if (this.sdkType == 3) {
                        live = LiveStreamFactoryHolder.createLiveStreamWithFlag(AppState.application.getApplicationContext(),
                                UserSession.instance.getUserId(), getCurrentRoomId(), beamType, true, getCurrentLevel(), false, false);
                    }
                    recordClient.setLiveSolution(live);
                    if (liveRoomModel != null) {
                        // Applies the stored mute state to the new solution.
                        setMute(liveRoomModel.isPaused());
                    }
                    recordClient.setMixBitrate(pushConfig.mixBitrate, pushConfig.getMixWidth(), pushConfig.getMixHeight());
                    Rect videoRect = VcallDimens.getVideoRect(false);
                    // Places the small video view from VcallDimens' rect, converted from dp to
                    // pixels; the third value is the rect's height.
                    recordClient.setSmallViewPositionAndSize(ScreenUtils2.dpToPx(AppState.application, videoRect.left),
                            ScreenUtils2.dpToPx(AppState.application, videoRect.top),
                            ScreenUtils2.dpToPx(AppState.application, videoRect.height()), true, true);
                    recordConfig.setmVideoWidth(pushConfig.recWidth);
                    recordConfig.setmVideoHeight(pushConfig.recHeight);
                    boolean twoMode;
                    // Beam types 8 and 9 both use recorder beam type 8. The host sits at index 4
                    // in nine mode and at index 0 otherwise, and two mode switches to the
                    // two-person size and bitrate.
                    if (beamType == 8 || beamType == 9) {
                        recordClient.setBeamType(8);
                        recordClient.setNineBeamMode(getNineBeamMode());
                        recordClient.setHostIndex(getNineBeamMode() == Beam9DimensUtils.NineBeamMode.NINE_MODE ? 4 : 0);
                        twoMode = getNineBeamMode() == Beam9DimensUtils.NineBeamMode.TWO_MODE;
                    } else {
                        twoMode = false;
                    }
                    int width = twoMode ? pushConfig.twoWidth : pushConfig.recWidth;
                    int height = twoMode ? pushConfig.twoHeight : pushConfig.recHeight;
                    int videoBitrate = twoMode ? pushConfig.twoBitrate : pushConfig.recVbr;
                    // sdkType 3 uses its own minimum video bitrate.
                    int minFrameRate = this.sdkType == 3 ? pushConfig.recVbrSlow : pushConfig.recVbrMin;
                    recordClient.setEncodeParams(recordConfig.getVideoWidth(), recordConfig.getVideoHeight(), width, height,
                            videoBitrate, pushConfig.getClampedPushFrameRate(), minFrameRate);
                    recordClient.videoForLandscape(false);
                    // Audio-only live: the video output is closed after the encoder is configured.
                    if (liveMode == 1) {
                        recordClient.closeVideoOutput(true);
                    }
                } else {
                    // Built-in path: a fixed 368x640 encode. The bitrate is converted from kbps to
                    // bits, e.g. 680 * 1024 = 696320. PC lives keep their own bitrate.
                    recordClient.setLiveSolution(null);
                    recordConfig.setmVideoWidth(368);
                    recordConfig.setmVideoHeight(640);
                    if (videoType != 2) {
                        recordConfig.setmVideoBitRate(bitrate * 1024);
                    }
                    recordClient.videoForLandscape(false);
                }
                // Output is mirrored unless the user turned the mirror preference on.
                recordClient.setOutputMirror(!PrefsCache.getInstance(AppState.application).isUpliveMirrorOpen());
                KewlLiveLogger.log("startRecord: vcallSupported = " + vcallSupported);
                // Screen recording only records the encode size here, swapping width and height
                // when orientation is 1, e.g. 368x640 becomes 640x368. Recording starts later in
                // forwardScreenCaptureResult.
                if (isScreenRecordMode()) {
                    encodeWidth = orientation == 1 ? recordConfig.getVideoHeight() : recordConfig.getVideoWidth();
                    encodeHeight = orientation == 1 ? recordConfig.getVideoWidth() : recordConfig.getVideoHeight();
                    recordConfig.setmVideoWidth(encodeWidth);
                    recordConfig.setmVideoHeight(encodeHeight);
                } else {
                    setLiveStateStep(5);
                    // Camera lives pass true and game lives pass false to startRecord.
                    recordClient.startRecord(!isGameMode());
                }
                // Opens the first preview interval and clears the stop guard so stopLive works
                // again.
                previewStartTime = System.currentTimeMillis();
                stopping = false;
            } catch (KsyRecordException e) {
                // On a KsyRecordException the message is built but not logged, and execution
                // continues to the chat setup below.
                e.printStackTrace();
                String error = "Client Error, reason = " + e.getMessage();
            }
        }
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneCallStateListener(this);
        }
        if (!phoneListening) {
            phoneListening = true;
            ((TelephonyManager) getSystemService("phone")).listen(phoneStateListener, 32);
        }
        initView();
        AccountInfo accountInfo = UserSession.instance.getAccountInfo();
        userNickname = accountInfo.nickname;
        userAvatar = accountInfo.face;
        userId = accountInfo.uid;
        userLevel = (int) accountInfo.level;
        userTag = accountInfo.tag;
        // Calls onRoomConfig again, now with the account's nickname, avatar, uid, level and tag,
        // which were read just above.
        chatFragment.onRoomConfig(userAvatar, userNickname, getLiveId(), true, userId, true, userLevel, userTag);
        chatFragment.setRoomState(orientation);
        chatFragment.setScreenRecordMode(isScreenRecordMode());
        chatFragment.setPrepared(false);
        // e.g. a stream level of 2 or more gives true, and 1 or no stream gives false.
        boolean levelSupported = getCurrentLevel() >= 2;
        chatFragment.onLiveStateChanged(levelSupported);
        chatFragment.onFriendNotify(liveInfoHolder);
        chatFragment.setRoomInfoProvider(this);
        // A new IM state machine for each call. It is registered on EventBus once and unregistered
        // in onDestroy.
        imStateMachine = new IMStateMachine(this, chatFragment, this, true, true, isCallConnected());
        imStateMachine.setUserInfo(userId, getLiveId(), userAvatar, userNickname, userId, userAvatar, accountInfo.level,
                isCallConnected());
        imStateMachine.updateRoomInfo(userId, getLiveId(), true);
        imStateMachine.init();
        if (!userLogged) {
            String log = "user id=" + getLiveId();
            imStateMachine.setVideoId(getLiveId(), isCallConnected());
            userLogged = true;
        }
        if (imStateMachine != null && !EventBus.getDefault().isRegistered(imStateMachine)) {
            EventBus.getDefault().register(imStateMachine);
        }
        VideoUtil.getInstance().notifyVideoStart(getLiveId(), userId, true, this);
        int currentSdkType = this.sdkType;
        // A type-1 stream with a room id, or any type KsyRecordClient does not support, is
        // reported through OnStartFailed(4), which ends the live. Otherwise the contribution
        // query, start reports and timers begin.
        if (currentSdkType == 1 && !TextUtils.isEmpty(getCurrentRoomId()) ? true : !KsyRecordClient.isSupportSDKType(currentSdkType)) {
            pushStreamListener.OnStartFailed(4);
        } else {
            AppHelper.requestContributionInfo(userId, UserSession.instance.getUserId(), getLiveId(), 0,
                    new ContributeResultListener(this), null);
            int source = this.sourceType;
            // Source 13 is reported as 11; every other source is reported as it is.
            int reportSource = source != 13 ? source : 11;
            AppHelper.reportWatchLive(getLiveId(), 1, ConfigManager.getInstance().getBeautyLevel(), userId, reportSource,
                    this.sdkType, 1, "1", UserSession.instance.getAccountInfo().level, videoType, 1, 2,
                    UserSession.instance.getAccountInfo().gender, getNineBeamMode(), liveMode == 1);
            // Builds the start-time broadcast report. Fans, viewers and lengths are 0 at start;
            // the end report in enterLiveEndState fills them.
            if (this.videoDataInfo != null && UserSession.instance.getAccountInfo() != null) {
                AlgDataReporter.BroadcastData data = new AlgDataReporter.BroadcastData();
                VideoDataInfo info = this.videoDataInfo;
                AccountInfo account = UserSession.instance.getAccountInfo();
                if (info != null && account != null) {
                    data.role = info.isVideoTypeEight() ? 4 : 3;
                    data.group = data.getViewerType(info);
                    data.when = 1;
                    data.liveKind = info.getExtraNumberB();
                    data.gender = account.gender;
                    data.levelValue = (int) account.level;
                    data.fans = 0;
                    data.viewers = 0;
                    data.videoId = info.getVid();
                    data.source = 100;
                    data.serialNumber = -1;
                    data.length = 0;
                    data.lengthAll = 0;
                }
                new AlgDataReporter().reportBroadcastWatch(data, "upLive start...");
            }
            EventTracker.getInstance(AppState.application).reportBroadcaster();
            // liveStartTime and foregroundStartTime begin here, so durations count from a
            // confirmed SDK type, not from activity creation.
            liveStartTime = System.currentTimeMillis();
            foregroundStartTime = System.currentTimeMillis();
            if (!statsReported) {
                statsReported = true;
                AppHelper.reportStartLive(0, getLiveIdForLog(), videoType, this.sdkType);
            }
            // Counts one more up-live for the signed-in user in the prefs cache.
            statsManager.increaseUpliveTimes(UserSession.instance.getUserId(), 1);
            // 300000 ms is five minutes.
            if (TaskManager.getInstance().hasGiftBroadcast()) {
                mainHandler.postDelayed(heartbeatRunnable, 300000L);
            }
            ManagerListener managerListener = getManagerListener();
            // The cast assumes the chat fragment's message store is a RoomManager.
            if (managerListener != null) {
                ((RoomManager) managerListener).show();
            }
            ThreadHandlers.postIo(new MobileRssiLogTask(this));
        }
        // Reported even on the unsupported-SDK path above.
        reportLiveLocation();
    }

    /**
     * Removes the prepare screen and hides its container. Nothing happens while state is saved or
     * when the fragment is already gone.
     */
    public void removePrepareFragment() {
        if (prepareFragment != null && !inBackground) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(prepareFragment);
            fragmentTransaction.commitAllowingStateLoss();
            prepareFragment = null;
            uploadContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the result to the chat fragment, then handles screen-capture consent (101), appeal
     * (100) and the permission settings return (5), then passes the result to the cover or prepare
     * fragment.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d("UpliveActivity", "onActivityResult requestCode = " + requestCode + "\uff0c resultCode = " + resultCode);
        Fragment chat = chatFragment;
        if (chat != null) {
            chat.onActivityResult(requestCode, resultCode, data);
        }
        // -1 is RESULT_OK; a refused capture shows a tip and closes the activity.
        if (requestCode == 101 && resultCode != -1) {
            ToastHelper.showToastRes(this, R.string.live_game_screen_record_tip, 1000);
            finish();
            return;
        }
        if (requestCode == 101 && resultCode == -1) {
            // On Android Q and later the capture needs a running foreground service, so the result
            // is kept and applied only after the service reports back.
            if (BaseUtils.isAtLeastQ()) {
                LogHelper.d("UpliveActivity", "startScreenRecordService code = " + resultCode);
                screenRecordIntent = new Intent(this, ScreenRecordService.class);
                screenRecordIntent.putExtra("callback", new ResultReceiver(null) {
                    /**
                     * Only code 1 (the service runs) forwards the captured result code and intent;
                     * other codes are just logged.
                     */
                    @Override
                    protected void onReceiveResult(int code, Bundle resultData) {
                        super.onReceiveResult(code, resultData);
                        LogHelper.d("UpliveActivity", "startScreenRecordService onReceiveResult resultCode = " + code);
                        if (code == 1) {
                            UpLiveActivity.forwardScreenCaptureResult(UpLiveActivity.this, resultCode, data);
                        }
                    }
                });
                try {
                    startForegroundService(screenRecordIntent);
                } catch (Exception e) {
                    LogHelper.d("UpliveActivity", "startScreenRecordService Exception = " + e);
                }
            } else {
                // Older versions apply the capture result right away.
                forwardScreenCaptureResult(resultCode, data);
            }
        } else if (requestCode == 100) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String appealId = extras.getString("appeal_id");
                    String forbidReason = extras.getString("forbid_reason");
                    // An appeal id and a reason together show the appealed dialog; any missing
                    // piece closes the activity.
                    if (!TextUtils.isEmpty(appealId) && !TextUtils.isEmpty(forbidReason)) {
                        new NewForbidDialog(this, forbidReason, NewForbidDialog.Type.FROM_APPEALED, appealId, 2).show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (requestCode == 5) {
            // Back from the settings screen: a permission still missing shows the dialog again,
            // otherwise the background is cleared and preview starts.
            if (PermissionUtil.isAnyPermissionDenied(PermissionUtil.cameraAudioPermissions)) {
                PermissionUtil.showPermissionDeniedDialog(this, PermissionUtil.cameraAudioPermissions, true, 5);
            } else {
                setVideoMode(-1);
                enterPrepareMode();
            }
        }
        // Upper 16 bits of the request code; only codes with these bits at 0 are passed to the
        // fragment below.
        int highBits = requestCode >> 16;
        Fragment fragment = this.uploadCoverFragment;
        // The cover fragment takes precedence over the prepare fragment; with neither, the result
        // stops here.
        if (fragment == null) {
            fragment = prepareFragment;
            if (fragment == null) {
                return;
            }
        }
        // Codes 128 and 127 go to the fragment whatever their high bits are.
        if ((requestCode == 128 || requestCode == 127) && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (highBits == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Tells the room the host is back (type 1) and clears anchorLeft.
     */
    @Override
    public void onAnchorBack() {
        BaseContent content = new AnchorLeaveMsgContent(1, "", userAvatar, userId, getLiveId());
        content.setIsMine(true);
        ChatRoomClient.getInstance().sendMsg(content, getLiveId());
        anchorLeft = false;
    }

    /**
     * Tells the room the host has stepped away (type 0) and sets anchorLeft.
     */
    @Override
    public void onAnchorLeave() {
        BaseContent content = new AnchorLeaveMsgContent(0, "", userAvatar, userId, getLiveId());
        content.setIsMine(true);
        ChatRoomClient.getInstance().sendMsg(content, getLiveId());
        anchorLeft = true;
    }

    /**
     * Back goes, in order, to the whisper panel while the mic is on, then the bonus list, then the
     * share panel, then the hang-up dialog while recording. Otherwise the default back runs.
     */
    @Override
    public void onBackPressed() {
        UpLivePrepareFragment prepare = this.prepareFragment;
        // While the prepare fragment is on its own main page, back does nothing here.
        if (prepare == null || prepare.isOtherPage()) {
            ChatFraBase base = chatFragment;
            if (base != null && base.isMicOn()) {
                // With the mic on, back is always consumed, even when no whisper fragment exists.
                if (chatFragment.getWhisperFragment() != null) {
                    chatFragment.getWhisperFragment().onBackPressed();
                }
                return;
            }
            BonusUserListFragment fragment = bonusListFragment;
            if (fragment != null && fragment.isUserVisible()) {
                closeBonusUserList();
                return;
            }
            BaseFra fra = shareFragment;
            if (fra != null && fra.isUserVisible()) {
                closeShareFragment();
                return;
            }
            KsyRecordClient client = recordClient;
            if (client != null && client.isRecording()) {
                LiveStatusCallback callback = this.liveStatusCallback;
                if (callback != null) {
                    ((UpLiveCallback) callback).upliveFragment.closePanel();
                }
                showHangupDialog();
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * Maps recorder errors to end codes on the UI thread, and only while the recorder works: type
     * 1 gives 8, 2 gives 9, 4 gives 10, and 5 gives 14 for code 13 and 7 otherwise.
     */
    @Override
    public void onClientError(final int errorType, final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UpLiveActivity.this.recordClient != null && UpLiveActivity.this.recordClient.isWorking()) {
                    int exitValue = -1;
                    // Any other error type leaves exitValue at -1, so only warningMessage may
                    // change and the live continues.
                    switch (errorType) {
                        case 1:
                            exitValue = 8;
                            break;
                        case 2:
                            exitValue = 9;
                            break;
                        case 4:
                            exitValue = 10;
                            break;
                        case 5:
                            if (errorCode == 13) {
                                exitValue = 14;
                                break;
                            } else {
                                exitValue = 7;
                                break;
                            }
                    }
                    // Error codes 11, 13, 14 and 15 have their own text, and 12 and 16 to 23 share
                    // the camera-start text; the text goes to the end screen.
                    switch (errorCode) {
                        case 11:
                            UpLiveActivity.this.warningMessage = "ERROR_MEDIA_CODER_START_FAILED";
                            break;
                        case 13:
                            UpLiveActivity.this.warningMessage = "ERROR_CAMERA_BACKGROUND";
                            break;
                        case 14:
                            UpLiveActivity.this.warningMessage = "ERROR_MEDIA_RECORDER_SERVER_DIED";
                            break;
                        case 15:
                            UpLiveActivity.this.warningMessage = "ERROR_MEDIA_RECORDER_UNKNOWN";
                            break;
                        case 12:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                            UpLiveActivity.this.warningMessage = "ERROR_CAMERA_START_FAILED";
                            break;
                    }
                    if (exitValue != -1) {
                        UpLiveActivity.this.enterLiveEndState(exitValue, false, 0);
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Builds the activity: wires the stats holder, reads extras, finds views, keeps the screen on,
     * picks the cover-upload or prepare fragment, starts CPU sampling, asks for permissions and
     * finishes any open player activities.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the launch source is already set while the base
        // class creates.
        this.pageFrom = (byte) getIntent().getIntExtra("key_source", 0);
        super.onCreate(savedInstanceState);
        this.liveStateHolder = new BroadcastStatReport();
        this.liveStateHolder.heartbeatCallback = this.heartbeatCallback;
        this.liveStateHolder.dataReportCallback = this.chatCallback;
        setContentView(R.layout.activity_up_live);
        this.liveRoomModel = ViewModelProviders.of(this).get(LiveRoomDataViewModel.class);
        // Must run before the fragment setup below, which reads liveGameType, requestTags and the
        // category fields.
        parseIntentExtras(getIntent());
        if (savedInstanceState != null) {
            // A saved video type replaces the one from the intent after recreation.
            this.videoType = savedInstanceState.getInt("save_state_vtype", this.videoType);
        }
        this.statsManager = PrefsCache.getInstance(AppState.application);
        FrameLayout liveH5Layout = (FrameLayout) findViewById(R.id.layout_show_h5);
        TextView bitrateText = (TextView) findViewById(R.id.bitrate);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_wait);
        this.previewView = (CameraSurfaceView) findViewById(R.id.view_preview_surface);
        this.previewView.getHolder();
        // A separate callback object from surfaceCallback, added on every creation.
        this.previewView.getHolder().addCallback(new UpLiveSurfaceCallback(this));
        // stopLiveRecording clears FLAG_KEEP_SCREEN_ON.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogHelper.getInstance().startUplive = System.currentTimeMillis();
        this.createTime = System.currentTimeMillis();
        this.liveInfoHolder = new FriendNotifier();
        this.uploadContainer = (ViewGroup) findViewById(R.id.fragment_container_upload);
        if (LocaleInfo.isRtlLayout()) {
            this.uploadContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Avatars on a listed host go to cover upload. Otherwise the prepare screen is shown, but
        // only for liveGameType 0.
        if (isAllowedHost(UserSession.instance.getAccountInfo().face)) {
            if (this.liveGameType == 0) {
                this.prepareFragment = new UpLivePrepareFragment();
                this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
                this.fragmentTransaction.add(R.id.fragment_container_upload, this.prepareFragment);
                this.fragmentTransaction.commitAllowingStateLoss();
                configurePrepareFragment(this.prepareFragment);
                this.prepareFragment.setPrepareVisible(true);
            }
        } else {
            this.uploadCoverFragment = new UploadCoverFragment();
            this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
            this.fragmentTransaction.add(R.id.fragment_container_upload, this.uploadCoverFragment);
            this.fragmentTransaction.commitAllowingStateLoss();
        }
        CpuMonitor monitor = CpuMonitor.getInstance();
        // Starts sampling only when no run is active: the counters are zeroed under the write
        // lock, the first sample is scheduled after 5 s and the flag is set. onDestroy clears the
        // flag and removes the task.
        if (!monitor.running.get()) {
            ThreadHandlers.getIoHandler().removeCallbacks(monitor.sampleTask);
            monitor.rwLock.writeLock().lock();
            monitor.totalDiff = 0L;
            monitor.idleDiff = 0L;
            monitor.processDiff = 0L;
            monitor.prevTotal = 0L;
            monitor.prevIdle = 0L;
            monitor.prevProcess = 0L;
            monitor.rwLock.writeLock().unlock();
            ThreadHandlers.getIoHandler().postDelayed(monitor.sampleTask, 5000L);
            monitor.running.set(true);
        }
        initExtras();
        PrefsCache.getInstance(AppState.application).setUpLiveNormalFlag(1);
        this.stickerManager = new StickerPanel(this.stickerCallback);
        SoundEffectManager.SoundEffectManagerHolder.instance.loadSound();
        // Request code 5. The preview gets a background image until the answer arrives in
        // onRequestPermissionsResult.
        if (PermissionUtil.isAnyPermissionDenied(PermissionUtil.cameraAudioPhonePermissions)) {
            ActivityCompat.requestPermissions(this, PermissionUtil.cameraAudioPhonePermissions, 5);
            setVideoMode(R.drawable.bg_after_guide);
        }
        List<Activity> activities = AppState.activities;
        if (activities != null) {
            int size = activities.size();
            // Walks from the end so that finishing one activity does not shift the indexes still
            // to be visited.
            while (--size >= 0) {
                if (AppState.activities.get(size).getClass().equals(LiveVideoPlayerActivity.class)) {
                    AppState.activities.get(size).finish();
                }
            }
        }
    }

    /**
     * Tears down in order: services, CPU monitor, screen size, surface callback, EventBus,
     * recorder listeners, an active recording, QoS, phone listener, timers, dialogs, a camera
     * report, recorder release, capture, end report, sound, stickers, screen service and stats
     * callbacks.
     */
    @Override
    public void onDestroy() {
        stopService(new Intent(this, GameUpliveService.class));
        CpuMonitor monitor = CpuMonitor.getInstance();
        if (monitor.running.get()) {
            monitor.running.set(false);
            ThreadHandlers.getIoHandler().removeCallbacks(monitor.sampleTask);
        }
        super.onDestroy();
        // Restores the real screen size only when enterGameLayout saved one.
        if (savedScreenWidth != 0 || savedScreenHeight != 0) {
            ScreenUtils2.setScreenHeight(savedScreenHeight);
            ScreenUtils2.setScreenWidth(savedScreenWidth);
        }
        SurfaceView view = previewView;
        if (view != null && surfaceCallbackAdded) {
            surfaceCallbackAdded = false;
            view.getHolder().removeCallback(surfaceCallback);
        }
        if (imStateMachine != null && EventBus.getDefault().isRegistered(imStateMachine)) {
            EventBus.getDefault().unregister(imStateMachine);
        }
        imStateMachine = null;
        KsyRecordClient client = recordClient;
        if (client != null) {
            // Listeners are cleared before stopLiveRecording, so stopping here does not call back
            // into the start or push handlers.
            client.setPushStreamStateListener(null);
            recordClient.setStartListener(null);
            recordClient.setStartLiveListener(null);
            recordClient.setSwitchCameraStateListener(null);
        }
        // Puts VcallDimens back to 368x640, the same size the built-in path encodes at.
        VcallDimens.changeSize(368, 640);
        KsyRecordClient client1 = recordClient;
        if (client1 != null && client1.isWorking()) {
            stopLiveRecording();
        }
        KsyRecordClient client2 = recordClient;
        if (client2 != null) {
            client2.removeAllQosListeners();
        }
        QosStatsCollector stats = this.qosStats;
        if (stats != null) {
            stats.stop();
            this.qosStats = null;
        }
        stopPhoneStateListening();
        // Removes every pending post on mainHandler, the heartbeat task included.
        mainHandler.removeCallbacksAndMessages(null);
        TimerHandler.getIns().cancel(stopTimerTask);
        Dialog dialog = hangupDialog;
        if (dialog != null) {
            dialog.cancel();
            hangupDialog = null;
        }
        liveInfoHolder = null;
        KsyRecordClient client3 = recordClient;
        String emptyMessage = "";
        // When the camera never delivered a first buffer, a camera-status event records the live
        // id, seconds since onCreate, video type and SDK type.
        if (client3 != null && !client3.isHasReceiveFirstCameraBuffer()) {
            String liveId = getLiveIdForLog();
            int liveTime = (int) ((System.currentTimeMillis() - createTime) / 1000L);
            int type = this.videoType;
            int currentSdkType = this.sdkType;
            LogHelper.d("lm_camera_status", "role : " + 0 + ", vid : " + liveId + ", live_time : " + liveTime
                    + ", video_type : " + type + ", sdk_type : " + currentSdkType + ", camera_status : " + 1);
            HiveReport report = HiveReport.createHiveReport("lm_camera_status");
            report.params.put("role", Integer.valueOf(0));
            report.putString("vid", liveId == null ? "" : liveId);
            report.params.put("live_time", Integer.valueOf(liveTime));
            report.params.put("video_type", Integer.valueOf(type));
            report.params.put("sdk_type", Integer.valueOf(currentSdkType));
            report.params.put("camera_status", Integer.valueOf(1));
            report.flush();
        }
        KsyRecordClient client4 = recordClient;
        if (client4 != null) {
            client4.release();
            // Nulled after release, so the later calls in this method and any late callbacks see
            // no recorder.
            recordClient = null;
        }
        VideoUtil.getInstance().notifyVideoStop(getLiveId());
        ResourceCleaner.release();
        releaseScreenCapture();
        hideSoftInput();
        LogHelper.getInstance().startUplive = 0L;
        PrefsCache.getInstance(AppState.application).setUpLiveNormalFlag(4);
        // Sends the end report here only if the end screen never showed and the live had started;
        // duration in seconds, e.g. 95400 ms gives 95.
        if (!liveEndShown && liveStartTime > 0L) {
            AppHelper.sendLetterByType(getLiveIdForLog(), (int) ((System.currentTimeMillis() - liveStartTime) / 1000L),
                    this.videoType, this.sdkType, 0, 0, !TextUtils.isEmpty(warningMessage) ? warningMessage : emptyMessage, 0, 4);
        }
        SoundEffectManager soundManager = SoundEffectManager.SoundEffectManagerHolder.instance;
        Handler soundHandler = soundManager.handler;
        if (soundHandler != null) {
            soundHandler.removeCallbacksAndMessages(null);
        }
        SoundPool soundPool = soundManager.soundPool;
        if (soundPool != null) {
            // The sound is unloaded, stopped and the pool released; soundId -1 marks it as gone.
            soundPool.unload(soundManager.soundId);
            soundManager.soundPool.stop(soundManager.soundId);
            soundManager.soundPool.release();
            soundManager.soundPool = null;
        }
        soundManager.soundId = -1;
        StickerPanel panel = this.stickerManager;
        if (panel != null) {
            // Detaches the panel from downloads and its callback before dismissing, so no callback
            // reaches a destroyed activity.
            DownloadUtil.getInstance().removeListener(panel);
            panel.callback = null;
            panel.handler.removeCallbacksAndMessages(null);
            panel.dismissPanel();
            this.stickerManager = null;
        }
        // stickerManager is already null here, so this call does nothing.
        hideStickerPanel();
        if (BaseUtils.isAtLeastQ()) {
            Intent intent = screenRecordIntent;
            if (intent != null) {
                try {
                    stopService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        BroadcastStatReport report = liveStateHolder;
        // Detaches both callbacks, so a late heartbeat or report cannot reach this activity.
        if (report != null) {
            report.heartbeatCallback = null;
            report.dataReportCallback = null;
            liveStateHolder = null;
        }
    }

    /**
     * Extras are read again, but the fragments already built are not rebuilt.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntentExtras(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first pause sets markOnce, and every pause sets markAll; onResume clears markAll.
     */
    @Override
    public void onPause() {
        super.onPause();
        QosStatsCollector stats = this.qosStats;
        if (stats != null) {
            if (!stats.markOnce) {
                stats.markOnce = true;
            }
            stats.markAll = true;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Sends permission results to the report dialog (123, 125) or the prepare fragment (1).
     * Request code 5 starts preview once all permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 125 || requestCode == 123) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Finds the report dialog by its class-name tag; the first match takes the result
                // and the method returns.
                if (fragment != null && TextUtils.equals(fragment.getTag(), ReportAndAppealDialog.class.getName())) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
                }
            }
        }
        if (requestCode == 1) {
            UpLivePrepareFragment prepare = this.prepareFragment;
            if (prepare != null) {
                prepare.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
        if (requestCode == 5) {
            // Any denied permission shows the dialog again with code 5; otherwise the background
            // is cleared and preview starts.
            if (PermissionUtil.isAnyPermissionDenied(permissions)) {
                PermissionUtil.showPermissionDeniedDialog(this, permissions, true, 5);
            } else {
                setVideoMode(-1);
                enterPrepareMode();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        QosStatsCollector stats = this.qosStats;
        if (stats != null) {
            boolean once = stats.markOnce;
            stats.markAll = false;
        }
        // Lets the fragment swaps that check inBackground work again.
        inBackground = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.inBackground = true;
        // Drops the entry under the tag from getFragmentsTag, so that saved state is not handed
        // back on recreation.
        String tag = getFragmentsTag();
        if (!TextUtils.isEmpty(tag)) {
            outState.remove(tag);
        }
        // Read back in onCreate to restore the video type.
        outState.putInt("save_state_vtype", this.videoType);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the interval only while tracking, so time spent stopped is not counted;
        // enterLiveEndState sets the start to 0 to end tracking.
        if (foregroundStartTime != 0L) {
            foregroundStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Adds the elapsed foreground time, e.g. start 1000, stop 61000 adds 60000 ms, then moves
        // the start to now.
        if (foregroundStartTime != 0L) {
            long previous = foregroundDuration;
            foregroundDuration = System.currentTimeMillis() - foregroundStartTime + previous;
            foregroundStartTime = System.currentTimeMillis();
        }
        PrefsCache.getInstance(AppState.application).setUpLiveNormalFlag(2);
    }

    @Override
    public void onSwitchCameraEnd(int cameraId) {
        ReportEvent report = new KewlReport("kewl_camera_switch");
        String uid = UserSession.instance.getUserId();
        report.putString("userid2", uid == null ? "" : uid);
        // Reports the camera id plus one, e.g. 0 is sent as 1.
        report.params.put("kid", Integer.valueOf(cameraId + 1));
        report.flush();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public String getSessionId() {
        IMStateMachine machine = imStateMachine;
        if (machine != null) {
            return machine.getSessionId();
        }
        return "";
    }

    /**
     * Hides and removes the cover fragment; like removePrepareFragment, it is skipped while state
     * is saved.
     */
    public void removeUploadCoverFragment() {
        UploadCoverFragment fragment = this.uploadCoverFragment;
        if (fragment != null && !inBackground) {
            fragment.setContentVisible(false);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(this.uploadCoverFragment);
            fragmentTransaction.commitAllowingStateLoss();
            this.uploadCoverFragment = null;
            uploadContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public ManagerListener getManagerListener() {
        // The chat fragment's message store acts as the room manager; null before initView or
        // after the end screen removes the chat.
        ChatFraSdk sdk = chatFragment;
        if (sdk != null) {
            return sdk.chatMessageStore;
        }
        return null;
    }

    public final void reportVideoFinish() {
        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, null, null);
        KewlLiveLogger.log("start report video finish");
    }

    /**
     * Tells the server the push has started, with the current mute and video-closed state and the
     * recorder's stream id. Needs a live id; an empty one sends nothing.
     */
    public final void requestLiveStart() {
        // Cleared at each request, so it reflects only the latest answer.
        liveStarted = false;
        if (!TextUtils.isEmpty(getLiveId())) {
            LiveRoomDataViewModel model = liveRoomModel;
            boolean muted;
            boolean closed;
            if (model != null) {
                muted = model.isPaused();
                closed = liveRoomModel.isClosed();
            } else {
                muted = false;
                closed = false;
            }
            KsyRecordClient client;
            VideoStartPushRequest request = new VideoStartPushRequest(UserSession.instance.getUserId(), getLiveId(),
                    videoType, liveMode, (client = recordClient) != null ? client.getStreamID() : "", muted, closed,
                    new app.net.callback.ResultCallback() {
                        @Override
                        public void onResult(final int statusCode, Object result) {
                            // A 200 answer with a JSON body marks the live started, queries
                            // platform messages, sends the super invite state from the room model
                            // and reports startup stage 600 as success.
                            if (statusCode == 200 && result != null && result instanceof JSONObject) {
                                ((JSONObject) result).toString();
                                UpLiveActivity activity = UpLiveActivity.this;
                                activity.liveStarted = true;
                                AppHelper.sendPlatformMsg(activity.getLiveId(), 0, new UpLiveQueryCallback(activity), null);
                                UpLiveActivity activity1 = UpLiveActivity.this;
                                activity1.setSuperInvite(activity1.liveRoomModel.isLoaded());
                                String liveId = UpLiveActivity.this.getLiveId();
                                UpLiveActivity activity2 = UpLiveActivity.this;
                                DialogStatsReporter.reportStartup(liveId, activity2.videoType, 600, 1, "", activity2.sdkType);
                            } else if (statusCode == 1006) {
                                DialogStatsReporter.reportStartup(UpLiveActivity.this.getLiveId(), UpLiveActivity.this.videoType,
                                        600, 18, statusCode + "", UpLiveActivity.this.sdkType);
                                UpLiveActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UpLiveActivity.showServerErrorDialog(UpLiveActivity.this, statusCode);
                                    }
                                });
                            } else {
                                DialogStatsReporter.reportStartup(UpLiveActivity.this.getLiveId(), UpLiveActivity.this.videoType,
                                        600, 18, statusCode + "", UpLiveActivity.this.sdkType);
                            }
                        }
                    });
            HttpManager.getInstance().send(request);
        }
    }

    @Override
    public int getFanLevel() {
        IMStateMachine machine = imStateMachine;
        if (machine != null) {
            return machine.getFanLevel();
        }
        return 0;
    }

    /**
     * After a cover upload, game type 0 gets the prepare fragment in place of the cover. Other
     * game types skip preparing: when the activity is alive, the avatar is now accepted and a push
     * URL exists, the cover is removed and the live starts.
     */
    public void restorePrepareFragment() {
        if (this.uploadCoverFragment != null && !this.inBackground && this.liveGameType == 0) {
            this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
            this.prepareFragment = new UpLivePrepareFragment();
            configurePrepareFragment(this.prepareFragment);
            this.fragmentTransaction.replace(R.id.fragment_container_upload, this.prepareFragment);
            this.fragmentTransaction.commitAllowingStateLoss();
            this.uploadCoverFragment = null;
            this.prepareFragment.setPrepareVisible(true);
            return;
        }
        if (isActivityAlive() && this.uploadCoverFragment != null && this.liveGameType != 0
                && isAllowedHost(UserSession.instance.getAccountInfo().face) && !TextUtils.isEmpty(getCurrentStreamUrl())) {
            removeUploadCoverFragment();
            startLiveFromSelection();
        }
    }

    /**
     * Shrinks the preview into a card 10 dp from the left and 310 dp from the top, 210 dp tall and
     * 20 dp narrower than the screen. For the same area it fixes ScreenUtils2's screen size, so
     * other layout code lays out inside the card.
     */
    public void enterGameLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewView.getLayoutParams();
        String positionLog = "startGameForPlayer: x:" + ((ViewGroup) previewView.getParent()).getLeft() + "   y: "
                + ((ViewGroup) previewView.getParent()).getTop();
        String marginLog = "PLAYER_MARGIN_TOP_DP: " + ScreenUtils2.dpToPx(310.0F);
        // A nonzero top margin means the card is already applied, so the saved full-screen size is
        // not overwritten with the card's size.
        if (layoutParams.topMargin == 0) {
            layoutParams.setMargins(ScreenUtils2.dpToPx(10.0F), ScreenUtils2.dpToPx(310.0F), 0, 0);
            layoutParams.height = ScreenUtils2.dpToPx(210.0F);
            // e.g. a 1080 px screen at density 3 gives 1080 - 60 = 1020 px.
            layoutParams.width = ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(20.0F);
            savedScreenWidth = ScreenUtils2.getScreenWidth();
            savedScreenHeight = ScreenUtils2.getScreenHeight();
            ScreenUtils2.setScreenHeight(layoutParams.height);
            ScreenUtils2.setScreenWidth(layoutParams.width);
            previewView.setLayoutParams(layoutParams);
        }
        KsyRecordClient client = recordClient;
        if (client != null) {
            client.setGameStart(true);
        }
    }

    /**
     * Stops recording, sends one stream-stats event, reports the finish, releases the
     * keep-screen-on flag, closes the chat and sticker usage, and removes QoS collection. Needs a
     * non-null recordClient.
     */
    public final void stopLiveRecording() {
        recordClient.stopRecord();
        StatSender2 statSender2 = recordClient.getStatSender2();
        int currentSdkType = this.sdkType;
        int videoSentPack = 0;
        long pingAvg;
        long allTime;
        int videoDropSize;
        int videoDropPack;
        int videoAddPack;
        int audioSentPack;
        int audioSentSize;
        int audioDropSize;
        int audioDropPack;
        long connTime;
        long pingFail;
        int videoSentSize;
        // Third-party SDKs report through the QoS collector, the built-in sender keeps its own counters
        collect: {
            // SDK types above 0 take counters from the QoS average. Without a collector, every
            // counter is 0.
            if (currentSdkType > 0) {
                QosStatsCollector stats = this.qosStats;
                if (stats != null) {
                    QosStatsCollector.QosSample sample = stats.getAverage();
                    if (sample != null) {
                        videoSentPack = sample.videoOutFrames;
                        videoSentSize = sample.videoOutBytes;
                        videoDropSize = sample.videoDropBytes;
                        videoDropPack = sample.videoDropFrames;
                        int videoAddSize = sample.videoInBytes;
                        videoAddPack = sample.videoInFrames;
                        audioSentPack = sample.audioOutFrames;
                        audioSentSize = sample.audioOutBytes;
                        audioDropSize = sample.audioDropBytes;
                        audioDropPack = sample.audioDropFrames;
                        int audioAddPack = sample.audioInFrames;
                        int audioAddSize = sample.audioInBytes;
                        pingAvg = sample.pingAccum;
                        pingFail = sample.pingMissCount;
                        // allTime is the time since the average sample's timestamp on the
                        // elapsed-realtime clock; connTime is reported as 0 on this path.
                        allTime = SystemClock.elapsedRealtime() - sample.timestamp;
                    } else {
                        pingFail = 0L;
                        allTime = 0L;
                        videoDropSize = 0;
                        videoDropPack = 0;
                        videoAddPack = 0;
                        audioSentPack = 0;
                        audioSentSize = 0;
                        audioDropSize = 0;
                        audioDropPack = 0;
                        pingAvg = 0L;
                        videoSentSize = 0;
                    }
                    connTime = 0L;
                    break collect;
                }
            } else if (statSender2 != null) {
                videoSentPack = statSender2.v_sent_pack;
                videoSentSize = statSender2.v_sent_size;
                videoDropSize = statSender2.v_drop_size;
                videoDropPack = statSender2.v_drop_pack;
                int videoAddSize = statSender2.v_add_size;
                videoAddPack = statSender2.v_add_pack;
                audioSentPack = statSender2.a_sent_pack;
                audioSentSize = statSender2.a_sent_size;
                audioDropSize = statSender2.a_drop_size;
                audioDropPack = statSender2.a_drop_pack;
                int audioAddPack = statSender2.a_add_pack;
                QosStatsCollector stats = this.qosStats;
                QosStatsCollector.QosSample sample;
                if (stats != null && (sample = stats.getAverage()) != null) {
                    pingAvg = sample.pingAccum;
                    pingFail = sample.pingMissCount;
                } else {
                    pingFail = 0L;
                    pingAvg = 0L;
                }
                allTime = statSender2.getAllTime();
                connTime = statSender2.getConnTime();
                break collect;
            }
            // Reached with no collector for SDK types above 0, or no StatSender2 for type 0; every
            // counter reports as 0.
            videoSentSize = 0;
            videoDropSize = 0;
            videoDropPack = 0;
            videoAddPack = 0;
            audioSentPack = 0;
            audioSentSize = 0;
            audioDropSize = 0;
            audioDropPack = 0;
            pingFail = 0L;
            pingAvg = 0L;
            allTime = 0L;
            connTime = 0L;
        }
        // Sent and dropped video packets are capped at the packets added, e.g. sent 1200 with 1150
        // added reports 1150.
        int sentPack = Math.min(videoSentPack, videoAddPack);
        int dropPack = Math.min(videoDropPack, videoAddPack);
        ReportEvent report = HiveReport.createHiveReport("kewl_140001");
        String liveId = getLiveId();
        report.putString("liveid2", liveId == null ? "" : liveId);
        report.params.put("alltime", Long.valueOf(allTime));
        report.params.put("contime", Long.valueOf(connTime));
        report.params.put("vsentsize", Integer.valueOf(videoSentSize));
        report.params.put("vsentpack", Integer.valueOf(sentPack));
        report.params.put("asentsize", Integer.valueOf(audioSentSize));
        report.params.put("asentpack", Integer.valueOf(audioSentPack));
        report.params.put("vdroppack", Integer.valueOf(dropPack));
        report.params.put("adroppack", Integer.valueOf(audioDropPack));
        report.params.put("vdropsize", Integer.valueOf(videoDropSize));
        report.params.put("adropsize", Integer.valueOf(audioDropSize));
        String streamHost = getStreamHost();
        report.putString("streamname", streamHost == null ? "" : streamHost);
        String serverIp = getServerIp();
        report.putString("serverip", serverIp == null ? "" : serverIp);
        report.params.put("pg_avg", Long.valueOf(pingAvg));
        report.params.put("pg_fail", Long.valueOf(pingFail));
        report.flush();
        // The finish is dispatched only for a known live id.
        if (!TextUtils.isEmpty(getLiveId())) {
            getApplicationContext();
            getLiveId();
            reportVideoFinish();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The chat part runs only while chatFragment exists; enterLiveEndState nulls it first when
        // the activity is alive.
        ChatFraUpliveBase base = chatFragment;
        if (base != null) {
            base.onLiveStopped();
            chatContainer.setVisibility(View.GONE);
            StickerPanel panel = this.stickerManager;
            if (panel != null) {
                StickerBean sticker = panel.selectedSticker;
                // A selected sticker whose id is not "0" reports its usage time since the last
                // switch. The id must parse as an int; type "3002" is reported as kind 2 and
                // anything else as 1.
                if (sticker != null && !TextUtils.equals("0", sticker.id)) {
                    long useTime = System.currentTimeMillis() - panel.lastSwitchTime;
                    if (!TextUtils.isEmpty(panel.getLiveId())) {
                        int stickerKind = TextUtils.equals("3002", panel.selectedSticker.type) ? 2 : 1;
                        StickerStatistics.reportStickerClick(Integer.parseInt(panel.selectedSticker.id), 2, useTime,
                                panel.getLiveId(), panel.sourceType, stickerKind);
                    }
                }
            }
        }
        // Removing listeners and stopping the collector means a later start builds fresh ones in
        // switchToLiveMode.
        KsyRecordClient client = recordClient;
        if (client != null) {
            client.removeAllQosListeners();
        }
        QosStatsCollector stats = this.qosStats;
        if (stats != null) {
            stats.stop();
            this.qosStats = null;
        }
    }

    /**
     * Releases the virtual display before stopping the projection that feeds it. The fields keep
     * their references.
     */
    @TargetApi(21)
    public void releaseScreenCapture() {
        VirtualDisplay display = this.virtualDisplay;
        if (display != null) {
            display.release();
        }
        MediaProjection projection = this.mediaProjection;
        if (projection != null) {
            projection.stop();
        }
    }

    /**
     * Flips the facing (1 to 0, 0 or -1 to 1) before switching, so isFrontCamera and
     * getCaptureBitmap match the new camera. Camera-switch event 60005 is sent only before the
     * live records.
     */
    public void toggleCameraFacing() {
        if (this.recordClient != null) {
            this.cameraFacing = this.cameraFacing == 1 ? 0 : 1;
            if (!this.recordClient.isRecording()) {
                ReportEvent log = new KewlReport("kewl_60005");
                log.putString("kid", this.cameraFacing == 1 ? "1" : "2");
                log.flush();
            }
            this.recordClient.switchCamera();
        }
    }

    /**
     * Builds the recorder config from remote values, creates the client and encoder, starts the
     * camera preview and requests a new video from the server. Any failure to configure or create
     * the encoder ends with code 7.
     */
    public final void enterPrepareMode() {
        if (prepareModeActive) {
            return;
        }
        boolean created = true;
        prepareModeActive = true;
        KewlLiveLogger.log("------------switchToPrepareMode");
        // Picks the front camera if any camera reports facing 1. Otherwise cameraFacing stays -1,
        // which the builder treats as camera type 0.
        if (cameraFacing == -1) {
            int numberOfCameras = CameraHelper.getNumberOfCameras();
            if (numberOfCameras > 0) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == 1) {
                        cameraFacing = 1;
                    }
                }
            }
        }
        KsyRecordClientConfig.Builder configBuilder = new KsyRecordClientConfig.Builder();
        configBuilder.setVideoProfile(4);
        int videoKbps;
        // Video bitrate in kbps: screen record uses rec_vbr_game (1500) on a good network, others
        // use rec_vbr (680), and any slow network uses rec_vbr_slow (550).
        if (isScreenRecordMode()) {
            if (LiveUtils.isGoodNetwork()) {
                videoKbps = AppUtils.getRemoteConfigInt("recorder", "rec_vbr_game", 1500);
            } else {
                videoKbps = AppUtils.getRemoteConfigInt("recorder", "rec_vbr_slow", 550);
            }
        } else if (LiveUtils.isGoodNetwork()) {
            videoKbps = AppUtils.getRemoteConfigInt("recorder", "rec_vbr", 680);
        } else {
            videoKbps = AppUtils.getRemoteConfigInt("recorder", "rec_vbr_slow", 550);
        }
        // Converted to bits per second, e.g. 680 * 1024 = 696320.
        configBuilder.setVideoBitRate(videoKbps * 1024);
        int frameRate;
        // Frame rate, keyframe interval and audio bitrate each have a good-network key and a
        // slow-network key.
        if (LiveUtils.isGoodNetwork()) {
            frameRate = AppUtils.getRemoteConfigInt("recorder", "rec_vfr", 15);
        } else {
            frameRate = AppUtils.getRemoteConfigInt("recorder", "rec_vfr_slow", 15);
        }
        configBuilder.setVideoFrameRate(frameRate);
        int keyframeInterval;
        if (LiveUtils.isGoodNetwork()) {
            keyframeInterval = AppUtils.getRemoteConfigInt("recorder", "rec_vki", 1);
        } else {
            keyframeInterval = AppUtils.getRemoteConfigInt("recorder", "rec_vki_slow", 1);
        }
        configBuilder.setVideoKeyframeInterval(keyframeInterval);
        int audioKbps;
        if (LiveUtils.isGoodNetwork()) {
            audioKbps = AppUtils.getRemoteConfigInt("recorder", "rec_abr", 32);
        } else {
            audioKbps = AppUtils.getRemoteConfigInt("recorder", "rec_abr_slow", 32);
        }
        configBuilder.setAudioBitRate(audioKbps * 1024);
        configBuilder.setCameraType(cameraFacing == 1 ? 1 : 0);
        configBuilder.setMediaCodecEnabled(true);
        configBuilder.setRotateByCodec(false);
        try {
            // A failed build leaves recordConfig as it was; a null config then ends with code 7
            // below.
            recordConfig = configBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isBeautyOn = RemoteConfig.isBeautySwitchOn();
        // The face helper is created only with the remote beauty switch on.
        StickerPreviewCallback faceHelper = isBeautyOn ? LiveStreamFactoryHolder.createHelper(this) : null;
        recordClient = new KsyRecordClient(this, 1, mainHandler, isBeautyOn, faceHelper);
        KsyRecordClientConfig config = recordConfig;
        boolean configured;
        if (config == null) {
            configured = false;
        } else {
            recordClient.setConfig(config);
            recordClient.setRunReconnectCallback(new UpLiveReconnectCallback(this));
            configured = true;
        }
        // The encoder gets the recording beauty type and whether the saved beauty level is
        // nonzero. Listeners and the surface callback are attached only after this succeeds.
        if (!configured || !recordClient.createCamearEncoder(LiveUtils.getRecBeautyType(),
                ConfigManager.getInstance().getBeautyLevel() != 0)) {
            created = false;
        } else {
            recordClient.setDisplayPreview(previewView);
            recordClient.setOrientationActivity(this);
            recordClient.setOnClientErrorListener(this);
            recordClient.setLeaveListener(this);
            recordClient.setSwitchCameraStateListener(this);
            SurfaceView view = previewView;
            if (view != null) {
                surfaceCallbackAdded = true;
                view.getHolder().addCallback(surfaceCallback);
            }
            StickerPanel panel = this.stickerManager;
            if (panel != null) {
                panel.initBeautyDefaults();
            }
        }
        if (!created) {
            enterLiveEndState(7, false, 0);
            return;
        }
        // Screen recording has no camera preview, so both the preview start and dispatchStopped
        // are skipped.
        if (!isScreenRecordMode()) {
            recordClient.startPreview();
            dispatchStopped();
        }
        // Captured now, so the result handler knows which video type this request was made for
        // even if videoType changes before the reply.
        int requestVideoType = this.videoType;
        progressBar.setVisibility(View.VISIBLE);
        // Stage 2, shown with the progress bar until the create request answers.
        setLiveStateStep(2);
        CreateVideoRequest request = new CreateVideoRequest(UserSession.instance.getUserId(),
                new UpLiveResultHandler(this, requestVideoType));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void addExtraUserCount(int delta) {
        // Deltas may be negative; the sum is not clamped.
        extraUserCount += delta;
    }

    @Override
    public int getMemberCount() {
        IMStateMachine machine = imStateMachine;
        if (machine != null) {
            return machine.getMemberCount();
        }
        return 0;
    }

    /**
     * Stores the push result (1 on start, 2 on failure) and then records stage 6; nothing happens
     * before onCreate or after onDestroy.
     */
    public static void setLiveStep(UpLiveActivity activity, int step) {
        BroadcastStatReport report = activity.liveStateHolder;
        if (report != null) {
            report.vidResult = step;
            activity.setLiveStateStep(6);
        }
    }

    @Override
    public void onSwitchCamera() {
        toggleCameraFacing();
    }

    /**
     * Opens the live screen unless the context is null, the user is a guest (a login guide shows
     * when the context is an Activity) or CommonsSDK.isNoxLauncher() is true (a toast shows).
     */
    public static void launchUpLive(Context context, ArrayList<String> tags, int source, int videoType, int liveGameType,
                                    String autoPkVid) {
        if (context == null) {
            return;
        }
        if (UserSession.instance.isGuest()) {
            if (context instanceof Activity) {
                LoginGuideDialog.showGuide((Activity) context, "13");
            }
            return;
        }
        if (CommonsSDK.isNoxLauncher()) {
            ToastHelper.showToastRes(AppState.application, R.string.cannot_uplive_on_simulator, 3000);
            return;
        }
        Intent intent = new Intent(context, UpLiveActivity.class);
        // FLAG_ACTIVITY_NEW_TASK, needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tags are attached only when non-empty; how parseIntentExtras reads them depends on the
        // source.
        if (tags != null && tags.size() > 0) {
            intent.putStringArrayListExtra("request_tags", tags);
        }
        intent.putExtra("key_source", source);
        intent.putExtra("key_vtype", videoType);
        intent.putExtra("key_live_game_type", liveGameType);
        intent.putExtra("key_auto_pk_vid", autoPkVid);
        context.startActivity(intent);
    }

    /**
     * Sends close event 70022 with "1" while recording and "2" otherwise. A recording live asks
     * through the hang-up dialog; otherwise the activity just finishes.
     */
    @Override
    public void onCloseClicked() {
        ReportEvent report = new KewlReport("kewl_70022");
        String liveId = getLiveId();
        report.putString("liveid2", liveId == null ? "" : liveId);
        report.putString("end", isRecording() ? "1" : "2");
        report.flush();
        KsyRecordClient client = recordClient;
        if (client != null && client.isRecording()) {
            showHangupDialog();
        } else {
            finish();
        }
    }

    /**
     * Does nothing before onCreate or after onDestroy, when liveStateHolder is null.
     */
    public final void setLiveStateStep(int step) {
        BroadcastStatReport report = liveStateHolder;
        if (report != null) {
            report.recordStage(step);
        }
    }

    /**
     * A positive resource id shows that background on the preview; 0 or -1 removes it.
     */
    public void setVideoMode(int bgId) {
        SurfaceView view = previewView;
        if (view == null) {
            return;
        }
        if (bgId > 0) {
            view.setBackgroundResource(bgId);
        } else {
            view.setBackground(null);
        }
    }

    /**
     * Static bridge for the ResultReceiver in onActivityResult.
     */
    public static void forwardScreenCaptureResult(UpLiveActivity activity, int resultCode, Intent data) {
        activity.forwardScreenCaptureResult(resultCode, data);
    }

    /**
     * Returns null only for null input or a parse failure. Without a "forbid_info" object it
     * returns an empty UserForbidBO. "type" maps to days, "sub_type" to level and "warningmsg" to
     * the reason, and the images array is copied string by string, with missing entries as "".
     */
    public final UserForbidBO parseForbidInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                JSONObject forbidObject = jsonObject.optJSONObject("forbid_info");
                UserForbidBO forbid = new UserForbidBO();
                if (forbidObject != null) {
                    forbid.setForbidDays(forbidObject.optInt("type"));
                    forbid.setLevel(forbidObject.optInt("sub_type"));
                    forbid.setReason(forbidObject.optString("warningmsg"));
                    JSONArray images = forbidObject.optJSONArray("images");
                    List<String> imageList = new ArrayList<>();
                    if (images != null && images.length() > 0) {
                        for (int index = 0; index < images.length(); index++) {
                            imageList.add(images.optString(index));
                        }
                    }
                    forbid.setBlockedIds(imageList);
                }
                return forbid;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Only the source and game type are set, so parseIntentExtras uses the defaults for video type
     * and tags.
     */
    public static Intent createIntent(Context context, int source, int liveGameType) {
        Intent intent = BaseActivity.createIntent(context, UpLiveActivity.class);
        intent.putExtra("key_source", source);
        intent.putExtra("key_live_game_type", liveGameType);
        return intent;
    }

    /**
     * Shorthand for a normal camera live (video type 1) with no tags.
     */
    public static void launchUpLiveSimple(Context context, int source) {
        launchUpLive(context, null, source, 1);
    }

    public static void launchUpLive(Context context, ArrayList<String> tags, int source, int videoType) {
        launchUpLive(context, tags, source, videoType, 0, "");
    }

    /**
     * Locks the chat while the share panel is open; closeShareFragment unlocks it.
     */
    public void showShareFragment(BaseFra fra) {
        shareFragment = fra;
        findViewById(R.id.layout_share_select).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_share_select, shareFragment)
                .commitAllowingStateLoss();
        setChatVisible(false);
    }

    /**
     * Reads source, video type, game type and auto-PK id. A vcall-only build always uses video
     * type 8. Source 1 or 3 keeps the tag list, and source 2 takes category id and name from the
     * first two entries, skipping lists with fewer than two.
     */
    public final void parseIntentExtras(Intent intent) {
        if (intent != null) {
            this.sourceType = intent.getIntExtra("key_source", 0);
            if (!CommonsSDK.isVcallOnly()) {
                this.videoType = intent.getIntExtra("key_vtype", 1);
            } else {
                this.videoType = 8;
            }
            this.liveGameType = intent.getIntExtra("key_live_game_type", 0);
            this.autoPkVid = intent.getStringExtra("key_auto_pk_vid");
            switch (this.sourceType) {
                case 1:
                    this.requestTags = intent.getStringArrayListExtra("request_tags");
                    return;
                case 2:
                    List<String> liveCategoryInfos = intent.getStringArrayListExtra("request_tags");
                    if (liveCategoryInfos != null && liveCategoryInfos.size() >= 2) {
                        this.categoryId = liveCategoryInfos.get(0);
                        this.categoryName = liveCategoryInfos.get(1);
                        return;
                    }
                    return;
                case 3:
                    this.requestTags = intent.getStringArrayListExtra("request_tags");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Turns the consent result into a MediaProjection, runs switchToLiveMode for the encode size,
     * starts screen recording once to get its input surface, and mirrors the display into it.
     * Nothing happens unless startLiveFromSelection created the manager.
     */
    public final void forwardScreenCaptureResult(int resultCode, Intent data) {
        MediaProjectionManager manager = this.mediaProjectionManager;
        if (manager != null) {
            mediaProjection = manager.getMediaProjection(resultCode, data);
            switchToLiveMode();
            // The surface is created once and reused if capture is granted again.
            if (screenSurface == null) {
                screenSurface = recordClient.startScreenRecord();
            }
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Flag 16 is VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR. The display uses the encode size and
            // the screen's density.
            virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", encodeWidth, encodeHeight,
                    metrics.densityDpi, 16, screenSurface, null, null);
        }
    }

    public final void showForbidDialog(UserForbidBO forbid) {
        // Zero or negative days fall back to 2, e.g. 0 gives 2 and 7 gives 7.
        int days = forbid.getForbidDays() > 0 ? forbid.getForbidDays() : 2;
        new ForbidUserDialog(this, forbid, days).show();
    }

    /**
     * The view model always records the state. The recorder and the group background change only
     * when a recorder exists, with a placeholder background while the video is closed.
     */
    public void setVideoClosed(boolean closed, ViewGroup group) {
        LiveRoomDataViewModel model = liveRoomModel;
        if (model != null) {
            model.setClosed(closed);
        }
        KsyRecordClient client = recordClient;
        if (client != null) {
            client.closeVideoOutput(closed);
            if (closed) {
                group.setBackgroundResource(R.drawable.live_home_background_icon);
            } else {
                group.setBackgroundResource(0);
            }
        }
    }

    /**
     * Closes the live: logs, stops the heartbeat task, closes the duration intervals, releases IM,
     * removes the chat, shows the end fragment, stops recording, cancels the hang-up dialog, sends
     * end reports and stops phone listening. May run more than once.
     */
    public final void enterLiveEndState(int exitValue, boolean fromHeartBeat, int delType) {
        ConfigHolder.init();
        StringBuilder builder = new StringBuilder().append("toLiveEndState: ").append(exitValue).append(" KeyMsgCount ");
        IMStateMachine machine = imStateMachine;
        KewlLiveLogger.log(builder.append(machine != null ? machine.getMsgCount() : -1).toString());
        StringBuilder builder1 = new StringBuilder().append("toLiveEndState: ").append(exitValue).append(" KeyMsgCount ");
        IMStateMachine machine1 = imStateMachine;
        builder1.append(machine1 != null ? machine1.getMsgCount() : -1).toString();
        // A heartbeat task that has not run yet is cancelled.
        mainHandler.removeCallbacks(heartbeatRunnable);
        ManagerListener managerListener = getManagerListener();
        // Foreground time is added only when the activity is at least STARTED; when stopped,
        // onStop has already added it. The start is then set to 0 so onStart and onStop stop
        // counting.
        if (foregroundStartTime != 0L && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            long previous = foregroundDuration;
            foregroundDuration = System.currentTimeMillis() - foregroundStartTime + previous;
        }
        foregroundStartTime = 0L;
        if (previewStartTime != 0L) {
            long previousPreview = previewDuration;
            previewDuration = System.currentTimeMillis() - previewStartTime + previousPreview;
            previewStartTime = 0L;
        }
        if (managerListener != null) {
            // The room manager stays visible only for exit value 0.
            boolean visible = exitValue == 0;
            ((RoomManager) managerListener).setVisible(visible);
        }
        IMStateMachine machine2 = imStateMachine;
        if (machine2 != null) {
            machine2.updateRoomInfo(userId, getLiveId(), false);
            imStateMachine.release();
        }
        setChatVisible(false);
        // The chat fragment is removed and nulled only while the activity is alive; otherwise the
        // reference is kept.
        if (chatFragment != null && isActivityAlive()) {
            getSupportFragmentManager().beginTransaction().remove(chatFragment).commitAllowingStateLoss();
            chatFragment = null;
        }
        ViewGroup container = this.uploadContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        dispatchStateChanged(exitValue);
        // The end fragment gets the video type, exit value, SDK type, del_type, broadcast seconds
        // (e.g. 125400 ms gives 125, and 0 before the live started), warning text, forbid info and
        // video data.
        if (!isFinishing() && !isDestroyed()) {
            liveEndShown = true;
            int broadcastDuration = liveStartTime > 0L ? (int) ((System.currentTimeMillis() - liveStartTime) / 1000L) : 0;
            liveEndFragment = CheezUpLiveEndFragment.newInstance(this.videoType, exitValue, this.sdkType, delType,
                    broadcastDuration, TextUtils.isEmpty(warningMessage) ? "" : warningMessage, forbidInfo, this.videoDataInfo);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_uplive_end, liveEndFragment)
                    .commitAllowingStateLoss();
            // Exit value 0 reports state 1, and any other value reports state 2.
            if (exitValue == 0) {
                AppHelper.reportUpLiveState((short) 1, 0, getTotalUserCount(), false, "", this);
            } else {
                AppHelper.reportUpLiveState((short) 2, 0, getTotalUserCount(), false, "", this);
            }
        }
        // Both branches stop recording whenever recordClient exists. Because chatFragment was
        // nulled above, the chat and sticker part of stopLiveRecording is skipped on this path.
        if (recordClient != null && fromHeartBeat) {
            stopLiveRecording();
        } else if (recordClient != null) {
            stopLiveRecording();
        }
        Dialog dialog = hangupDialog;
        if (dialog != null) {
            dialog.cancel();
            hangupDialog = null;
        }
        // The end reports need a live id.
        if (!TextUtils.isEmpty(getLiveId())) {
            long duration = liveDuration = System.currentTimeMillis() - liveStartTime;
            int source = this.sourceType;
            int reportSource = source != 13 ? source : 11;
            KsyRecordClient client = recordClient;
            long frameCount;
            if (client == null) {
                frameCount = 0L;
            } else {
                // The recorder's frame total is cast to int before it is stored in a long.
                frameCount = (int) client.getNewFrameTotalCount();
            }
            boolean mirrorOpen = PrefsCache.getInstance(AppState.application).isUpliveMirrorOpen();
            AppHelper.postUploadStats(getLiveId(), 1, reportSource, 1, duration, foregroundDuration, 1, "1",
                    UserSession.instance.getAccountInfo().level, this.videoType, 1, UserSession.instance.getAccountInfo().gender,
                    2, broadcastRecordIndex, maxRecordIndex, (int) frameCount, previewDuration / 1000L, 0, 0, false, mirrorOpen);
            if (this.videoDataInfo != null && imStateMachine != null && UserSession.instance.getAccountInfo() != null) {
                AlgDataReporter.BroadcastData data = new AlgDataReporter.BroadcastData();
                VideoDataInfo info = this.videoDataInfo;
                AccountInfo account = UserSession.instance.getAccountInfo();
                // Fans gained, cast to short, e.g. 1050 - 1000 = 50.
                short fansValue = (short) (UserSession.instance.getAccountInfo().follower - getStartFansCount());
                int viewersValue = imStateMachine.getJoinCount();
                long allTime = System.currentTimeMillis() - lastStartTime;
                long lengthValue = foregroundDuration;
                if (info != null && account != null) {
                    data.role = info.isVideoTypeEight() ? 4 : 3;
                    data.group = data.getViewerType(info);
                    data.when = 2;
                    data.liveKind = info.getExtraNumberB();
                    data.gender = account.gender;
                    data.levelValue = (int) account.level;
                    data.fans = fansValue;
                    data.viewers = viewersValue;
                    data.videoId = info.getVid();
                    data.source = 100;
                    data.serialNumber = -1;
                    data.length = (int) lengthValue;
                    data.lengthAll = (int) allTime;
                }
                new AlgDataReporter().reportBroadcastWatch(data, "upLive end...");
            }
            KsyRecordClient client1 = recordClient;
            int hwCode;
            int texture;
            if (client1 != null) {
                // Without a recorder, hardware coding is reported as 1 and texture input as 0.
                hwCode = client1.isHwCode() ? 1 : 0;
                texture = recordClient.isTexture() ? 1 : 0;
            } else {
                texture = 0;
                hwCode = 1;
            }
            String hardware = CpuInfo.getInstance().getHardware();
            ReportEvent report = HiveReport.createHiveReport("kewl_camera_preview_info");
            String vidValue = getLiveId();
            report.putString("vid", vidValue == null ? "" : vidValue);
            String uidValue = UserSession.instance.getUserId();
            report.putString("uid", uidValue == null ? "" : uidValue);
            report.putString("cpu", hardware == null ? "" : hardware);
            String modelValue = Build.MODEL;
            report.putString("model_xh", modelValue == null ? "" : modelValue);
            KsyRecordClient client2 = recordClient;
            int previewWidth = client2 != null ? client2.getPreviewWidth() : 0;
            report.params.put("previewwidth", Integer.valueOf(previewWidth));
            KsyRecordClient client3 = recordClient;
            int previewHeight = client3 != null ? client3.getPreviewHeight() : 0;
            report.params.put("previewheight", Integer.valueOf(previewHeight));
            report.params.put("isminsize", Integer.valueOf(0));
            int isCludeCPU = CameraPreviewHelper.isCludeCPU ? 1 : 0;
            report.params.put("iscontaincpu", Integer.valueOf(isCludeCPU));
            int isCludeMODEL = CameraPreviewHelper.isCludeMODEL ? 1 : 0;
            report.params.put("iscontainmodel", Integer.valueOf(isCludeMODEL));
            long previewTime = previewDuration;
            // Frames per second over preview time, e.g. 9000 frames over 600000 ms gives 15; 0
            // when no preview time was recorded.
            int fps = previewTime == 0L ? 0 : (int) (frameCount * 1000L / previewTime);
            report.params.put("fps", Integer.valueOf(fps));
            long backTime = previewDuration / 1000L;
            report.params.put("backtime", Long.valueOf(backTime));
            KsyRecordClient client4 = recordClient;
            int frameTotal = client4 == null ? 0 : (int) client4.getNewFrameTotalCount();
            report.params.put("frametotal", Integer.valueOf(frameTotal));
            int type = this.videoType;
            report.params.put("vtype", Integer.valueOf(type));
            int currentSdkType = this.sdkType;
            report.params.put("sdktype", Integer.valueOf(currentSdkType));
            report.params.put("texturein", Integer.valueOf(texture));
            report.params.put("hwcoding", Integer.valueOf(hwCode));
            report.params.put("kid", Integer.valueOf(1));
            report.flush();
        }
        stopPhoneStateListening();
        // Cancels a pending unblock task, if one is queued.
        ForbidUnblockScheduler scheduler = ForbidUnblockScheduler.getInstance();
        Runnable pendingTask = scheduler.pendingUnblock;
        if (pendingTask != null) {
            scheduler.handler.removeCallbacks(pendingTask);
        }
        // onDestroy calls notifyVideoStop again with the same id.
        VideoUtil.getInstance().notifyVideoStop(getLiveId());
    }

    /**
     * True when the chat fragment has either an up-listener or a letter listener; false without a
     * chat fragment.
     */
    public static boolean isChatConnected(UpLiveActivity activity) {
        ChatFraUpliveBase base = activity.chatFragment;
        return base != null && (base.hasUpListener() || activity.chatFragment.hasLetterListener());
    }

    /**
     * Shows one error dialog at a time: code 1006 gets the country-code message, and every other
     * code the overload message. The dialog is built even when the activity is destroyed, but not
     * shown.
     */
    public static void showServerErrorDialog(UpLiveActivity activity, int errorCode) {
        if (activity.errorDialog == null) {
            AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
            int title = R.string.server_overload;
            MyAlertController.DialogParams params = builder.params;
            params.title = params.context.getText(title);
            if (errorCode != 1005) {
                if (errorCode != 1006) {
                    builder.setMessage(R.string.server_overload_content);
                } else {
                    builder.setMessage(R.string.countrycode_err_content);
                }
            } else {
                builder.setMessage(R.string.server_overload_content);
            }
            builder.setPositiveButton(R.string.ok, null);
            activity.errorDialog = builder.create();
            activity.errorDialog.userDismissListener = new UpLiveDismissListener(activity);
            if (!activity.isActivityDestroyed() && !activity.isDestroyed()) {
                activity.errorDialog.show();
            }
        }
    }

    @Override
    public void onAudioOperMsg(GroupAudioOperMsgContent operMsgObj) {
        // Group audio operations go to the chat fragment only while it exists.
        ChatFraUpliveBase base = chatFragment;
        if (base != null) {
            base.onGroupAudioOper(operMsgObj);
        }
    }

    @Override
    public void onShowMessage(String message, boolean highlight) {
        ChatFraBase base = chatFragment;
        if (base != null) {
            base.showMsgDialog(message);
        }
    }

    @Override
    public void setCurrentUserCount(int userCount) {
        this.baseUserCount = userCount;
    }

    /**
     * Scaling applies only while the recorder works; otherwise the value is dropped.
     */
    @Override
    public void setPreviewScale(float scale) {
        KsyRecordClient client = recordClient;
        if (client != null && client.isWorking()) {
            recordClient.setPreviewScale(scale);
        }
    }

    @Override
    public void setFaceShowListener(FaceTracker.FaceShowListener listener) {
        // The listener is stored even without a working recorder, so the sticker callback can use
        // it before recording starts.
        faceShowListener = listener;
        KsyRecordClient client = recordClient;
        if (client != null && client.isWorking()) {
            recordClient.setFaceShowListener(listener);
        }
    }

    /**
     * Errors from the live solution stop a previewing client without the end screen; otherwise the
     * live ends with code 15.
     */
    @Override
    public void onLiveError(int code, String message) {
        KsyRecordClient client = recordClient;
        if (client != null && client.isPreviewing()) {
            stopLiveRecording();
        } else {
            enterLiveEndState(15, false, 0);
        }
    }

    public void setLiveStatusCallback(LiveStatusCallback callback) {
        this.liveStatusCallback = callback;
    }

    /**
     * Passes keywords, source, category and live id to the prepare fragment. setSourceType is
     * called twice, so the video type is the value the fragment keeps.
     */
    public final void configurePrepareFragment(UpLivePrepareFragment fragment) {
        if (fragment != null) {
            fragment.setKeywords(requestTags);
            fragment.setSourceType(sourceType);
            fragment.setCategoryInfo(categoryName, categoryId);
            fragment.setSourceType(videoType);
            fragment.setLiveId(getLiveId());
        }
    }

    /**
     * Applies the prepare screen's choices and starts the live. A non-empty title is wrapped for
     * bidi display in RTL layouts and trimmed otherwise; an empty title keeps the previous one.
     * Category, mode and beam mode are set even when empty.
     */
    public void startLiveWithInfo(String title, String category, String categoryLabel, int mode,
                                  Beam9DimensUtils.NineBeamMode beamMode) {
        if (!TextUtils.isEmpty(title)) {
            liveTitle = title;
            if (LocaleInfo.isRtlLayout()) {
                liveTitle = BidiFormatter.getInstance(true).unicodeWrap(liveTitle);
            } else {
                liveTitle = liveTitle.trim();
            }
        }
        categoryId = category;
        categoryName = categoryLabel;
        liveMode = mode;
        setNineBeamMode(beamMode);
        ReportEvent report = new KewlReport("kewl_live_type");
        String liveType;
        if (TextUtils.isEmpty(categoryName)) {
            liveType = "0";
        } else {
            liveType = categoryName;
        }
        // An empty category is reported as "0".
        report.putString("type1", liveType == null ? "" : liveType);
        report.flush();
        ReportEvent report1 = new KewlReport("kewl_gamename_anchor");
        String uid = UserSession.instance.getUserId();
        report1.putString("userid2", uid == null ? "" : uid);
        String liveId = getLiveId();
        report1.putString("liveid2", liveId == null ? "" : liveId);
        report1.params.put("gamename", Integer.valueOf(0));
        report1.flush();
        startLiveFromSelection();
    }

    public void setNineBeamMode(Beam9DimensUtils.NineBeamMode mode) {
        nineBeamMode = mode;
    }

    /**
     * Only a screenshot while recording is handled. Every other case answers the callback with
     * false and null.
     */
    @Override
    public void onCommand(VideoUtil.Command command, final VideoUtil.OnCommandListener.ResultCallback callback) {
        if (isRecording()) {
            if (command == VideoUtil.Command.CMD_SCREENSHOT) {
                // Runs on the main handler and checks recording again, since the live may have
                // stopped before the post runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (UpLiveActivity.this.isRecording()) {
                            try {
                                Bitmap bitmap = UpLiveActivity.this.getCaptureBitmap();
                                if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                                    if (callback != null) {
                                        callback.onResult(false, null);
                                    }
                                    return;
                                }
                                View view = UpLiveActivity.this.findViewById(R.id.root_view);
                                boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
                                // Enables the drawing cache to read the root view, then restores
                                // the previous setting on every exit path.
                                view.setDrawingCacheEnabled(true);
                                Bitmap drawingCache = view.getDrawingCache();
                                if (drawingCache == null || drawingCache.getWidth() <= 0
                                        || drawingCache.getHeight() <= 0) {
                                    view.setDrawingCacheEnabled(drawingCacheEnabled);
                                    if (callback != null) {
                                        callback.onResult(false, null);
                                    }
                                    return;
                                }
                                // Blends the camera frame with the view overlay, scaled so the
                                // overlay ends up 360 px wide, e.g. 1080 px gives about 0.333.
                                Bitmap merged = BitmapComposer.getInstance()
                                        .blendBitmaps(bitmap, drawingCache, false, 360.0F / drawingCache.getWidth());
                                view.setDrawingCacheEnabled(drawingCacheEnabled);
                                if (merged != null) {
                                    if (callback != null) {
                                        callback.onResult(true, merged);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onResult(false, null);
                                    }
                                }
                            } catch (Throwable e) {
                                if (callback != null) {
                                    callback.onResult(false, null);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(false, null);
                            }
                        }
                    }
                });
            } else if (callback != null) {
                callback.onResult(false, null);
            }
        } else if (callback != null) {
            callback.onResult(false, null);
        }
    }

    public void setStickerPanelMode(int mode, FragmentManager fragmentManager, StickerPanel.PanelListener listener) {
        StickerPanel panel = this.stickerManager;
        if (panel != null) {
            panel.show(mode, fragmentManager, listener);
        }
    }

    public void selectSticker(StickersItem item) {
        StickerPanel panel = this.stickerManager;
        if (panel != null) {
            panel.selectSticker(item);
        }
    }

    @Override
    public void onOperation(int type, String reason, int duration) {}

    @Override
    public void onGiftReceived(GiftInfo gift) {}

    @Override
    public void onStickerSelected(StickerBean bean) {}

    @Override
    public void onJoin(String joinUserId, int joinUserLevel, String userName, int fromType) {}

    @Override
    public void onBackground(boolean flag) {}

    @Override
    public void onNotice(String content) {}

    /**
     * Returns the activity itself to the interfaces that ask for it.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Always reports orientation 0, whatever the orientation field holds.
     */
    @Override
    public int getOrientation() {
        return 0;
    }

    /**
     * The host is never the audience.
     */
    @Override
    public boolean isAudience() {
        return false;
    }

    @Override
    public void onClose() {}

    /** Group call events the host's own room doesn't act on. */
    @Override
    public void onMicStateChanged(boolean isEnableMic) {}

    @Override
    public void onUserAction(String entityId, String userId, int key) {}

    @Override
    public void onMessage(PendingOrder message) {}

    @Override
    public void onToggle(String entityId, boolean islandscape) {}

    @Override
    public void onSwitchCameraDisable() {}

    @Override
    public void onSwitchCameraEnable() {}

    public final void startLiveTimer() {}

    /**
     * Called after each live status report of a recorder stats tick. No file says what it resets,
     * so it does nothing.
     */
    public void onGameReset() {}

    /**
     * Called when the stream is created without a push URL, after the camera preview is resized.
     * No file says which settings it applies, so it does nothing.
     */
    public void applyLiveConfig() {}

    public void initExtras() {}

    /**
     * Push outcomes from the recorder. Each handler runs on the UI thread, records the stage
     * through setLiveStep and ends the live on failure.
     */
    public class PushStartListener implements KsyRecordClient.PushStreamStateListener, KsyRecordClient.StartListener {
        public PushStartListener() {}

        @Override
        public void OnStartComplete(KsyRecordClient.StartListener.StartCompleteParam param) {
            UpLiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A successful start reports stage 500 as success, records result 1 and asks
                    // the server to mark the live started. The chat count updates only while the
                    // push runs.
                    String liveId = UpLiveActivity.this.getLiveId();
                    UpLiveActivity activity = UpLiveActivity.this;
                    DialogStatsReporter.reportStartup(liveId, activity.videoType, 500, 1, "", activity.sdkType);
                    UpLiveActivity.setLiveStep(UpLiveActivity.this, 1);
                    UpLiveActivity.this.requestLiveStart();
                    KsyRecordClient client = UpLiveActivity.this.recordClient;
                    if (client != null && client.isPushRuning()) {
                        UpLiveActivity activity1 = UpLiveActivity.this;
                        activity1.chatFragment.onCountChanged2(activity1.liveMode);
                    }
                }
            });
        }

        @Override
        public void OnStartFailed(final int errorCode) {
            UpLiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Failure records result 2 and reports the code. Code 4 shows the SDK-type
                    // toast and ends with 4.
                    UpLiveActivity.setLiveStep(UpLiveActivity.this, 2);
                    DialogStatsReporter.reportStartup(UpLiveActivity.this.getLiveId(), UpLiveActivity.this.videoType, 500, 16,
                            errorCode + "", UpLiveActivity.this.sdkType);
                    if (errorCode == 4) {
                        Application application = AppState.application;
                        ToastUtils.showToast(application,
                                application.getString(R.string.use_error_sdktype, UpLiveActivity.this.getCurrentSdkType(), "43920413"), 1);
                        DialogStatsReporter.reportPageAction(100, 1, UpLiveActivity.this.getCurrentSdkType(), 0);
                        UpLiveActivity.this.enterLiveEndState(4, false, 0);
                    }
                    // After that, a still-working recorder ends with 5 for code -1 and 6 for any
                    // other code, 4 included.
                    KsyRecordClient client = UpLiveActivity.this.recordClient;
                    if (client != null && client.isWorking()) {
                        if (errorCode == -1) {
                            UpLiveActivity.this.enterLiveEndState(5, false, 0);
                        } else {
                            UpLiveActivity.this.enterLiveEndState(6, false, 0);
                        }
                    }
                }
            });
        }

        /**
         * Only state 0 acts; it ends a working live with code 6.
         */
        @Override
        public void onPushStreamState(int state) {
            if (state != 0) {
                return;
            }
            UpLiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UpLiveActivity.setLiveStep(UpLiveActivity.this, 2);
                    KsyRecordClient client = UpLiveActivity.this.recordClient;
                    if (client != null && client.isWorking()) {
                        UpLiveActivity.this.enterLiveEndState(6, false, 0);
                    }
                }
            });
        }
    }

    /**
     * Marker type for setLiveStatusCallback; onBackPressed casts the stored value to
     * UpLiveCallback.
     */
    public interface LiveStatusCallback {}

    /**
     * Call-state listener that holds the activity through a WeakReference, so registration with
     * TelephonyManager does not keep a destroyed activity alive.
     */
    public static class PhoneCallStateListener extends PhoneStateListener {
        public WeakReference<UpLiveActivity> activityRef;

        public PhoneCallStateListener(UpLiveActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (activityRef != null) {
                UpLiveActivity activity = activityRef.get();
                if (activity != null) {
                    switch (state) {
                        // Idle lets the recorder use the mic again, off-hook blocks it, and
                        // ringing changes nothing.
                        case TelephonyManager.CALL_STATE_IDLE:
                            if (activity.recordClient != null) {
                                activity.recordClient.setCanSpeake(true);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            if (activity.recordClient != null) {
                                activity.recordClient.setCanSpeake(false);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:
                            break;
                    }
                }
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }
}
