package com.ralviria.recordlib.service.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceView;

import app.face.FaceTracker;

import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.exception.KsyRecordException;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.OnClientErrorListener;
import com.ralviria.recordlib.service.util.OrientationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stream recorder client; its listeners are told of camera switches and of the anchor leaving.
 * The camera, the encoder and the push are the stand-ins' work: this client keeps the recorder's
 * state (previewing, recording, paused), the settings it is given and its listeners, and hands
 * room calls to the live solution (the RTC room) when one is set.
 */
public class KsyRecordClient {

    /**
     * Told when the camera switch changes state.
     */
    public interface SwitchCameraStateListener {
        void onSwitchCameraDisable();

        void onSwitchCameraEnable();

        void onSwitchCameraEnd(int cameraId);
    }

    /**
     * Told when the anchor leaves.
     */
    public interface AnchorLeaveListener {
        void onAnchorLeave();

        void onAnchorBack();
    }

    /** Told when the stream push stops (state 0) or runs. */
    public interface PushStreamStateListener {
        void onPushStreamState(int state);
    }

    /** Told whether the recorder started pushing. */
    public interface StartListener {
        void OnStartComplete(StartCompleteParam param);

        void OnStartFailed(int errorCode);

        /** What a completed start reports. */
        class StartCompleteParam {
        }
    }

    /** Receives the mixed audio the client plays out, as PCM (the screen recorder's sound). */
    public interface OnAudioPCMDataOutputListener {
        void onAudioDataOutput(int channelCount, int sampleRateHz, java.nio.ByteBuffer buffer);
    }

    /** Receives the encoder's audio output with its format (the screen recorder's sound). */
    public interface OnAudioEncodedDataOutputListener {
        void onAudioEncodedDataOutput(android.media.MediaFormat format, java.nio.ByteBuffer buffer);
    }

    /** Receives the camera's preview frames (face detection, stickers). */
    public interface PreviewFrameCallback {
        void setCameraInfo(android.hardware.Camera.CameraInfo cameraInfo, int displayOrientation);

        /** One preview frame; frontCamera tells which camera took it. */
        void getPreviewFrameData(byte[] frameData, boolean frontCamera, com.ralviria.recordlib.service.glrecoder.filter.Rotation rotation);

        void onCameraPreviewSize(int width, int height);
    }

    public final Activity activity;
    public final int mode;
    public final Handler handler;
    public final boolean beautyEnabled;
    public final PreviewFrameCallback previewFrameCallback;

    private static final int[] SUPPORTED_SDK_TYPES = {0, 1, 3, 4};

    private KsyRecordClientConfig config;
    private CommonIMLive liveSolution;
    private SurfaceView displayPreview;
    private boolean previewing;
    private boolean recording;
    private boolean paused;
    private boolean pushRunning;
    private boolean videoOutputClosed;
    private boolean landscape;
    private boolean gameStart;
    private boolean outputMirror;
    private float previewScale = 1f;
    private int beamType;
    private int hostIndex;
    private Beam9DimensUtils.NineBeamMode nineBeamMode;
    private int[] encodeParams;
    private long lastResumeWorkTick;
    private long frameTotalCount;
    private int previewWidth;
    private int previewHeight;
    private StickerBean face;
    private FaceTracker.FaceShowListener faceShowListener;
    private StartListener startListener;
    private Object startLiveListener;
    private PushStreamStateListener pushStreamStateListener;
    private SwitchCameraStateListener switchCameraStateListener;
    private AnchorLeaveListener leaveListener;
    private OnClientErrorListener clientErrorListener;
    private OrientationActivity orientationActivity;
    private OnAudioEncodedDataOutputListener audioEncodedListener;
    private OnAudioPCMDataOutputListener audioPcmListener;
    private final List<Processor.QosManager.StatsInfoListener> qosListeners = new ArrayList<>();
    private final StatSender2 statSender2 = new StatSender2();
    private KsyRecordSender.RunReconnectCallback reconnectCallback;
    private int sdkType;
    private int[] outputSize;
    private android.view.View remoteView;
    private Bitmap pkBackground;
    private Bitmap headImage;
    private Rect headImagePosition;

    public KsyRecordClient(Activity activity, int mode, Handler handler, boolean beautyEnabled,
            PreviewFrameCallback previewFrameCallback) {
        this.activity = activity;
        this.mode = mode;
        this.handler = handler;
        this.beautyEnabled = beautyEnabled;
        this.previewFrameCallback = previewFrameCallback;
    }

    /** Whether sdkType names a push path this recorder has: 0 and 1 built-in, 3 and 4 RTC rooms. */
    public static boolean isSupportSDKType(int sdkType) {
        for (int type : SUPPORTED_SDK_TYPES) {
            if (type == sdkType) {
                return true;
            }
        }
        return false;
    }

    public void setConfig(KsyRecordClientConfig config) {
        this.config = config;
        previewWidth = config.getVideoWidth();
        previewHeight = config.getVideoHeight();
    }

    /** Creates the camera encoder; it needs the settings first. */
    public boolean createCamearEncoder(int beautyType, boolean beautyOn) {
        return config != null;
    }

    public void setDisplayPreview(SurfaceView view) {
        displayPreview = view;
    }

    public void setOrientationActivity(OrientationActivity orientationActivity) {
        this.orientationActivity = orientationActivity;
    }

    public void setOnClientErrorListener(OnClientErrorListener listener) {
        clientErrorListener = listener;
    }

    public void setLeaveListener(AnchorLeaveListener listener) {
        leaveListener = listener;
    }

    public void setSwitchCameraStateListener(SwitchCameraStateListener listener) {
        switchCameraStateListener = listener;
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    public void setStartLiveListener(Object listener) {
        startLiveListener = listener;
    }

    public void setPushStreamStateListener(PushStreamStateListener listener) {
        pushStreamStateListener = listener;
    }

    public void setLiveSolution(CommonIMLive live) {
        liveSolution = live;
    }

    public CommonIMLive getLiveSolution() {
        return liveSolution;
    }

    /** The push line's sdk type: the live solution's, else 1 (built-in). */
    public int getSDKtype() {
        return liveSolution != null ? liveSolution.getSDKtype() : 1;
    }

    public String getRoomId() {
        return liveSolution != null ? liveSolution.getRoomId() : "";
    }

    public String getStreamID() {
        return liveSolution != null ? liveSolution.getStreamID() : "";
    }

    public String getSenderServerIP() {
        return "";
    }

    public void startPreview() {
        previewing = true;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void surfaceCreated(Surface surface) {
    }

    public void surfaceChanged(Surface surface, int width, int height) {
    }

    public void surfaceDestroyed(Surface surface) {
    }

    /**
     * Starts pushing: the client then leaves the preview and is working and recording; the start
     * listener is told the start completed once connected, on the handler's thread.
     */
    public void startRecord(boolean withCamera) throws KsyRecordException {
        beginPush();
    }

    private void beginPush() {
        previewing = false;
        recording = true;
        paused = false;
        pushRunning = true;
        lastResumeWorkTick = System.currentTimeMillis();
        final StartListener listener = startListener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.OnStartComplete(new StartListener.StartCompleteParam());
                }
            });
        }
    }

    /** PC live pushes from the computer: the start goes as for the camera. */
    public void startPcLive() {
        beginPush();
    }

    /** Screen recording: the stand-in encoder gives no input surface. */
    public Surface startScreenRecord() {
        beginPush();
        return null;
    }

    /** Stops pushing; a running push reports its state 0 (stopped) afterwards, on the handler's thread. */
    public void stopRecord() {
        final PushStreamStateListener listener = pushRunning ? pushStreamStateListener : null;
        recording = false;
        pushRunning = false;
        paused = false;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPushStreamState(0);
                }
            });
        }
    }

    public void pauseRecord() {
        paused = true;
    }

    public void resumeRecord(boolean screen) {
        paused = false;
        lastResumeWorkTick = System.currentTimeMillis();
    }

    /** Puts the preview back after the activity returns. */
    public void restore() {
        previewing = true;
    }

    /** Stops everything and drops the listeners. */
    public void release() {
        stopRecord();
        previewing = false;
        qosListeners.clear();
        startListener = null;
        pushStreamStateListener = null;
        switchCameraStateListener = null;
        leaveListener = null;
        clientErrorListener = null;
        liveSolution = null;
    }

    /** Working: previewing or recording. */
    public boolean isWorking() {
        return previewing || recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPushRuning() {
        return pushRunning;
    }

    public boolean isStreamPushStable() {
        return pushRunning && !paused;
    }

    public boolean isHasReceiveFirstCameraBuffer() {
        return previewing;
    }

    public long getLastResumeWorkTick() {
        return lastResumeWorkTick;
    }

    public long getNewFrameTotalCount() {
        return frameTotalCount;
    }

    public boolean isHwCode() {
        return config != null && config.isMediaCodecEnabled();
    }

    public boolean isTexture() {
        return liveSolution != null && liveSolution.isUserTexture();
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /** The push's traffic counters. */
    public StatSender2 getStatSender2() {
        return statSender2;
    }

    /** Told of each reconnect attempt of the push. */
    public void setRunReconnectCallback(KsyRecordSender.RunReconnectCallback callback) {
        reconnectCallback = callback;
    }

    public void changeCameraPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /** Switches between the front and back camera; the listener is told the switch ended. */
    public void switchCamera() {
        if (switchCameraStateListener != null) {
            switchCameraStateListener.onSwitchCameraDisable();
            switchCameraStateListener.onSwitchCameraEnd(0);
            switchCameraStateListener.onSwitchCameraEnable();
        }
    }

    /** The last preview picture: the stand-in camera draws none. */
    public Bitmap getCaptureBitmap() {
        return null;
    }

    public void addQosListener(int intervalMs, Processor.QosManager.StatsInfoListener listener) {
        qosListeners.add(listener);
    }

    public void removeAllQosListeners() {
        qosListeners.clear();
    }

    public void switchFilter(String filter, int level) {
    }

    public void switchFilter(int filter, int level) {
    }

    public void setBeautyParam(int type, int value) {
    }

    public void selectFace(StickerBean bean) {
        face = bean;
    }

    public void setFaceShowListener(FaceTracker.FaceShowListener listener) {
        faceShowListener = listener;
    }

    public void setPreviewScale(float scale) {
        previewScale = scale;
    }

    public void setOutputMirror(boolean mirror) {
        outputMirror = mirror;
    }

    public void videoForLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void closeVideoOutput(boolean closed) {
        videoOutputClosed = closed;
    }

    public void setGameStart(boolean start) {
        gameStart = start;
    }

    public void setMuteOutput(boolean mute, boolean changeNow) {
        if (liveSolution != null) {
            liveSolution.setMuteOutput(mute, changeNow);
        }
    }

    public void setCanSpeake(boolean canSpeak) {
        if (liveSolution != null) {
            liveSolution.setCanSpeake(canSpeak);
        }
    }

    public void setMixBitrate(int bitrate, int width, int height) {
        if (liveSolution != null) {
            liveSolution.setMixBitrate(bitrate, width, height);
        }
    }

    /** The host's own picture within the mix: left, top and height in pixels. */
    public void setSmallViewPositionAndSize(int left, int top, int height, boolean show, boolean update) {
    }

    /** Preview size, encode size, bitrate and frame rates of the push. */
    public void setEncodeParams(int previewWidth, int previewHeight, int width, int height, int bitrate,
            int frameRate, int minFrameRate) {
        encodeParams = new int[]{previewWidth, previewHeight, width, height, bitrate, frameRate, minFrameRate};
    }

    public void setBeamType(int beamType) {
        this.beamType = beamType;
    }

    public void setNineBeamMode(Beam9DimensUtils.NineBeamMode mode) {
        nineBeamMode = mode;
    }

    public void setHostIndex(int index) {
        hostIndex = index;
    }

    public void setRemoteIndex(String uid, int index) {
        if (liveSolution != null) {
            liveSolution.setRemoteIndex(uid, index);
        }
    }

    /** A guest's picture in the mix shows only while that guest's camera is on. */
    public void setCameraOpen(String uid, boolean open) {
    }

    /** The icon drawn over a muted guest's picture. */
    public void setVolumeBmp(Bitmap bitmap, Rect position) {
    }

    public void setRemotePreviewId(String uid) {
    }

    public void shutdownRemoteVideo(String uid) {
    }

    /** Sends the mix layout to the room. */
    public void sendMixStreamMessage() {
    }

    /** The room type the push runs in: the live solution's, else the beam type. */
    public int getRoomType() {
        return liveSolution != null ? liveSolution.getRoomType() : beamType;
    }

    /** Switches the push line's sdk type (6 while a PK links two rooms). */
    public void setSDKTpye(int sdkType) {
        this.sdkType = sdkType;
    }

    /** Mutes or unmutes one remote stream's sound. */
    public void setPlayMute(String userId, boolean mute) {
        if (liveSolution != null) {
            liveSolution.setPlayMute(userId, mute);
        }
    }

    /** The output (pushed) size, changed without restarting the encoder. */
    public void changeOutputResolution(int width, int height) {
        outputSize = new int[]{width, height};
    }

    /** Told of the linked room's events (a PK's remote stream). */
    public void setDelegate(CommonIMLive.Delegate delegate) {
        if (liveSolution != null) {
            liveSolution.setDelegate(delegate);
        }
    }

    /** The picture pushed in place of the camera while it is closed, and where it is drawn. */
    public void setHeadImg(Bitmap bitmap, Rect position) {
        headImage = bitmap;
        headImagePosition = position;
    }

    /** The background drawn behind the two hosts' pictures while a PK is mixed. */
    public void setPkBmp(Bitmap bitmap) {
        pkBackground = bitmap;
    }

    /** The view the linked room's picture shows in; null lets it go. */
    public void setRemoteView(android.view.View view) {
        remoteView = view;
    }

    /** Links the push with another host's room (a PK). */
    public void linkRoom(String remoteRoomId, String uid, String url, String avatar) {
        if (liveSolution != null) {
            liveSolution.linkRoom(remoteRoomId, uid, url, avatar);
        }
    }

    public void unlinkRoom() {
        if (liveSolution != null) {
            liveSolution.unlinkRoom();
        }
    }

    /** The short-video recorder (mode 2): its sections, speed and music, and the file it makes. */
    private ShortVideoRecorder videoRecorder;
    private boolean cameraEncoderFront;
    private float shortSpeed = 1f;

    public ShortVideoRecorder getVideoRecorder() {
        if (videoRecorder == null) {
            videoRecorder = new ShortVideoRecorder(new com.ralviria.recordlib.service.util.MediaRecHelper(activity));
        }
        return videoRecorder;
    }

    public void setOnVideoListener(ShortVideoRecorder.OnVideoListener listener) {
        getVideoRecorder().setOnVideoListener(listener);
    }

    public void setCameraEncoderIsFront(boolean front) {
        this.cameraEncoderFront = front;
    }

    /** Prepares the microphone's PCM encoder for the short-video recording (the stand-ins' work). */
    public void initAudioRecordPCMEncoder() {
    }

    /** The open camera; null, since the camera is the stand-ins' work and none is opened here. */
    public android.hardware.Camera getCamera() {
        return null;
    }

    /** Focuses the camera on the touched point; without a camera there is nothing to focus. */
    public void setFocus(float x, float y) {
    }

    /** Whether the client hands out encoded audio; this client has no audio encoder, so PCM. */
    public boolean callbackEncodedAudioData() {
        return false;
    }

    public void setAudioEncodedDataListener(OnAudioEncodedDataOutputListener listener) {
        audioEncodedListener = listener;
    }

    public void setAudioPCMDataListener(OnAudioPCMDataOutputListener listener) {
        audioPcmListener = listener;
    }

    /** The latest captured PCM frame; null while no audio has been captured. */
    public com.ralviria.recordlib.service.model.frame.AudioPCMFrame getAudioPCMFrame() {
        return null;
    }

    /** The speed factor the short video is recorded at. */
    public void setShortSpeed(float speed) {
        this.shortSpeed = speed;
    }

    public float getShortSpeed() {
        return shortSpeed;
    }

    /** Suspends the short-video recording at the end of a section. */
    public void pauseRecordVid() {
        paused = true;
    }

    /** Resumes the short-video recording with a new section. */
    public void resumeRecordVid() {
        paused = false;
    }

    /** Ends the short-video recording and makes its file (under the app's files folder, "edit"). */
    public void genVidFile() {
        ShortVideoRecorder recorder = getVideoRecorder();
        com.ralviria.recordlib.service.util.BaseMediaHelper.EditVideoInfo info = recorder.getMediaRecHelper().getEditVideoInfo();
        if (info.mOutputPath == null) {
            java.io.File dir = new java.io.File(activity.getFilesDir(), "edit");
            dir.mkdirs();
            info.mOutputPath = new java.io.File(dir, "rec_" + System.currentTimeMillis() + ".mp4").getPath();
            info.mVideoPath = info.mOutputPath;
        }
        recorder.start();
        recorder.stop();
        recorder.genFile();
        stopRecord();
    }
}
