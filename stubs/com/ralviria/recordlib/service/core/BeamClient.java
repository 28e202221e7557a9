package com.ralviria.recordlib.service.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.sticker.manager.StickerPreviewCallback;

import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.VcallReportPullData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the recorder SDK's multi-guest (beam) client. It has no camera, encoder or network:
 * it keeps the call's state and settings and tells its call callback when the call starts and
 * stops, so the multi-guest screens can run.
 */
public class BeamClient {

    private int holderMode;
    private String userId;
    private String channelId;
    private Activity activity;
    private ViewGroup container;
    private int beautyType;
    private VCall.IVCallCallback callback;
    private CommonIMLive liveSolution;
    private boolean solutionFlag;
    private boolean viewer;
    private boolean working;
    private boolean gameStart;
    private String hostId;
    private int roomType;
    private String encodeRole;
    private int[] encodeParams;
    private Bitmap background;
    private boolean videoOutputClosed;
    private boolean muted;
    private boolean previewMode;
    private SurfaceView previewView;
    private boolean canSpeak = true;
    private int localIndex;
    private final Map<String, Integer> remoteIndexes = new HashMap<>();
    private Beam9DimensUtils.NineBeamMode nineBeamMode;
    private int soundMonitorInterval;
    private StickerBean face;
    private boolean frontCamera = true;
    private boolean outputMirror;
    private Bitmap headImage;
    private final Map<String, Boolean> cameraOpen = new HashMap<>();
    private final Map<Object, Integer> filters = new HashMap<>();
    private KsyRecordClient.OnAudioPCMDataOutputListener audioListener;
    private final List<Processor.QosManager.StatsInfoListener> qosListeners = new ArrayList<>();
    private final VcallReportPullData reportPullData = new VcallReportPullData();

    public BeamClient() {
    }

    public BeamClient(int holderMode, String userId, String channelId, Activity activity, Activity owner,
                      ViewGroup container, int beautyType, VCall.IVCallCallback callback) {
        initBeamClient(holderMode, userId, channelId, activity, owner, container, beautyType, callback);
    }

    /** Whether the device can run a beam client. */
    public static boolean supportBeamClient() {
        return true;
    }

    public void initBeamClient(int holderMode, String userId, String channelId, Activity activity, Activity owner,
                               ViewGroup container, int beautyType, VCall.IVCallCallback callback) {
        this.holderMode = holderMode;
        this.userId = userId;
        this.channelId = channelId;
        this.activity = activity;
        this.container = container;
        this.beautyType = beautyType;
        this.callback = callback;
    }

    public void setIsViewer(boolean viewer) {
        this.viewer = viewer;
    }

    public CommonIMLive getLiveSolution() {
        return liveSolution;
    }

    public void setLiveSolution(CommonIMLive liveSolution, boolean flag) {
        this.liveSolution = liveSolution;
        this.solutionFlag = flag;
    }

    public void setIVcallCallBack(VCall.IVCallCallback callback) {
        this.callback = callback;
    }

    public void addQosListener(int interval, Processor.QosManager.StatsInfoListener listener) {
        qosListeners.add(listener);
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void switchRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * A guest joins the call: the callback is told it started and is ready (if the client was not yet
     * working), then that the host, who is already in the call, joined.
     */
    public void startBeam(boolean viewer) {
        this.viewer = viewer;
        start();
        if (callback != null) {
            callback.onHostJoined();
        }
    }

    public void start() {
        if (working) {
            return;
        }
        working = true;
        if (callback != null) {
            callback.onStart();
            callback.onReady();
        }
    }

    public boolean isWorking() {
        return working;
    }

    public void stopBeam() {
        stop(VCall.StopReason.USER_QUIT);
    }

    /** Ends the call; the callback is told why. */
    public void stop(VCall.StopReason reason) {
        if (!working) {
            return;
        }
        working = false;
        if (callback != null) {
            callback.onStopped(reason);
        }
    }

    public void release() {
        working = false;
        qosListeners.clear();
        audioListener = null;
    }

    public void releaseSDK() {
        liveSolution = null;
    }

    /** Plays one guest's stream; the callback is told the guest joined. */
    public void startPlayOneStream(String uid, String hostId) {
        this.hostId = hostId;
        if (callback != null) {
            callback.onJoined(uid);
        }
    }

    public void shutdownRemoteVideo(String uid) {
        remoteIndexes.remove(uid);
    }

    public void setLocalIndex(int index) {
        localIndex = index;
    }

    public void setRemoteIndex(String uid, int index) {
        remoteIndexes.put(uid, index);
    }

    public void switchNineBeamMode(Beam9DimensUtils.NineBeamMode mode) {
        nineBeamMode = mode;
    }

    public void setEncodeRole(String role) {
        encodeRole = role;
    }

    public void setEncodeParams(int width, int height, int bitrate, int frameRate, int vbr) {
        encodeParams = new int[]{width, height, bitrate, frameRate, vbr};
    }

    public void setBg(Bitmap bitmap) {
        background = bitmap;
    }

    public void closeVideoOutput(boolean close) {
        videoOutputClosed = close;
    }

    public void setMuteOutput(boolean mute, boolean notify) {
        muted = mute;
    }

    public void setPreviewMode(boolean open) {
        previewMode = open;
    }

    public void setPreviewView(SurfaceView view) {
        previewView = view;
    }

    public void setCanSpeake(boolean open) {
        canSpeak = open;
    }

    public void setSmallViewPositionAndSize(int left, int top, int size, boolean visible, boolean animate) {
    }

    public void startSoundMonitor(int interval) {
        soundMonitorInterval = interval;
    }

    public void stopSoundMonitor() {
        soundMonitorInterval = 0;
    }

    public VcallReportPullData getVcallReportPullData() {
        return reportPullData;
    }

    public void setGameStart(boolean start) {
        gameStart = start;
    }

    /** Switches between the front and back camera. */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean getFrontCamera() {
        return frontCamera;
    }

    public void setOutputMirror(boolean mirror) {
        outputMirror = mirror;
    }

    /** The picture pushed in place of the camera while it is closed. */
    public void setHeadImg(Bitmap bitmap) {
        headImage = bitmap;
    }

    /** A guest's picture in the call shows only while that guest's camera is on. */
    public void setCameraOpen(String uid, boolean open) {
        cameraOpen.put(uid, open);
    }

    public void switchFilter(int key, int value) {
        filters.put(key, value);
    }

    public void switchFilter(String key, int value) {
        filters.put(key, value);
    }

    public void setBeautyParam(int key, int value) {
        filters.put(key, value);
    }

    public void selectFace(StickerBean bean) {
        face = bean;
    }

    public void setFaceDetectAndIsOpenBeaty(boolean beautyOn, StickerPreviewCallback callback) {
    }

    public void setAudioPCMDataListener(KsyRecordClient.OnAudioPCMDataOutputListener listener) {
        audioListener = listener;
    }

    /** The format of the call's mixed audio; none without a running call. */
    public AudioPCMFrame getAudioPCMFrame() {
        return null;
    }
}
