/*
 * Connects the Zego live-room SDK to the CommonIMLive call-session lifecycle. It logs into a room,
 * publishes the local camera stream, plays remote streams and asks the SDK's server-side mixer to
 * compose all streams into one output. doLogin starts the SDK through LiveRoomManager and
 * registers callback objects that wrap this instance, and onStop sets them back to null and logs
 * out. Remote streams are tracked twice: streamToUid maps stream id to user id, and the inherited
 * mRemoteDataList maps user id to slot data. Playback, mix layout and volume reporting all read
 * both maps, so entries are added and removed together. Push and pull statistics build up in the
 * inherited report objects and are sent on uninit, stop and user leave.
 */
package app.live.callback;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import app.util.LiveConfig;
import app.util.ThreadHandlers;
import app.config.RemoteConfig;
import app.share.ShareSwitches;
import vcall.report.ReportKeyHolder;
import vcall.report.VcallReporter;
import app.live.mix.MultiPlayManager;
import app.live.mix.StreamPlayer;
import app.live.mix.StreamStats;
import app.vcall.layout.VcallDimens;
import app.live.zego.FrameCaptureDevice;
import app.live.zego.LiveRoomManager;
import app.image.AppUtils;

import com.app.live.utils.CommonsSDK;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.model.processor.BaseProcessor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.model.processor.VcallReportDataForOther;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZegoVcallRoom extends CommonIMLive implements StreamPlayer.VideoFrameListener, MultiPlayManager.PlayQualityListener, StreamPlayer.SeiListener {
    /**
     * App id passed to LiveRoomManager.startSdk in doLogin, together with the key bytes that
     * ReportKeyHolder prepares just before that call.
     */
    private static final long ZEGO_APP_ID = 0L;

    /**
     * Set in doLogin from LiveRoomManager and set back to null at the end of onStop, so most
     * methods check it for null: calls can arrive before login or after stop.
     */
    public ZegoLiveRoom roomObj;//即构SDK的对象
    public Context context;
    /**
     * Created lazily by startRemoteStream, and only on the isIJKDecode path; it stays null
     * otherwise, so every use below is guarded.
     */
    public MultiPlayManager multiPlayer = null;
    /**
     * Main-thread handler that schedules the inherited QoS query runnable one second after login;
     * doUninitLive removes that runnable again.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public String roomId;
    /**
     * Built as "s-" + uid + "-" + current millis, in doLogin for non-viewers or later in
     * startBeam. Every mix layout uses it as the host's input, and QoS reports send it as
     * server_ip.
     */
    public String publishStreamId;
    /**
     * Created with preset 2. setEncodeParams overrides bitrate, resolution and fps and applies it
     * to the SDK, and startBeam applies it again before publishing.
     */
    public ZegoAvConfig avConfig;
    /**
     * Receives the layout built by doMixStream; onStop clears its callback before logging out.
     */
    public ZegoStreamMixer streamMixer = new ZegoStreamMixer();
    //key streamId  value userid
    public HashMap<String, String> streamToUid = new HashMap<>();
    /**
     * Scratch list that doMixStream fills and then clears once it has copied it into the request
     * array, so it holds nothing between calls.
     */
    public List<ZegoMixStreamInfo> mixStreamInfos = new ArrayList<>();

    /**
     * Capture device from LiveRoomManager. When it is null as a frame arrives, that frame is
     * dropped and the device is fetched again for the next one.
     */
    public FrameCaptureDevice videoSender;

    /**
     * Encode output size; setEncodeParams overwrites it and parseQosAndReport reports it as
     * video_width and video_height.
     */
    public int videoWidth = 368;
    public int videoHeight = 640;
    /**
     * Read by parseQosAndReport as a value out of 255, together with the frame rate and bitrates
     * below.
     */
    public int packetLossRaw;
    public double videoFrameRate;
    public double videoBitrate;
    public double audioBitrate;

    /**
     * Becomes prefer_play_ultra_source=1 or 0 in doLogin, so setPullStreamFromServer only takes
     * effect if it is called before login.
     */
    public boolean pullFromServer = true;
    public ZegoSoundLevelMonitor soundMonitor;
    /**
     * Stored as given; setEncodeParams multiplies it by 1000 before passing it to the SDK's
     * traffic control.
     */
    public int minVideoBitrate = 0;
    /**
     * Sends side info with each captured frame; startBeam sets its flags before publishing starts.
     */
    public ZegoMediaSideInfo mediaSideInfo = new ZegoMediaSideInfo();
    /**
     * Capture and remote sound states only climb: a level of at least 1 moves 0 to 1, and a level
     * of at least 5 moves 0 or 1 to 2.
     */
    public int captureSoundState = 0;
    public int remoteSoundState = 0;

    /**
     * Created on the first QoS report and later only given new data, so one runnable object is
     * reused for every post.
     */
    public CommonIMLive.QosAddRun qosRunnable;

    public AudioPCMFrame audioFrame = new AudioPCMFrame();
    /**
     * Returned by asAudioSampler and set as MultiPlayManager's frame sink in startRemoteStream;
     * doUninitLive stops it.
     */
    public Processor audioProcessor = new BaseProcessor(10);

    /**
     * Filled by addRemoteStreams; entries are appended and nothing in this class removes them.
     */
    public List<ZegoStreamInfo> remoteStreamInfos = new ArrayList<>();

    /**
     * Only stores the session parameters in inherited fields and creates the AV config; no SDK
     * call happens until doLogin. sdk_type stays 4 and is passed to every VcallReporter call.
     */
    public ZegoVcallRoom(Context context, String userId, String roomId, int roomType, boolean isHost, int supportLine, boolean isIJKDecode) {
        super(Looper.getMainLooper(), 10);
        this.roomId = roomId;
        mRoomType = roomType;
        mIsHost = isHost;
        mSupportLine = supportLine;

        sdk_type = 4;
        mVid = roomId;

        myUid = userId;
        this.context = context;
        this.isIJKDecode = isIJKDecode;

        liveLog("created. roomId = " + roomId + ", isHost = " + isHost);
        avConfig = new ZegoAvConfig(2);
        // With ShareSwitches.enabled the shared room manager is switched to its test environment
        // before any login can use it.
        if (ShareSwitches.enabled) {
            LiveRoomManager.getInstance().testEnv = true;
        }
    }

    /**
     * Each stream is added to remoteStreamInfos and to streamToUid; a null or empty array does
     * nothing. A repeated stream id overwrites its user in the map but adds a second entry to the
     * list.
     */
    public final void addRemoteStreams(ZegoStreamInfo[] zegoStreamInfos) {
        String logMsg;
        if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
            for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
                logMsg = new StringBuilder("remote uid:").append(zegoStreamInfo.userID)
                        .append(" streamID:").append(zegoStreamInfo.streamID)
                        .toString();
                liveLog(logMsg);
                remoteStreamInfos.add(zegoStreamInfo);
                streamToUid.put(zegoStreamInfo.streamID, zegoStreamInfo.userID);
            }
        }
    }

    /**
     * Like the AV-context and AV/IM room enter and exit hooks below, this reports success at once,
     * because all room work happens in doLogin.
     */
    @Override
    public void doInitLive(IMLiveActionCallback actionCallback) {
        callActionCallback(actionCallback, true, 0, null);
    }

    /**
     * Only one frame listener is kept: earlier ones are removed before the new one is added, and
     * the flag marks that a camera encoder is attached.
     */
    @Override
    public void addFrameListener(Frame.Listener listener) {
        mFrameListenerMgr.removeAllListeners();
        super.addFrameListener(listener);
        isSetCameraEncoder.set(true);
    }

    @Override
    public Processor asAudioSampler() {
        return audioProcessor;
    }

    @Override
    public void doAVContextInit(IMLiveActionCallback actionCallback) {
        callActionCallback(actionCallback, true, 0, null);
    }

    @Override
    public void doAVContextUninit(IMLiveActionCallback actionCallback) {
        callActionCallback(actionCallback, true, 0, null);
    }

    @Override
    public void doEnterAVRoom(IMLiveActionCallback actionCallback) {
        callActionCallback(actionCallback, true, 0, null);
    }

    @Override
    public void doEnterIMRoom(IMLiveActionCallback actionCallback) {
        callActionCallback(actionCallback, true, 0, null);
    }

    @Override
    public void doExitAVRoom(IMLiveActionCallback actionCallback) {
        callActionCallback(actionCallback, true, 0, null);
    }

    @Override
    public void doExitIMRoom(IMLiveActionCallback actionCallback) {
        callActionCallback(actionCallback, true, 0, null);
    }

    /**
     * Stops remote playback and detaches MultiPlayManager's sinks so that no more frames or
     * callbacks reach this instance. It then cancels the QoS query, stops the audio processor,
     * reports capture fps and pull data, and drops all cached report entries.
     */
    @Override
    public void doUninitLive(IMLiveActionCallback actionCallback) {
        liveLog("doLogout");
        remoteLeave(null);
        if (multiPlayer != null) {
            multiPlayer.sinkCallback = null;
            multiPlayer.frameSink = null;
        }

        mainHandler.removeCallbacks(mQosQueryRunnable);

        audioProcessor.stopBefore();
        audioProcessor.stop();

        // Capture fps is reported only when mPublishTime exceeds 100. It is mCaptureFrameNum
        // divided by mPublishTime, so 3000 frames over 200 gives 15.0, sent with the CPU info
        // after a colon.
        if (mPublishTime > 100) {
            float fps = (float) mCaptureFrameNum / mPublishTime;
            if (mIsHost) {
                VcallReporter.reportBroadcasterStatsWithError(false, roomId, 33,
                        sdk_type, false, fps + ":" + CpuInfo.getInstance().getInfomation());
            } else {
                VcallReporter.reportViewerStatsWithError(false, roomId, 33,
                        sdk_type, false, fps + ":" + CpuInfo.getInstance().getInfomation());
            }
        }
        callActionCallback(actionCallback, true, 0, null);
        // Pull role is 2 for viewers; otherwise it is 1 for the host and 0 for anyone else.
        if (mIsViewer) {
            vcallReportPullData.setRole(2);
        } else {
            if (vcallReportPullData != null) {
                vcallReportPullData.setRole(mIsHost ? 1 : 0);
            }
        }
        setVcallReportDataBaseInfo();
        VcallReporter.reportPullData(vcallReportPullData, sdk_type, mIsHost);
        // A null key clears the report cache for every remote, not just one.
        removeCacheForReport(null);
    }

    /**
     * The key has to be prepared before startSdk, and roomObj and videoSender can only be read
     * from LiveRoomManager after startSdk has run. Login then registers every SDK callback, starts
     * any host stream stored by startPlayOneStream, records the SDK init time and schedules the
     * first QoS query.
     */
    @Override
    public void doLogin(final IMLiveActionCallback actionCallback) {
        liveLog("login. uid = " + myUid);
        //初始化
        LiveRoomManager roomManager = LiveRoomManager.getInstance();
        ReportKeyHolder.getInstance().prepareKey();
        roomManager.startSdk(ZEGO_APP_ID, ReportKeyHolder.getInstance().getKeyBytes(), context, myUid,
                isUserTexture());

        long iniSDKStart = System.currentTimeMillis();

        long startTime = System.currentTimeMillis();
        roomObj = LiveRoomManager.getInstance().liveRoom;
        videoSender = LiveRoomManager.getInstance().getCaptureDevice();
        // pullFromServer maps to 1 or 0. The report stream source is 2 on the IJK decode path and
        // otherwise the same 1 or 0.
        int isPreferPlayUltra = pullFromServer ? 1 : 0;
        ZegoLiveRoom.setConfig("prefer_play_ultra_source=" + isPreferPlayUltra);
        if (vcallReportPullData != null) {
            vcallReportPullData.setStreamSource(isIJKDecode ? 2 : isPreferPlayUltra);
        }
        setVcallReportDataBaseInfo();
        // Role passed to loginRoom: 1 for the host, 2 for everyone else.
        int role = mIsHost ? 1 : 2;
        // Viewers get no publish stream id here; startBeam creates one when they start publishing.
        if (!mIsViewer) {
            publishStreamId = new StringBuilder("s-").append(myUid).append("-").append(System.currentTimeMillis()).toString();
        }
        // 登录房间
        roomObj.loginRoom(roomId, roomId, role, new LoginCallback(this, startTime, actionCallback));

        // 设置房间回调，监听流信息通知
        roomObj.setZegoRoomCallback(new RoomCallback(this));

        //设置视频渲染回调函数
        ZegoExternalVideoRender.setVideoRenderCallback(new VideoRenderCallback(this));

        //设置音频回调函数
        roomObj.setZegoAudioRecordCallback(new AudioRecordCallback(this));

        // These callbacks are registered right after loginRoom, and onStop sets each of them back
        // to null before logoutRoom.
        roomObj.setZegoLivePlayerCallback(new PlayerCallback(this));

        // If startPlayOneStream stored a host stream before login, it starts playing now. The host
        // goes into mRemoteDataList with its callback flag false, so its first decoded frame
        // triggers remoteAdd. It also goes into streamToUid, so the mixer and the sound monitor
        // can map its stream.
        if (!AppUtils.isEmptyString(hostStreamID)) {
            if (null != roomObj) {
                liveLog("init startPlayingStream hostStreamID" + hostStreamID);
                startRemoteStream(hostID, hostStreamID);
                if (!AppUtils.isEmptyString(hostID) && null != mRemoteDataList) {
                    RemoteInfoData remoteInfoData = new RemoteInfoData();
                    remoteInfoData.setStreamId(hostStreamID);
                    remoteInfoData.setUid(hostID);
                    remoteInfoData.setCallBack(false);
                    mRemoteDataList.put(hostID, remoteInfoData);
                }
                if (!AppUtils.isEmptyString(hostStreamID) && !AppUtils.isEmptyString(hostID) && null != streamToUid) {
                    streamToUid.put(hostStreamID, hostID);
                }
                // The report entry is only filled if it already exists; this method never creates
                // one.
                if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(hostID) != null) {
                    vcallReportPullData.getOtherInfoForKey(hostID).setBeamUserID(hostID);
                    vcallReportPullData.getOtherInfoForKey(hostID).setStreamID(hostStreamID);
                    vcallReportPullData.getOtherInfoForKey(hostID).setStartTS(System.currentTimeMillis());
                }
            }
        }

        if (vcallReportPullData != null) {
            vcallReportPullData.setSdkInitTime(System.currentTimeMillis() - iniSDKStart);
        }

        liveLog("login. end");
        // Non-hosts are answered at once. For hosts the callback is only handed to the
        // LoginCallback created above.
        if (!mIsHost) {
            callActionCallback(actionCallback, true, 0, null);
        }
        // First QoS query, one second after login on the main thread.
        mainHandler.postDelayed(mQosQueryRunnable, 1000L);
    }

    @Override
    public void doLogout(IMLiveActionCallback actionCallback) {
        callActionCallback(actionCallback, true, 0, null);
    }

    /**
     * MultiPlayManager is released before the base stop. The room is then torn down: callbacks are
     * cleared, the room is left, rendering and publishing stop, and roomObj is set to null so
     * later calls become no-ops.
     */
    @Override
    public void onStop() {
        if (multiPlayer != null) {
            liveLog("multiPlayer stopAll");
            multiPlayer.release();
        }
        super.onStop();
        liveLog("dologout Real");

        if (roomObj != null) {
            // The host sends one last mix request before logout. If isWorking() is false at this
            // point, doMixStream sends an empty input list.
            if (mIsHost) {
                doMixStream();
            }
            // Callbacks are removed before logoutRoom so that no SDK event reaches this instance
            // during teardown.
            roomObj.enableAudioRecord(false);
            roomObj.setZegoLivePublisherCallback(null);
            roomObj.setZegoLivePlayerCallback(null);
            roomObj.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
            roomObj.setZegoRoomCallback(null);
            ZegoExternalVideoRender.setVideoRenderCallback(null);
            streamMixer.setMixStreamExCallback(null);

            roomObj.logoutRoom();
            ZegoExternalVideoRender.enableVideoRender(false, "");
            roomObj.stopPublishing();
            roomObj = null;
        }
        // Push data is reported for anyone who published, meaning the host or any non-viewer.
        if (mIsHost || (!mIsViewer)) {
            stopBeamForReport();
            VcallReporter.reportPushData(vcallReportPushData);
        }
        // Stopping the sound monitor detaches its callback from the shared SDK monitor.
        stopSoundMonitor();
    }

    /**
     * Builds one ZegoMixStreamInfo per input, with the layout chosen by room type, and sends it to
     * the mixer. It returns 0 when the mixer gives a positive request id and otherwise the
     * negative id, with a 0 id turned into -1111. Non-hosts return 0 without mixing.
     */
    @Override
    public int doMixStream() {
        if (!mIsHost) {
            return 0;
        }
        liveLog(" mix RoomType: " + mRoomType);
        String streamID;
        ZegoMixStreamInfo mixStreamInfo;
        // Room type 6 splits the canvas: the host takes the left half and remotes the right. Each
        // tile is bigImageW/2 wide with a 4:3 height, e.g. bigImageW 720 gives 360x480 starting at
        // localScaledY. Every remote in streamToUid gets the same right-hand rectangle.
        if (mRoomType == 6 && mRemoteDataList.size() != 0) {
            // The host tile takes the left half at the same top offset as the remote tiles.
            int mixTopSpacing = VcallDimens.localScaledY;
            int remoteImageW = VcallDimens.bigImageW / 2;
            int remoteImageH = remoteImageW * 4 / 3;
            mixStreamInfo = new ZegoMixStreamInfo();
            mixStreamInfo.streamID = publishStreamId;
            mixStreamInfo.top = mixTopSpacing;
            mixStreamInfo.bottom = mixStreamInfo.top + remoteImageH;
            mixStreamInfo.left = 0;
            mixStreamInfo.right = remoteImageW;
            new StringBuilder(" { top : ").append(mixStreamInfo.top).
                    append("  bottom: ").append(mixStreamInfo.bottom).
                    append("  left:  ").append(mixStreamInfo.left).
                    append(" right:  ").append(mixStreamInfo.right).append("  }").toString();
            mixStreamInfos.add(mixStreamInfo);
            liveLog("mix host stream id" + publishStreamId);
            ZegoMixStreamInfo usrInfo;
            for (String streamId : streamToUid.keySet()) {
                usrInfo = new ZegoMixStreamInfo();
                usrInfo.streamID = streamId;
                usrInfo.top = mixTopSpacing;
                usrInfo.bottom = mixTopSpacing + remoteImageH;
                usrInfo.left = remoteImageW;
                usrInfo.right = remoteImageW * 2;
                mixStreamInfos.add(usrInfo);
                String mixInfo2 = new StringBuilder("mixStreamInfo2: { top : ").append(usrInfo.top).
                        append("  bottom: ").append(usrInfo.bottom).
                        append("  left:  ").append(usrInfo.left).
                        append(" right:  ").append(usrInfo.right).append("  }").toString();
                streamID = streamId;
                liveLog("mix remote stream id" + streamID);
            }
        } else if (mRoomType != 8 && mRoomType != 9) {
            ZegoMixStreamInfo topStreamInfo;
            ZegoMixStreamInfo bottomStreamInfo;
            // Room type 11 places streams by each remote's slot index: 0 is full screen, 1 is the
            // bottom thumbnail and 2 is the top thumbnail. The write lock is held while the remote
            // data is read.
            if (mRoomType == 11 && mRemoteDataList.size() != 0) {
                mRemoteViewEnabledLock.writeLock().lock();
                // 0 once a remote with a stream holds the full-screen slot (index 0)
                int index1 = 1;
                // The scan looks only at remotes that have a stream id; finding one in slot 0
                // means the host will not take the full canvas.
                for (Map.Entry<String, RemoteInfoData> remoteInfoDataEntry : mRemoteDataList.entrySet()) {
                    if (remoteInfoDataEntry != null && remoteInfoDataEntry.getValue() != null && !AppUtils.isEmptyString(remoteInfoDataEntry.getValue().getStreamId()) && remoteInfoDataEntry.getValue().getIndex() == 0) {
                        index1 = 0;
                        break;
                    }
                }
                ZegoMixStreamInfo mixStreamInfo2 = new ZegoMixStreamInfo();
                bottomStreamInfo = null;
                topStreamInfo = null;

                // 0: no remote placed, 1: host takes the bottom thumbnail, 2: bottom is taken, host takes the top one
                int hostSlot = 0;
                // Example: remote A in slot 0 and B in slot 1 gives A the full canvas, B the
                // bottom thumbnail and hostSlot 2, whatever the visiting order, so the host takes
                // the top thumbnail. With A in slot 0 and C in slot 2, hostSlot stays 1 and the
                // host takes the bottom thumbnail.
                for (Map.Entry<String, String>
                        streamIDMap : streamToUid.entrySet()) {
                    String entryLog = new StringBuilder("music doMixStream:  entry： ").append(streamIDMap.getKey()).append("   getIndex:  ").append(mRemoteDataList.get(streamIDMap.getValue()) != null ? mRemoteDataList.get(streamIDMap.getValue()).getIndex() : -1).toString();
                    if (mRemoteDataList.get(streamIDMap.getValue()) != null && !AppUtils.isEmptyString(mRemoteDataList.get(streamIDMap.getValue()).getUid()) && mRemoteDataList.get(streamIDMap.getValue()).getIndex() == 0) {
                        mixStreamInfo2.streamID = streamIDMap.getKey();
                        mixStreamInfo2.top = 0;
                        mixStreamInfo2.bottom = VcallDimens.bigImageH;
                        mixStreamInfo2.left = 0;
                        mixStreamInfo2.right = VcallDimens.bigImageW;
                        if (hostSlot == 0) {
                            hostSlot = 1;
                        }
                    } else if (mRemoteDataList.get(streamIDMap.getValue()) != null && !AppUtils.isEmptyString(mRemoteDataList.get(streamIDMap.getValue()).getUid()) && mRemoteDataList.get(streamIDMap.getValue()).getIndex() == 1) {
                        bottomStreamInfo = new ZegoMixStreamInfo();
                        bottomStreamInfo.streamID = streamIDMap.getKey();
                        bottomStreamInfo.top = VcallDimens.pipScaledH;
                        bottomStreamInfo.bottom = bottomStreamInfo.top + VcallDimens.thumbScaledH;
                        bottomStreamInfo.left = VcallDimens.pipScaledW;
                        bottomStreamInfo.right = bottomStreamInfo.left + VcallDimens.thumbScaledW;
                        hostSlot = 2;
                    } else if (mRemoteDataList.get(streamIDMap.getValue()) != null && !AppUtils.isEmptyString(mRemoteDataList.get(streamIDMap.getValue()).getUid()) && mRemoteDataList.get(streamIDMap.getValue()).getIndex() == 2) {
                        topStreamInfo = new ZegoMixStreamInfo();
                        topStreamInfo.streamID = streamIDMap.getKey();
                        topStreamInfo.top = VcallDimens.localScaledY;
                        topStreamInfo.bottom = topStreamInfo.top + VcallDimens.thumbScaledH;
                        topStreamInfo.left = VcallDimens.pipScaledW;
                        topStreamInfo.right = topStreamInfo.left + VcallDimens.thumbScaledW;
                        if (hostSlot == 0) {
                            hostSlot = 1;
                        }
                    }
                }
                // The host becomes a thumbnail only when a remote holds the full-screen slot.
                // Otherwise mixStreamInfo2 is replaced with the host on the full canvas, which
                // drops any remote entry built above.
                if (index1 == 0 && hostSlot > 0) {
                    if (hostSlot == 1) {
                        bottomStreamInfo = new ZegoMixStreamInfo();
                        bottomStreamInfo.streamID = publishStreamId;
                        bottomStreamInfo.top = VcallDimens.pipScaledH;
                        bottomStreamInfo.bottom = bottomStreamInfo.top + VcallDimens.thumbScaledH;
                        bottomStreamInfo.left = VcallDimens.pipScaledW;
                        bottomStreamInfo.right = bottomStreamInfo.left + VcallDimens.thumbScaledW;
                    }
                    if (hostSlot == 2) {
                        topStreamInfo = new ZegoMixStreamInfo();
                        topStreamInfo.streamID = publishStreamId;
                        topStreamInfo.top = VcallDimens.localScaledY;
                        topStreamInfo.bottom = topStreamInfo.top + VcallDimens.thumbScaledH;
                        topStreamInfo.left = VcallDimens.pipScaledW;
                        topStreamInfo.right = topStreamInfo.left + VcallDimens.thumbScaledW;
                    }
                } else {
                    mixStreamInfo2 = new ZegoMixStreamInfo();
                    mixStreamInfo2.streamID = publishStreamId;
                    mixStreamInfo2.top = 0;
                    mixStreamInfo2.bottom = VcallDimens.bigImageH;
                    mixStreamInfo2.left = 0;
                    mixStreamInfo2.right = VcallDimens.bigImageW;
                }

                String mixLog = new StringBuilder("music doMixStream: mixStreamInfo").append(mixStreamInfo2.streamID).toString();
                // Full-screen entry first, then bottom, then top; a thumbnail is added only if a
                // stream claimed that slot.
                mixStreamInfos.add(mixStreamInfo2);
                if (bottomStreamInfo != null) {
                    String bottomLog = new StringBuilder("music doMixStream: bottomStreamInfo").append(bottomStreamInfo.streamID).toString();
                    mixStreamInfos.add(bottomStreamInfo);
                }
                if (topStreamInfo != null) {
                    String topLog = new StringBuilder("music doMixStream: topStreamInfo").append(topStreamInfo.streamID).toString();
                    mixStreamInfos.add(topStreamInfo);
                }
                mRemoteViewEnabledLock.writeLock().unlock();
                String streamListLog = "music doMixStream: mRemoteStreamidList size" + streamToUid.size();
                String dataListLog = "music doMixStream: mRemoteDataList size" + mRemoteDataList.size();
                String mixInfosLog = "music doMixStream: mMixStreamInfos size" + mixStreamInfos.size();
            } else {
                // All other types: the host fills the canvas and remotes become thumbnails of the
                // same size at the pip x offset.
                mRemoteViewEnabledLock.writeLock().lock();
                ZegoMixStreamInfo mixStreamInfo2 = new ZegoMixStreamInfo();
                mixStreamInfo2.streamID = publishStreamId;
                mixStreamInfo2.top = 0;
                mixStreamInfo2.bottom = VcallDimens.bigImageH;
                mixStreamInfo2.left = 0;
                mixStreamInfo2.right = VcallDimens.bigImageW;
                mixStreamInfos.add(mixStreamInfo2);

                liveLog("setEncodeBitrate: one: height:" + (mixStreamInfo2.bottom - mixStreamInfo2.top) + " w:  " + (mixStreamInfo2.right - mixStreamInfo2.left));

                ZegoMixStreamInfo userInfo;
                for (Map.Entry<String, String> entry : streamToUid.entrySet()) {
                    // With exactly one remote it goes to the bottom thumbnail. With more,
                    // mLastRemoteId goes to the top thumbnail at localScaledY and every other
                    // remote to the bottom position.
                    if (mRemoteDataList.size() == 1) {
                        userInfo = new ZegoMixStreamInfo();
                        userInfo.streamID = entry.getKey();
                        userInfo.top = VcallDimens.pipScaledH;
                        userInfo.bottom = userInfo.top + VcallDimens.thumbScaledH;
                        userInfo.left = VcallDimens.pipScaledW;
                        userInfo.right = userInfo.left + VcallDimens.thumbScaledW;
                        mixStreamInfos.add(userInfo);
                        liveLog("mix remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                    } else {
                        if (!entry.getValue().equals(mLastRemoteId)) {
                            userInfo = new ZegoMixStreamInfo();
                            userInfo.streamID = entry.getKey();
                            userInfo.top = VcallDimens.pipScaledH;
                            userInfo.bottom = userInfo.top + VcallDimens.thumbScaledH;
                            userInfo.left = VcallDimens.pipScaledW;
                            userInfo.right = userInfo.left + VcallDimens.thumbScaledW;
                            mixStreamInfos.add(userInfo);
                            liveLog("mix 2nd remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                        } else {
                            userInfo = new ZegoMixStreamInfo();
                            userInfo.streamID = entry.getKey();
                            userInfo.top = VcallDimens.localScaledY;
                            userInfo.bottom = userInfo.top + VcallDimens.thumbScaledH;
                            userInfo.left = VcallDimens.pipScaledW;
                            userInfo.right = userInfo.left + VcallDimens.thumbScaledW;
                            mixStreamInfos.add(userInfo);
                            liveLog("mix 1st remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                        }
                    }
                }
                mRemoteViewEnabledLock.writeLock().unlock();
            }
        } else {
            mixStreamInfo = new ZegoMixStreamInfo();
            // When CommonsSDK.isCheezProduct() is true, mixCounts counts the host plus every
            // mapped stream and picks the rectangle set. The host uses index 0, and remotes use
            // their own slot index only if isCanUse() is true.
            if (CommonsSDK.isCheezProduct()) {
                int mixCounts = streamToUid.size() + 1;
                mixStreamInfo = getCheezBeamHost(mixCounts, 0);
                mixStreamInfo.streamID = publishStreamId;
                mixStreamInfos.add(mixStreamInfo);
                ZegoMixStreamInfo userInfo;
                for (Map.Entry<String, String> entry1 : streamToUid.entrySet()) {
                    if (mRemoteDataList.containsKey(entry1.getValue()) && mRemoteDataList.get(entry1.getValue()).isCanUse()) {
                        userInfo = getCheezBeamHost(mixCounts, mRemoteDataList.get(entry1.getValue()).getIndex());

                        userInfo.streamID = entry1.getKey();
                        mixStreamInfos.add(userInfo);
                    }
                }
            } else {
                // Cells are square, a third of the mix width, and one pixel apart; right and
                // bottom are inclusive, hence the -1. With mMixWidth 360: side 120, step 121, so
                // the host spans top 193 to bottom 312 and left 121 to right 240.
                int remoteImageW = mMixWidth / 3;
                int remoteImageH = remoteImageW;
                int cellStep = remoteImageW + 1;
                // 3x3 grid starting 72 below the top; the host sits in the center cell
                mixStreamInfo.streamID = publishStreamId;
                mixStreamInfo.top = cellStep * 1 + 72;
                mixStreamInfo.bottom = mixStreamInfo.top + remoteImageH - 1;
                mixStreamInfo.left = cellStep * 1;
                mixStreamInfo.right = mixStreamInfo.left + remoteImageW - 1;
                mixStreamInfos.add(mixStreamInfo);

                liveLog("doMixStream: mRemoteStreamidList.size:  " + streamToUid.size() + "  ");
                ZegoMixStreamInfo userInfo;
                for (Map.Entry<String, String> entry : streamToUid.entrySet()) {
                    if (mRemoteDataList.containsKey(entry.getValue()) && mRemoteDataList.get(entry.getValue()).isCanUse()) {
                        int index = mRemoteDataList.get(entry.getValue()).getIndex();
                        // Outside NINE_MODE, slot indexes are remapped: 0 becomes 4 (the center
                        // cell), 1 to 4 become 0 to 3, and 5 and above are unchanged.
                        if (nineBeammode != Beam9DimensUtils.NineBeamMode.NINE_MODE) {
                            if (index != 0) {
                                if (index <= 4) index -= 1;
                            } else {
                                index = 4;
                            }
                        }
                        // Example with width 360: index 3 remaps to 2, giving row 0 and column 2,
                        // so top 72, bottom 191, left 242, right 361. Index 5 stays 5, giving row
                        // 1 and column 2.
                        int rowIndex = index / 3;
                        int columnIndex = index % 3;
                        userInfo = new ZegoMixStreamInfo();
                        userInfo.streamID = entry.getKey();
                        userInfo.top = rowIndex * cellStep + 72;
                        userInfo.bottom = userInfo.top + remoteImageH - 1;
                        userInfo.left = columnIndex * cellStep;
                        userInfo.right = userInfo.left + remoteImageW - 1;
                        mixStreamInfos.add(userInfo);

                        liveLog("doMixStream: userInfo.: " + entry.getKey() + " index:" + index + "  mixStreamInfo bottom:  " + userInfo.bottom + "  left: " + userInfo.left + "  right: " + userInfo.right + "  top: " + userInfo.top);

                    }
                }
            }
        }

        // Copies the layout into an array in list order for the SDK config.
        int index = 0;
        int size = mixStreamInfos.size();
        ZegoMixStreamInfo[] streams = new ZegoMixStreamInfo[size];
        for (ZegoMixStreamInfo info : mixStreamInfos) {
            streams[index++] = info;
        }

        ZegoMixStreamConfig config = new ZegoMixStreamConfig();
        // When the session is not working, the request carries no input streams at all.
        if (isWorking()) {
            config.inputStreamList = streams;
        } else {
            config.inputStreamList = new ZegoMixStreamInfo[0];
        }

        // mOutputUrl can hold several targets separated by ";;;". For example "a;;;b" yields two
        // URL outputs; with no URL the output list is empty.
        if (mOutputUrl != null) {
            String[] list = mOutputUrl.split(";;;");
            config.outputList = new ZegoMixStreamOutput[list.length];
            for (int i = 0; i < list.length; i++) {
                ZegoMixStreamOutput out = new ZegoMixStreamOutput();
                out.isUrl = true;
                out.target = list[i];
                config.outputList[i] = out;
                liveLog(new StringBuilder("mix StreamOutput").append(" ").append(i).append(" ").append(out.target).toString());
            }
        } else {
            config.outputList = new ZegoMixStreamOutput[0];
        }

        if (mRoomType == 8 || mRoomType == 9) {
            config.outputBackgroundImage = "preset-id://liveme-bg3";
        } else {
            config.outputBackgroundImage = "preset-id://liveme-bg";
        }

        config.outputWidth = mMixWidth;
        config.outputHeight = mMixHeight;
        // Output fps is floored at 15, so a stored 10 is sent as 15. getMixBitRate() is multiplied
        // by 1000 for the SDK.
        config.outputFps = mOutputFps < 15 ? 15 : mOutputFps;
        config.outputBitrate = getMixBitRate() * 1000;
        liveLog(new StringBuilder("setEncodeBitrate: mix width:").append(config.outputWidth).append(" height:").append(config.outputHeight).append(" bitrate:").append(config.outputBitrate).append(" fps:").append(config.outputFps).toString());

        // Cleared after the array copy so that the next call starts from an empty layout.
        mixStreamInfos.clear();
        int requestId = streamMixer.mixStreamEx(config, roomId);
        // Examples: request id 37 returns 0, id 0 returns -1111, and id -5 returns -5.
        if (requestId == 0) {
            requestId = -1111;
        }
        return requestId > 0 ? 0 : requestId;
    }

    @Override
    public String myUserId() {
        return myUid;
    }

    @Override
    public void onMixStreamFailed(String errorCode) {
        liveLog("mix stream failed ! code:" + errorCode);
        VcallReporter.reportBroadcasterStatsWithError(false, mVid, 18, sdk_type, false, errorCode);
    }

    @Override
    public void onMixStreamSuccess() {
        liveLog("mix stream success!");
        VcallReporter.reportBroadcasterStats(false, mVid, 19, sdk_type, false);
    }

    @Override
    public void playOnStreamId(String remoteId, String streamId) {
        super.playOnStreamId(remoteId, streamId);
        liveLog("playOnStreamId " + streamId + " uid : " + remoteId);
        if (!isWorking() || AppUtils.isEmptyString(remoteId)) {
            return;
        }

        VcallPlayData data = new VcallPlayData();
        data.uid = remoteId;
        data.streamId = streamId;
        mVcallPlayData.put(remoteId, data);

        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(remoteId) != null) {
            vcallReportPullData.getOtherInfoForKey(remoteId).setBeamUserID(remoteId);
            vcallReportPullData.getOtherInfoForKey(remoteId).setStreamID(streamId);
            vcallReportPullData.getOtherInfoForKey(remoteId).setStartTS(System.currentTimeMillis());
        }

        if (!mRemoteDataList.containsKey(remoteId)) {
            RemoteInfoData remoteInfoData = new RemoteInfoData();
            remoteInfoData.setIndex(1);
            mRemoteDataList.put(remoteId, remoteInfoData);
            remoteInfoData.setCallBack(false);
        }
        mRemoteDataList.get(remoteId).setStreamId(streamId);
        mRemoteDataList.get(remoteId).setUid(remoteId);
        streamToUid.put(streamId, remoteId);

        startRemoteStream(remoteId, streamId);

        // For viewers in room types 6 and 3, a blank 160x160 frame of 160*160*4 = 102400 bytes,
        // tagged with the remote's id and slot index, goes to the remote video path at once,
        // before any decoded frame arrives.
        if (mIsViewer && (mRoomType == 6 || mRoomType == 3)) {
            I420Frame rendVideoFrame = new I420Frame();
            rendVideoFrame.width(160);
            rendVideoFrame.height(160);
            byte[] I0 = new byte[rendVideoFrame.width() * rendVideoFrame.height() * 4];
            rendVideoFrame.update(I0);
            rendVideoFrame.semiPlanar(false);
            rendVideoFrame.rotationDegrees(180);
            rendVideoFrame.timeStamp(0);
            rendVideoFrame.index(mRemoteDataList.get(remoteId).getIndex());
            rendVideoFrame.id(remoteId);
            rendVideoFrame.format(4);
            sendToCameraEncoder2RemoteVideo(rendVideoFrame);
        }
    }

    @Override
    public void stopOnStreamId(String remoteId, String streamId) {
        super.stopOnStreamId(remoteId, streamId);
        liveLog("stopOnStreamId " + streamId + " uid : " + remoteId);
        if (!isWorking()) {
            return;
        }

        if (roomObj == null) {
            pkRoomId = "";
            pkUserId = "";
            pkStreamId = "";
            return;
        }

        stopRemoteStream(remoteId, streamId);
        mRemoteDataList.remove(remoteId);
        streamToUid.remove(streamId);
        sendRemoteVideoEOS(remoteId, 0);
        remoteVideoEnd(remoteId);

        if (!AppUtils.isEmptyString(remoteId)) {
            if (vcallReportPullData != null) {
                vcallReportPullData.setRole(mIsHost ? 1 : 0);
            }
            setVcallReportDataBaseInfo();
            VcallReporter.reportPullUserLeave(remoteId, vcallReportPullData, sdk_type);
            removeCacheForReport(remoteId);

        }
        pkRoomId = "";
        pkUserId = "";
        pkStreamId = "";
    }

    @Override
    public void setCanSpeake(boolean cansp) {
        liveLog("setCanSpeake " + cansp);

        if (roomObj != null) {
            roomObj.enableSpeaker(cansp);
        }
    }

    @Override
    public boolean onTextureFrameCaptured(int width, int height, int textureID, float[] transformMatrix, long timeStampNs) {
        if (!super.onTextureFrameCaptured(width, height, textureID, transformMatrix, timeStampNs)) {
            return false;
        }

        if (isWorking()) {
            if (null != videoSender) {
                sendMediaSideInfo(0);
                ZegoVideoCaptureDevice.Client client = videoSender.client;
                if (client != null) {
                    client.onTextureCaptured(textureID, width, height, timeStampNs / 1000000);
                }

            } else {
                videoSender = LiveRoomManager.getInstance().getCaptureDevice();
            }
        }
        return true;
    }

    @Override
    public void sendVideoFrameToSDK(byte[] data, int width, int height, int stride, int color, int rotation, int index, long timeStamp) {
        if (null != videoSender) {
            // Side info goes out with every frame that reaches the capture device; frames that
            // arrive before the device exists only trigger the fetch.
            sendMediaSideInfo(0);
            videoSender.deliverFrame(data, width, stride, color, rotation, index, timeStamp);

        } else {
            videoSender = LiveRoomManager.getInstance().getCaptureDevice();
        }
    }

    @Override
    public void setMinVideoBitrate(int bitrate) {
        liveLog("setMinVideoBitrate " + bitrate);
        this.minVideoBitrate = bitrate;
    }

    @Override
    public void setEncodeParams(int dw, int dh, int ow, int oh, int bitrate, int fps, int minVideoBitrate) {
        liveLog(new StringBuilder("setEncodeParams dataWidth:").append(dw)
                .append(" dataHeight:").append(dh).append(" outputWidth:").append(ow)
                .append(" outputHeight:").append(oh).append(" bitrate:").append(bitrate)
                .append(" minVideoBitrate:").append(minVideoBitrate).toString());
        avConfig.setVideoBitrate(bitrate * 1000);
        avConfig.setVideoEncodeResolution(ow, oh);
        avConfig.setVideoCaptureResolution(dw, dh);
        avConfig.setVideoFPS(fps);
        mOutputFps = fps;
        LiveRoomManager.getInstance().liveRoom.setAVConfig(avConfig);
        this.videoWidth = ow;
        this.videoHeight = oh;
        this.minVideoBitrate = minVideoBitrate;
        if (vcallReportPushData != null)
            vcallReportPushData.setPush_min_bitrate(minVideoBitrate);
        if (minVideoBitrate >= 0 && roomObj != null) {
            roomObj.setMinVideoBitrateForTrafficControl(this.minVideoBitrate * 1000, 1);
        }
        if (mIsHost && roomObj != null && mRoomType != 6) {
            mixStreamRequest(0, true);
        }
    }

    @Override
    public void setMixBitrate(int index, int width, int height) {
        super.setMixBitrate(index, width, height);
        if (mRoomType == 8 || mRoomType == 9) {
            return;
        }
        if (mIsHost) {
            VcallDimens.changeSize(width, height);
            String s = VcallDimens.describeSize();
            liveLog(s);
        }
    }

    @Override
    public void setPullStreamFromServer(boolean enabled) {
        liveLog("setPullStreamFromServer " + enabled);
        this.pullFromServer = enabled;
    }

    @Override
    public void setMuteOutput(boolean mute, boolean neadChangeStatus) {
        liveLog("setMuteOutput"
                + " mute:" + mute
                + " neadChangeStatus:" + neadChangeStatus
                + " mIsPaused:" + mIsPaused
        );
        if (mIsPaused.get() && neadChangeStatus) {
            mMuteOutput.set(mute);
            return;
        } else if (!mIsPaused.get() && mMuteOutput.get() == mute) {
            return;
        }
        if (roomObj != null) {
            roomObj.enableMic(!mute);
        }
        if (!mIsPaused.get()) {
            mMuteOutput.set(mute);
        }
        String loggggg = new StringBuilder("setMuteOutput:   ").append(mMuteOutput.get()).toString();
    }

    @Override
    public void setPlayMute(String playId, boolean isMute) {
        String logMsg = "setPlayMute:"
                + " uid: " + playId
                + "  isMute: " + isMute
                + "   isIJKDecode:  " + isIJKDecode
                + " mRemoteDataList:  " + mRemoteDataList.size()
                + "  this:  " + this;

        if (AppUtils.isEmptyString(playId)) {
            return;
        }
        if (multiPlayer != null && isIJKDecode) {
            multiPlayer.setMute(playId, isMute ? 1 : 0);
        } else {
            if (null != roomObj && mRemoteDataList.get(playId) != null) {
                roomObj.setPlayVolume(isMute ? 0 : 100, mRemoteDataList.get(playId).getStreamId());
            }
        }
    }

    /**
     * Mirrors startRemoteStream: the IJK player is keyed by user id and the SDK player by stream
     * id.
     */
    public final void stopRemoteStream(String uid, String streamId) {
        liveLog("stopRemoteStream uid:" + uid + " streamId:" + streamId);
        if (multiPlayer != null && isIJKDecode) {
            multiPlayer.stopPlayStream(uid);
        } else {
            if (null != roomObj) {
                roomObj.stopPlayingStream(streamId);
            }
        }
    }

    @Override
    public int getVolumeBaseLine() {
        return 5;
    }

    @Override
    public void startSoundMonitor(int next) {
        if (next < 1) {
            return;
        }
        if (isIJKDecode && multiPlayer != null) {
            multiPlayer.setStatusListener(new StreamPlayer.LevelListener() {
                @Override
                public void onVolumeLevel(final String streamId, final int level) {
                    postCommand(new Runnable() {
                        @Override
                        public void run() {

                            sendRemoteAudioVolume(streamId, level, getVolumeBaseLine());
                        }
                    });
                }
            });
        }
        soundMonitor = ZegoSoundLevelMonitor.getInstance();
        liveLog(new StringBuilder("startSoundMonitor ").append(String.valueOf(soundMonitor == null)).toString());
        if (soundMonitor == null) {
            return;
        }
        soundMonitor.setCycle(next);
        soundMonitor.setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
                // Streams missing from streamToUid send no volume but still move remoteSoundState.
                // For example, levels 3 and then 7 take it from 0 to 1 to 2.
                for (ZegoSoundLevelInfo info : zegoSoundLevelInfos) {
                    String remoteId = streamToUid.get(info.streamID);
                    int level = (int) info.soundLevel;

                    if (remoteId != null) {
                        sendRemoteAudioVolume(remoteId, level, getVolumeBaseLine());
                    }
                    if (remoteSoundState == 0 && level >= 5) {
                        liveLog("onSoundLevelUpdate 2");
                        remoteSoundState = 2;
                    } else if (remoteSoundState == 0 && level >= 1) {
                        liveLog("onSoundLevelUpdate 1");
                        remoteSoundState = 1;
                    } else if (remoteSoundState == 1 && level >= 5) {
                        liveLog("onSoundLevelUpdate 2");
                        remoteSoundState = 2;
                    }
                }
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
                // The local capture level is reported under myUid and drives captureSoundState
                // with the same thresholds.
                int level = (int) zegoSoundLevelInfo.soundLevel;

                String remoteId = myUid;
                sendRemoteAudioVolume(remoteId, level, getVolumeBaseLine());

                if (captureSoundState == 0 && level >= 5) {
                    liveLog("onCaptureSoundLevelUpdate 2");
                    captureSoundState = 2;
                } else if (captureSoundState == 0 && level >= 1) {
                    liveLog("onCaptureSoundLevelUpdate 1");
                    captureSoundState = 1;
                } else if (captureSoundState == 1 && level >= 5) {
                    liveLog("onCaptureSoundLevelUpdate 2");
                    captureSoundState = 2;
                }
            }
        });
        soundMonitor.start();
    }

    @Override
    public void stopSoundMonitor() {
        liveLog(new StringBuilder("stopSoundMonitor ").append(String.valueOf(soundMonitor == null)).toString());
        if (soundMonitor != null) {
            soundMonitor.stop();
            soundMonitor.setCallback(null);
            soundMonitor = null;
        }
    }

    @Override
    public int getSolutionId() {
        if (mRoomType == 8) {
            return 2097152;
        } else if (mRoomType == 3) {
            return 131072;
        } else if (mRoomType == 9) {
            return 4194304;
        }
        return 65536;
    }

    @Override
    public void linkRoom(String roomId, String remoteId, String streamId, String domain) {
        liveLog("linkRoom"
                + " userid:" + remoteId
                + " streamID:" + streamId
        );

        if (!mRemoteDataList.containsKey(remoteId)) {
            RemoteInfoData remoteInfoData = new RemoteInfoData();
            mRemoteDataList.put(remoteId, remoteInfoData);
        }

        mRemoteDataList.get(remoteId).setUid(remoteId);
        mRemoteDataList.get(remoteId).setStreamId(streamId);
        mRemoteDataList.get(remoteId).setCallBack(false);
        mRemoteDataList.get(remoteId).setIndex(1);

        streamToUid.put(streamId, remoteId);

        if (null != roomObj) {
            roomObj.startPlayingStream(streamId, null);
            ZegoExternalVideoRender.enableVideoRender(true, streamId);
        }

        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(remoteId) != null) {
            vcallReportPullData.getOtherInfoForKey(remoteId).setStartTS(System.currentTimeMillis());
        }

        pkRoomId = roomId;
        pkUserId = remoteId;
        pkStreamId = streamId;
    }

    @Override
    public void unlinkRoom() {
        liveLog("unlinkRoom");

        if (null != roomObj) {
            roomObj.stopPlayingStream(pkStreamId);
            mRemoteDataList.remove(pkUserId);

            streamToUid.remove(pkStreamId);
            sendRemoteVideoEOS(pkUserId, 0);
            remoteVideoEnd(pkUserId);

            if (!AppUtils.isEmptyString(pkUserId)) {
                if (vcallReportPullData != null) {
                    vcallReportPullData.setRole(mIsHost ? 1 : 0);
                }
                setVcallReportDataBaseInfo();
                VcallReporter.reportPullUserLeave(pkUserId, vcallReportPullData, sdk_type);
                removeCacheForReport(pkUserId);
            }
            roomObj.stopPlayingStream(pkStreamId);
        }
        mixStreamRequest(0, true);
        pkRoomId = "";
        pkUserId = "";
        pkStreamId = "";
    }

    @Override
    public void setRemoteIndex(String id, int index) {
        super.setRemoteIndex(id, index);
        if (!mIsHost && (mRoomType == 6 || mRoomType == 3)) {

            if (mRemoteDataList.get(id) == null) {
                return;
            }

            I420Frame rendVideoFrame = new I420Frame();
            rendVideoFrame.width(160);
            rendVideoFrame.height(160);
            byte[] I0 = new byte[rendVideoFrame.width() * rendVideoFrame.height() * 4];
            rendVideoFrame.update(I0);
            rendVideoFrame.semiPlanar(false);
            rendVideoFrame.rotationDegrees(180);
            rendVideoFrame.timeStamp(0);
            rendVideoFrame.index(mRemoteDataList.get(id).getIndex());
            rendVideoFrame.id(id);
            rendVideoFrame.format(4);

            sendToCameraEncoder2RemoteVideo(rendVideoFrame);
        }
    }

    @Override
    public void setUpliveUrl(String url) {
        super.setUpliveUrl(url);
    }

    @Override
    public MixturePictureParam getMixturePictureParam() {
        return new MixturePictureParam(VcallDimens.bigImageW, VcallDimens.bigImageH, VcallDimens.pipScaledW, VcallDimens.pipScaledH, VcallDimens.thumbScaledW, VcallDimens.thumbScaledH);
    }

    /**
     * id is the participant count. It is matched against each mode's getMaxNum() to pick a
     * rectangle helper, a count of 1 gets the whole canvas, and any other count falls back to
     * getGridRect8. Only the position is set; the caller fills in the stream id.
     */
    public final ZegoMixStreamInfo getCheezBeamHost(int id, int index) {
        ZegoMixStreamInfo cheezBeamMixInfo = new ZegoMixStreamInfo();
        Rect rect = new Rect();
        if (id == Beam9DimensUtils.NineBeamMode.TWO_MODE.getMaxNum()) {
            rect = app.config.AppUtils.getTopHalfRect(index, mMixWidth, mMixHeight);
        } else if (id == Beam9DimensUtils.NineBeamMode.THREE_MODE.getMaxNum()) {
            rect = app.config.AppUtils.getHalfRect(index, mMixWidth, mMixHeight);
        } else if (id == Beam9DimensUtils.NineBeamMode.FOUR_MODE.getMaxNum()) {
            rect = app.config.AppUtils.getQuadrantRect(index, mMixWidth, mMixHeight);
        } else if (id == Beam9DimensUtils.NineBeamMode.FIVE_MODE.getMaxNum()) {
            rect = app.config.AppUtils.getGridRect4(index, mMixWidth, mMixHeight);
        } else if (id == Beam9DimensUtils.NineBeamMode.SIX_MODE.getMaxNum()) {
            rect = app.config.AppUtils.getGridRect6Beta(index, mMixWidth, mMixHeight);
        } else if (id == Beam9DimensUtils.NineBeamMode.SEVEN_MODE.getMaxNum()) {
            rect = app.config.AppUtils.getGridRect6Alt(index, mMixWidth, mMixHeight);
        } else if (id == Beam9DimensUtils.NineBeamMode.EIGHT_MODE.getMaxNum()) {
            rect = app.config.AppUtils.getGridRect6(index, mMixWidth, mMixHeight);
        } else if (id == 1) {
            rect = new Rect(0, 0, mMixWidth, mMixHeight);
        } else {
            rect = app.config.AppUtils.getGridRect8(index, mMixWidth, mMixHeight);
        }
        cheezBeamMixInfo.top = rect.top;
        cheezBeamMixInfo.bottom = rect.bottom;
        cheezBeamMixInfo.left = rect.left;
        cheezBeamMixInfo.right = rect.right;
        return cheezBeamMixInfo;
    }

    @Override
    public int getMicVolume() {
        return (int) roomObj.getCaptureSoundLevel();
    }

    @Override
    public int getAgentId() {
        return 0;
    }

    @Override
    public void sendMediaSideInfo(int type) {

        // Messages over 1000 bytes, counted in the default charset, are not sent. flip() sets the
        // limit to the length and the position to 0, so the SDK reads the whole message from the
        // start.
        String msg = getSendMediaInfo();
        int len = msg.getBytes().length;
        if (len > 1000) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(msg.getBytes().length);
        buffer.put(msg.getBytes(), 0, msg.getBytes().length);
        ((Buffer) buffer).flip();
        mediaSideInfo.sendMediaSideInfo(buffer, len, false, type);
    }

    @Override
    public void getSEIInfo(String stringData) {
        super.getSEIInfo(stringData);
    }

    //start play
    public final void startRemoteStream(String uid, final String streamid) {
        liveLog("startRemoteStream uid:" + uid + " streamId:" + streamid);
        // The IJK path creates MultiPlayManager once, with this instance as sink, report and
        // quality listener and the audio processor as frame sink; later calls reuse it. The SDK
        // path starts playback and turns on external rendering for that stream.
        if (isIJKDecode) {
            if (multiPlayer == null) {
                multiPlayer = new MultiPlayManager(sdk_type, hostID, myUid, ShareSwitches.enabled);
                multiPlayer.sinkCallback = this;
                multiPlayer.hostReport = this;
                multiPlayer.frameSink = audioProcessor;
                multiPlayer.setQualityListener(this);

            }
            multiPlayer.startPlayStreamWithDomain(uid, streamid, LiveConfig.getInstance().multiDomain);
        } else {
            if (null != roomObj) {
                roomObj.startPlayingStream(streamid, null);
                ZegoExternalVideoRender.enableVideoRender(true, streamid);
            }
        }
    }

    @Override
    public void startAudioCallback() {
        // Both audio callback switches act only while a MultiPlayManager exists, meaning only on
        // the IJK path.
        if (multiPlayer != null) {
            multiPlayer.start();
        }
    }

    @Override
    public void stopAudioCallback() {
        if (multiPlayer != null) {
            multiPlayer.stopAll();
        }
    }

    @Override
    public void startBeam(boolean isUpdateServer) {

        liveLog("startBeam");
        if (mIsViewer) {

            if (multiPlayer != null) {
                multiPlayer.release();
            }
            publishStreamId = new StringBuilder("s-").append(myUid).append("-").append(System.currentTimeMillis()).toString();
            mIsViewer = false;
            LiveRoomManager.getInstance().liveRoom.setAVConfig(avConfig);
            if (roomObj != null) {
                mediaSideInfo.setMediaSideFlags(true, false, 1, 1, 0);
                roomObj.startPublishing(publishStreamId, myUid, 0);
            }
            // isIJKDecode is cleared before the loop, so each known remote restarts through the
            // SDK player in startRemoteStream.
            if (isIJKDecode) {
                isIJKDecode = false;
                for (Map.Entry<String, RemoteInfoData> remoteInfoDataEntry : mRemoteDataList.entrySet()) {
                    RemoteInfoData remoteInfoData = remoteInfoDataEntry.getValue();
                    startRemoteStream(remoteInfoData.getUid(), remoteInfoData.getStreamId());
                }
            }
            startBeamForReport(publishStreamId, roomId);
            if (vcallReportPullData != null) {
                vcallReportPullData.setStreamID(publishStreamId);
            }
            liveLog(new StringBuilder("startBeam startPublishing mPublishStreamID").append(publishStreamId).toString());
        }
    }

    @Override
    public void stopBeam() {
        liveLog("stopBeam");
        if (!mIsViewer && (roomObj != null)) {
            roomObj.stopPublishing();
            stopBeamForReport();
            removeAllListener();
            liveLog("stopPublishing");
            mIsViewer = true;

            if (vcallReportPullData != null) {
                vcallReportPullData.setRole(mIsHost ? 1 : 0);
            }
            VcallReporter.reportPushData(vcallReportPushData);
        }
    }

    @Override
    public void startOrStopVideoRecord(boolean isStart) {
        if (roomObj != null && isWorking()) {
            ZegoAudioRecordConfig audioRecordConfig = new ZegoAudioRecordConfig();
            audioRecordConfig.channels = 2;
            audioRecordConfig.mask = isStart ? 4 : 0;
            audioRecordConfig.sampleRate = 44100;
            roomObj.enableSelectedAudioRecord(audioRecordConfig);
        }
    }

    @Override
    public void startPlayOneStream(String hostStreamID, String hostID) {
        this.hostStreamID = hostStreamID;
        this.hostID = hostID;
    }

    @Override
    public void playerVideoOutput(final I420Frame videoFrame) {
        if (!isWorking()) {
            return;
        }
        final String uid = videoFrame.id();

        if (!mRemoteDataList.containsKey(uid)) {
            liveLog("mRemoteViewEnabled no containsKey");
            return;
        }

        if (isReport.get()) {
            if (mVcallPlayData.containsKey(uid)) {
                mVcallPlayData.get(uid).isFirstFrame = true;
            }
            if (vcallReportPullData != null) {
                vcallReportPullData.setPulledStreamCount(getPlayRealNum());
            }
        }

        if (mDelegate != null && mRemoteDataList.get(uid) != null && !mRemoteDataList.get(uid).isCallBack()) {
                mHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        liveLog(new StringBuilder("ready  start :  ").append(uid).toString());
                        remoteVideoBegin(uid);
                        remoteAdd(uid, videoFrame.width(), videoFrame.height());
                        if (uid != null && !uid.equals(mRemotePreviewId) && mRoomType != 6) {
                            mixStreamRequest(0, true);
                        }
                    }
                });

            if (!mIsHost && !mIsViewer) {
                postCommand(new Runnable() {
                    @Override
                    public void run() {
                        remoteVideoBegin(myUid);
                    }
                });
            }
            // The flag is set right after posting, so later frames from this remote skip the
            // setup.
            mRemoteDataList.get(uid).setCallBack(true);
        }
        // Non-hosts answer the pending init callback on the first accepted frame and then drop it,
        // so it fires once.
        if (!mIsHost && mInitLiveCallback != null) {
            callActionCallback(mInitLiveCallback, true, 0, null);
            mInitLiveCallback = null;
        }
        sendToCameraEncoder2RemoteVideo(videoFrame);
    }

    @Override
    public void onPlayQuality(final String uid, final StreamStats stats) {
        if (!isWorking()) {
            return;
        }
        if (vcallReportPullData == null) {
            return;
        }
        if (stats == null) {
            return;
        }
        final VcallReportDataForOther otherInfo = vcallReportPullData.getOtherInfoForKey(uid);
        if (otherInfo == null) {
            return;
        }
        postCommand(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onPlayerPlayingTick(otherInfo.getBeamUserID(), otherInfo.getStreamID(), stats.averageLevel);
                }
            }
        });
        int staNum = otherInfo.getStatisticsNum();
        StringBuilder logMsg = new StringBuilder("onPlayQuality");
        logMsg.append(" staNum: ").append(staNum);
        logMsg.append("   streamID:").append(otherInfo.getStreamID());
        logMsg.append(" quality:").append(stats.width);
        logMsg.append(" videoFPS:").append(stats.peakLevel);
        logMsg.append(" videoBitrate:").append(stats.lastTimestamp);
        logMsg.append("  Thread:  ").append(Thread.currentThread());
        liveLog(logMsg.toString());
        if (staNum == 5) {
            VcallReportDataForOther beamInfo = vcallReportPullData.getOtherInfoForKey(otherInfo.getBeamUserID());
            if (beamInfo != null) {
                int totalNum = beamInfo.getTotalNum();
                // bitrate is tracked as the audio rate and lastTimestamp as the video rate; a
                // minimum of 0 counts as unset, so the first sample always sets it.
                if (beamInfo.getPullAudioBitrateMin() == 0 || stats.bitrate < beamInfo.getPullAudioBitrateMin()) {
                    beamInfo.setPullAudioBitrateMin(stats.bitrate);
                }
                if (stats.bitrate > beamInfo.getPullAudioBitrateMax()) {
                    beamInfo.setPullAudioBitrateMax(stats.bitrate);
                }

                if (beamInfo.getPullVideoBitrateMin() == 0 || stats.lastTimestamp < beamInfo.getPullVideoBitrateMin()) {
                    beamInfo.setPullVideoBitrateMin(stats.lastTimestamp);
                }
                if (stats.lastTimestamp > beamInfo.getPullVideoBitrateMax()) {
                    beamInfo.setPullVideoBitrateMax(stats.lastTimestamp);
                }

                beamInfo.setPullAudiobitrateTotal(beamInfo.getPullAudiobitrateTotal() + stats.bitrate);
                beamInfo.setPullVideobitrateTotal(beamInfo.getPullVideobitrateTotal() + stats.lastTimestamp);

                totalNum = totalNum + 1;
                beamInfo.setTotalNum(totalNum);

                beamInfo.setStatisticsNum(0);

                // byteCount is read as a value out of 255. For example, 10 gives about 0.039,
                // which falls in the second bucket (over 1% up to 5%).
                float peraPktLosstTemp = stats.byteCount / 255f;
                if (peraPktLosstTemp <= 0.01f) {
                    beamInfo.setPullPktLostRate0(beamInfo.getPullPktLostRate0() + 1);
                } else if (peraPktLosstTemp <= 0.05f && peraPktLosstTemp > 0.01f) {
                    beamInfo.setPullPktLostRate1(beamInfo.getPullPktLostRate1() + 1);
                } else if (peraPktLosstTemp <= 0.1f && peraPktLosstTemp > 0.05f) {
                    beamInfo.setPullPktLostRate2(beamInfo.getPullPktLostRate2() + 1);
                } else if (peraPktLosstTemp > 0.1f) {
                    beamInfo.setPullPktLostRate3(beamInfo.getPullPktLostRate3() + 1);
                }
            }
        } else {
            VcallReportDataForOther beamInfo = vcallReportPullData.getOtherInfoForKey(otherInfo.getBeamUserID());
            if (beamInfo != null) {
                beamInfo.setStatisticsNum(++staNum);
            }
        }
    }

    @Override
    public String getStreamID() {
        return publishStreamId;
    }

    @Override
    public int getSupportLine() {
        return mSupportLine;
    }

    @Override
    public int getSDKtype() {
        return sdk_type;
    }

    @Override
    public boolean isUserTexture() {
        return mIsHost ? LiveConfig.getInstance().isOpenZegoTextureIn() : RemoteConfig.isZegoAudienceTex();
    }

    @Override
    public String getSolutionName() {
        return "ZegoLive_publish";
    }

    @Override
    public void switchRole(boolean isBroadcaster) {

    }

    @Override
    public int getRoomType() {
        return mRoomType;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public void parseQosAndReport() {
        QAVQualityParam qosParam = new QAVQualityParam();
        qosParam.vdp = packetLossRaw * 30 / 255;
        qosParam.vsp = (int) (videoFrameRate * 2.0);
        qosParam.vss = (int) (videoBitrate * 2.0 * 1024 / 8);
        qosParam.ass = (int) (audioBitrate * 2.0 * 1024 / 8);
        qosParam.vas = qosParam.vss;
        qosParam.vap = qosParam.vsp;

        qosParam.loss_rate = packetLossRaw * 10000 / 255;
        qosParam.zego_net_qul = quality;
        qosParam.server_ip = publishStreamId;//pub流id
        qosParam.audio_bitrate = (int) audioBitrate;
        qosParam.video_bitrate = (int) videoBitrate;
        qosParam.video_fps = (int) videoFrameRate;
        qosParam.video_width = videoWidth;
        qosParam.video_height = videoHeight;


        if (vcallReportPushData != null) {
            long lossRateCount = qosParam.loss_rate;

            // Loss buckets run 0 to 100, up to 500, up to 1000, and above; the 509 from the
            // example lands in the third.
            if (lossRateCount >= 0 && lossRateCount <= 100) {
                int newCount = vcallReportPushData.getPushPktLostRate0();
                vcallReportPushData.setPushPktLostRate0(++newCount);
            } else if (qosParam.loss_rate > 100 && qosParam.loss_rate <= 500) {
                int newCount = vcallReportPushData.getPushPktLostRate1();
                vcallReportPushData.setPushPktLostRate1(++newCount);
            } else if (qosParam.loss_rate > 500 && qosParam.loss_rate <= 1000) {
                int newCount = vcallReportPushData.getPushPktLostRate2();
                vcallReportPushData.setPushPktLostRate2(++newCount);
            } else if (qosParam.loss_rate > 1000) {
                int newCount = vcallReportPushData.getPushPktLostRate3();
                vcallReportPushData.setPushPktLostRate3(++newCount);
            }


            // Frame-rate buckets have edges at 6, 12, 18 and 24; a rate of 0 is counted in none of
            // them.
            if (videoFrameRate > 0 && videoFrameRate <= 6) {
                int newCount = vcallReportPushData.getPushFrameRate0();
                vcallReportPushData.setPushFrameRate0(++newCount);
            } else if (videoFrameRate > 6 && videoFrameRate <= 12) {
                int newCount = vcallReportPushData.getPushFrameRate1();
                vcallReportPushData.setPushFrameRate1(++newCount);
            } else if (videoFrameRate > 12 && videoFrameRate <= 18) {
                int newCount = vcallReportPushData.getPushFrameRate2();
                vcallReportPushData.setPushFrameRate2(++newCount);
            } else if (videoFrameRate > 18 && videoFrameRate <= 24) {
                int newCount = vcallReportPushData.getPushFrameRate3();
                vcallReportPushData.setPushFrameRate3(++newCount);
            } else if (videoFrameRate > 24) {
                int newCount = vcallReportPushData.getPushFrameRate4();
                vcallReportPushData.setPushFrameRate4(++newCount);
            }


            if (videoBitrate > vcallReportPushData.getPush_video_bitrate_max()) {
                vcallReportPushData.setPush_video_bitrate_max((long) videoBitrate);
            }

            // A stored minimum of 0 counts as unset, so the first sample replaces it, as with the
            // audio minimum below.
            if (vcallReportPushData.getPush_video_bitrate_min() == 0
                    || vcallReportPushData.getPush_video_bitrate_min() > (long) videoBitrate) {
                vcallReportPushData.setPush_video_bitrate_min((long) videoBitrate);
            }

            if (audioBitrate > vcallReportPushData.getPush_audio_bitrate_max()) {
                vcallReportPushData.setPush_audio_bitrate_max((long) audioBitrate);
            }

            if (vcallReportPushData.getPush_audio_bitrate_min() == 0
                    || vcallReportPushData.getPush_audio_bitrate_min() > (long) audioBitrate) {
                vcallReportPushData.setPush_audio_bitrate_min((long) audioBitrate);
            }

            vcallReportPushData.setPush_video_mix_bitrate(getMixBitRate());
            StringBuilder mixAudioResolution = new StringBuilder("")
                    .append(mMixWidth).append("x").append(mMixHeight);
            vcallReportPushData.setPush_video_mix_resolution(mixAudioResolution.toString());
            StringBuilder videoAudioResolution = new StringBuilder("")
                    .append(videoWidth).append("x").append(videoHeight);
            vcallReportPushData.setPush_video_resolution(videoAudioResolution.toString());

            // The totals and timeCount grow by one sample per report, so an average is total
            // divided by timeCount.
            long pushAvgAudioBitrate = vcallReportPushData.getPush_audio_bitrate_total();
            long pushAvgVideoBitrate = vcallReportPushData.getPush_video_bitrate_total();
            int pushTimeCount = vcallReportPushData.getTimeCount();
            vcallReportPushData.setPush_video_bitrate_total(pushAvgVideoBitrate + (long) videoBitrate);
            vcallReportPushData.setPush_audio_bitrate_total(pushAvgAudioBitrate + (long) audioBitrate);
            vcallReportPushData.setTimeCount(pushTimeCount + 1);

        }

        // One runnable is reused: it is created once, then given the new data and posted to the IO
        // thread on every report.
        if (null == qosRunnable) {
            qosRunnable = new QosAddRun(qosParam);
        } else {
            qosRunnable.setData(qosParam);
        }
        ThreadHandlers.postIo(qosRunnable);
    }
}
