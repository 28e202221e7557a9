package com.ralviria.recordlib.service.model.processor;

import android.os.Looper;

import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live stream of an RTC engine (the room, the stream published, the remote streams played and
 * mixed): the state the engines share, the steps of entering and leaving a room, and the events
 * passed to the delegate. Starting runs the enter steps (init, login, AV context, AV room, IM
 * room) one after the other; stopping ends the work. Engine subclasses implement the steps.
 */
public class CommonIMLive extends BaseProcessor {

    /**
     * Called back when a forward URL has to be sent again.
     */
    public interface ReSendNetCallBack {
    }

    /**
     * Told of room and remote stream events (PkStreamDelegate).
     */
    public interface Delegate {
        void onForWardqCloudUrl(String url, String url2, String streamId, ReSendNetCallBack reSendCallback);

        void onLinkRoomSuccess();

        void onAudioVolume(int volume);

        void onMixStreamSuccess();

        void onLefAllRoom();

        void onPlayerPlayingTick(String streamId, String uid, Double position);

        void onRemoteAudioVolume(String streamId, int volume, int volume2);

        void onRemoteQualityReport(int type, String streamId, String uid, long bitrate, long delay, long totalBits);

        void onRemoteStreamRecvd(String streamId, boolean recv);

        void onRemoteStreamUrl(String streamId, String uid);

        boolean onRemoteVideoBegin(String streamId);

        void onRemoteVideoEnd(String streamId);

        void onRoomDisconnect(int reason, String msg);

        void onSendPowerinfoMessage(String msg);
    }

    /** Result of one step of entering or leaving a room. */
    public interface IMLiveActionCallback {
        void onActionResult(boolean success, int code, String msg);
    }

    /** Sizes of the pictures in a mix: the big one, picture-in-picture and thumbnails. */
    public static class MixturePictureParam {
        public int bigImageW;
        public int bigImageH;
        public int pipScaledW;
        public int pipScaledH;
        public int thumbScaledW;
        public int thumbScaledH;

        public MixturePictureParam(int bigImageW, int bigImageH, int pipScaledW, int pipScaledH, int thumbScaledW,
                int thumbScaledH) {
            this.bigImageW = bigImageW;
            this.bigImageH = bigImageH;
            this.pipScaledW = pipScaledW;
            this.pipScaledH = pipScaledH;
            this.thumbScaledW = thumbScaledW;
            this.thumbScaledH = thumbScaledH;
        }
    }

    /** One sample of the published stream's quality. */
    public static class QAVQualityParam {
        public int vdp;
        public int vsp;
        public int vss;
        public int ass;
        public int vas;
        public int vap;
        public long loss_rate;
        public int zego_net_qul;
        public String server_ip;
        public int audio_bitrate;
        public int video_bitrate;
        public int video_fps;
        public int video_width;
        public int video_height;
    }

    /** Keeps a quality sample, on the IO thread. */
    public class QosAddRun implements Runnable {
        public QAVQualityParam mData;

        public QosAddRun(QAVQualityParam data) {
            mData = data;
        }

        public void setData(QAVQualityParam data) {
            mData = data;
        }

        @Override
        public void run() {
            synchronized (mQosSamples) {
                mQosSamples.add(mData);
                if (mQosSamples.size() > MAX_QOS_SAMPLES) {
                    mQosSamples.remove(0);
                }
            }
        }
    }

    /** A remote user in the room: their stream, mix slot and whether their video was announced. */
    public class RemoteInfoData {
        public String uid;
        public String streamId;
        public int index;
        public boolean callBack;
        public boolean getVideoData;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isCallBack() {
            return callBack;
        }

        public void setCallBack(boolean callBack) {
            this.callBack = callBack;
        }

        public void setGetVideoData(boolean getVideoData) {
            this.getVideoData = getVideoData;
        }

        /** Usable in the mix once its video arrived. */
        public boolean isCanUse() {
            return getVideoData;
        }
    }

    /** A remote stream being played and whether its first frame arrived. */
    public class VcallPlayData {
        public String uid;
        public String streamId;
        public boolean isFirstFrame;
        public long startTime = System.currentTimeMillis();
    }

    private static final int MAX_QOS_SAMPLES = 60;

    public final List<QAVQualityParam> mQosSamples = new ArrayList<>();

    public Delegate mDelegate;
    public IMLiveActionCallback mInitLiveCallback;

    public boolean mIsHost;
    public boolean mIsViewer;
    public boolean mIsThird;
    public boolean mIsHostCallMode;
    public boolean isIJKDecode;
    public int mRoomType;
    public int sdk_type;
    public int mSupportLine;
    public int mMixWidth;
    public int mMixHeight;
    public int mMixBitrate;
    public int mOutputFps;
    public int quality;
    public double curPushBit;
    public Beam9DimensUtils.NineBeamMode nineBeammode;

    public String myUid;
    public String mVid;
    public String hostID;
    public String hostStreamID;
    public String pkUserId = "";
    public String pkRoomId = "";
    public String pkStreamId = "";
    public String mOutputUrl;
    public String mLastRemoteId;
    public String mRemotePreviewId;

    /** When the published stream started (ms), 0 when none. */
    public long mBeamStartTime;
    /** How long the stream was published, in seconds. */
    public long mPublishTime;
    public long mCaptureFrameNum;

    public final AtomicBoolean mIsPaused = new AtomicBoolean(false);
    public final AtomicBoolean mMuteOutput = new AtomicBoolean(false);
    /** Whether first frames are still reported (the first seconds of a room). */
    public final AtomicBoolean isReport = new AtomicBoolean(true);
    public final AtomicBoolean isSetCameraEncoder = new AtomicBoolean(false);
    public final ReentrantReadWriteLock mRemoteViewEnabledLock = new ReentrantReadWriteLock();

    public final ConcurrentHashMap<String, RemoteInfoData> mRemoteDataList = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, VcallPlayData> mVcallPlayData = new ConcurrentHashMap<>();
    public VcallReportPullData vcallReportPullData = new VcallReportPullData();
    public VcallReportPushData vcallReportPushData = new VcallReportPushData();

    /** Polls the published stream's quality once a room is entered. */
    public final Runnable mQosQueryRunnable = new Runnable() {
        @Override
        public void run() {
            if (isWorking()) {
                parseQosAndReport();
            }
        }
    };

    public CommonIMLive(Looper looper, int maxPending) {
        super(looper, maxPending);
    }

    public void liveLog(String msg) {
        KewlLiveLogger.log(getClass().getSimpleName() + ": " + msg);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void callActionCallback(IMLiveActionCallback callback, boolean success, int code, String msg) {
        if (callback != null) {
            callback.onActionResult(success, code, msg);
        }
    }

    /** Enters the room: each step runs once the one before succeeded; a failure leaves the room. */
    @Override
    public void onStart() {
        runEnterStep(0);
    }

    private void runEnterStep(final int step) {
        if (!isWorking()) {
            return;
        }
        IMLiveActionCallback next = new IMLiveActionCallback() {
            @Override
            public void onActionResult(boolean success, int code, String msg) {
                if (success) {
                    runEnterStep(step + 1);
                } else {
                    liveLog("enter step " + step + " failed: " + code + " " + msg);
                    roomDisconnect(code, msg);
                }
            }
        };
        switch (step) {
            case 0:
                mInitLiveCallback = next;
                doInitLive(next);
                break;
            case 1:
                doLogin(next);
                break;
            case 2:
                doAVContextInit(next);
                break;
            case 3:
                doEnterAVRoom(next);
                break;
            case 4:
                doEnterIMRoom(next);
                break;
            default:
                break;
        }
    }

    /** Leaves the room: the steps of entering, undone in reverse order. */
    @Override
    public void onStop() {
        super.onStop();
        doExitIMRoom(null);
        doExitAVRoom(null);
        doAVContextUninit(null);
        doLogout(null);
        doUninitLive(null);
    }

    public void doInitLive(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    public void doUninitLive(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    public void doLogin(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    public void doLogout(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    public void doAVContextInit(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    public void doAVContextUninit(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    public void doEnterAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    public void doExitAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    public void doEnterIMRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    public void doExitIMRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    // ---- state asked by the recorder and the rooms

    public String myUserId() {
        return myUid;
    }

    public String getRoomId() {
        return mVid;
    }

    public int getRoomType() {
        return mRoomType;
    }

    public int getSDKtype() {
        return sdk_type;
    }

    public int getSupportLine() {
        return mSupportLine;
    }

    public int getSolutionId() {
        return sdk_type;
    }

    public String getSolutionName() {
        return getClass().getSimpleName();
    }

    public String getStreamID() {
        return hostStreamID;
    }

    public int getAgentId() {
        return 0;
    }

    public int getMicVolume() {
        return 0;
    }

    public int getVolumeBaseLine() {
        return 0;
    }

    public boolean isUserTexture() {
        return false;
    }

    public int getMixBitRate() {
        return mMixBitrate;
    }

    public MixturePictureParam getMixturePictureParam() {
        return null;
    }

    /** The processor captured audio is given to, null when the engine takes none. */
    public Processor asAudioSampler() {
        return null;
    }

    public VcallReportPullData getVcallReportPullData() {
        return vcallReportPullData;
    }

    /** How many remote streams delivered their first frame. */
    public int getPlayRealNum() {
        int count = 0;
        for (VcallPlayData data : mVcallPlayData.values()) {
            if (data.isFirstFrame) {
                count++;
            }
        }
        return count;
    }

    /** What is sent along the stream as side information: the user and the time. */
    public String getSendMediaInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", myUid);
            json.put("vid", mVid);
            json.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            liveLog("side info: " + e);
        }
        return json.toString();
    }

    /** Side information received with a stream. */
    public void getSEIInfo(String stringData) {
        liveLog("SEI " + stringData);
    }

    // ---- settings

    public void setViewerMode(boolean viewer) {
        mIsViewer = viewer;
    }

    public void setMixBitrate(int bitrate, int width, int height) {
        mMixBitrate = bitrate;
        mMixWidth = width;
        mMixHeight = height;
    }

    public void setRemoteIndex(String userid, int clientIndex) {
        RemoteInfoData data = userid == null ? null : mRemoteDataList.get(userid);
        if (data != null) {
            data.setIndex(clientIndex);
        }
    }

    public void setUpliveUrl(String upUrl) {
        mOutputUrl = upUrl;
    }

    public void setMuteOutput(boolean isOutput, boolean needChangeStatusNow) {
        mMuteOutput.set(isOutput);
    }

    public void setEncodeParams(int dataWidth, int dataHeight, int encodeWidth, int encodeHeight, int bitRate, int fps,
            int minVideoBitrate) {
        mOutputFps = fps;
    }

    public void setMinVideoBitrate(int bitrate) {
    }

    public void setPullStreamFromServer(boolean useServerPull) {
    }

    public void setPlayMute(String userId, boolean isMute) {
    }

    public void setCanSpeake(boolean canSpeak) {
    }

    public void switchRole(boolean host) {
    }

    public void startBeam(boolean updateServer) {
    }

    public void stopBeam() {
    }

    public void startOrStopVideoRecord(boolean video) {
    }

    public void startAudioCallback() {
    }

    public void stopAudioCallback() {
    }

    public void startSoundMonitor(int threadSleepTime) {
    }

    public void stopSoundMonitor() {
    }

    public void linkRoom(String remoteRoomId, String uid, String url, String avatar) {
    }

    public void unlinkRoom() {
    }

    public void sendMediaSideInfo(int type) {
    }

    public void sendVideoFrameToSDK(byte[] data, int width, int height, int maxWidth, int maxHeight, int fps,
            int colorIndex, long timeStamp) {
    }

    /** Counts a captured frame; false when the stream does not work (the frame is not taken). */
    public boolean onTextureFrameCaptured(int textureId, int width, int height, float[] transformMatrix, long timestampNs) {
        if (!isWorking()) {
            return false;
        }
        mCaptureFrameNum++;
        return true;
    }

    // ---- remote streams

    /** The host's stream to play. */
    public void startPlayOneStream(String streamId, String hostid) {
        hostStreamID = streamId;
        hostID = hostid;
    }

    public void playOnStreamId(String userId, String streamId) {
        VcallPlayData data = new VcallPlayData();
        data.uid = userId;
        data.streamId = streamId;
        mVcallPlayData.put(userId, data);
    }

    public void stopOnStreamId(String userId, String streamId) {
        mVcallPlayData.remove(userId);
    }

    public void removeRemoteStream(String userId, String streamId) {
        mRemoteDataList.remove(userId);
        stopOnStreamId(userId, streamId);
    }

    /** A remote user's video arrived at width x height. */
    public void remoteAdd(String uid, int width, int height) {
        liveLog("remote add " + uid + " " + width + "x" + height);
        if (mDelegate != null) {
            mDelegate.onRemoteStreamRecvd(uid, true);
        }
    }

    /** A remote user left, or every remote when uid is null. */
    public void remoteLeave(String uid) {
        List<String> gone = new ArrayList<>();
        if (uid == null) {
            gone.addAll(mRemoteDataList.keySet());
            mRemoteDataList.clear();
        } else if (mRemoteDataList.remove(uid) != null) {
            gone.add(uid);
        }
        if (mDelegate != null) {
            for (String id : gone) {
                mDelegate.onRemoteStreamRecvd(id, false);
            }
        }
    }

    /** The first video of a remote user; true when the delegate shows it. */
    public boolean remoteVideoBegin(String uid) {
        return mDelegate != null && mDelegate.onRemoteVideoBegin(uid);
    }

    public void remoteVideoEnd(String uid) {
        if (mDelegate != null) {
            mDelegate.onRemoteVideoEnd(uid);
        }
    }

    public void remoteStreamUrl(String streamId, String uid) {
        if (mDelegate != null) {
            mDelegate.onRemoteStreamUrl(streamId, uid);
        }
    }

    /** Gives a remote user's picture to the frame listeners (the camera encoder mixing it). */
    public void sendToCameraEncoder2RemoteVideo(I420Frame frame) {
        notifyFrameListeners(frame);
    }

    /** Ends a remote user's video for the frame listeners. */
    public void sendRemoteVideoEOS(String uid, long timeStamp) {
        Frame eos = new Frame();
        eos.id(uid);
        eos.timeStamp(timeStamp);
        eos.codecflags(4);
        notifyFrameListeners(eos);
    }

    public void sendRemoteAudioVolume(String streamId, int level, int baseLine) {
        if (mDelegate != null) {
            mDelegate.onRemoteAudioVolume(streamId, level, baseLine);
        }
    }

    public void roomDisconnect(int reason, String msg) {
        liveLog("room disconnect " + reason + " " + msg);
        if (mDelegate != null) {
            mDelegate.onRoomDisconnect(reason, msg);
        }
    }

    // ---- mixing

    /** Builds and sends the mix of the room's streams; 0 when sent. */
    public int doMixStream() {
        return 0;
    }

    /** Asks for the mix to be sent again after delayMs, at once when now. */
    public void mixStreamRequest(int delayMs, boolean now) {
        Runnable mix = new Runnable() {
            @Override
            public void run() {
                if (isWorking()) {
                    doMixStream();
                }
            }
        };
        if (now || delayMs <= 0) {
            postCommand(mix);
        } else {
            mHandler.postDelayed(mix, delayMs);
        }
    }

    public void processMixResult(boolean success, String error) {
        if (success) {
            onMixStreamSuccess();
        } else {
            onMixStreamFailed(error);
        }
    }

    public void onMixStreamSuccess() {
        if (mDelegate != null) {
            mDelegate.onMixStreamSuccess();
        }
    }

    public void onMixStreamFailed(String error) {
        liveLog("mix failed: " + error);
    }

    // ---- reports

    public void parseQosAndReport() {
    }

    /** A stream starts being published: the push report begins. */
    public void startBeamForReport(String streamId, String roomId) {
        mBeamStartTime = System.currentTimeMillis();
        vcallReportPushData = new VcallReportPushData();
        vcallReportPushData.setStartTime(mBeamStartTime);
        vcallReportPushData.setStreamID(streamId);
        vcallReportPushData.setRoomID(roomId);
        vcallReportPushData.setVideoID(mVid);
        vcallReportPushData.setRoomType(mRoomType);
        vcallReportPushData.setSdkType(sdk_type);
        vcallReportPushData.setRole(mIsHost ? 1 : 0);
    }

    /** The published stream stops: the push report ends. */
    public void stopBeamForReport() {
        if (mBeamStartTime > 0) {
            long now = System.currentTimeMillis();
            mPublishTime = (now - mBeamStartTime) / 1000;
            vcallReportPushData.setEndTime(now);
            mBeamStartTime = 0;
        }
    }

    /** Puts the room's data into the pull report. */
    public void setVcallReportDataBaseInfo() {
        vcallReportPullData.setVideoID(mVid);
        vcallReportPullData.setRoomType(mRoomType);
        vcallReportPullData.setRoomStreamCount(mVcallPlayData.size());
        vcallReportPullData.setPulledStreamCount(getPlayRealNum());
    }

    /** Forgets the report data of one remote user, or of all when uid is null. */
    public void removeCacheForReport(String uid) {
        if (uid == null) {
            Iterator<Map.Entry<String, VcallPlayData>> it = mVcallPlayData.entrySet().iterator();
            while (it.hasNext()) {
                vcallReportPullData.removeOtherInfoForKey(it.next().getKey());
                it.remove();
            }
        } else {
            vcallReportPullData.removeOtherInfoForKey(uid);
            mVcallPlayData.remove(uid);
        }
    }

    public void removeAllListener() {
        mFrameListenerMgr.removeAllListeners();
    }
}
