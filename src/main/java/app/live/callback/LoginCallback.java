/*
 * Handles the result of a room login for a ZegoVcallRoom owner, reading its fields and calling its
 * methods throughout. On success it reports the role, answers the host's action callback, and
 * registers publish and mix-stream listeners. It then publishes the local stream unless
 * owner.mIsViewer is set. For non-hosts it also starts playing every remote stream and schedules a
 * 10-second cut-off for first-frame reporting. On failure it reports the error code, then either
 * fails the host's callback or disconnects a viewer.
 */
package app.live.callback;

import vcall.report.VcallReporter;
import app.live.zego.LiveRoomManager;

import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

/**
 * All fields are fixed at construction; startTime is the clock reading the caller passed in, so
 * the recorded login duration counts from whenever that reading was taken.
 */
public class LoginCallback implements IZegoLoginCompletionCallback {
    public final long startTime;
    public final ZegoVcallRoom owner;
    public final CommonIMLive.IMLiveActionCallback callback;

    public LoginCallback(ZegoVcallRoom ro, long currentTimeMillis, CommonIMLive.IMLiveActionCallback callback) {
        owner = ro;
        startTime = currentTimeMillis;
        this.callback = callback;
    }

    /**
     * Treats errorCode 0 as success and any other value as a failed login; streamList is read only
     * on the success path and only for non-hosts.
     */
    @Override
    public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
        // Copy of errorCode that is later passed to roomDisconnect when a viewer's login fails.
        int enterType = errorCode;
        owner.liveLog("onLoginCompletion errorCode:" + errorCode + " isViewer:" + owner.mIsViewer);//房间登录完成回调
        // Once the owner has stopped working, the result is dropped before anything is measured or
        // reported, so no callback fires either.
        if (!owner.isWorking())
            return;

        // Elapsed login time in milliseconds, e.g. startTime 1000 and completion at 1850 records
        // 850.
        owner.getVcallReportPullData().setLoginRoomTime(System.currentTimeMillis() - startTime);//房间登录耗时
        if (errorCode == 0) {
            //房间上报
            if (owner.mIsHost) { //开播者上报
                // Status code 2 is reported on success for both roles; the failure branch reports
                // 12 and disconnects report 20.
                VcallReporter.reportBroadcasterStats(false, owner.roomId, 2, owner.sdk_type, false);
            } else {            //观看者上报
                VcallReporter.reportViewerStats(owner.mIsHostCallMode, owner.roomId, 2, owner.sdk_type, owner.mIsThird);
            }
            //登录成功更新拉取流列表
            if (!owner.mIsHost) {
                owner.addRemoteStreams(streamList);
            }
            // Only the host's action callback is answered here; a non-host gets no success call
            // from this method.
            if (owner.mIsHost) {
                owner.callActionCallback(callback, true, 0, null);
            }
            // 注册推流回调
            owner.roomObj.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
                @Override
                public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {
                    owner.liveLog("onPublishStateUpdate " + streamID + " stateCode:" + stateCode + "  mMinVideoBitrate:  " + owner.minVideoBitrate);//主播推流回调
                    // State 0 means publishing started: the host requests a mix, the bitrate floor
                    // is applied again, and audio capture is enabled.
                    if (stateCode == 0) {
                        // 主播身份，开启混流
                        if (owner.mIsHost) {
                            owner.mixStreamRequest(0, true);
                        }
                        // minVideoBitrate is multiplied by 1000, e.g. 400 becomes 400000; the same
                        // call is also made just before publishing.
                        owner.roomObj.setMinVideoBitrateForTrafficControl(owner.minVideoBitrate * 1000, 1);
                        // 开启麦克风采音
                        owner.roomObj.enableAudioRecord(true);
                        // The mic is on exactly when mMuteOutput is false, so a mute set before
                        // publishing takes effect here.
                        owner.roomObj.enableMic(!owner.mMuteOutput.get());
                        String micState = "onPublishStateUpdate:   " + !owner.mMuteOutput.get();
                    } else {
                        // Any nonzero state is handled as a lost publish: the room is disconnected
                        // with that code and status 20 is reported, plus a stream-disconnect
                        // report for the host.
                        owner.roomDisconnect(stateCode, owner.roomId);//推流失败
                        if (owner.mIsHost) {
                            VcallReporter.reportStreamDisconnect(0, owner.mVid, owner.roomId, owner.sdk_type, stateCode, "onPublishStateUpdate " + stateCode);// 主播断开上报
                            VcallReporter.reportBroadcasterStats(false, owner.roomId, 20, owner.sdk_type, false);//主播断开连接上报
                        } else {
                            VcallReporter.reportViewerStats(owner.mIsHostCallMode, owner.roomId, 20, owner.sdk_type, owner.mIsThird);
                        }
                    }
                }

                @Override
                public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
                    owner.liveLog("onJoinLiveRequest");//主播连麦回调
                }

                @Override
                public void onPublishQualityUpdate(String streamid, ZegoPublishStreamQuality stats) {//推流质量更新回调
                    // Copies the latest publish stats onto the owner; videoBitrate and curPushBit
                    // both receive the video kbps value.
                    owner.packetLossRaw = stats.pktLostRate;
                    owner.videoBitrate = stats.vkbps;
                    owner.audioBitrate = stats.akbps;
                    owner.quality = stats.quality;
                    owner.videoFrameRate = stats.vnetFps;
                    owner.curPushBit = stats.vkbps;
                    owner.liveLog("Quality lossrate:" + owner.packetLossRaw + " v: " + owner.videoBitrate + " a: " + owner.audioBitrate + " rtt " + stats.rtt + " fps:" + owner.videoFrameRate + " quality" + stats.quality + " isHardwareVenc:" +
                            stats.isHardwareVenc);//推流质量回调
                }

                @Override
                public void onCaptureVideoSizeChangedTo(int width, int height) {//视频宽高变化
                    owner.liveLog("onCaptureVideoSizeChangedTo w:" + width + " h:" + height);
                }

                @Override
                public AuxData onAuxCallback(int dataLen) {
                    owner.liveLog("onAuxCallback" + dataLen);
                    return null;
                }

                @Override
                public void onCaptureVideoFirstFrame() {
                }

                @Override
                public void onCaptureAudioFirstFrame() {
                }

                @Override
                public void onMixStreamConfigUpdate(int stateCode, String mixStreamID, HashMap<String, Object> hashMap) {
                    owner.liveLog("onMixStreamConfigUpdate code:" + stateCode + " id: " + mixStreamID);
                    //混流配置回调
                    if (stateCode == 0) {
                        owner.processMixResult(true, null);
                    } else {
                        owner.processMixResult(false, "code:" + stateCode + " streamID:" + mixStreamID);
                    }
                }
            });
            // Uses the same mapping as onMixStreamConfigUpdate, so processMixResult receives the
            // same success flag and message format from either path.
            owner.streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {//混流回调
                @Override
                public void onMixStreamExConfigUpdate(int stateCode, String streamID, ZegoMixStreamResultEx exInfo) {
                    owner.liveLog("onMixStreamExConfigUpdate code:" + stateCode + " id: " + streamID);
                    if (stateCode == 0) {//混流码值
                        owner.processMixResult(true, null);
                    } else {
                        owner.processMixResult(false, "code:" + stateCode + " streamID:" + streamID);
                    }
                }
            });
            // Everyone except a viewer publishes, hosts included; the encoder config and bitrate
            // floor are set before startPublishing.
            if (!owner.mIsViewer) {
                // The AV config goes through the shared LiveRoomManager room object rather than
                // owner.roomObj.
                LiveRoomManager.getInstance().liveRoom.setAVConfig(owner.avConfig);// 编码参数
                owner.liveLog("setEncodeParams  mMinVideoBitrate:" + owner.minVideoBitrate);
                owner.roomObj.setMinVideoBitrateForTrafficControl(owner.minVideoBitrate * 1000, 1);

                owner.mediaSideInfo.setMediaSideFlags(true, false, 1, 1, 0);
                // Publishes owner.publishStreamId under owner.myUid; the same ID is then stored in
                // the pull report data.
                owner.roomObj.startPublishing(owner.publishStreamId, owner.myUid, 0);
                owner.startBeamForReport(owner.publishStreamId, owner.roomId);
                if (owner.vcallReportPullData != null)
                    owner.vcallReportPullData.setStreamID(owner.publishStreamId);
                if (owner.vcallReportPushData != null)
                    owner.vcallReportPushData.setPush_min_bitrate(owner.minVideoBitrate);
                owner.liveLog("startPublishing mPublishStreamID:" + owner.publishStreamId);
            }

            // Entries are keyed by user ID, so when one user has two streams, only the last one
            // stays in mVcallPlayData and mRemoteDataList.
            if (!owner.mIsHost) { //观看者 开始拉流
                for (ZegoStreamInfo stream : owner.remoteStreamInfos) {
                    owner.liveLog("startPlayingStream " + stream.streamID);
                    CommonIMLive.VcallPlayData vcallPlayData = owner.new VcallPlayData();
                    vcallPlayData.uid = stream.userID;
                    vcallPlayData.streamId = stream.streamID;
                    owner.mVcallPlayData.put(stream.userID, vcallPlayData);
                    // Report fields are filled only when the report data already holds an entry
                    // for this user.
                    if (owner.vcallReportPullData != null && owner.vcallReportPullData.getOtherInfoForKey(stream.userID) != null) {
                        owner.vcallReportPullData.getOtherInfoForKey(stream.userID).setBeamUserID(stream.userID);
                        owner.vcallReportPullData.getOtherInfoForKey(stream.userID).setStreamID(stream.streamID);
                        owner.vcallReportPullData.getOtherInfoForKey(stream.userID).setStartTS(System.currentTimeMillis());
                    }
                    if (!owner.mRemoteDataList.containsKey(stream.userID)) {
                        CommonIMLive.RemoteInfoData remoteData = owner.new RemoteInfoData();
                        remoteData.setStreamId(stream.streamID);
                        remoteData.setUid(stream.userID);
                        // callBack false marks the first-frame work as pending;
                        // VideoRenderCallback runs it once and then sets the flag to true.
                        remoteData.setCallBack(false);
                        owner.mRemoteDataList.put(stream.userID, remoteData);
                    } else {
                        // An existing entry keeps its other state and only takes the new stream
                        // ID.
                        owner.mRemoteDataList.get(stream.userID).setStreamId(stream.streamID);
                    }
                    owner.startRemoteStream(stream.userID, stream.streamID);
                }

                // After 10 * 1000 ms, isReport is cleared, so VideoRenderCallback stops updating
                // report counts; the pulled count is written one last time.
                owner.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        owner.isReport.set(false);
                        if (owner.vcallReportPullData != null)
                            owner.vcallReportPullData.setPulledStreamCount(owner.getPlayRealNum());
                    }
                }, 10 * 1000);
                // Counts distinct user IDs in mVcallPlayData at login time, not streams that
                // actually delivered frames.
                owner.vcallReportPullData.setRoomStreamCount(owner.mVcallPlayData.size());
            }
            owner.audioProcessor.start();//音频处理开始
            // Only room type 7 starts the sound monitor, with argument 100.
            if (owner.mRoomType == 7) {
                owner.startSoundMonitor(100);
            }
        } else {
            //房间进入失败
            if (owner.mIsHost)
                VcallReporter.reportBroadcasterStatsWithError(false, owner.roomId, 12, owner.sdk_type, false, "" + errorCode);//主播登陆失败
            else
                VcallReporter.reportViewerStatsWithError(owner.mIsHostCallMode, owner.roomId, 12, owner.sdk_type, owner.mIsThird, "" + errorCode);//观看者登陆失败
            // Stores the raw login error as the enter type for reporting.
            if (owner.vcallReportPullData != null)
                owner.vcallReportPullData.setEnterType(errorCode);

            // The host learns of the failure through its action callback; a viewer is instead
            // disconnected with the same error code.
            if (owner.mIsHost) {
                owner.callActionCallback(callback, false, 0, null);
            } else {
                owner.roomDisconnect(enterType, owner.roomId);
            }
        }
    }
}
