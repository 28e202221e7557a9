/*
 * Handles room-level events for a ZegoVcallRoom owner: connection loss, and streams being added or
 * removed. Other events are only logged or ignored. Additions register the user, map stream ID to
 * user ID so VideoRenderCallback can route frames, and start playback. Removals undo that mapping,
 * then send leave, end-of-stream and report calls in order.
 */
package app.live.callback;

import vcall.report.VcallReporter;

import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public class RoomCallback implements IZegoRoomCallback {
    public final ZegoVcallRoom owner;

    public RoomCallback(ZegoVcallRoom ro) {
        owner = ro;
    }

    /**
     * Ignored once the owner stops working; otherwise the room is disconnected with the reported
     * error code, and status 20 is reported for the role.
     */
    @Override
    public void onDisconnect(int errorCode, String roomID) {
        if (!owner.isWorking())
            return;
        owner.liveLog("onDisconnect errorCode:" + errorCode + " id: " + roomID);//房间连接断开
        owner.roomDisconnect(errorCode, roomID);//房间连接断开
        //连接断开
        if (owner.mIsHost) {
            VcallReporter.reportStreamDisconnect(0, owner.mVid, roomID, owner.sdk_type, errorCode, "");
            VcallReporter.reportBroadcasterStats(false, owner.roomId, 20, owner.sdk_type, false);
        } else {
            VcallReporter.reportViewerStats(owner.mIsHostCallMode, owner.roomId, 20, owner.sdk_type, owner.mIsThird);
        }
    }

    /**
     * The type is logged even after the owner stops working; null or empty lists do nothing, and
     * only types 2001 (add) and 2002 (delete) are handled.
     */
    @Override
    public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
        owner.liveLog("onStreamUpdated type +" + type);
        if (!owner.isWorking())
            return;
        if (streamList != null && streamList.length > 0) {
            switch (type) {
                case 2001: // 流新增
                    for (int i = 0; i < streamList.length; i++) {
                        // A new user gets a fresh entry; a returning user's entry is reused, but
                        // callBack is reset to false so its first frame triggers the begin work
                        // again.
                        if (!owner.mRemoteDataList.containsKey(streamList[i].userID)) {
                            CommonIMLive.RemoteInfoData remoteData = owner.new RemoteInfoData();
                            owner.mRemoteDataList.put(streamList[i].userID, remoteData);
                        }
                        owner.mRemoteDataList.get(streamList[i].userID).setStreamId(streamList[i].streamID);
                        owner.mRemoteDataList.get(streamList[i].userID).setUid(streamList[i].userID);
                        owner.mRemoteDataList.get(streamList[i].userID).setCallBack(false);
                        // VideoRenderCallback looks up this mapping and drops frames from any
                        // stream missing from it.
                        owner.streamToUid.put(streamList[i].streamID, streamList[i].userID);
                        owner.startRemoteStream(streamList[i].userID, streamList[i].streamID);//添加远端流
                        // When several streams arrive together, the last one in the list becomes
                        // mLastRemoteId.
                        owner.mLastRemoteId = streamList[i].userID;
                        if (owner.vcallReportPullData != null && owner.vcallReportPullData.getOtherInfoForKey(streamList[i].userID) != null) {
                            owner.vcallReportPullData.getOtherInfoForKey(streamList[i].userID).setBeamUserID(streamList[i].userID);
                            owner.vcallReportPullData.getOtherInfoForKey(streamList[i].userID).setStreamID(streamList[i].streamID);
                            owner.vcallReportPullData.getOtherInfoForKey(streamList[i].userID).setStartTS(System.currentTimeMillis());
                        }
                        owner.liveLog("onStreamUpdated add +" + streamList[i].streamID);//添加流信息
                    }
                    break;
                case 2002: // 流删除
                    for (int i = 0; i < streamList.length; i++) {
                        // The mapping is removed first, so frames arriving during teardown are
                        // discarded by VideoRenderCallback.
                        owner.streamToUid.remove(streamList[i].streamID);//更新本地缓存列表，删除id
                        owner.remoteLeave(streamList[i].userID);//远端用户标记为离开
                        owner.removeRemoteStream(streamList[i].userID, streamList[i].streamID);
                        // Sends end-of-stream with timestamp 0 before the remote video is marked
                        // as ended.
                        owner.sendRemoteVideoEOS(streamList[i].userID, 0L);
                        owner.remoteVideoEnd(streamList[i].userID);//远端用户视频解码结束
                        if (owner.vcallReportPullData != null && owner.vcallReportPullData.getOtherInfoForKey(streamList[i].userID) != null) {
                            owner.vcallReportPullData.getOtherInfoForKey(streamList[i].userID).setEndFreamTS(System.currentTimeMillis());
                        }
                        String remoteID = streamList[i].userID;
                        if (owner.vcallReportPullData != null) {
                            // Role is 1 for the host and 0 otherwise, and is set before each leave
                            // report.
                            owner.vcallReportPullData.setRole(owner.mIsHost ? 1 : 0);
                        }
                        owner.setVcallReportDataBaseInfo();
                        VcallReporter.reportPullUserLeave(remoteID, owner.vcallReportPullData, owner.sdk_type);//user_leave消息上报
                        // The user's report cache is cleared only after the leave report has been
                        // sent.
                        owner.removeCacheForReport(remoteID);
                        owner.liveLog("onStreamUpdated delete +" + streamList[i].streamID);
                    }
                    // After all removals, a host rebuilds the mix once, except in room types 6 and
                    // 11; a non-host has mIsThird reset instead.
                    if (owner.mIsHost) {
                        if (owner.mRoomType != 6 && owner.mRoomType != 11) {
                            owner.mixStreamRequest(0, true);
                        }
                    } else if (owner.mIsThird) {
                        owner.mIsThird = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTempBroken(int errorCode, String roomID) {
        owner.liveLog("onTempBroken error:" + errorCode + "  " + roomID);//断网时候触发
    }

    @Override
    public void onReconnect(int errorCode, String roomID) {
        owner.liveLog("onReconnect error:" + errorCode + " " + roomID);//断网重连后
    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {
    }

    @Override
    public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
    }

    @Override
    public void onKickOut(int reason, String roomID, String customReason) {
    }
}
