/*
 * Runs a real-time audio room session on Android. It owns one native bridge and one worker thread,
 * forwards room, stream, mic and mix commands to the bridge, and passes native results to a room
 * event listener on the main thread. The usual order is authenticate (which builds the bridge and
 * runs the app check), then loginRoom, then stream and publish calls, then logoutRoom. Several
 * commands do nothing until authResult becomes 0. Mutable state such as the room and user ids, AV
 * and external audio config, mute flag, audio model and closed flag sits in public fields that the
 * inner listener classes and posted callbacks also read. Headset and telephone receivers are
 * registered after a successful login and unregistered on logout.
 */
package rtc.engine;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.util.FileUtils;
import app.rtc.callback.PairCallback;
import app.rtc.callback.RoomEventListener;
import app.rtc.callback.ValueCallback2;
import app.rtc.internal.device.AudioRouteManager;
import app.rtc.internal.capture.CaptureRenderProxy;
import app.rtc.internal.engine.Observer2;
import app.rtc.internal.engine.Stoppable;
import app.rtc.internal.engine.WorkerThread;
import app.rtc.internal.http.GeoIp;
import app.rtc.internal.marker.EngineEventListener;
import app.rtc.internal.params.EnterRoomParams;
import app.rtc.internal.state.RoomStateHolder;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVExternalAudioConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVSDKBridge;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.internal.entity.LVAndroidDeviceInfo;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.receiver.LVHeadsetReceiver;
import com.lanvitor.rtc.internal.receiver.LVTelephoneReceiver;
import com.lanvitor.rtc.internal.src.Logging;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Stoppable, where stop delegates to the worker-thread session, and Observer2; the
 * worker thread built in initLiveRoom gets this object as its observer.
 */
public class FrameListener implements Stoppable, Observer2 {

    /**
     * Set once by getInstance with double-checked locking; volatile makes the fully built object
     * visible to threads that skip the lock.
     */
    public static volatile FrameListener instance;
    
    public Context appContext;
    public RoomEventListener listener;
    public CaptureRenderProxy captureProxy;
    /**
     * Null until initLiveRoom runs, and isStopped and most commands test it; volatile so the write
     * in initLiveRoom is seen by other threads.
     */
    public volatile LVJNIBridge bridge;
    /**
     * Holds the WorkerThread built in initLiveRoom; both stop and doLogoutRoom stop it.
     */
    public Stoppable roomSession;
    public String roomId;
    public LVHeadsetReceiver headsetReceiver;
    public LVTelephoneReceiver telephoneReceiver;
    public String userId;
    public int softwareEncoder = -1;
    public int softwareDecoder = -1;
    public int signalTimeoutSec = -1;
    public int mediaTimeoutSec = -1;
    /**
     * Starts at -1, is overwritten by the native side through handleAudioModeChange, and is sent
     * to the bridge before every enterRoom.
     */
    public int audioModel = -1;
    // 校验appId和appSign的结果，用于限制某些接口在没校验通过时不允许调用。
    public int authResult = -1;
    public boolean pendingFlag = false;
    public PairCallback<Integer, ArrayList<LVUser>> loginCallback;
    public final RoomStateHolder audioModule;
    public ValueCallback2<Integer> logoutCallback;
    public LVAVConfig avConfig = new LVAVConfig();
    public boolean autoPublish;
    public boolean micMuted;
    
    /**
     * Every notify helper posts onto this main-looper handler, so listener callbacks run on the UI
     * thread whatever thread the native result arrived on.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last geo-IP answer; initLiveRoom hands it to a newly built bridge and requestIpInfo pushes
     * later changes.
     */
    public JSONObject ipInfo = null;
    public String isoCountryCode;

    // 进房时附带的外部音频配置
    public boolean hasExternalAudio = false;
    public LVExternalAudioConfig externalAudioConfig = new LVExternalAudioConfig();

    /**
     * log and logMessage both route through this pair callback with the fixed tag LVRTCEngine.
     */
    public final PairCallback<String, String> logger = Logging::d;

    /** Set once the room is logged out; a room that is closed takes no frames. */
    public volatile boolean closed;

    /**
     * Passed to the bridge by mixStream; it copies the listener into a local before posting, so a
     * logout that nulls the field afterwards does not stop the already posted onMixComplete.
     */
    public final ValueCallback2<Boolean> mixCallback = b1 -> {
        log("onMixerResult   success=" + b1);
        RoomEventListener currentListener = this.listener;
        boolean success = b1;
        if (currentListener != null) {
            mainHandler.post(() -> currentListener.onMixComplete(success));
        }
    };

    public FrameListener(Context context) {
        log("init  context=" + context);
        
        // Keeps the application context when the given context has one, falls back to the given
        // context otherwise, and stays null when context is null.
        appContext = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        captureProxy = new CaptureRenderProxy(appContext);
        captureProxy.setFrameListener(this);

        LVSDKBridge.setContext(appContext);
        LVAndroidDeviceInfo.setContext(appContext);

        // The same RoomStateHolder is shared with the capture proxy.
        audioModule = new RoomStateHolder();
        captureProxy.setRoomStateHolder(audioModule);
        RoomEventListener currentListener = this.listener;
        if (currentListener != null) {
            captureProxy.roomEventListener = currentListener;
        }

        // The field default is replaced by an LVAVConfig built with 2 and given to the capture
        // proxy; the bridge receives this object later through setAVConfig or enterRoom.
        avConfig = new LVAVConfig(2);
        captureProxy.setAVConfig(avConfig);
        
        // 避免残留数据
        hasExternalAudio = false;
        externalAudioConfig = new LVExternalAudioConfig();
    }

    /**
     * Forwards to the instance notifyAddRemoter, which posts onAddRemoter on the main thread.
     */
    public static void notifyAddRemoter(FrameListener that, RoomEventListener callback, LVUser user) {
        that.notifyAddRemoter(callback, user);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static FrameListener getInstance(Context context) {
        if (instance == null) {
            synchronized (FrameListener.class) {
                if (instance == null) {
                    instance = new FrameListener(context);
                }
            }
        }
        return instance;
    }


    /** Whether the engine was stopped (or never made). */
    public boolean isStopped() {
        return bridge == null;
    }

    public void logError(String msg) {
        log("error: " + msg);
    }

    /** Status events go to the room event listener. */
    public void setStatusCallback(RoomEventListener callback) {
        setListener(callback);
    }

    /**
     * Also copies the listener into the capture proxy so capture-side events reach the same
     * listener.
     */
    public void setListener(RoomEventListener listener) {
        this.listener = listener;
        CaptureRenderProxy proxy = this.captureProxy;
        if (proxy != null) {
            proxy.roomEventListener = listener;
        }
    }

    /**
     * Delegates to the worker-thread session, which only initLiveRoom assigns.
     */
    @Override
    public int stop() {
        return roomSession.stop();
    }

    /**
     * 登出房间
     */
    public void logoutRoom(ValueCallback2<Integer> callbak) {
        log("logoutRoom  callback = " + callbak);
        logoutCallback = callbak;
        doLogoutRoom(callbak);
    }

    /**
     * 开始播放音频流
     */
    public boolean startPlayingStream(String id) {
        log("startPlayingStream  uid=" + id);
        // Rejects an empty id, or any call while authResult is not 0; once both checks pass it
        // returns true even when no bridge exists to forward to.
        if (TextUtils.isEmpty(id) || isAuthenticated()) {
            return false;
        }

        if (null != bridge) {
            bridge.startPlayingStream(id);
        }
        return true;
    }

    /**
     * 停止播放音频流
     */
    public boolean stopPlayingStream(String id) {
        log("stopPlayingStream  uid=" + id);
        // Unlike startPlayingStream, this checks only for an empty id, not authResult.
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        if (null != bridge) {
            bridge.stopPlayingStream(id);
        }
        return true;
    }

    public boolean linkRoom(String id) {
        log("linkRoom  roomID=" + id);
        // Same gate as startPlayingStream: empty id or an authResult other than 0 gives false.
        if (TextUtils.isEmpty(id) || isAuthenticated()) {
            return false;
        }
        if (null != bridge) {
            bridge.linkRoom(id);
        }
        return true;
    }

    /**
     * 取消连麦
     */
    public boolean unLinkRoom(String id) {
        log("unLinkRoom  roomID=" + id);
        // Like stopPlayingStream, only an empty id is rejected here.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        
        if (null != bridge) {
            bridge.unLinkRoom(id);
        }
        return true;
    }

    //SDK初始化
    public synchronized void authenticate(final String appId, final String appSign, final String userId, ValueCallback2<Integer> callback) {
        if (null == bridge) {
            initLiveRoom();
        }
        this.userId = userId;
        requestAuth(appId, appSign, true, integer -> {
            notifyResult(callback, integer);
            if (integer != 0) {
                log("doOnInitResult  result: " + integer);
                doLogoutRoom(null);
            }
        });
    }

    public final void initLiveRoom() {
        File logDir = FileUtils.getExternalSubdir(appContext, "linkv");
        // When no external subdirectory is available the bridge receives a null log path.
        String logPath = logDir != null ? logDir.getAbsolutePath() : null;
        log("initLiveRoom   findLogPath  path: " + logPath);

        int bizType = 1;
        bridge = new LVJNIBridge(appContext, bizType, logPath);
        // Bridge events reach RoomEngineListener, and a geo-IP answer fetched earlier is applied
        // to the new bridge at once.
        bridge.setListener(new RoomEngineListener());
        if (null != ipInfo) {
            bridge.setIpInfo(ipInfo);
        }
        // The worker thread wraps the same bridge and reports to this engine; the capture proxy
        // gets that bridge last, so all three share one native instance.
        roomSession = new WorkerThread(appContext, bridge);
        ((WorkerThread) roomSession).setObserver(this);
        captureProxy.setJNIBridge(bridge);
    }

    /**
     * 开始直播(推流)
     */
    public void startPublishing() {
        logger.onPair("LVRTCEngine", "startPublishing");
        // No-op without a bridge or while authResult is not 0.
        if (bridge == null || isAuthenticated()) {
            return;
        }
        bridge.startPublishing();
    }

    public final void resetAudioState(){
        // 避免残留数据
        hasExternalAudio = false;
        externalAudioConfig = new LVExternalAudioConfig();
    }
    
    /**
     * 静音
     */
    public void enableMic(boolean enable) {
        log("enableMic，enable=" + enable);
        // micMuted records the user's choice so PhoneStateListener can restore it when a phone
        // call ends.
        micMuted = !enable;
        if (bridge != null) {
            bridge.setOutPutMute(micMuted);
        }
    }

    /**
     * 扬声器
     */
    public void enableSpeakerphone(boolean b) {
        log("enableSpeakerphone  enable=" + b);
        if (bridge != null) {
            bridge.setSpeakerphoneOn(b);
        }
    }

    public final void requestIpInfo() {
        logger.onPair("LVRTCEngine", "requestIpInfo  request start.");

        // Each call starts an asynchronous geo-IP fetch and schedules itself again 3,600,000 ms
        // (one hour) later on the main handler, so one call keeps an hourly refresh going.
        GeoIp.fetchGeoIp((data, err) -> {
            log("requestIpInfo  onResponse  ipInfo:" + (data != null ? data.toString() : ""));
            if (data != null) {
                // Reference comparison: the bridge is updated only when the response is a
                // different object from the stored one.
                boolean isUpdated = data != ipInfo;
                ipInfo = data;
                if (bridge != null && isUpdated) {
                    bridge.setIpInfo(ipInfo);
                }
            }
        });
        // 每小时更新一次
        mainHandler.postDelayed(this::requestIpInfo, 3_600_000L);
    }

    public final boolean isAuthenticated() {
        // True whenever authResult is anything but 0, including the initial -1; the guards in this
        // class return early when it is true.
        return authResult != 0;
    }

    /**
     * Failure codes: 1000 for an empty room or user id, 1001 with no bridge, 1002 while authResult
     * is not 0, 1003 when enterRoom returns false, and 2001 when it throws, after stopping the
     * bridge. For example, loginRoom("r1", "", ...) reports 1000 and leaves state untouched. On
     * success nothing is reported here and the callback is kept in loginCallback.
     */
    public void loginRoom(String roomId, String id, boolean autoPublish, boolean isAudioOnly, PairCallback<Integer,ArrayList<LVUser>> callback) {
        log("loginRoom  roomId=" + roomId + ", userId=" + id + ", isAudioOnly=" + isAudioOnly);
        // closed is cleared first so that a successful result posted later for this login can
        // register the receivers.
        closed = false;
        if (TextUtils.isEmpty(roomId)
                || TextUtils.isEmpty(id)
                ) {
            notifyLoginResult(callback, 1000, null);
            return;
        }
        if (bridge == null) {
            notifyLoginResult(callback, 1001, null);
            return;
        } else {
            if (isAuthenticated()) {
                notifyLoginResult(callback, 1002, null);
                return;
            }
        }

        // These fields are set before enterRoom because it reads roomId, userId and autoPublish
        // from them.
        this.roomId = roomId;
        loginCallback = callback;
        this.userId = id;
        this.autoPublish = autoPublish;
        try {
            if (!enterRoom(isAudioOnly)) {
                notifyLoginResult(callback, 1003, null);
            }
        } catch (Exception e) {
            if (null != bridge) {
                bridge.stop();
            }
            notifyLoginResult(callback, 2001, null);
        }
    }

    public final void doLogoutRoom(ValueCallback2<Integer> callback) {
        log("doLogoutRoom  callback = " + callback);
        // closed is set first, so a login result already queued on the main handler skips receiver
        // registration. The receivers are then unregistered and nulled so the next login registers
        // fresh ones. The callback always gets 0.
        closed = true;
        if (null != roomSession) {
            roomSession.stop();
        }
        if (null != bridge) {
            bridge.stop();
        }
        if (null != headsetReceiver) {
            appContext.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (null != telephoneReceiver) {
            appContext.unregisterReceiver(telephoneReceiver);
            telephoneReceiver = null;
        }

        // Notifications that later read these fields find null and are dropped.
        listener = null;
        loginCallback = null;
        roomId = null;
        userId = null;
        autoPublish = false;

        /**
         * 避免残留数据
         */
        resetAudioState();
        if (null != callback) {
            callback.onValue(0);
        }
    }

    public void setAVConfig(LVAVConfig config) {
        // Always stored and given to the capture proxy. The bridge gets it now only when it exists
        // and authResult is 0; otherwise enterRoom applies the stored config after entering.
        avConfig = config;
        log("setAVConfig: " + avConfig.toString());
        if (null != bridge) {
            if (!isAuthenticated()) {
                bridge.setAVConfig(avConfig);
            }
        }
        captureProxy.setAVConfig(avConfig);
    }

    /**
     * 设置需要录制的音频类型
     *
     * @param audioRecordType 多选
     */
    public void setAudioRecordEnable(LVConstants.AudioRecordType... audioRecordType) {
        log("setAudioRecordEnable   enable：" + audioRecordType);
        if (null == bridge) {
            return;
        }
        if (isAuthenticated()) {
            return;
        }
        bridge.setAudioRecordEnable(audioRecordType);
    }

    public void mixStream(LVMixStreamConfig config) {
        log("mixStream, config: " + (config != null ? config.toString() : "null"));
        if (config == null) {
            return;
        }
        // The result arrives through mixCallback; nothing is reported while the bridge is missing
        // or authResult is not 0.
        if (bridge != null && !isAuthenticated()) {
            bridge.mixStream(config, mixCallback);
        }
    }

    /**
     * 打开声音检测
     */
    public void startSoundLevelMonitor(int
                                               intervalWithMiniseconds) {
        log("startSoundLevelMonitor: " + intervalWithMiniseconds);
        if (null == bridge) {
            return;
        }

        if (isAuthenticated()) {
            return;
        }

        // Turns on volume callbacks at the given interval in milliseconds, after the same bridge
        // and authResult checks as the other commands.
        bridge.setAudioVolumeCallback(
                true, intervalWithMiniseconds);

    }

    /**
     * 事件处理类
     */
    public final class RoomEngineListener implements EngineEventListener {
        /** The engine the native callbacks reach through this listener. */
        public final FrameListener engine = FrameListener.this;

        /** The native side switched the audio mode (call or media). */
        public void handleAudioModeChange(int mode) {
            // The stored mode is passed to the bridge at the next enterRoom.
            audioModel = mode;
        }

        @Override
        public void onNetworkQuality(int quality) {
            // Network quality goes to the AudioRouteManager singleton, not to the room event
            // listener.
            AudioRouteManager.getInstance(appContext).onNetworkQuality(quality);
        }

        @Override
        public void notifyError(int errCode) {
            // The field is copied into a local so a logout that nulls it between the check and the
            // call has no effect. Unlike the notify helpers, onError runs on the calling thread.
            RoomEventListener callback = listener;
            if (callback == null) {
                return;
            }
            callback.onError(errCode);

        }
    }

    /**
     * While the phone rings or is off hook, output is forced to mute. When the phone goes idle the
     * user's own micMuted value is restored, so a user who had muted stays muted. Other states are
     * ignored.
     */
    public final class PhoneStateListener implements LVTelephoneReceiver.CallStateListener {

        @Override
        public void onCallStateChanged(int state) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    logMessage(FrameListener.this, "没有电话操作");
                    if (null != bridge) {
                        bridge.setOutPutMute(micMuted);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    logMessage(FrameListener.this, "正在接/打电话");
                    if (null != bridge) {
                        bridge.setOutPutMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    logMessage(FrameListener.this, "电话铃响起");
                    if (null != bridge) {
                        bridge.setOutPutMute(true);
                    }
                    break;
            }
        }
    }

    public final void log(String msg) {
        logger.onPair("LVRTCEngine", msg);
    }

    /**
     * Static form used by PhoneStateListener; it writes through the same logger and tag as log.
     */
    public static void logMessage(FrameListener that, String msg) {
        that.logger.onPair("LVRTCEngine", msg);
    }

    public final void notifyResult(final ValueCallback2<Integer> callback, final int result) {
        // A null callback is dropped silently; otherwise the result is posted to the main handler
        // and delivered after the current work on that thread.
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onValue(result));
    }

    public final void notifySuccess(final ValueCallback2<Integer> callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onValue(0));
    }

    public final void notifyLoginResult(final PairCallback<Integer,ArrayList<LVUser>> callback, final int result,  ArrayList<LVUser> members) {
        if (callback == null) {
            return;
        }
        // The receivers are registered only after a successful login, on the main thread, and only
        // once per session; a room logged out before this runs registers none. If registration
        // fails the field is reset to null, so the next successful login tries again.
        mainHandler.post(() -> {
            // The caller's callback runs for every result, before any receiver registration.
            callback.onPair(result,members);
            if (result == 0 && !closed) {
                if (headsetReceiver == null) {
                    headsetReceiver = new LVHeadsetReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_HEADSET_PLUG);
                    filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                    try {
                        appContext.registerReceiver(headsetReceiver, filter);
                    } catch (Exception te) {
                        Logging.e("LVRTCEngine", te.getMessage());
                        headsetReceiver = null;
                    }
                }
                if (telephoneReceiver == null) {
                    PhoneStateListener listener = new PhoneStateListener();
                    telephoneReceiver = new LVTelephoneReceiver(appContext, listener);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                    try {
                        appContext.registerReceiver(telephoneReceiver, filter);
                    } catch (Exception te) {
                        Logging.e("LVRTCEngine", te.getMessage());
                        telephoneReceiver = null;
                    }
                }
            }
        });
    }

    public final void notifyAddRemoter(final RoomEventListener callback, final LVUser user) {
        if (callback == null) {
            return;
        }
        // Posted like the other notify helpers; the static notifyAddRemoter forwards here.
        mainHandler.post(() -> callback.onAddRemoter(user));
    }

    public final void notifyDeleteRemoter(final RoomEventListener callback, final String id) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onDeleteRemoter(id));
    }

    public final void notifyKickOff(final RoomEventListener callback, final int reason, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onKickOff(reason, message));
    }

    public final void notifyRoomDisconnected(final RoomEventListener callback, final int errCode) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onRoomDisconnected(errCode));
    }

    public final void notifyRoomReconnected(final RoomEventListener callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(callback::onRoomReconnected);
    }

    public final void notifyPublishState(final RoomEventListener callback, final int state) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onPublishStateUpdate(state));
    }

    public final void notifyPlayState(final RoomEventListener callback, final String id, final int state) {
        if (callback == null) {
            return;
        }
        // The listener takes the state first and the id second, the reverse of this method's
        // parameters.
        mainHandler.post(() -> callback.onPlayStateUpdate(state, id));
    }

    public final boolean enterRoom(boolean isAudioOnly) {
        // Returns false with no bridge; otherwise it returns the bridge's own enterRoom result.
        if (bridge == null) {
            return false;
        }
        EnterRoomParams params = new EnterRoomParams();
        params.roomId = roomId;
        params.isHost = autoPublish;
        params.userId = userId;
        params.isAudioOnly = isAudioOnly;
        // The four fields default to -1 and are passed through unchanged when never set.
        params.softwareEncoder = softwareEncoder;
        params.softwareDecoder = softwareDecoder;
        params.signalTimeoutSec = signalTimeoutSec;
        params.mediaTimeoutSec = mediaTimeoutSec;
        // The external audio config is sent only when hasExternalAudio is set; otherwise null goes
        // out even if the config object holds values. Logout resets both through resetAudioState.
        if (hasExternalAudio) {
            params.externalAudioConfig = externalAudioConfig;
        } else {
            params.externalAudioConfig = null;
        }

        log("enterRoom params: " + params.toString());

        // The audio model is applied before entering, so the -1 default or the last
        // native-reported mode takes effect for this entry.
        bridge.setAudioModel(audioModel);
        log("mAudioModel: " + audioModel);
        boolean result =  bridge.enterRoom(params);
        // After entering, the AV config is applied again when authResult is 0. This covers a
        // setAVConfig made before the bridge existed or before the check passed.
        if (bridge != null&& !isAuthenticated()) {
            bridge.setAVConfig(avConfig);
        }
        log("enterRoom av config: " + avConfig.toString());
        return result;
    }

    public final void requestAuth(String appId, String appSignature, boolean shouldCallback, ValueCallback2<Integer> callback) {
        log("requestAuth  appId: " + appId + ", callback: " + callback);
        // An empty appId or signature reports 1000. When authResult is already 0 this reports 0 at
        // once and sends no new request.
        if (TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(appSignature)) {
            notifyResult(callback, 1000);
            return;
        }
        if (!isAuthenticated()) {
            notifyResult(callback, 0);
            return;
        }

        JSONObject userInfo = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null country code or user id is left
            // out of the user info.
            userInfo.put("iso_cc", isoCountryCode);
            userInfo.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // bridge is used without a null check, so a bridge must exist first; authenticate builds
        // one before calling here.
        bridge.auth(appId, appSignature, userInfo, integer -> {
            // authResult is stored before any callback, so the guards reflect the new result at
            // once. For example, a result of 0 makes isAuthenticated false and lets loginRoom
            // proceed. With shouldCallback false only authResult changes and nothing is reported.
            authResult = integer;
            log("onResult: " + integer);

            if (authResult == 0) {
                // 只有当请求时必须执行回调时才上报给业务层
                if (shouldCallback) {
                    notifyResult(callback, 0);
                }
            } else if (shouldCallback) {
                notifyResult(callback, authResult);
            }

        });
    }
    
}
