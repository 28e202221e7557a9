/*
 * Connects the app's RTC engine to a native library and carries traffic in both directions. The
 * static initializer loads the library once. Each instance hands native code a WeakReference to
 * itself. Native code passes that reference back to the static on...Native callbacks, which
 * resolve it with getJNIBridgeObj and forward events to the FrameListener engine behind
 * mEventListener. Outgoing calls are thin wrappers around private native methods. Captured video
 * needs setAVConfig first, because both capture paths return 0 until avConfig is set. enterRoom
 * registers a network receiver that stop unregisters, and the texture capture state is shared with
 * clearCaptureState under the instance lock.
 */
package com.lanvitor.rtc.internal.jnibridge;

import android.content.Context;
import android.opengl.EGL14;
import android.os.Handler;
import android.text.TextUtils;

import rtc.engine.FrameListener;
import app.rtc.callback.RoomEventListener;
import app.rtc.callback.ValueCallback2;
import app.rtc.internal.device.AudioRouteManager;
import app.rtc.internal.device.CpuMonitor;
import app.rtc.internal.marker.EngineEventListener;
import app.rtc.internal.params.EnterRoomParams;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;
import com.lanvitor.rtc.internal.receiver.LVNetworkTypeChangeReceiver;
import com.lanvitor.rtc.internal.src.HardwareVideoEncoder;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.RendererCommon;
import com.lanvitor.rtc.internal.src.TextureBufferImpl;
import com.lanvitor.rtc.internal.src.VideoFrame;
import com.lanvitor.rtc.internal.src.YuvConverter;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class LVJNIBridge {

    public static final String TAG = "LVJNIBridge";
    public long mNativeContext;
    /**
     * Every native callback except the mixer result requires this to be non-null and casts it to
     * FrameListener.RoomEngineListener. A listener of any other type therefore throws
     * ClassCastException on the first callback that reaches it.
     */
    public EngineEventListener mEventListener;
    public Context mContext;
    /**
     * Set by mixStream and read by onMixerResultMethodNative. Only the latest callback is kept,
     * and it stays set after a result arrives, so later mixer results reach it too.
     */
    public ValueCallback2<Boolean> mMixerCallback = null;
    /**
     * Written only by the static initializer; initSDK reports it.
     */
    public static volatile boolean mLoadSuccess;
    /**
     * Created lazily by the first texture frame, guarded by this instance's lock, and set back to
     * null by clearCaptureState. The no-argument Handler constructor binds to the calling thread's
     * Looper, so texture frames must arrive on a thread that has one.
     */
    public Handler handler;
    /**
     * Paired with handler: it is created with handler and released on that handler's thread when
     * the capture state is cleared.
     */
    public YuvConverter yuvConverter;
    /**
     * Stays null until setAVConfig. Its encode width and height set the output size of both
     * capture paths.
     */
    public LVAVConfig avConfig;
    /**
     * Created only when CpuMonitor.isSupported() is true.
     */
    public CpuMonitor cpuMonitor;

    static {
        // NCMRtcInit is inside the same try block, so a link failure from either call is caught.
        // After a failure the class still loads, but any native method called later throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("linkv");
            NCMRtcInit();
            mLoadSuccess = true;
        } catch (UnsatisfiedLinkError e) {
            mLoadSuccess = false;
        }
    }

    /**
     * Receives the WeakReference built in the constructor; that same object comes back as obj_this
     * in every callback.
     */
    private native void NCMRtcSetup(Object obj_this, Object context);

    private native void NCMRtcFinalize();

    /**
     * enterRoom treats a return value of 0 as success.
     */
    private native int NCMRtcEnterRoom(String strUserId, boolean isHost, String roomId, boolean isAudioOnly,
            int softwareEncoder, int softwareDecoder, int signalTimeoutSec, int mediaTimeoutSec, Object externalAudioConfig);

    /**
     * Called on a background thread from auth. Its int result goes unchanged to the caller's
     * callback.
     */
    private native int NCMRtcAuth(String authKey, String roomId, String strExtra);

    private native int NCMRtcExitRoom();

    private native void NCMRtcSetNetStateUpdate(boolean connected);
    private native void NCMNetTypeChanged();

    private native void NCMRtcStartPublishing();

    private native void NCMRtcStopPublishing();

    private native void NCMRtcStartPlayingStream(String userId);

    private native void NCMRtcStopPlayingStream(String userId);

    private native void NCMRtcLinkRoom(String roomId);

    private native void NCMRtcUnLinkRoom(String roomId);

    private native void NCMRtcSetAudioOutPutMute(boolean enable);

    private native int NCMRtcPushExternalAudioBuffer(byte[] data);

    private native void NCMRtcSetAudioRecordEnable(int recordType);

    private native void NCMRtcSetAVConfig(Object config);

    private native void NCMRtcMixStream(Object mixStreamConfig);

    private native int NCMRtcInitAudioMixingCache(Object path, int audioFileType, int seconds, boolean isLoop);
    private native void NCMRtcCacheAudioMixingData(ByteBuffer byteBuffer, int bufferSize);
    private native void NCMRtcStopAudioMixing();

    private native void NCMRtcSetAudioVolumeCallback(boolean enable, int interval);

    private native void NCMRtcSetIpInfo(String ipInfo);

    private native int NCMRtcGetSoundLevelByUserId(String userId);

    private native void NCMRtcSetCMRtcLogLevel(int level, String logDir);

    public native void NCMSetNsMode(int mode);

    public native void NCMSetAecMode(int mode);

    private native void NCMAuthCostMs(int time);

    private native void NCMRtcSetPublishQualityMonitorCycle(int second);

    private native void NCMRtcSetPlayQualityMonitorCycle(int second);

    private native void NCMSetPlayVolume(String userId, int volume);
    public native void NCMSetAudioModel(int audioModel);

    private native void NCMStopMixStream();

    /**
     * Its return value is passed straight back to the caller of onCaptureFrame.
     */
    private native int NCMRtcOnI420FrameCaptured(int rotation, long captureTimeMs, int width, int height,
            int outputWidth, int outputHeight, ByteBuffer frame, String extra);

    /**
     * frame is the VideoFrame.Buffer produced by cropAndScale, passed as an Object.
     */
    private native int NCMRtcOnTextureFrameCaptured(int rotation, long captureTimeMs, Object frame, String extra);

    public static native void NCMRtcInit();

    public static native String NCMRtcGetVersionName();

    public static native int NCMRtcGetSDKVersion();

    public static native String NCMRtcGetBuildVersion();

    public static native void NCMSetDebugServerIp(String ip);

    // 是否使用国际化服务器
    public static native void NCMRtcUseInternationalEnv(boolean isInternational);

    // 是否使用测试服务
    public static native void NCMRtcUseTestEnv(boolean isTest);

    /**
     * Logging is configured only when logDir is non-empty and logLevel is in 0..4. For example,
     * logLevel 3 with a directory sets the Java severity to LS_ERROR and sends 3 and the directory
     * to native code. A logLevel of 5 or -1 skips logging setup entirely. Setup and CPU monitoring
     * happen in every case.
     */
    public LVJNIBridge(Context context, int logLevel, String logDir) {
        String msg = TAG + " constructor, logLevel: " + logLevel + ", logDir: " + logDir;
        this.mContext = context;
        if (!TextUtils.isEmpty(logDir) && (logLevel >= 0 && logLevel <= 4)) {
            // Each value that passes the range check has its own case, so this initial value is
            // always replaced.
            Logging.Severity severity = Logging.Severity.LS_WARNING;
            switch (logLevel) {
            case 0:
                severity = Logging.Severity.LS_VERBOSE;
                break;
            case 1:
                severity = Logging.Severity.LS_INFO;
                break;
            case 2:
                severity = Logging.Severity.LS_WARNING;
                break;
            case 3:
                severity = Logging.Severity.LS_ERROR;
                break;
            case 4:
                severity = Logging.Severity.LS_NONE;
                break;
            default:
                break;
            }
            String msg2 = TAG + " constructor, enableLogToDebugOutput logLevel: " + severity;
            Logging.enableLogToDebugOutput(severity);
            // The native side receives the raw integer level, not the mapped severity.
            NCMRtcSetCMRtcLogLevel(logLevel, logDir);
        }
        // Native code gets only a WeakReference to this bridge. Once the bridge is collected,
        // getJNIBridgeObj resolves to null and callbacks are dropped.
        NCMRtcSetup(new WeakReference<LVJNIBridge>(this), context);
        if (CpuMonitor.isSupported()) {
            this.cpuMonitor = new CpuMonitor(context);
        }
    }

    public void setListener(EngineEventListener eventListener) {

        this.mEventListener = eventListener;
    }

    /**
     * The latch is counted down as the worker thread's first step. auth therefore returns once
     * that thread is running, not when authentication finishes. The result reaches callBack on the
     * worker thread. The synchronized block covers only the thread start, so two auth calls can
     * still run in native code at the same time. If the caller is interrupted, the wait simply
     * ends early.
     */
    public synchronized void auth(String authKey, String roomId, JSONObject extra, ValueCallback2<Integer> callBack) {
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> {
            latch.countDown();
            // A null extra is sent as an empty string instead of the JSON text.
            int ret = NCMRtcAuth(authKey, roomId, extra != null ? extra.toString() : "");
            String msg = "auth result: " + ret;
            if (callBack != null) {
                callBack.onValue(ret);
            }
        }).start();

        try {
            latch.await();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Returns null in three cases: obj is not a WeakReference, its referent has been cleared, or
     * the referent is not an LVJNIBridge. Every callback treats null as "drop the event".
     */
    public static LVJNIBridge getJNIBridgeObj(Object obj) {
        if (obj instanceof WeakReference) {
            WeakReference RefObj = (WeakReference) obj;

            if (RefObj.get() instanceof LVJNIBridge) {
                return (LVJNIBridge) (RefObj.get());
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    //----------------native call enter room callback-----------------------
    public static void onEnterRoomCompleteNative(Object obj_this, int code, Object data) {

        // A data value that is not an ArrayList is treated as an empty user list. Any non-zero
        // native code becomes 2002: for example 5 becomes 2002, while 0 stays 0. The login result
        // is always delivered. Remote users are announced only on success and only if
        // engine.listener is set, with one notifyAddRemoter per element, and each element must be
        // an LVUser.
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            ArrayList uids = new ArrayList<>();
            if (data instanceof ArrayList) {
                uids = (ArrayList) data;
            }
            FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
            FrameListener.logMessage(listener.engine, "onEnterRoomComplete  result=" + code + ", uids="
                    + (uids != null ? uids.toString() : "null"));
            int resultCode = code == 0 ? 0 : 2002;
            FrameListener engine = listener.engine;
            engine.notifyLoginResult(engine.loginCallback, resultCode, uids);
            if (listener.engine.listener != null && code == 0 && uids != null) {
                for (int i = 0; i < uids.size(); i++) {
                    FrameListener current = listener.engine;
                    FrameListener.notifyAddRemoter(current, current.listener, (LVUser) uids.get(i));
                }
            }
        }
    }

    //----------------native call add remoter callback-----------------------
    public static void onAddRemoterMethodNative(Object obj_this, Object data) {
        // Only ArrayList payloads are handled, and each element is cast to LVUser and announced
        // separately. Any other payload type is ignored.
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            if (data instanceof ArrayList) {
                ArrayList uids = (ArrayList) data;

                for (int i = 0; i < uids.size(); i++) {
                    FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
                    LVUser user = (LVUser) uids.get(i);
                    FrameListener.logMessage(listener.engine, "onAddMember userId = " + user.userId);
                    FrameListener engine = listener.engine;
                    FrameListener.notifyAddRemoter(engine, engine.listener, user);
                }

            }
        }
    }

    //----------------native call remove remoter callback-----------------------
    public static void onRemoveRemoterMethodNative(Object obj_this, String uid) {
        // Forwards the user id from native code unchanged to notifyDeleteRemoter.
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
            FrameListener.logMessage(listener.engine, "onRemoveMember  userId=" + uid);
            FrameListener engine = listener.engine;
            engine.notifyDeleteRemoter(engine.listener, uid);
        }

    }

    //----------------native call display frame callback-----------------------
    public static long onDisplayFrameMethodFromNative(Object obj_this, VideoFrame frame, String streamId,
            String customData) {

        // Converts the frame to I420 and copies the Y, U and V planes, in that order, into one new
        // direct buffer. Both native buffers are released before the copy is handed on, so
        // receivers never touch native memory. If each plane's capacity equals its plane size, a
        // 640x480 frame gives 307200 + 76800 + 76800 = 460800 bytes. The result is the listener's
        // onDrawFrame value, or 0 when there is no bridge, no mEventListener or no engine
        // listener.
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);
        long result = 0;
        if (bridge != null) {
            if (bridge.mEventListener != null) {
                VideoFrame.I420Buffer i420Buffer = frame.getBuffer().toI420();
                ByteBuffer mergedByteBuffer = ByteBuffer
                        .allocateDirect(i420Buffer.getDataY().capacity() + i420Buffer.getDataU().capacity()
                                + i420Buffer.getDataV().capacity());
                // put advances the position of the merged buffer, so rewind resets it to 0 for
                // readers. The cast to Buffer calls the Buffer.rewind signature, which also exists
                // on runtimes where ByteBuffer does not override it.
                mergedByteBuffer.put(i420Buffer.getDataY()).put(i420Buffer.getDataU()).put(i420Buffer.getDataV());
                ((Buffer) mergedByteBuffer).rewind();
                // The source frame can be released as soon as the copy is made. i420Buffer is kept
                // until its width, height and strideY have been read.
                frame.release();
                // Listeners never receive a null customData; it becomes an empty string.
                if (customData == null) {
                    customData = "";
                }

                String finalCustomData = customData;
                int width = i420Buffer.getWidth();
                int height = i420Buffer.getHeight();
                int strideY = i420Buffer.getStrideY();
                i420Buffer.release();
                FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
                // The same merged buffer goes first to the capture proxy's renderer and then to
                // the app listener. strideY is passed so receivers can walk rows that include
                // padding.
                listener.engine.captureProxy.renderFrame(mergedByteBuffer, width, height, strideY, streamId);
                RoomEventListener eventListener = listener.engine.listener;
                if (eventListener != null) {
                    result = eventListener.onDrawFrame(mergedByteBuffer, width, height, strideY, streamId,
                            finalCustomData);
                }
            }
        }
        return result;
    }

    //----------------native call audio data callback-----------------------

    public static void onAudioDataMethodFromNative(Object obj_this, String uid, String roomId, ByteBuffer byteBuffer,
            int bufferSize, int samples, int channels, int timeStamp) {
    }

    //----------------native call state callbacks-----------------------
    public static void onPlayStateUpdateNative(Object obj_this, String roomId, String uid, int state) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
            FrameListener.logMessage(listener.engine, "onPlayStateUpdate   userId=" + uid + ",  code=" + state);
            FrameListener engine = listener.engine;
            engine.notifyPlayState(engine.listener, uid, state);
        }
    }

    /**
     * userId is only logged; notifyPublishState receives the state alone.
     */
    public static void onPublishStateUpdateNative(Object obj_this, String userId, int state) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
            FrameListener.logMessage(listener.engine, "onPublishStateUpdate   userId=" + userId + ",  code=" + state);
            FrameListener engine = listener.engine;
            engine.notifyPublishState(engine.listener, state);
        }
    }

    /**
     * Unlike the other callbacks, this one depends only on mMixerCallback, so it fires even when
     * no event listener is set.
     */
    public static void onMixerResultMethodNative(Object obj_this, boolean isSuccess) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mMixerCallback != null)) {
            bridge.mMixerCallback.onValue(isSuccess);
        }
    }

    /**
     * Completes the pending logout through the engine's logoutCallback.
     */
    public static void onExitRoomCompleteNative(Object obj_this) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
            FrameListener.logMessage(listener.engine, "onExitRoomComplete");
            FrameListener engine = listener.engine;
            engine.notifySuccess(engine.logoutCallback);
        }
    }

    /**
     * Worked mapping: disconnectType 1 gives 3001, 2 gives 3000, and any other value, such as 0 or
     * 7, gives 10000.
     */
    public static void onRoomDisconnectNative(Object obj_this, int disconnectType) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
            FrameListener.logMessage(listener.engine, "onRoomDisconnect  result=" + disconnectType);
            // map the native disconnect type to the SDK error code
            int errorCode = disconnectType == 1 ? 3001 : disconnectType == 2 ? 3000 : 10000;
            FrameListener engine = listener.engine;
            engine.notifyRoomDisconnected(engine.listener, errorCode);
        }
    }

    public static void onRoomReconnectedNative(Object obj_this) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
            FrameListener.logMessage(listener.engine, "onRoomReconnected");
            FrameListener engine = listener.engine;
            engine.notifyRoomReconnected(engine.listener);
        }
    }

    public static void onKickOutNative(Object obj_this, int reason, String message) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
            FrameListener.logMessage(listener.engine, "onKickOff reason=" + reason + ", roomId=" + message);
            FrameListener engine = listener.engine;
            engine.notifyKickOff(engine.listener, reason, message);
        }
    }

    /**
     * The native code is converted through AudioRecordType.from. The ByteBuffer is passed to the
     * listener as received, without the copy made for video frames.
     */
    public static void onAudioRecordMixStreamNative(Object obj_this, ByteBuffer buffer, int bufferSize, int samples, int channels, int timeStamp, int type){
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            LVConstants.AudioRecordType audioRecordType = LVConstants.AudioRecordType.from(type);
            RoomEventListener eventListener = ((FrameListener.RoomEngineListener) bridge.mEventListener).engine.listener;
            if (eventListener != null) {
                eventListener.onAudioMixStream(buffer, bufferSize, samples, channels, timeStamp, audioRecordType);
            }
        }

    }

    /**
     * Volume lists that are empty, or payloads that are not an ArrayList, are dropped before
     * reaching the listener.
     */
    public static void onAudioVolumeNative(Object obj_this, Object data) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            if (data instanceof ArrayList) {
                ArrayList users = (ArrayList) data;
                if (users.size() > 0) {
                    RoomEventListener eventListener = ((FrameListener.RoomEngineListener) bridge.mEventListener).engine.listener;
                    if (eventListener != null) {
                        eventListener.onAudioVolumeUpdate(users);
                    }
                }
            }
        }
    }

    /**
     * Posted to the engine's main handler, so notifyError runs on that handler's thread rather
     * than on the native caller's thread.
     */
    public static void onErrorNative(Object obj_this, int code) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
            FrameListener.logMessage(listener.engine, "onError, code: " + code);
            listener.engine.mainHandler.post(() -> listener.notifyError(code));
        }
    }

    /**
     * Only LVVideoStatistic payloads are forwarded, together with the room id they belong to.
     */
    public static void onPlayQualityUpdateNative(Object obj_this, Object data, String roomId) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            if (data instanceof LVVideoStatistic) {
                LVVideoStatistic statistic = (LVVideoStatistic)data;
                RoomEventListener eventListener = ((FrameListener.RoomEngineListener) bridge.mEventListener).engine.listener;
                if (eventListener != null) {
                    eventListener.onPlayQualityUpdate(statistic, roomId);
                }
            }

        }
    }

    /**
     * Same filtering as the play quality callback, but without a room id.
     */
    public static void onPublishQualityUpdateNative(Object obj_this, Object data) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);

        if ((bridge != null) && (bridge.mEventListener != null)) {
            if (data instanceof LVVideoStatistic) {
                LVVideoStatistic statistic = (LVVideoStatistic)data;
                RoomEventListener eventListener = ((FrameListener.RoomEngineListener) bridge.mEventListener).engine.listener;
                if (eventListener != null) {
                    eventListener.onPublishQualityUpdate(statistic);
                }
            }
        }
    }

    /**
     * The mode change is posted to the main handler, and skipped when that handler is null.
     */
    public static void onAudioModeChangeNative(Object obj_this, int audioMode) {
        LVJNIBridge bridge = getJNIBridgeObj(obj_this);
        if ((bridge != null) && (bridge.mEventListener != null)) {
            FrameListener.RoomEngineListener listener = (FrameListener.RoomEngineListener) bridge.mEventListener;
            FrameListener.logMessage(listener.engine, "onAudioModeChange   call.  mode:" + audioMode);
            Handler engineHandler = listener.engine.mainHandler;
            if (engineHandler != null) {
                engineHandler.post(() -> listener.handleAudioModeChange(audioMode));
            }
        }
    }

    public void setPublishQualityMonitorCycle(int second) {
        NCMRtcSetPublishQualityMonitorCycle(second);
    }

    public void setPlayQualityMonitorCycle(int second) {
        NCMRtcSetPlayQualityMonitorCycle(second);
    }

    /**
     * These static wrappers need no instance. They do need the library to have loaded in the
     * static initializer.
     */
    public static int getVersionNumber() {
        return NCMRtcGetSDKVersion();
    }

    public static String getVersionName() {
        return NCMRtcGetVersionName();
    }

    public static String getBuildVersion() {
        return NCMRtcGetBuildVersion();
    }

    public static void setDebugServerIp(String ip) {
        NCMSetDebugServerIp(ip);
    }

    public static void setUseInternationalEnv(boolean isInternational) {
        NCMRtcUseInternationalEnv(isInternational);
    }

    public static void setUseTestEnv(boolean isTest) {
        NCMRtcUseTestEnv(isTest);
    }

    /**
     * Frames are dropped with result 0 until setAVConfig has been called. Only videoSendFrameType
     * 0 (I420) is accepted; any other value throws IllegalArgumentException. The input size goes
     * to native code as width and height, and the encode size from avConfig as the output size.
     */
    public int onCaptureFrame(ByteBuffer displayFrameBuffer, int outputWidth, int outputHeight, long timeStamp,
            int displayFrameOrientation, int videoSendFrameType, String customString) {
        if (avConfig == null) {
            return 0;
        }

        if (videoSendFrameType == 0) {

            return NCMRtcOnI420FrameCaptured(displayFrameOrientation, timeStamp, outputWidth, outputHeight,
                    avConfig.getVideoEncodeWidth(), avConfig.getVideoEncodeHeight(), displayFrameBuffer,
                    customString);
        } else {
            throw new IllegalArgumentException("Unsupport frame tpye: " + videoSendFrameType);
        }

    }

    /**
     * The first call after creation or after clearCaptureState builds the handler and YUV
     * converter. It also hands the thread's current EGL context to HardwareVideoEncoder, so it
     * must run on the GL thread with that context current. This setup happens before the avConfig
     * check, so it takes place even when the frame is then dropped.
     */
    public int OnTextureFrameCaptured(int width, int height, int textureId, float[] matrix, long timeStamp, String customString) {

        Handler captureHandler;
        synchronized (this) {
            if (handler == null) {
                handler = new Handler();
                yuvConverter = new YuvConverter();
                HardwareVideoEncoder.setEGLContext(EGL14.eglGetCurrentContext());
            }
            // The handler is taken under the lock because stop or stopPublishing on another thread
            // can clear the field at any time.
            captureHandler = handler;
        }

        if (avConfig == null) {
            return 0;
        }

        // The texture is wrapped as an RGB buffer and a null matrix stays null. The release
        // callback is null because the bridge does not own the caller's texture.
        TextureBufferImpl buffer = new TextureBufferImpl(width, height, VideoFrame.TextureBuffer.Type.RGB, textureId,
                matrix == null ? null
                        : RendererCommon.convertMatrixToAndroidGraphicsMatrix(matrix),
                captureHandler, yuvConverter, (Runnable) null);

        // Rotation is always sent as 0 here. The buffer returned by cropAndScale is released right
        // after the native call returns, so this method owns it only for the length of that call.
        VideoFrame.Buffer newBuffer = cropAndScale(avConfig.getVideoEncodeWidth(), avConfig.getVideoEncodeHeight(), buffer);
        int ret = NCMRtcOnTextureFrameCaptured(0, timeStamp, newBuffer, customString);
        newBuffer.release();
        return ret;
    }

    // Center-crops the buffer to the output aspect ratio and scales it to the output size.
    public static VideoFrame.Buffer cropAndScale(int outputWidth, int outputHeight, VideoFrame.Buffer buffer) {

        // Worked example, 1280x720 source to 640x640 output: the source ratio 1.78 is above 1.0,
        // so croppedWidth = 720 / 640 * 640 = 720 and cropX = (1280 - 720) / 2 = 280. The 720x720
        // center is then scaled to 640x640.
        int croppedWidth = buffer.getWidth();
        int croppedHeight = buffer.getHeight();

        // When the sizes already match, the input buffer is returned without being released, and
        // the caller still owns it.
        if (croppedWidth == outputWidth && croppedHeight == outputHeight) {
            return buffer;
        }

        // A source whose width and height are swapped relative to the output, such as 720x1280 for
        // a 1280x720 target, is also returned unchanged, with no crop or scale.
        if (croppedWidth == outputHeight && croppedHeight == outputWidth) {
            return buffer;
        }

        float aspectRatioSource = croppedWidth / (float) croppedHeight;
        float aspectRatioTarget = outputWidth / (float) outputHeight;

        int cropX = 0;
        int cropY = 0;

        if (aspectRatioSource > aspectRatioTarget) {
            croppedWidth = (int) (croppedHeight / (float) outputHeight * outputWidth);
            cropX = (buffer.getWidth() - croppedWidth) / 2;
            cropY = 0;
        } else if (aspectRatioSource < aspectRatioTarget) {
            // Worked example, 640x480 to 1280x720: 1.33 is below 1.78, so croppedHeight = 640 /
            // 1280 * 720 = 360 and cropY = (480 - 360) / 2 = 60. When the ratios are equal, as in
            // 1920x1080 to 1280x720, neither branch runs and the whole frame is scaled.
            croppedHeight = (int) (croppedWidth / (float) outputWidth * outputHeight);
            cropX = 0;
            cropY = (buffer.getHeight() - croppedHeight) / 2;
        }

        VideoFrame.Buffer newBuffer = buffer.cropAndScale(cropX, cropY, croppedWidth, croppedHeight, outputWidth,
                outputHeight);

        // The input is released only after the new buffer exists. Either way, the caller releases
        // exactly the buffer returned.
        buffer.release();
        return newBuffer;
    }

    public boolean initSDK() {
        return mLoadSuccess;
    }

    /**
     * A null config is ignored and the previous one stays in effect. The stored reference is what
     * both capture paths read for encode sizes, while native code receives the result of clone().
     */
    public void setAVConfig(LVAVConfig avConfig) {
        if (avConfig == null) {
            return;
        }

        this.avConfig = avConfig;
        LVAVConfig tempAVConfig = this.avConfig.clone();
        String msg = "setAVConfig: " + tempAVConfig.toString();
        NCMRtcSetAVConfig(tempAVConfig);
    }

    public void reportAuthCostTime(int time) {
        NCMAuthCostMs(time);
    }

    /**
     * Replaces any earlier mixer callback before the request reaches native code.
     */
    public void mixStream(LVMixStreamConfig mixStreamConfig, ValueCallback2<Boolean> callback) {
        this.mMixerCallback = callback;
        NCMRtcMixStream(mixStreamConfig);
    }

    public int initAudioMixingCache(Object path, int audioFileType, int seconds, boolean isLoop) {
        String msg = "initAudioMixingCache: ";
        return NCMRtcInitAudioMixingCache(path, audioFileType, seconds, isLoop);
    }

    public void cacheAudioMixingData(ByteBuffer byteBuffer, int bufferSize) {
        String msg = "cacheAudioMixingData: ";
        NCMRtcCacheAudioMixingData(byteBuffer, bufferSize);
    }

    public void stopAudioMixing() {
        NCMRtcStopAudioMixing();
    }

    public void setAudioVolumeCallback(boolean isOn, int timeInMs) {
        NCMRtcSetAudioVolumeCallback(isOn, timeInMs);
    }

    /**
     * ipInfo must not be null, since its toString is called directly.
     */
    public void setIpInfo(JSONObject ipInfo) {
        NCMRtcSetIpInfo(ipInfo.toString());
    }

    public int getSoundLevelByUserId(String userId) {
        return NCMRtcGetSoundLevelByUserId(userId);
    }

    /**
     * The enum's ordinal is what native code receives, so reordering the Audio3AMode constants
     * changes the values sent. The same holds for setAecMode.
     */
    public void setNsMode(LVConstants.Audio3AMode mode) {
        NCMSetNsMode(mode.ordinal());
    }

    public void setAecMode(LVConstants.Audio3AMode mode) {
        NCMSetAecMode(mode.ordinal());
    }

    public void setPlayVolume(String userId, int volume) {
        NCMSetPlayVolume(userId, volume);
    }

    public void setAudioModel(int audioModel) {
        NCMSetAudioModel(audioModel);
    }

    /**
     * The network receiver is unregistered first. The method returns true only when the native
     * exit returns 0. Capture state is cleared whatever the exit result.
     */
    public boolean stop() {
        // 注销网络状态变化广播监听
        LVNetworkTypeChangeReceiver.getInstance().unregister();

        boolean stopResult = NCMRtcExitRoom()  == 0;

        clearCaptureState();
        return stopResult;
    }

    /** Under the lock; the old converter is released on its own capture thread. */
    private synchronized void clearCaptureState() {
        // Releasing the converter is posted to the capture handler, so it runs on the thread that
        // used it. Clearing the field and the encoder's EGL context makes the next texture frame
        // rebuild both.
        if (handler != null) {
            handler.post(yuvConverter::release);
            handler = null;
            HardwareVideoEncoder.setEGLContext(null);
        }
    }

    /**
     * Null params return false without any native call. The network receiver is registered only
     * after a successful native enter, and stop unregisters it.
     */
    public boolean enterRoom(EnterRoomParams params) {
        if (params != null && NCMRtcEnterRoom(params.userId, params.isHost, params.roomId, params.isAudioOnly,
                params.softwareEncoder, params.softwareDecoder, params.signalTimeoutSec, params.mediaTimeoutSec,
                params.externalAudioConfig) == 0) {
            registerNetworkReceiver();
            return true;
        } else {
            return false;
        }
    }

    public void startPublishing() {
        NCMRtcStartPublishing();
    }

    public void stopPublishing() {
        // Capture state is cleared before native publishing stops, so a later texture frame starts
        // with a fresh handler and converter.
        clearCaptureState();
        NCMRtcStopPublishing();
    }

    public void startPlayingStream(String userId) {
        NCMRtcStartPlayingStream(userId);
    }

    public void stopPlayingStream(String userId) {
        NCMRtcStopPlayingStream(userId);
    }

    public void linkRoom(String path) {
        NCMRtcLinkRoom(path);
    }

    public void unLinkRoom(String path) {
        NCMRtcUnLinkRoom(path);
    }

    /**
     * The types' codes are combined with bitwise OR. With hypothetical codes 1 and 2 the native
     * side gets 3, a repeated type changes nothing, and no arguments sends 0.
     */
    public void setAudioRecordEnable(LVConstants.AudioRecordType... audioRecordTypes) {
        int type = 0;
        for (LVConstants.AudioRecordType audioRecordType: audioRecordTypes) {
            type = type | audioRecordType.getCode();
        }
        NCMRtcSetAudioRecordEnable(type);
    }

    public void setOutPutMute(boolean enable) {
        NCMRtcSetAudioOutPutMute(enable);
    }

    public int pushExternalAudioBuffer(byte[] data) {
        return NCMRtcPushExternalAudioBuffer(data);
    }

    /**
     * Does nothing once release has cleared mContext. The route change runs on AudioRouteManager's
     * executor, so it may finish after this method returns.
     */
    public void setSpeakerphoneOn(boolean enable) {
        Context context = this.mContext;
        if (context != null) {
            AudioRouteManager audioRouteManager = AudioRouteManager.getInstance(context);
            if (audioRouteManager.audioManager == null) {
                Logging.d("LVAudioManager", "isSpeakerphoneOn  audioManager is null.");
            } else {
                audioRouteManager.executor.execute(() -> audioRouteManager.updateSpeakerphone(enable));
            }
        }
    }

    public void stopMixStream() {
      NCMStopMixStream();
    }

    /**
     * mContext is cleared first, so afterwards setSpeakerphoneOn does nothing and a later network
     * registration would receive a null context.
     */
    public void release() {
        mContext = null;
        NCMRtcFinalize();
        if (CpuMonitor.isSupported()) {
            cpuMonitor.stop();
        }
    }

    /**
     * Forwards connectivity changes and network type changes from the shared receiver to native
     * code, logging each one.
     */
    private void registerNetworkReceiver() {
        LVNetworkTypeChangeReceiver.getInstance().register(mContext, new LVNetworkTypeChangeReceiver.NetworkListener() {
            @Override
            public void onNetworkStateUpdate(boolean connected) {
                Logging.d(TAG, "onNetworkStateUpdate  connected: " + connected);
                NCMRtcSetNetStateUpdate(connected);
            }

            @Override
            public void onNetworkTypeChanged() {
                Logging.d(TAG, "onNetworkTypeChanged.");
                NCMNetTypeChanged();
            }
        });
    }
}
