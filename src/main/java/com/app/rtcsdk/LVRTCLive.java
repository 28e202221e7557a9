/*
 * Adapts a real-time audio/video engine (the FrameListener instance in mLiveRoom and its native
 * bridge) to the CommonIMLive room lifecycle, covering login, publishing, remote playback,
 * server-side stream mixing and quality reporting. Login runs doLogin, then initLive, which
 * authenticates once per process, then loginRoom, which arms a 150-second timeout, installs the
 * room event listener and asks the engine to join. Engine callbacks keep two shared maps in step:
 * mRemoteDataList holds per-remote state and index, and mRemoteStreamIdMap maps uid to pull URL.
 * These maps gate incoming frames and drive the mix layout built by doMixStream. Remote video
 * comes either from the engine through onDrawFrame or, when isIJKDecode is set, from a
 * MultiPlayManager through playerVideoOutput, and both wrap it as I420Frame for
 * sendToCameraEncoder2RemoteVideo. Teardown goes through onStop, which stops players before
 * dologout detaches the listeners and drops the engine reference.
 */
package com.app.rtcsdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.live.account.session.AccountSession;
import app.share.ShareSwitches;
import app.live.layout.BeamLayout;
import app.util.LiveConfig;
import app.util.NtpClock;
import app.util.ThreadHandlers;
import app.live.vcall.LiveKeyStore;
import vcall.report.VcallReporter;
import app.vcall.layout.VcallDimens;
import app.live.mix.MultiPlayManager;
import app.live.mix.StreamPlayer;
import app.live.mix.StreamStats;
import rtc.engine.FrameListener;
import app.rtc.callback.RoomEventListener;
import app.rtc.internal.http.GeoIp;
import app.image.AppUtils;

import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.model.processor.BaseProcessor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.model.processor.VcallReportDataForOther;
import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVMixStreamInput;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements StreamPlayer.VideoFrameListener and MultiPlayManager.PlayQualityListener so that a
 * MultiPlayManager created by initMultiPlayManager can hand decoded frames to playerVideoOutput
 * and statistics to onPlayQuality.
 */
public class LVRTCLive extends CommonIMLive implements StreamPlayer.VideoFrameListener, MultiPlayManager.PlayQualityListener {
    /**
     * TAG also serves as the solution name returned by getSolutionName.
     */
    public static final String TAG = "CMBeanLive_publish";
    public static final int BITRATE_MIN_DEFAULT = 300;
    /**
     * Is in kbps like the other bitrates here, since setEncodeParams multiplies by 1000 for the
     * engine. It caps the minimum only when that minimum is derived as half the target, not when
     * the caller passes one.
     */
    public static final int CONFIG_MIN_BITRATE = 600; // 最小码率
    /**
     * Static, so every instance in the process shares it. Once one authenticate call reports 0,
     * later initLive calls skip authentication and go straight to loginRoom. It is written from
     * the authenticate callback.
     */
    public static volatile boolean isInited = false;
    /**
     * Main-looper handler that runs the login timeout, the QoS query runnable (first posted 1 s
     * after loginRoom) and the 10-second pulled-stream snapshot. dologout and doUninitLive remove
     * the first two.
     */
    public Handler mQosQueryHandler = new Handler(Looper.getMainLooper());
    public Context mContext;
    public String mRoomId;

    /**
     * Created lazily by setEncodeParams or initLive from FrameListener.getInstance and set back to
     * null by dologout, so nearly every method checks it for null first.
     */
    public FrameListener mLiveRoom;// sdk实例

    /**
     * Filled in onAddRemoter from the first pull URL reported for this user's own stream. It stays
     * null until then, so getStreamID and the server_ip QoS field can be null early in a session.
     */
    public String mHostPullUrl;// 主要用于串流上报
    /**
     * Maps a remote uid to its first pull URL, which is empty or null when none was given.
     * doMixStream builds one mix input per key, and onDrawFrame drops frames for any uid missing
     * from it.
     */
    public HashMap<String, String> mRemoteStreamIdMap = new HashMap<>();
    /**
     * Defaults until setEncodeParams overwrites them; parseQosAndReport reports them as the push
     * resolution.
     */
    public int mEncodeWidth = 368;
    public int mEncodeHeight = 640;

    /**
     * true maps to stream source 1 and false to 0 in the pull report, and isIJKDecode overrides
     * either with 2. Only initLive and loginRoom read it.
     */
    public boolean mPullStreamFromServer = true;
    /**
     * Minimum encoder bitrate in kbps. It is applied to the engine in setEncodeParams and applied
     * again after login success and after a successful publish state, so a later
     * setMinVideoBitrate takes effect at those points.
     */
    public int mMinVideoBitrate = 0;

    /**
     * Latest publish statistics, written by onPublishQualityUpdate and read by parseQosAndReport.
     * mLossRate is the lost/sent ratio scaled to 0..255.
     */
    public double mFps;
    public int mLossRate;
    public double mVideoBitrate;
    public double mAudioBitrate;

    /**
     * Only onAudioVolumeUpdate changes it, only raises it, and only for entries carrying this
     * user's own uid.
     */
    public int isMarkHostSoundLevel = 0; // 主播声音大小信息 1 获取 2 代表音量大于一定的值

    /**
     * Same 0/1/2 mark as isMarkHostSoundLevel, but raised by volume entries from any other uid,
     * including entries with an empty uid.
     */
    public int isMarkAudienceSoundLevel = 0;

    /**
     * Guards building and forwarding I420Frame objects in onDrawFrame, playOnStreamId and
     * setRemoteIndex, so their frames reach sendToCameraEncoder2RemoteVideo one at a time.
     */
    public Object mFrameLock = new Object();
    /**
     * Created only by initMultiPlayManager, which runs only on the isIJKDecode path of
     * startRemoteStream. It stays null when the engine plays remote streams itself.
     */
    public MultiPlayManager mPlayerManager = null;
    /**
     * One frame object is reused for every mixed-audio callback, and onAudioMixStream rewrites its
     * rate, channels, bit depth and data each time. The initial 48000 Hz mono 16-bit values
     * therefore describe only the frame that initMultiPlayManager pushes before any audio arrives.
     */
    public AudioPCMFrame mAudioPCMFrame = new AudioPCMFrame(null, 48000, 1, 16, 0L);
    /**
     * Exposed through asAudioSampler and used as the player's frameSink. It is started after a
     * successful login and stopped by dologout for hosts and by doUninitLive.
     */
    public Processor mAudioSamplerProxy = new BaseProcessor(10);

    /**
     * Audience-only list of the users reported at login, appended by
     * handleAudienceLoginRoomSuccessMix. If it is still empty after login, the audience login
     * fails with -10014.
     */
    public List<LVUser> mListUsersOfRoom  =  new ArrayList<>();

    /**
     * Held from loginRoom until onAddRemoter reports success on it when the host's own stream
     * appears, or until enterRoomFailed clears it.
     */
    public IMLiveActionCallback mLoginRoomCallback;

    /**
     * Passed unchanged to the engine's loginRoom call.
     */
    public boolean mIsAudioOnly;

    /**
     * Posted 150000 ms after loginRoom starts and removed as soon as the login callback fires, so
     * it runs only when the engine never answered. It then fails the pending login with -10014,
     * but only while the instance is still started.
     */
    public Runnable mLoginRoomTOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStarted.get()) {
                if (mQosQueryHandler != null) {
                    liveLog("mLoginRoomCallback 加入房间失败");
                    enterRoomFailed(mLoginRoomCallback, -10014);
                }
            }
        }
    };

    /**
     * A non-Application context is replaced by its application context, an Application is kept as
     * is, and null passes through. The constructor fixes sdk_type at 3 and uses the room id as
     * mVid. The bridge and GeoIp point at test servers whenever ShareSwitches.enabled is set,
     * while the international environment is always selected.
     */
    public LVRTCLive(Context context, String roomId, String uid, int roomType, boolean isHost, int supportLine, boolean isIJKDecode, boolean isAudioOnly) {
        super(Looper.getMainLooper(), 10);
        mContext =  (context != null && !(context instanceof Application)) ? context.getApplicationContext() : context;
        this.mRoomId = roomId;
        this.mRoomType = roomType;
        mIsHost = isHost;
        this.myUid = uid;
        mSupportLine = supportLine;
        sdk_type = 3;
        this.isIJKDecode = isIJKDecode;
        mVid = roomId;
        mIsAudioOnly = isAudioOnly;
        boolean debug = ShareSwitches.enabled;
        LVJNIBridge.setUseTestEnv(debug);
        GeoIp.setUseTestEnv(debug);
        LVJNIBridge.setUseInternationalEnv(true);
        liveLog("created. roomId = " + roomId + ", isHost = " + isHost + ", testEnv = " + debug);
    }

    @Override
    public boolean onTextureFrameCaptured(int textureId, int width, int height, float[] transformMatrix, long timestampNs) {
        if (!super.onTextureFrameCaptured(textureId, width, height, transformMatrix, timestampNs)) {
            return false;
        }
        if (!isWorking() || mLiveRoom == null) {
            return true;
        }
        String signalingJson = "{\"et\":\"" + NtpClock.currentTime() + "\"}";
        FrameListener liveRoom = mLiveRoom;
        if (!liveRoom.isStopped() && !liveRoom.closed && liveRoom.bridge != null) {
            try {
                liveRoom.bridge.OnTextureFrameCaptured(textureId, width, height, transformMatrix, timestampNs, signalingJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public String myUserId() {
        return myUid;
    }

    @Override
    public String getSolutionName() {
        return TAG;
    }

    /**
     * Stops every MultiPlayManager stream before the parent's stop and before dologout tears the
     * engine down.
     */
    @Override
    public void onStop() {
        if(mPlayerManager != null) {
            liveLog("multiPlayer stopAll");
            mPlayerManager.stopAll();
        }
        super.onStop();
        dologout();
    }


    /**
     * The order matters. A host stops mixing first, audio recording is set to NONE, remotes are
     * removed and publishing stops. Only then are the engine listener and status callback
     * detached, so later engine events no longer reach this instance once mLiveRoom is null.
     * Pending timeout and QoS runnables are removed, and push data is reported for anyone who was
     * publishing (host or non-viewer). Nothing happens when the engine was never created or was
     * already released.
     */
    private void dologout() {
        liveLog("dologout Real");
        stopSoundMonitor();
        if (mLiveRoom != null) {
            if (mIsHost) {
                mLiveRoom.logger.onPair("LVRTCEngine", "stopMixStream");
                if (mLiveRoom.bridge != null) {
                    mLiveRoom.bridge.stopMixStream();
                }
            }
            startOrStopVideoRecord(false);
            remoteLeave(null);
            mLiveRoom.logger.onPair("LVRTCEngine", "stopPublishing");
            if (mLiveRoom.bridge != null) {
                mLiveRoom.bridge.stopPublishing();
            }
            mLiveRoom.setListener(null);
            mLiveRoom.setStatusCallback(null);
            if (mIsHost) {
                mAudioSamplerProxy.stop();
            }
            mQosQueryHandler.removeCallbacks(mQosQueryRunnable);
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
            if(mIsHost || !mIsViewer) {
                stopBeamForReport();
                VcallReporter.reportPushData(vcallReportPushData);
            }
            mLiveRoom = null;
        }
    }

    @Override
    public void setEncodeParams(int dataWidth, int dataHeight, int encodeWidth, int encodeHeight, int bitRate, int fps, int minVideoBitrate) {
        liveLog("setEncodeParams-setAVConfig  dataWidth:" + dataWidth + " dataHeight:" + dataHeight + " outputWidth:" + encodeWidth + " outputHeight:" + encodeHeight + " bitrate:" + bitRate + " minVideoBitrate:" + minVideoBitrate);
        mOutputFps = fps;
        mEncodeWidth = encodeWidth;
        mEncodeHeight = encodeHeight;
        if(vcallReportPushData != null)  vcallReportPushData.setPush_min_bitrate(minVideoBitrate);
        if (mLiveRoom == null) {
            mLiveRoom = FrameListener.getInstance(mContext);
        }
        if(minVideoBitrate > 0) {
            mMinVideoBitrate = minVideoBitrate;
        } else {
            mMinVideoBitrate = bitRate / 2;

            if(mMinVideoBitrate > CONFIG_MIN_BITRATE) {
                mMinVideoBitrate = CONFIG_MIN_BITRATE;
            }
        }

        liveLog("setEncodeParams  mMinVideoBitrate:" + mMinVideoBitrate);
        LVAVConfig lvavConfig = new LVAVConfig().setVideoEncodeWidth(encodeWidth).setVideoEncodeHeight(encodeHeight).
                setVideoCaptureWidth(dataWidth).setVideoCaptureHeight(dataHeight).
                setVideoFrameRate(fps).setVideoTargetBitrate(bitRate * 1000).
                setVideoMinBitrate(mMinVideoBitrate * 1000).setVideoDegradationPreference(0);
        mLiveRoom.setAVConfig(lvavConfig);
        if (mIsHost && getRoomType() != 6) {
            //  主播编码
            mixStreamRequest(0, true);
        }
    }

    /**
     * 设置最小码率
     */
    @Override
    public void setMinVideoBitrate(int bitrate) {
        // Only stores the value. The engine sees it the next time loginRoom succeeds or
        // onPublishStateUpdate reports 0, since both copy it into the current LVAVConfig.
        liveLog("setMinVideoBitrate " + bitrate);
        mMinVideoBitrate = bitrate;
    }

    @Override
    public void setMixBitrate(int bitrate, int width, int height) {
        // The parent keeps the mix bitrate and size. In room types other than 8 and 9, a host also
        // resizes the shared VcallDimens layout that doMixStream and getMixturePictureParam read.
        super.setMixBitrate(bitrate, width, height);
        liveLog("setMixBitrate " + bitrate + ", mMixW=" + width + ", mMixH=" + height);
        if (mRoomType != 8 && mRoomType != 9) {
            if (mIsHost) {
                VcallDimens.changeSize(width, height);
                liveLog(VcallDimens.describeSize());
            }
        }
    }

    @Override
    public void setMuteOutput(boolean isOutput, boolean needChangeStatusNow) {
        liveLog("setMuteOutput mute:" + isOutput + " neadChangeStatus:" + needChangeStatusNow + " mIsPaused:" + mIsPaused);
        if (!mIsPaused.get() || !needChangeStatusNow) {
            if (!mIsPaused.get() && mMuteOutput.get() == isOutput) {
                return;
            }
            if (mLiveRoom != null) {
                mLiveRoom.enableMic(!isOutput);
            }
            if (!mIsPaused.get()) {
                mMuteOutput.set(isOutput);
            }
        } else {
            mMuteOutput.set(isOutput);
        }
    }


    @Override
    public int getVolumeBaseLine() {
        return 1;
    }

    @Override
    public void linkRoom(String remoteRoomId, String uid, String url, String avatar) {
        liveLog("linkRoom userId:" + uid + " streamId:" + url + ", roomId:" + remoteRoomId);
        if (!mRemoteDataList.containsKey(uid)) {
            RemoteInfoData remoteInfoData = new RemoteInfoData();
            mRemoteDataList.put(uid, remoteInfoData);
        }
        RemoteInfoData remoteInfoData = mRemoteDataList.get(uid);
        if (remoteInfoData != null) {
            remoteInfoData.setUid(uid);
            remoteInfoData.setStreamId(url);
            remoteInfoData.setCallBack(false);
            remoteInfoData.setIndex(1);// 对端默认index=1，不管是几个人连麦，有且只能是一个人,大图显示。
        }
        mRemoteStreamIdMap.put(uid, url);
        if (mLiveRoom != null) {
            mLiveRoom.linkRoom(remoteRoomId);
        }
        // The pull report entry is timed only if one already exists for this uid; none is created
        // here.
        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(uid) != null) {
            vcallReportPullData.getOtherInfoForKey(uid).setStartTS(System.currentTimeMillis());
        }

        pkRoomId = remoteRoomId;
        pkUserId = uid;
        pkStreamId = url;
    }

    @Override
    public void unlinkRoom() {
        liveLog("unlinkRoom   pkRoomId:" + pkRoomId);
        if (mLiveRoom != null) {
            mLiveRoom.unLinkRoom(pkRoomId);
            mRemoteDataList.remove(pkUserId);
            mRemoteStreamIdMap.remove(pkUserId);
            sendRemoteVideoEOS(pkUserId, 0);
            remoteVideoEnd(pkUserId);
            if (!AppUtils.isEmptyString(pkUserId)) {
                if (this.vcallReportPullData != null) {
                    vcallReportPullData.setRole(mIsHost ? 1 : 0);
                }
                this.setVcallReportDataBaseInfo();
                VcallReporter.reportPullUserLeave(pkUserId, vcallReportPullData, sdk_type);
                removeCacheForReport(pkUserId);
            }
        }

        mixStreamRequest(0, true);

        pkRoomId = "";
        pkUserId = "";
        pkStreamId = "";
    }

    /**
     * With a null callback nothing is reported or called. Otherwise the failure is reported with
     * code 12; hosts get a failed action callback and audiences a roomDisconnect with the error
     * code. mLoginRoomCallback is cleared either way, so a later onAddRemoter passes null instead
     * of this callback.
     */
    private void enterRoomFailed(IMLiveActionCallback onResult, int result) {
        if (onResult == null) {
            return;
        }
        liveLog("onEnterRoomComplete  failed result = " + result);
        if (mIsHost) {
            VcallReporter.reportBroadcasterStatsWithError(false, mRoomId, 12, sdk_type, false, "" + result);
        } else {
            VcallReporter.reportViewerStatsWithError(mIsHostCallMode, mRoomId, 12, sdk_type, mIsThird, "" + result);
        }
        if(vcallReportPullData != null) vcallReportPullData.setEnterType(result);

        if (mIsHost) {
           callActionCallback(onResult,false,0,null);
        } else {
            roomDisconnect(result, mRoomId);
        }
        mLoginRoomCallback  = null;
    }

    private void imLogin(IMLiveActionCallback callback) {
        liveLog("login. uid = " + myUserId());
        initLive(callback);
    }

    /**
     * Both start times are captured before authenticating, so the SDK init time reported in
     * loginRoom includes any authentication wait. The first instance in the process authenticates
     * with the stored app key and continues to loginRoom only if the result is 0. Any other result
     * goes straight to the callback as a failure, and isInited stays false, so the next attempt
     * authenticates again.
     */
    private void initLive(IMLiveActionCallback callback) {
        long sdkInitStartTime = System.currentTimeMillis();
        long loginRoomTime = System.currentTimeMillis();
        mLiveRoom = FrameListener.getInstance(mContext);

        int pullStreamSource = !mPullStreamFromServer ? 0 : 1;

        if (vcallReportPullData != null) {
            vcallReportPullData.setStreamSource(isIJKDecode ? 2 : pullStreamSource);
        }
        if (!isInited) {
            mLiveRoom.isoCountryCode = AccountSession.holder.get().regionCode;
            LiveKeyStore.getInstance().load();
            mLiveRoom.authenticate("YOUR_APP_ID", LiveKeyStore.getInstance().getAppKey(), myUid, result -> {
                liveLog(" onInitResult   result = " + result);
                isInited = result.intValue() == 0;
                if (isInited) {
                    loginRoom(callback, sdkInitStartTime, loginRoomTime);
                } else {
                    callback.onActionResult(false, result, null);
                }
            });
        } else {
            loginRoom(callback, sdkInitStartTime, loginRoomTime);
        }
    }

    /**
     * Returns without calling the callback when no engine exists. Otherwise it arms the 150 s
     * login timeout, installs the event listener and starts the join, whose result arrives in the
     * lambda. The host-stream setup and the audience's success callback below do not depend on
     * that result; a host's success comes later from onAddRemoter. The QoS runnable is first
     * posted 1 s after this call.
     */
    public  void  loginRoom(IMLiveActionCallback onResult,long sdkInitStartTime, long loginRoomTime){
        liveLog("loginRoom.  uid = " + myUserId() + ", mIsHost=" + mIsHost + ", mIsViewer" + mIsViewer + ", mRoomType="+mRoomType);
        if (mLiveRoom == null) {
            return;
        }

        mLoginRoomCallback = onResult;

        int pullStreamSource = !mPullStreamFromServer ? 0 : 1;

        if ( vcallReportPullData!= null) {
            vcallReportPullData.setStreamSource(isIJKDecode ? 2 : pullStreamSource);
        }
        this.setVcallReportDataBaseInfo();
        // Any earlier timeout is removed before posting, so repeated logins keep a single pending
        // timeout.
        if (mQosQueryHandler != null) {
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
            mQosQueryHandler.postDelayed(mLoginRoomTOutRunnable, 150000);
        }

        // The listener is installed before the join starts, so events raised while joining already
        // have a receiver.
        this.setLiveRoomCallback();
        mLiveRoom.loginRoom(mRoomId, myUserId(), false, mIsAudioOnly, (errorCode, users) -> {
            liveLog("onLoginCompletion errorCode:" +errorCode + " isViewer:" +(mIsViewer));
            // The timeout is cancelled before the isWorking check, so a callback for a stopped
            // instance still stops the timer.
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
            if (!isWorking()) {
                return;
            }
            this.getVcallReportPullData().setLoginRoomTime(System.currentTimeMillis() - loginRoomTime);
            if (errorCode == 0) {
                if (mIsHost) {
                    VcallReporter.reportBroadcasterStats(false, mRoomId, 2, sdk_type, false);
                } else {
                    VcallReporter.reportViewerStats(mIsHostCallMode, mRoomId, 2, sdk_type, mIsThird);
                }
                // Audience users are recorded before the empty-list check further down, which
                // fails the login when the engine reported no users.
                if (!mIsHost) {
                    handleAudienceLoginRoomSuccessMix(users);
                }

                // Anyone about to publish copies mMinVideoBitrate into the engine's current config
                // first, so a value changed by setMinVideoBitrate after setEncodeParams is used.
                if(!mIsViewer) {
                    liveLog("onEnterRoomComplete  mMinVideoBitrate:" + mMinVideoBitrate);
                    if (mLiveRoom != null) {
                        LVAVConfig avConfig = mLiveRoom.avConfig;
                        if (avConfig != null) {
                            avConfig.setVideoMinBitrate(mMinVideoBitrate * 1000);
                            mLiveRoom.setAVConfig(avConfig);
                        }

                        mLiveRoom.startPublishing();
                    }
                }
                if(!mIsHost) {
                    if (mListUsersOfRoom.size() == 0) {
                        enterRoomFailed(onResult, -10014);
                        return;
                    }
                    // Each reported user becomes a play entry and a remote entry keyed by uid,
                    // with its first pull URL, or an empty string, as the stream id. An existing
                    // remote entry only has its stream id updated.
                    for (LVUser user : mListUsersOfRoom) {
                        String userId = user.userId;
                        String[] urls = user.pullUrls;
                        String streamId = "";
                        if (urls.length > 0) {
                            streamId = urls[0];
                        }

                        VcallPlayData vcallPlayData = new VcallPlayData();
                        vcallPlayData.uid = userId;
                        vcallPlayData.streamId = streamId;

                        mVcallPlayData.put(userId, vcallPlayData);

                        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(userId) != null) {
                            vcallReportPullData.getOtherInfoForKey(userId).setBeamUserID(userId);
                            vcallReportPullData.getOtherInfoForKey(userId).setStreamID(streamId);
                            vcallReportPullData.getOtherInfoForKey(userId).setStartTS(System.currentTimeMillis());
                        }

                        if (!mRemoteDataList.containsKey(userId)) {
                            RemoteInfoData remoteInfoData = new RemoteInfoData();
                            remoteInfoData.setStreamId(streamId);
                            remoteInfoData.setUid(userId);
                            remoteInfoData.setCallBack(false);
                            mRemoteDataList.put(userId, remoteInfoData);
                            liveLog("onEnterRoomComplete uid:" + userId + ", put() remoteInfoData=" + remoteInfoData);
                        } else {
                            mRemoteDataList.get(userId).setStreamId(streamId);
                        }
                    }

                    // Ten seconds after login, clearing isReport switches off the first-frame
                    // marking in playerVideoOutput and onDrawFrame, and the number of streams
                    // actually playing at that moment is recorded.
                    mQosQueryHandler.postDelayed(() -> {
                        isReport.set(false);
                        if (vcallReportPullData != null) {
                            vcallReportPullData.setPulledStreamCount(getPlayRealNum());
                        }
                    }, 10 * 1000);
                    // Set right away from the number of play entries, while the pulled count above
                    // waits for frames.
                    this.vcallReportPullData.setRoomStreamCount(mVcallPlayData.size());

                }

                // Reached only on success and, for the audience, only with a non-empty user list.
                // Room type 7 also starts sound-level polling with interval 100.
                mAudioSamplerProxy.start();
                if(mRoomType == 7) {
                    startSoundMonitor(100);
                }
            } else {
                enterRoomFailed(onResult, errorCode);
            }

            liveLog("login. end");
        });

        liveLog("init loginRoom hostStreamID: "+hostStreamID + ", size= " + mRemoteDataList.size()+", mLiveRoom="+mLiveRoom);

        // The host stream details come from an earlier startPlayOneStream. With isIJKDecode the
        // host stream plays at once through MultiPlayManager; in either mode the host gets a
        // remote entry if missing and its pull report entry is stamped.
        if(!AppUtils.isEmptyString(hostStreamID) && mLiveRoom!= null){
            if (isIJKDecode) {
                startRemoteStream(hostID, hostStreamID);
            }

            if(!AppUtils.isEmptyString(hostID)){
                if(mRemoteDataList != null){
                    if(!mRemoteDataList.containsKey(hostID)){
                        RemoteInfoData remoteInfoData = new RemoteInfoData();
                        remoteInfoData.setStreamId(hostID);
                        remoteInfoData.setUid(hostID);
                        remoteInfoData.setCallBack(false);
                        mRemoteDataList.put(hostID, remoteInfoData);
                        liveLog("loginRoom  uid:" + hostID + ", put() remoteInfoData=" + remoteInfoData+ ",  size="+mRemoteDataList.size());
                    }
                }

            }

            if(!AppUtils.isEmptyString(hostStreamID) && !AppUtils.isEmptyString(hostID)){
                // Only replaces the URL of a host already present in the map; no new entry is
                // added here.
                if(mRemoteStreamIdMap != null && mRemoteStreamIdMap.containsKey(hostID)){
                    mRemoteStreamIdMap.put(hostID, hostStreamID);
                }
            }

            if(vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(hostID) != null){
                vcallReportPullData.getOtherInfoForKey(hostID).setBeamUserID(hostID);
                vcallReportPullData.getOtherInfoForKey(hostID).setStreamID(hostStreamID);
                vcallReportPullData.getOtherInfoForKey(hostID).setStartTS(System.currentTimeMillis());
            }


        }

        // Measured from the start captured in initLive, so it includes any authentication wait.
        if(vcallReportPullData != null) vcallReportPullData.setSdkInitTime(System.currentTimeMillis() - sdkInitStartTime);

        // Audience logins report success here without waiting for the join result; join failures
        // reach them through roomDisconnect in enterRoomFailed.
        if(!mIsHost)  {
            callActionCallback(onResult,true,0,null);
        }
        mQosQueryHandler.postDelayed(mQosQueryRunnable, 1000);

    }

    @Override
    public void startOrStopVideoRecord(boolean video) {
        if (mLiveRoom != null && isWorking()) {
            LVConstants.AudioRecordType[] types = new LVConstants.AudioRecordType[1];
            types[0] = video ? LVConstants.AudioRecordType.MIX : LVConstants.AudioRecordType.NONE;
            mLiveRoom.setAudioRecordEnable(types);
        }
    }

    @Override
    public void startBeam(boolean b) {
        liveLog("startBeam");
        if (mIsViewer) {
            if(mPlayerManager != null) mPlayerManager.stopAll();
            mIsViewer = false;

            if(mLiveRoom != null) {
                mLiveRoom.startPublishing();
            }

            if (isIJKDecode) {
                isIJKDecode = false;
                for (Map.Entry<String, RemoteInfoData> entry : mRemoteDataList.entrySet()) {
                    RemoteInfoData infoData = entry.getValue();
                    startRemoteStream(infoData.getUid(), infoData.getStreamId());
                }
            }

            startBeamForReport(mHostPullUrl, mRoomId);

            if (vcallReportPullData != null) {
                vcallReportPullData.setStreamID(mHostPullUrl);
            }
            liveLog("startBeam startPublishing");
        }
    }

    @Override
    public void stopBeam() {
        liveLog("stopBeam");
        if(!mIsViewer) {
            if (mLiveRoom != null) {
                mLiveRoom.logger.onPair("LVRTCEngine", "stopPublishing");
                if (mLiveRoom.bridge != null) {
                    mLiveRoom.bridge.stopPublishing();
                }
                mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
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
    }

    @Override
    public void switchRole(boolean b) {

    }

    @Override
    public void parseQosAndReport() {
        final QAVQualityParam qualityParam = new QAVQualityParam();
        qualityParam.vdp = mLossRate * 30 / 255;
        qualityParam.vsp = (int) (mFps * 2);
        qualityParam.vss = (int) (mVideoBitrate * 2.0 * 1024.0 / 8.0);
        qualityParam.ass = (int) (mAudioBitrate * 2.0 * 1024.0 / 8.0);

        qualityParam.vas = qualityParam.vss;
        qualityParam.vap = qualityParam.vsp;
        qualityParam.loss_rate = mLossRate * 10000 / 255;
        qualityParam.zego_net_qul = quality;
        qualityParam.server_ip = mHostPullUrl;
        qualityParam.video_bitrate = (int) mVideoBitrate;
        qualityParam.video_fps = (int) mFps;
        qualityParam.video_width = mEncodeWidth;
        qualityParam.video_height = mEncodeHeight;

        if (vcallReportPushData != null) {
            // loss_rate buckets are 0..100, 101..500, 501..1000 and above 1000, each counting one
            // sample; on the 0..10000 scale these mean up to 1 %, 5 %, 10 % and more.
            if (qualityParam.loss_rate >= 0 && qualityParam.loss_rate <= 100) {
                int lossRateCount0 = vcallReportPushData.getPushPktLostRate0();
                vcallReportPushData.setPushPktLostRate0(lossRateCount0 + 1);
            } else if (qualityParam.loss_rate > 100 && qualityParam.loss_rate <= 500) {
                int lossRateCount1 = vcallReportPushData.getPushPktLostRate1();
                vcallReportPushData.setPushPktLostRate1(lossRateCount1 + 1);
            } else if (qualityParam.loss_rate > 500 && qualityParam.loss_rate <= 1000) {
                int lossRateCount2 = vcallReportPushData.getPushPktLostRate2();
                vcallReportPushData.setPushPktLostRate2(lossRateCount2 + 1);
            } else if (qualityParam.loss_rate > 1000) {
                int lossRateCount3 = vcallReportPushData.getPushPktLostRate3();
                vcallReportPushData.setPushPktLostRate3(lossRateCount3 + 1);
            }

            // Frame-rate buckets are (0,6], (6,12], (12,18], (18,24] and above 24; a sample with
            // mFps 0 lands in none of them.
            if (mFps > 0 && mFps <= 6) {
                int fps0 = vcallReportPushData.getPushFrameRate0();
                vcallReportPushData.setPushFrameRate0(fps0 + 1);
            } else if (mFps > 6 && mFps <= 12) {
                int fps1 = vcallReportPushData.getPushFrameRate1();
                vcallReportPushData.setPushFrameRate1(fps1 + 1);
            } else if (mFps > 12 && mFps <= 18) {
                int fps2 = vcallReportPushData.getPushFrameRate2();
                vcallReportPushData.setPushFrameRate2(fps2 + 1);
            } else if (mFps > 18 && mFps <= 24) {
                int fps3 = vcallReportPushData.getPushFrameRate3();
                vcallReportPushData.setPushFrameRate3(fps3 + 1);
            } else if (mFps > 24) {
                int fps4 = vcallReportPushData.getPushFrameRate4();
                vcallReportPushData.setPushFrameRate4(fps4 + 1);
            }

            // Max and min bitrates are tracked across calls. A stored minimum of 0 counts as
            // unset, so the first sample always becomes the minimum.
            if (mVideoBitrate > vcallReportPushData.getPush_video_bitrate_max()) {
                vcallReportPushData.setPush_video_bitrate_max((long) mVideoBitrate);
            }
            if (vcallReportPushData.getPush_video_bitrate_min() == 0 || vcallReportPushData.getPush_video_bitrate_min() > (long) mVideoBitrate) {
                vcallReportPushData.setPush_video_bitrate_min((long) mVideoBitrate);
            }
            if (mAudioBitrate > vcallReportPushData.getPush_audio_bitrate_max()) {
                vcallReportPushData.setPush_audio_bitrate_max((long) mAudioBitrate);
            }
            if (vcallReportPushData.getPush_audio_bitrate_min() == 0 || vcallReportPushData.getPush_audio_bitrate_min() > (long) mAudioBitrate) {
                vcallReportPushData.setPush_audio_bitrate_min((long) mAudioBitrate);
            }
            vcallReportPushData.setPush_video_mix_bitrate(getMixBitRate());
            vcallReportPushData.setPush_video_mix_resolution("" + mMixWidth + "x" + mMixHeight);
            vcallReportPushData.setPush_video_resolution("" + mEncodeWidth + "x" + mEncodeHeight);

            // Running totals plus timeCount give an average as total / timeCount; for example,
            // samples 400 and 600 give 1000 / 2 = 500.
            long audioBitrateTotal = vcallReportPushData.getPush_audio_bitrate_total();
            long videoBitrateTotal = vcallReportPushData.getPush_video_bitrate_total();
            int timeCount = vcallReportPushData.getTimeCount();

            vcallReportPushData.setPush_video_bitrate_total(videoBitrateTotal + (long) mVideoBitrate);
            vcallReportPushData.setPush_audio_bitrate_total(audioBitrateTotal + (long) mAudioBitrate);
            vcallReportPushData.setTimeCount(timeCount + 1);
        }

        ThreadHandlers.postIo(new QosAddRun(qualityParam));
    }

    @Override
    public Processor asAudioSampler() {
        return mAudioSamplerProxy;
    }

    @Override
    public int getMicVolume() {
        int volume = 0;
        if (mLiveRoom != null) {
            String userId = myUserId();
            if (mLiveRoom.bridge != null) {
                volume = mLiveRoom.bridge.getSoundLevelByUserId(userId);
            }
            liveLog("getMicVolume : " + volume + ", uid: " + myUserId());
            int level = volume;
            postCommand(()->sendRemoteAudioVolume(myUserId(), level, getVolumeBaseLine()));
        }
        return volume;
    }

    @Override
    public boolean isUserTexture() {
        return mIsHost && LiveConfig.getInstance().isOpenCMTextureIn();
    }

    @Override
    public void startAudioCallback() {
        if(mPlayerManager!=null) {
            mPlayerManager.start();
        }

    }

    @Override
    public void stopAudioCallback() {
        if(mPlayerManager != null) {
            mPlayerManager.stopAll();
        }
    }

    @Override
    public void sendVideoFrameToSDK(byte[] data, int width, int height, int maxWidth, int maxHeight, int fps, int colorIndex, long timeStamp) {
        if (mLiveRoom != null) {
            // map the capture color index to the engine's pixel format
            int format = -1;
            if (colorIndex == 1) {
                format = 0;
            } else if (colorIndex == 3) {
                format = 1;
            } else {
                return;
            }

            ByteBuffer videoFrame = ByteBuffer.allocateDirect(data.length);
            videoFrame.put(data);
            videoFrame.rewind();

            String signalingJson = "{\"et\":\"" + NtpClock.currentTime() + "\"}";
            if (!mLiveRoom.isStopped() && !mLiveRoom.closed) {
                boolean inValidFormat = !(format >= 0 && format <= 3);
                if (inValidFormat) {
                    mLiveRoom.logger.onPair("LVRTCEngine", "sendVideoFrame  format error!!!!!");
                } else {
                    if (mLiveRoom.bridge != null) {
                        try {
                            mLiveRoom.bridge.onCaptureFrame(videoFrame, maxWidth, maxHeight, timeStamp, fps, format, signalingJson);
                        } catch (Exception e) {
                            mLiveRoom.logError("sendVideoFrame  error!!!  e: " + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getStreamID() {
        return mHostPullUrl;
    }

    @Override
    public int getSupportLine() {
        return mSupportLine;
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public int getRoomType() {
        return mRoomType;
    }

    @Override
    public int getSDKtype() {
        return sdk_type;
    }

    @Override
    public void onMixStreamFailed(String error) {
        liveLog("mix stream failed ! code:" + error);
        VcallReporter.reportBroadcasterStatsWithError(false, mVid, 18, sdk_type, false, error);
    }

    @Override
    public void onMixStreamSuccess() {
        liveLog("mix stream success!");
        VcallReporter.reportBroadcasterStats(false, mVid, 19, sdk_type, false);
    }


    @Override
    public void doInitLive(IMLiveActionCallback callback) {
        callActionCallback(callback,true,0,null);
    }

    @Override
    public void doUninitLive(IMLiveActionCallback callback) {
        liveLog("doLogout");

        remoteLeave(null);
        if (mPlayerManager != null) {
            mPlayerManager.sinkCallback = null;
            mPlayerManager.frameSink = null;
        }

        mQosQueryHandler.removeCallbacks(mQosQueryRunnable);
        mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);

        mAudioSamplerProxy.stop();
        if (mPublishTime > 100) {
            float fps = (mCaptureFrameNum / (float) mPublishTime);
            if (mIsHost) {
                VcallReporter.reportBroadcasterStatsWithError(false, mRoomId, 33, sdk_type, false, fps + ":" + CpuInfo.getInstance().getInfomation());
            } else {
                VcallReporter.reportViewerStatsWithError(false, mRoomId, 33, sdk_type, false, fps + ":" + CpuInfo.getInstance().getInfomation());
            }
        }

        callActionCallback(callback,true,0,null);

        if(mIsViewer) {
            this.vcallReportPullData.setRole(2);
        } else {
            if (this.vcallReportPullData != null) {
                vcallReportPullData.setRole(mIsHost ? 1 : 0);
            }
        }

        this.setVcallReportDataBaseInfo();

        VcallReporter.reportPullData(vcallReportPullData, sdk_type, mIsHost);
        removeCacheForReport(null);
    }

    @Override
    public int doMixStream() {
        if (!mIsHost) {
            return 0;
        }
        List<LVMixStreamInput> mixStreamInputList = new ArrayList<>();
        int width = 0;
        int hight = 0;
        liveLog("doMixStream roomType: " + mRoomType);
        LVMixStreamInput videoInputHost = null;
        LVMixStreamInput videoInputRemote = null;
        // Side-by-side cells are half the big image wide and 4/3 as tall as they are wide, so
        // bigImageW 720 gives 360 × 480 at y = localScaledY. The host sits at x 0 and each remote
        // at x = width, so several remotes share the same right cell.
        if (mRoomType == 6 && mRemoteDataList.size() != 0) {
            int x = 0;
            int y = VcallDimens.localScaledY;
            width = VcallDimens.bigImageW / 2;
            hight = width * 4 / 3;
            liveLog("mix host user id: " + myUid);
            LVMixStreamInput inputHost = new LVMixStreamInput();
            inputHost.width = width;
            inputHost.height = hight;
            inputHost.xPosition = x;
            inputHost.yPosition = y;
            inputHost.userId = myUid;
            mixStreamInputList.add(inputHost);

            Iterator iter = mRemoteStreamIdMap.keySet().iterator();

            while (iter.hasNext()) {
                String key = (String) iter.next();
                LVMixStreamInput input = new LVMixStreamInput();
                input.width = width;
                input.height = hight;
                input.xPosition = width;
                input.yPosition = y;
                input.userId = key;
                mixStreamInputList.add(input);
                liveLog("Mix remote user id: " + key);
            }
        } else if (mRoomType != 8 && mRoomType != 9) {
            // The write lock on mRemoteViewEnabledLock is held while the remote maps are walked.
            // The host fills the whole big image at the origin.
            mRemoteViewEnabledLock.writeLock().lock();

            liveLog("mix host user id: " + myUid);
            videoInputHost = new LVMixStreamInput();
            videoInputHost.width = VcallDimens.bigImageW;
            videoInputHost.height = VcallDimens.bigImageH;
            videoInputHost.xPosition = 0;
            videoInputHost.yPosition = 0;
            videoInputHost.userId = myUid;
            mixStreamInputList.add(videoInputHost);

            Iterator<Map.Entry<String, String>> iterator = mRemoteStreamIdMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // With exactly one remote entry, each remote goes to the thumbnail at (pipScaledW,
                // pipScaledH). With more entries, the uid in mLastRemoteId, set by the latest
                // onAddRemoter, gets y = localScaledX, and the others keep pipScaledH.
                if (mRemoteDataList.size() == 1) {
                    videoInputRemote = new LVMixStreamInput();
                    videoInputRemote.width = VcallDimens.thumbScaledW;
                    videoInputRemote.height = VcallDimens.thumbScaledH;
                    videoInputRemote.xPosition = VcallDimens.pipScaledW;
                    videoInputRemote.yPosition = VcallDimens.pipScaledH;
                    videoInputRemote.userId = entry.getKey();
                    mixStreamInputList.add(videoInputRemote);
                    liveLog("mix remote user id:" + entry.getKey() + ", stream id:" + entry.getValue());
                } else {
                    if (!entry.getKey().equals(mLastRemoteId)) {
                        videoInputRemote = new LVMixStreamInput();
                        videoInputRemote.width = VcallDimens.thumbScaledW;
                        videoInputRemote.height = VcallDimens.thumbScaledH;
                        videoInputRemote.xPosition = VcallDimens.pipScaledW;
                        videoInputRemote.yPosition = VcallDimens.pipScaledH;
                        videoInputRemote.userId = entry.getKey();
                        mixStreamInputList.add(videoInputRemote);
                        liveLog("mix 2nd remote user id:" + entry.getKey() + ", stream id:" + entry.getValue());
                    } else {
                        videoInputRemote = new LVMixStreamInput();
                        videoInputRemote.width = VcallDimens.thumbScaledW;
                        videoInputRemote.height = VcallDimens.thumbScaledH;
                        videoInputRemote.xPosition = VcallDimens.pipScaledW;
                        videoInputRemote.yPosition = VcallDimens.localScaledX;
                        videoInputRemote.userId = entry.getKey();
                        mixStreamInputList.add(videoInputRemote);
                        liveLog("mix 1st remote user id:" + entry.getKey() + ", stream id:" + entry.getValue());
                    }
                }

            }
            mRemoteViewEnabledLock.writeLock().unlock();
        } else {
            // multi-beam layout: host cell first, remotes by their index, then a spare cell for "hand_video"
            videoInputHost = new LVMixStreamInput();
            // roomNum counts the host plus remotes, plus one spare cell while that count is at
            // most 9. For example, two remotes give 3, then 4 cells: the host at index 0, remotes
            // at their stored indexes and "hand_video" at index 3. Only remotes whose entry
            // reports isCanUse get a cell.
            int roomNum = mRemoteStreamIdMap.size() + 1;
            if (roomNum <= 9) {
                roomNum++;
            }
            videoInputHost = getCheezBeamHost(roomNum, 0);
            videoInputHost.userId = myUid;
            mixStreamInputList.add(videoInputHost);
            for (Map.Entry<String, String> entry : mRemoteStreamIdMap.entrySet()) {
                if (mRemoteDataList.containsKey(entry.getKey()) && mRemoteDataList.get(entry.getKey()).isCanUse()) {
                    int index = mRemoteDataList.get(entry.getKey()).getIndex();
                    videoInputRemote = new LVMixStreamInput();
                    videoInputRemote = getCheezBeamHost(roomNum, index);
                    videoInputRemote.userId = entry.getKey();
                    mixStreamInputList.add(videoInputRemote);
                }
            }
            // The spare cell is added only with fewer than 8 remotes; with 8 remotes roomNum
            // becomes 10 and no spare is added.
            if (mRemoteStreamIdMap.size() < 8) {
                videoInputRemote = new LVMixStreamInput();
                videoInputRemote = getCheezBeamHost(roomNum, roomNum - 1);
                videoInputRemote.userId = "hand_video";
                mixStreamInputList.add(videoInputRemote);
            }
        }
        ArrayList<String> outPutUrlList = new ArrayList<String>();
        // mOutputUrl may hold several push URLs separated by ";;;", and each becomes its own
        // output; an empty value leaves the list empty.
        if (!TextUtils.isEmpty(mOutputUrl)) {
            String[] mixOutPutUrl = mOutputUrl.split(";;;");
            outPutUrlList.addAll(Arrays.asList(mixOutPutUrl));
            liveLog("doMixStream mOutPutUrl: " + Arrays.toString(mixOutPutUrl));
        } else {
            liveLog("doMixStream mOutPutUrl = null");
        }
        LVMixStreamConfig expectedOutput = new LVMixStreamConfig();
        expectedOutput.width = mMixWidth;
        expectedOutput.height = mMixHeight;
        // Room type 3 gets a solid background color; the background image depends only on whether
        // the room type is 8 or 9.
        if (mRoomType == 3) {
            expectedOutput.outputBackgroundColor = "0x1E1E1E";

        }
        if(mRoomType ==8||mRoomType ==9){
            expectedOutput.outputBackgroundImage = "http://auditimg.live.linkv.io/9beam.jpg";
        }else {
            expectedOutput.outputBackgroundImage = "http://auditimg.live.linkv.io/pk.jpg";
        }

        // The mix frame rate never drops below 15: mOutputFps 10 gives 15, and 24 stays 24.
        final int mMixFrameRate = Math.max(mOutputFps, 15);
        expectedOutput.outputBitrate = getMixBitRate();
        expectedOutput.outputFps = (mMixFrameRate);
        expectedOutput.pushUrls = outPutUrlList;
        expectedOutput.inputStreamList = mixStreamInputList;
        liveLog("doMixStream  mixWidth=" + expectedOutput.width + ", mixHeight=" + expectedOutput.height + ", fps=" + expectedOutput.outputFps + ", bitrate=" + expectedOutput.outputBitrate);
        if (mLiveRoom != null) {
            mLiveRoom.mixStream(expectedOutput);
        }
        return 0;
    }

    @Override
    public void doAVContextInit(IMLiveActionCallback callback) {
        callActionCallback(callback,true,0,null);
    }

    @Override
    public void doAVContextUninit(IMLiveActionCallback callback) {
        callActionCallback(callback,true,0,null);
    }

    @Override
    public void doEnterAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback,true,0,null);
    }

    @Override
    public void doExitAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback,true,0,null);
    }

    @Override
    public void doExitIMRoom(IMLiveActionCallback callback) {
        callActionCallback(callback,true,0,null);
    }

    @Override
    public void doLogin(IMLiveActionCallback callback) {
        imLogin(callback);
    }

    @Override
    public void doEnterIMRoom(IMLiveActionCallback callback) {
        callActionCallback(callback,true,0,null);
    }

    @Override
    public void doLogout(IMLiveActionCallback callback) {
        callActionCallback(callback,true,0,null);
    }

    @Override
    public void addFrameListener(Frame.Listener listener) {
        mFrameListenerMgr.removeAllListeners();
        super.addFrameListener(listener);
        isSetCameraEncoder.set(true);
    }

    /**
     * Ignores null or empty lists. Each user's first pull URL, or an empty string, goes into
     * mRemoteStreamIdMap, and the whole list is kept for the checks in loginRoom.
     */
    private void handleAudienceLoginRoomSuccessMix(final List<LVUser> users) {
        if (users == null || users.size() <= 0) {
            return;
        }

        for (LVUser user : users) {
            String uid = user.userId;
            liveLog("remote uid:" + uid);
            String streamId = "";
            String[] urls = user.pullUrls;
            if (urls.length > 0) {
                streamId = urls[0];
            }
            mRemoteStreamIdMap.put(uid, streamId);
        }
        mListUsersOfRoom.addAll(users);
    }

    @Override
    public void playerVideoOutput(I420Frame frame) {
        if (!isWorking()) {
            return;
        }
        String uid = frame.id();
        if (!mRemoteDataList.containsKey(uid)) {
            liveLog("mRemoteViewEnabled no containsKey");
            return;
        }

        if(isReport.get()) {
            if(mVcallPlayData.containsKey(uid)) mVcallPlayData.get(uid).isFirstFrame = true;
            if(vcallReportPullData != null) vcallReportPullData.setPulledStreamCount(getPlayRealNum());
        }

        if (mDelegate != null) {
            RemoteInfoData remoteInfoData = mRemoteDataList.get(uid);
            if (remoteInfoData != null && !remoteInfoData.isCallBack()) {
                mHandler.postAtFrontOfQueue(() -> {
                    liveLog("ready  start :  "+uid);
                    remoteVideoBegin(uid);
                    remoteAdd(uid, frame.width(), frame.height());
                    if (uid == null) {
                        return;
                    }

                    if (!uid.equals(mRemotePreviewId) ) {
                         if(getRoomType()!=6){
                             mixStreamRequest(0, true);
                         }
                    }
                });
                if(!mIsHost && !mIsViewer) {
                    postCommand(()->{
                        remoteVideoBegin(myUserId());
                    });
                }
                remoteInfoData.setCallBack(true);
            }
        }
        // The audience's pending init callback succeeds on the first remote frame and is then
        // cleared, so it fires once.
        if (!mIsHost && mInitLiveCallback != null ) {
            callActionCallback(mInitLiveCallback,true,0,null);
            mInitLiveCallback = null;
        }
        sendToCameraEncoder2RemoteVideo(frame);

        return;
    }

    @Override
    public void playOnStreamId(String userId, String streamId) {
        super.playOnStreamId(userId, streamId);
        liveLog("playOnStreamId " + streamId + " uid : " + userId );
        if (isWorking()) {
            VcallPlayData vcallPlayData = new VcallPlayData();
            vcallPlayData.uid = userId;
            vcallPlayData.streamId = streamId;

            mVcallPlayData.put(userId, vcallPlayData);

            if(vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(userId) != null) {
                vcallReportPullData.getOtherInfoForKey(userId).setBeamUserID(userId);
                vcallReportPullData.getOtherInfoForKey(userId).setStreamID(streamId);
                vcallReportPullData.getOtherInfoForKey(userId).setStartTS(System.currentTimeMillis());
            }

            if(!mRemoteDataList.containsKey(userId)) {
                RemoteInfoData remoteInfoData = new RemoteInfoData();
                remoteInfoData.setStreamId(streamId);
                remoteInfoData.setUid(userId);
                remoteInfoData.setCallBack(false);
                remoteInfoData.setIndex(1);
                mRemoteDataList.put(userId, remoteInfoData);
            }
            mRemoteStreamIdMap.put(userId, streamId);

            startRemoteStream(userId, streamId);

            // A viewer in room type 6 or 3 also immediately sends a 160 × 160 placeholder of
            // zero-filled bytes (160 × 160 × 4 = 102400) in format 4, carrying the remote's index
            // and uid.
            if (mIsViewer && (getRoomType() == 6 || getRoomType() == 3) && mRemoteDataList.get(userId) != null ){
                synchronized (mFrameLock) {
                    I420Frame videoFrameI = new I420Frame();
                    videoFrameI.width(160);
                    videoFrameI.height(160);
                    {
                        byte[] data = new byte[videoFrameI.width() * videoFrameI.height()*4];
                        videoFrameI.update(data);
                    }

                    videoFrameI.semiPlanar(false);
                    videoFrameI.rotationDegrees(180);
                    videoFrameI.timeStamp(0);
                    videoFrameI.index(mRemoteDataList.get(userId).getIndex());
                    videoFrameI.id(userId);
                    videoFrameI.format(4);
                    sendToCameraEncoder2RemoteVideo(videoFrameI);
                }
            }

        }
    }

    @Override
    public void setPlayMute(String userId, boolean isMute) {
        if(AppUtils.isEmptyString(userId)) {
            return;
        }
        if(mPlayerManager != null && isIJKDecode) {
            mPlayerManager.setMute(userId, isMute ? 1 : 0);
        }else {
            if(mLiveRoom != null) {
                int volume = isMute ? 0 : 100;
                if (mLiveRoom.bridge != null && !TextUtils.isEmpty(userId)) {
                    mLiveRoom.bridge.setPlayVolume(userId, volume);
                }
            }
        }
    }


    @Override
    public void startSoundMonitor(int threadSleepTime) {
        liveLog("startSoundMonitor");
        if(threadSleepTime < 1) {
            return;
        }
        if(isIJKDecode) {
            if(mPlayerManager!=null) {
                mPlayerManager.setStatusListener((uid, soundLevel) -> {
                    postCommand(()-> sendRemoteAudioVolume(uid, soundLevel, getVolumeBaseLine()));
                });
            }
        }
        if(mLiveRoom != null) {
            mLiveRoom.startSoundLevelMonitor(threadSleepTime);
        }
    }

    @Override
    public void stopSoundMonitor() {
        liveLog("stopSoundMonitor ");
        if (mLiveRoom != null) {
            mLiveRoom.logger.onPair("LVRTCEngine", "stopSoundLevelMonitor");
            if (mLiveRoom.bridge != null && !mLiveRoom.isStopped()) {
                mLiveRoom.bridge.setAudioVolumeCallback(false, 100);
            }
        }
    }

    @Override
    public void startPlayOneStream(String streamId, String hostid) {
        liveLog("startPlayOneStream   streamId= " + streamId + "，  mHostid=" + hostid);
        hostStreamID = streamId;
        hostID = hostid;
    }

    @Override
    public void stopOnStreamId(String userId, String streamId) {
        super.stopOnStreamId(userId, streamId);
        liveLog("stopOnStreamId " + streamId + " uid : " + userId + ",  pkRoomId:" + pkRoomId);
        if (isWorking()) {
            if (mLiveRoom != null) {

                stopRemoteStream(userId);

                mRemoteDataList.remove(userId);
                mRemoteStreamIdMap.remove(userId);
                sendRemoteVideoEOS(userId, 0);
                remoteVideoEnd(userId);

                if (!AppUtils.isEmptyString(userId)) {
                    if (this.vcallReportPullData != null) {
                        vcallReportPullData.setRole(mIsHost ? 1 : 0);
                    }
                    this.setVcallReportDataBaseInfo();
                    VcallReporter.reportPullUserLeave(userId, vcallReportPullData, sdk_type);
                    removeCacheForReport(userId);
                }
            }
            pkRoomId = "";
            pkUserId = "";
            pkStreamId = "";
        }
    }

    @Override
    public void setCanSpeake(boolean b) {
        liveLog("setCanSpeake " + b);
        if (mLiveRoom != null) {
            mLiveRoom.enableMic(b);
        }
    }

    @Override
    public void setPullStreamFromServer(boolean useServerPull) {
        liveLog("setPullStreamFromServer " + useServerPull);
        mPullStreamFromServer = useServerPull;
    }

    @Override
    public CommonIMLive.MixturePictureParam getMixturePictureParam() {
        return new CommonIMLive.MixturePictureParam(VcallDimens.bigImageW, VcallDimens.bigImageH, VcallDimens.pipScaledW, VcallDimens.pipScaledH, VcallDimens.thumbScaledW, VcallDimens.thumbScaledH);
    }

    @Override
    public void setRemoteIndex(String userid, int clientIndex) {
        super.setRemoteIndex(userid, clientIndex);
        // 需要重设 clientIndex
        if (mIsViewer && (getRoomType() == 6 || getRoomType() == 3) ) {
            synchronized (mFrameLock) {
                I420Frame videoFrameI = new I420Frame();
                videoFrameI.width(160);
                videoFrameI.height(160);
                {
                    byte[] data = new byte[videoFrameI.width() * videoFrameI.height()*4];
                    videoFrameI.update(data);
                }

                videoFrameI.semiPlanar(false);
                videoFrameI.rotationDegrees(180);
                videoFrameI.timeStamp(0);
                videoFrameI.index(mRemoteDataList.get(userid).getIndex());
                videoFrameI.id(userid);
                videoFrameI.format(4);
                sendToCameraEncoder2RemoteVideo(videoFrameI);
            }
        }
    }

    /**
     * Picks the first pull URL, or null when there is none, which the MultiPlayManager path then
     * skips.
     */
    private void startRemoteStream(LVUser user) {
        String uid = user.userId;
        String[] pullUrls = user.pullUrls;
        String streamId;
        if (pullUrls.length != 0) {
            streamId = pullUrls[0];
        } else {
            streamId = null;
        }
        startRemoteStream(uid, streamId);
    }

    /**
     * On the isIJKDecode path the player is created on first use, and the URL is played only when
     * non-empty. On the engine path playback goes by uid alone and streamId is not used.
     */
    private void startRemoteStream(String uid, String streamId) {
        liveLog("startRemoteStream uid: " + uid + ", pullUrl: " + streamId + ", isIJKDecode: " + isIJKDecode);
        if (isIJKDecode) {
            initMultiPlayManager();
            if (!TextUtils.isEmpty(streamId)) {
                final String url = streamId;
                mPlayerManager.startPlayStream(uid, url);
            }
        } else {
            if (mLiveRoom != null) {
                mLiveRoom.startPlayingStream(uid);
            }
        }
    }

    /**
     * Mirrors startRemoteStream, except that the MultiPlayManager branch also requires the player
     * to exist.
     */
    private void stopRemoteStream(String uid) {
        liveLog("stopRemoteStream uid:" + uid);
        if(mPlayerManager != null && isIJKDecode) {
            mPlayerManager.stopPlayStream(uid);
        }else {
            if(mLiveRoom != null) {
                mLiveRoom.stopPlayingStream(uid);
            }
        }
    }

    /**
     * Turns one grid cell into a mix input sized against the mix canvas. roomNum is matched
     * against each NineBeamMode's maximum count to pick a BeamLayout rectangle; 1 fills the whole
     * canvas, and any unmatched count uses getGridRect8. intdex selects the cell, and the caller
     * sets userId.
     */
    private LVMixStreamInput getCheezBeamHost(int roomNum, int intdex) {
        LVMixStreamInput inputHost = new LVMixStreamInput();
        Rect rectHost = new Rect();

        if (roomNum == Beam9DimensUtils.NineBeamMode.TWO_MODE.getMaxNum()) {
            rectHost = BeamLayout.getTopHalfRect(intdex, mMixWidth, mMixHeight);
        } else if (roomNum == Beam9DimensUtils.NineBeamMode.THREE_MODE.getMaxNum()) {
            rectHost = BeamLayout.getHalfRect(intdex, mMixWidth, mMixHeight);
        } else if (roomNum == Beam9DimensUtils.NineBeamMode.FOUR_MODE.getMaxNum()) {
            rectHost = BeamLayout.getQuadrantRect(intdex, mMixWidth, mMixHeight);
        } else if (roomNum == Beam9DimensUtils.NineBeamMode.FIVE_MODE.getMaxNum()) {
            rectHost = BeamLayout.getGridRect4(intdex, mMixWidth, mMixHeight);
        } else if (roomNum == Beam9DimensUtils.NineBeamMode.SIX_MODE.getMaxNum()) {
            rectHost = BeamLayout.getGridRect6Beta(intdex, mMixWidth, mMixHeight);
        } else if (roomNum == Beam9DimensUtils.NineBeamMode.SEVEN_MODE.getMaxNum()) {
            rectHost = BeamLayout.getGridRect6Alt(intdex, mMixWidth, mMixHeight);
        } else if (roomNum == Beam9DimensUtils.NineBeamMode.EIGHT_MODE.getMaxNum()) {
            rectHost = BeamLayout.getGridRect6(intdex, mMixWidth, mMixHeight);

        } else if (roomNum == 1) {
            rectHost = new Rect(0, 0, mMixWidth, mMixHeight);

        } else {
            rectHost = BeamLayout.getGridRect8(intdex, mMixWidth, mMixHeight);
        }
        inputHost.width = rectHost.width();
        inputHost.height = rectHost.height();
        inputHost.xPosition = rectHost.left;
        inputHost.yPosition = rectHost.top;
        return inputHost;

    }


    @Override
    public int getSolutionId() {
        if (mRoomType == 8) {
            return 536870912;
        } else if (mRoomType == 3) {
            return 8;
        } else if (mRoomType == 9) {
            return 1073741824;
        }
        return 4;
    }

    @Override
    public void setUpliveUrl(String upUrl) {
        super.setUpliveUrl(upUrl);
    }

    /**
     * Pushes the shared PCM frame into the audio sampler on every call, before the null check. It
     * then creates the player once, wiring its video sink and quality listener to this instance
     * and its audio sink to the sampler.
     */
    private void initMultiPlayManager() {
        // 第一次连接麦播放，需要初始化一个新的 MultiPlayer
        mAudioSamplerProxy.onNewFrame(mAudioPCMFrame);
        if (mPlayerManager == null) {
            mPlayerManager = new MultiPlayManager(sdk_type, hostID, myUserId(), ShareSwitches.enabled);
            mPlayerManager.sinkCallback = this;
            mPlayerManager.frameSink = mAudioSamplerProxy;
            mPlayerManager.qualityListener = this;
        }
    }

    /**
     * Installs the one engine listener for this session, and most handlers return early once
     * isWorking is false. Nothing happens without an engine.
     */
    private void setLiveRoomCallback() {
        if (mLiveRoom != null) {
            mLiveRoom.setListener(new RoomEventListener() {
                @Override
                public void onKickOff(int i, String s) {
                    // Kick notices for other room ids are logged and ignored. For this room, the
                    // session disconnects with the kick reason and the reports use code 20.
                    if(!s.equals(mRoomId)) {
                        liveLog("onKickOff reason: " + i + ", roomId: " + s + ", current roomId: " + mRoomId);
                        return;
                    }
                    liveLog("onKickOff reason: " + i + ", roomId: " + s);
                    if (!isWorking()) {
                        return;
                    }
                    roomDisconnect(i, s);
                    if (mIsHost) {
                        VcallReporter.reportStreamDisconnect(0, mVid, mRoomId, getSDKtype(), i, "");
                        VcallReporter.reportBroadcasterStats(false, mRoomId, 20, sdk_type, false);
                    } else {
                        VcallReporter.reportViewerStats(mIsHostCallMode, mRoomId, 20, sdk_type, mIsThird);
                    }
                }

                @Override
                public void onMixComplete(final boolean success) {
                    // A failure passes an empty error string and a success a null one.
                    liveLog("onMixComplete success:" + success + "");
                    if (success) {
                        processMixResult(true, null);
                    } else {
                        processMixResult(false, "");
                    }
                }

                @Override
                public void onRoomDisconnected(int reason)  {
                    if (!isWorking()) {
                        return;
                    }
                    liveLog("onRoomDisconnect errorCode:" + reason + "  mRoomId:" + mRoomId);
                    roomDisconnect(reason, mRoomId);
                    if (mIsHost) {
                        VcallReporter.reportStreamDisconnect(0, mVid, mRoomId, getSDKtype(), reason, "");
                        VcallReporter.reportBroadcasterStats(false, mRoomId, 20, sdk_type, false);
                    } else {
                        VcallReporter.reportViewerStats(mIsHostCallMode, mRoomId, 20, sdk_type,mIsThird);
                    }
                }

                @Override
                public void onPublishQualityUpdate(LVVideoStatistic stats) {
                    if (!isWorking()) {
                        return;
                    }

                    if (stats.videoSentPackets != 0) {
                        mLossRate = (int) ((double) (stats.videoLostPackets) / (double) (stats.videoSentPackets) * 255);
                    } else {
                        mLossRate = 0;
                    }
                    mVideoBitrate = stats.videoBitratebps;
                    mAudioBitrate = stats.audioBitratebps;

                    curPushBit = stats.videoBitratebps;

                    mFps = stats.videoFps;
                }

                @Override
                public void onPublishStateUpdate(int result) {
                    liveLog("onPublishStateUpdate  stateCode:" + result + "  mMinVideoBitrate:  " + mMinVideoBitrate);
                    // State 0 means publishing works. A host requests a mix, the current minimum
                    // bitrate is applied again, and the mic follows mMuteOutput, enabled unless
                    // muted. Any other state disconnects through the command queue with the state
                    // as the reason and reports code 20.
                    if (result == 0) {
                        //  主播编码
                        if (mIsHost) {
                            mixStreamRequest(0, true);
                        }

                        if (mLiveRoom != null) {
                            LVAVConfig avConfig = mLiveRoom.avConfig;
                            if (avConfig != null) {
                                avConfig.setVideoMinBitrate(mMinVideoBitrate * 1000);
                                mLiveRoom.setAVConfig(avConfig);
                            }

                            mLiveRoom.enableMic(!mMuteOutput.get());
                        }
                    } else {
                        postCommand(()->{
                            roomDisconnect(result, mRoomId);
                        });
                        if (mIsHost) {
                            VcallReporter.reportStreamDisconnect(0, mVid, mRoomId, getSDKtype(), result, "onPublishStateUpdate "+result);
                            VcallReporter.reportBroadcasterStats(false, mRoomId, 20, sdk_type, false);
                        } else {
                            VcallReporter.reportViewerStats(mIsHostCallMode, mRoomId, 20, sdk_type, mIsThird);
                        }
                    }
                }

                @Override
                public void onAddRemoter(LVUser user) {
                    String uid = user.userId;
                    liveLog("onAddRemoter userId: " + uid);
                    if (!isWorking()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(uid)) {
                        if (uid.equals(myUserId())) {
                            String[] pullUrls = user.pullUrls;
                            if (pullUrls.length == 0) {
                                return;
                            }
                            mHostPullUrl = pullUrls[0];
                            if (mIsHost) {
                                callActionCallback(mLoginRoomCallback,true,0,null);
                            }


                            startBeamForReport(mHostPullUrl, mRoomId);
                            if (vcallReportPullData != null) {
                                vcallReportPullData.setStreamID(mHostPullUrl);
                            }

                            if(vcallReportPushData != null) vcallReportPushData.setPush_min_bitrate(mMinVideoBitrate);

                            liveLog("onAddMember mHostPullUrl" + mHostPullUrl);
                        } else {
                            startRemoteStream(user);
                            if (!mRemoteDataList.containsKey(uid)) {
                                RemoteInfoData remoteInfoData = new RemoteInfoData();
                                mRemoteDataList.put(uid, remoteInfoData);
                                liveLog("onAddMember  uid:" + uid + ", put()  remoteInfoData=" + remoteInfoData);
                            }

                            mRemoteDataList.get(uid).setStreamId(uid);
                            mRemoteDataList.get(uid).setUid(uid);
                            mRemoteDataList.get(uid).setCallBack(false);
                            liveLog("onAddMember uid:" + uid + ", containsKey remoteInfoData=" + mRemoteDataList.get(uid));

                            String[] pullUrls = user.pullUrls;
                            String streamId = null;
                            if (pullUrls.length > 0) {
                                streamId = pullUrls[0];
                            }
                            mRemoteStreamIdMap.put(uid, streamId);
                            mLastRemoteId = uid;
                            if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(uid) != null) {
                                vcallReportPullData.getOtherInfoForKey(uid).setBeamUserID(uid);
                                vcallReportPullData.getOtherInfoForKey(uid).setStreamID(uid);
                                vcallReportPullData.getOtherInfoForKey(uid).setStartTS(System.currentTimeMillis());
                            }
                        }
                    }
                }


                @Override
                public void onDeleteRemoter(String uid) {
                    liveLog("onDeleteRemoter userId: " + uid);
                    if (!isWorking()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(uid)) {
                        mRemoteStreamIdMap.remove(uid);
                        remoteLeave(uid);
                        stopRemoteStream(uid);
                        sendRemoteVideoEOS(uid, 0);
                        postCommand(()->{
                            remoteVideoEnd(uid);
                        });

                        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(uid) != null) {
                            vcallReportPullData.getOtherInfoForKey(uid).setEndFreamTS(System.currentTimeMillis());
                        }

                        if (vcallReportPullData != null) {
                            vcallReportPullData.setRole(mIsHost ? 1 : 0);
                        }
                        setVcallReportDataBaseInfo();
                        VcallReporter.reportPullUserLeave(uid, vcallReportPullData, sdk_type);
                        removeCacheForReport(uid);

                        liveLog("onStreamUpdated delete +" + uid);

                        if(mIsHost) {
                            if (mRoomType != 6) {
                                mixStreamRequest(0, true);
                            }
                        } else {
                            if(mIsThird) mIsThird =false;
                        }
                    }
                }

                public void onExitRoomComplete() {
                    liveLog("onExitRoomComplete ");
                }

                @Override
                public void onRoomReconnected() {

                }

                @Override
                public void onError(int error) {

                }


                @Override
                public void onAudioMixStream(ByteBuffer audioFrame, int sampleRate, int channel, int timeToAlarmMillisecond, int bitPerSample, LVConstants.AudioRecordType mixType) {
                    if (!isWorking()) {
                        return;
                    }
                    int dataSize = audioFrame.capacity();
                    mAudioPCMFrame.sampleRate(sampleRate);
                    mAudioPCMFrame.channelCount(channel);
                    mAudioPCMFrame.bitsPerSample(bitPerSample);
                    mAudioPCMFrame.realloc(dataSize);
                    audioFrame.get(mAudioPCMFrame.data(), 0, dataSize);
                    mAudioPCMFrame.dataSize(dataSize);
                    mAudioPCMFrame.timeStamp(Frame.currentTimeStampNanos());
                    mAudioSamplerProxy.onNewFrame(mAudioPCMFrame);
                }

                public String onMediaSideInfoInPublishVideoFrame() {
                    return null;
                }

                @Override
                public void onAudioVolumeUpdate(ArrayList<LVAudioVolume> volumes) {
                    if (!isWorking()) {
                        return;
                    }
                    if (volumes != null) {
                        int volume_len = volumes.size();
                        if (volume_len == 0) {
                            return;
                        }
                        for (LVAudioVolume vol : volumes) {
                            String uid = vol.userId;
                            int level = vol.volume; //level: [0, 100]
                            if (!TextUtils.isEmpty(uid)) {
                                postCommand(()->{
                                    sendRemoteAudioVolume(uid,level, getVolumeBaseLine());
                                });
                            }
                            if (!TextUtils.isEmpty(myUserId()) && myUserId().equals(uid)) {
                                if (isMarkHostSoundLevel == 0 && level >= getVolumeBaseLine()) {
                                    isMarkHostSoundLevel = 2;
                                } else if (isMarkHostSoundLevel == 0 && level >= 1) {
                                    isMarkHostSoundLevel = 1;
                                } else if (isMarkHostSoundLevel == 1 && level >= getVolumeBaseLine()) {
                                    isMarkHostSoundLevel = 2;
                                }
                            } else {
                                if (isMarkAudienceSoundLevel == 0 && level >= getVolumeBaseLine()) {
                                    isMarkAudienceSoundLevel = 2;
                                } else if (isMarkAudienceSoundLevel == 0 && level >= 1) {
                                    isMarkAudienceSoundLevel = 1;
                                } else if (isMarkAudienceSoundLevel == 1 && level >= getVolumeBaseLine()) {
                                    isMarkAudienceSoundLevel = 2;
                                }
                            }
                        }
                    }
                }

                public void onAudioMixerPlayerFinish() {

                }

                public void onAudioMixerPlayerProgress(int progress) {
                }


                @Override
                public long onDrawFrame(ByteBuffer videoFrame, int videoWidth, int videoHeight, int yStride, String uid, String signaling) {

                    long delayTime = 0;

                    if (!isWorking()) {
                        return 0;
                    }
                    if (videoFrame == null || videoFrame.capacity() <= 0) {
                        return 0;
                    }

                    if(!mRemoteStreamIdMap.containsKey(uid)) {
                        liveLog("onDisplayFrame  mRemoteStreamIdMap no containsKey  userid= "+uid);
                        return 0;
                    }

                    if (!mRemoteDataList.containsKey(uid)) {
                        liveLog("mRemoteViewEnabled no containsKey");
                        return 0;
                    }
                    RemoteInfoData lvRemoteInfo = mRemoteDataList.get(uid);
                    if (lvRemoteInfo == null) {
                        return 0;
                    }
                    lvRemoteInfo.setGetVideoData(true);
                    if(isReport.get()) {
                        if(mVcallPlayData.containsKey(uid)) mVcallPlayData.get(uid).isFirstFrame = true;
                        if(vcallReportPullData != null) vcallReportPullData.setPulledStreamCount(getPlayRealNum());
                    }

                    if(!lvRemoteInfo.isCallBack()) {
                        liveLog("all ready");
                        mHandler.postAtFrontOfQueue(() -> {
                            liveLog("ready  start :  "+uid);
                            remoteVideoBegin(uid);
                            if(getRoomType()!=6) {
                                remoteStreamUrl(uid, uid);
                            }
                            remoteAdd(uid, videoWidth, videoHeight);
                            if (uid == null) {
                                return;
                            }

                            if (!uid.equals(mRemotePreviewId) ) {
                                if(getRoomType()!=6) {
                                    mixStreamRequest(0, true);
                                }
                            }
                        });

                        if(!mIsHost && !mIsViewer) {
                            postCommand(()->{
                                remoteVideoBegin(myUserId());
                            });
                        }

                        lvRemoteInfo.setCallBack(true);
                    }
                    if (!mIsHost && mInitLiveCallback != null) {
                        callActionCallback(mInitLiveCallback,true,0,null);
                        mInitLiveCallback = null;
                    }

                    long ttempstamp = Frame.currentTimeStampNanos();
                    videoFrame.rewind();
                    synchronized (mFrameLock) {
                        I420Frame videoFrameI = new I420Frame();
                        videoFrameI.update(videoFrame);
                        videoFrameI.width(videoWidth);
                        // A zero yStride leaves the I420Frame's default strides; otherwise the
                        // chroma strides are half the luma stride, so 640 gives 320.
                        if (yStride != 0) {
                            videoFrameI.yStride(yStride);
                            videoFrameI.uStride(yStride / 2);
                            videoFrameI.vStride(yStride / 2);
                        }
                        videoFrameI.height(videoHeight);
                        videoFrameI.semiPlanar(false);
                        videoFrameI.rotationDegrees(180);
                        videoFrameI.timeStamp(ttempstamp);
                        videoFrameI.index(lvRemoteInfo.getIndex());
                        videoFrameI.id(uid);
                        videoFrameI.format(1);
                        // The frame is forwarded only when its buffer is at least as large as a
                        // tightly packed I420 frame for both the width and the stride. For example,
                        // 640x360 gives 640*360*3/2 = 345600 bytes.
                        if (videoFrame.capacity() >= (videoWidth * videoHeight * 3 / 2) && videoFrame.capacity() >= (yStride * videoHeight * 3 / 2)) {
                            sendToCameraEncoder2RemoteVideo(videoFrameI);
                        }
                    }
                    // the signaling JSON carries the sender's time under "et"; delays outside 0..100s count as 0
                    if (!TextUtils.isEmpty(signaling)) {
                        try {
                            JSONObject jsonObject = new JSONObject(signaling);
                            // A missing "et" reads as 0, so the difference is the whole current
                            // clock value and counts only if it falls within the window. When et
                            // is 1000 below now, 1000 is returned.
                            String url = jsonObject.optLong("et") + "";
                            long remoteSendTime = Long.valueOf(url);

                            long time = NtpClock.currentTime() - remoteSendTime;
                            if (time < 0 || time > 1000 * 100) {
                                delayTime = 0;
                            } else {
                                delayTime = time;
                            }

                        } catch (JSONException e) {
                        }
                    }

                    return delayTime;
                }

                @Override
                public void onPlayQualityUpdate(LVVideoStatistic stats, String streamId) {
                    if (!isWorking()) {
                        return;
                    }
                    if (vcallReportPullData != null && stats != null) {
                        VcallReportDataForOther dataForOther = vcallReportPullData.getOtherInfoForStreamID(streamId);
                        if (dataForOther != null) {
                            postCommand(()->{
                                if (mDelegate != null) {
                                    mDelegate.onPlayerPlayingTick(dataForOther.getBeamUserID(), streamId, (double) stats.videoBitratebps);
                                }
                            });

                            int staNum = dataForOther.getStatisticsNum();
                            if (staNum == 5) {
                                VcallReportDataForOther reportDataForOther = vcallReportPullData.getOtherInfoForKey(dataForOther.getBeamUserID());
                                if (reportDataForOther != null) {
                                    int totalNum = reportDataForOther.getTotalNum();
                                    if (reportDataForOther.getPullAudioBitrateMin() == 0 || stats.audioBitratebps < reportDataForOther.getPullAudioBitrateMin()) {
                                        reportDataForOther.setPullAudioBitrateMin(stats.audioBitratebps);
                                    }
                                    if (stats.audioBitratebps > reportDataForOther.getPullAudioBitrateMax()) {
                                        reportDataForOther.setPullAudioBitrateMax(stats.audioBitratebps);
                                    }
                                    if (reportDataForOther.getPullVideoBitrateMin() == 0 || stats.videoBitratebps < reportDataForOther.getPullVideoBitrateMin()) {
                                        reportDataForOther.setPullVideoBitrateMin(stats.videoBitratebps);
                                    }
                                    if (stats.videoBitratebps > reportDataForOther.getPullVideoBitrateMax()) {
                                        reportDataForOther.setPullVideoBitrateMax(stats.videoBitratebps);
                                    }
                                    reportDataForOther.setPullAudiobitrateTotal(reportDataForOther.getPullAudiobitrateTotal() + stats.audioBitratebps);
                                    reportDataForOther.setPullVideobitrateTotal(reportDataForOther.getPullVideobitrateTotal() + stats.videoBitratebps);
                                    totalNum += 1;
                                    reportDataForOther.setTotalNum(totalNum);
                                    reportDataForOther.setStatisticsNum(0);

                                    float lostRate = 0;
                                    int sentPkts = stats.videoSentPackets;
                                    if (sentPkts != 0) {
                                        lostRate = (float) (stats.videoLostPackets) * 1.0f / (float) (sentPkts);
                                    }

                                    // Loss buckets are at most 1 %, up to 5 %, up to 10 % and
                                    // above 10 %; no sent packets counts as 0 loss.
                                    if (lostRate <= 0.01f) {
                                        int lossRateCount0 = reportDataForOther.getPullPktLostRate0();
                                        reportDataForOther.setPullPktLostRate0(lossRateCount0 + 1);
                                    } else if (lostRate > 0.01f && lostRate <= 0.05f) {
                                        int lossRateCount1 = reportDataForOther.getPullPktLostRate1();
                                        reportDataForOther.setPullPktLostRate1(lossRateCount1 + 1);
                                    } else if (lostRate > 0.05f && lostRate <= 0.1f) {
                                        int lossRateCount2 = reportDataForOther.getPullPktLostRate2();
                                        reportDataForOther.setPullPktLostRate2(lossRateCount2 + 1);
                                    } else if (lostRate > 0.1f) {
                                        int lossRateCount3 = reportDataForOther.getPullPktLostRate3();
                                        reportDataForOther.setPullPktLostRate3(lossRateCount3 + 1);
                                    }
                                }

                            } else {
                                VcallReportDataForOther reportDataForOther = vcallReportPullData.getOtherInfoForKey(dataForOther.getBeamUserID());
                                if (reportDataForOther != null) {
                                    staNum += 1;
                                    reportDataForOther.setStatisticsNum(staNum);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPlayStateUpdate(int stateCode, String streamId) {
                    // Every failing state files a code 21 report. A failure of the host stream
                    // while viewing also disconnects with -10014, and stream ids are compared
                    // ignoring case.
                    if (stateCode != 0) {
                        if (!TextUtils.isEmpty(streamId) && streamId.equalsIgnoreCase(hostStreamID) && mIsViewer) {
                            postCommand(() -> roomDisconnect(-10014, mRoomId));
                        }

                        VcallReporter.reportViewerStatsWithError(false, mRoomId, 21, sdk_type, false, stateCode + "");
                    }
                }
            });
        }
    }

    @Override
    public void onPlayQuality(String streamId, StreamStats stats) {
        if (!isWorking()) {
            return;
        }
        if (vcallReportPullData != null && stats != null) {
            VcallReportDataForOther dataForOther = vcallReportPullData.getOtherInfoForKey(streamId);
            if (dataForOther != null) {
                postCommand(()->{
                    if(mDelegate != null) {
                        mDelegate.onPlayerPlayingTick(dataForOther.getBeamUserID(), dataForOther.getStreamID(), stats.averageLevel);
                    }

                });

                int staNum = dataForOther.getStatisticsNum();
                liveLog("onPlayQuality staNum: " + staNum +  "   streamID:"+dataForOther.getStreamID() +" quality:"  +stats.width+" videoFPS:"+stats.peakLevel+" videoBitrate:"+stats.lastTimestamp + "  Thread:  " +Thread.currentThread());
                if (staNum == 5) {
                    VcallReportDataForOther reportDataForOther = vcallReportPullData.getOtherInfoForKey(dataForOther.getBeamUserID());
                    if (reportDataForOther != null) {
                        int totalNum = reportDataForOther.getTotalNum();
                        if (reportDataForOther.getPullAudioBitrateMin() == 0 || stats.bitrate < reportDataForOther.getPullAudioBitrateMin()) {
                            reportDataForOther.setPullAudioBitrateMin(stats.bitrate);
                        }
                        if (stats.bitrate > reportDataForOther.getPullAudioBitrateMax()) {
                            reportDataForOther.setPullAudioBitrateMax(stats.bitrate);
                        }
                        if (reportDataForOther.getPullVideoBitrateMin() == 0 || stats.lastTimestamp < reportDataForOther.getPullVideoBitrateMin()) {
                            reportDataForOther.setPullVideoBitrateMin(stats.lastTimestamp);
                        }
                        if (stats.lastTimestamp > reportDataForOther.getPullVideoBitrateMax()) {
                            reportDataForOther.setPullVideoBitrateMax(stats.lastTimestamp);
                        }
                        reportDataForOther.setPullAudiobitrateTotal(reportDataForOther.getPullAudiobitrateTotal() + stats.bitrate);
                        reportDataForOther.setPullVideobitrateTotal(reportDataForOther.getPullVideobitrateTotal() + stats.lastTimestamp);
                        totalNum += 1;
                        reportDataForOther.setTotalNum(totalNum);
                        reportDataForOther.setStatisticsNum(0);

                        int byteCount = (int) stats.byteCount;
                        // byteCount 13 gives 13 / 255 ≈ 0.051, just over 5 %, so the sample lands
                        // in the third bucket.
                        float lostRate = (float) (byteCount) / 255.0f;

                        if (lostRate <= 0.01f) {
                            int lossRateCount0 = reportDataForOther.getPullPktLostRate0();
                            reportDataForOther.setPullPktLostRate0(lossRateCount0 + 1);
                        } else if (lostRate > 0.01f && lostRate <= 0.05f) {
                            int lossRateCount1 = reportDataForOther.getPullPktLostRate1();
                            reportDataForOther.setPullPktLostRate1(lossRateCount1 + 1);
                        } else if (lostRate > 0.05f && lostRate <= 0.1f) {
                            int lossRateCount2 = reportDataForOther.getPullPktLostRate2();
                            reportDataForOther.setPullPktLostRate2(lossRateCount2 + 1);
                        } else if (lostRate > 0.1f) {
                            int lossRateCount3 = reportDataForOther.getPullPktLostRate3();
                            reportDataForOther.setPullPktLostRate3(lossRateCount3 + 1);
                        }
                    }
                } else {
                    VcallReportDataForOther reportDataForOther = vcallReportPullData.getOtherInfoForKey(dataForOther.getBeamUserID());
                    if (reportDataForOther != null) {
                        staNum += 1;
                        reportDataForOther.setStatisticsNum(staNum);
                    }
                }
            }
        }
    }

    @Override
    public int getAgentId() {
        return 0;
    }
}
