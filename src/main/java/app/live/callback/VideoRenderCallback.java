/*
 * Receives each rendered remote frame and resolves its stream ID to a user through
 * owner.streamToUid and mRemoteDataList, dropping frames it cannot resolve. A user's first frame
 * queues begin, add and mix work on the owner's handler, and fires the pending init callback for
 * non-hosts. Every resolved frame is then wrapped as an I420Frame and handed to the owner's
 * remote-video encoder path.
 */
package app.live.callback;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;

public class VideoRenderCallback implements IZegoVideoRenderCallback {
    public final ZegoVcallRoom owner;

    public VideoRenderCallback(ZegoVcallRoom ro) {
        owner = ro;
    }

    /**
     * Frames are dropped when the owner has stopped working, the frame is null, or the stream or
     * its user is unknown.
     */
    @Override
    public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat videoPixelFormat, String streamID) {
        if (!owner.isWorking())
            return;
        if (videoFrame == null)
            return;

        if (!owner.streamToUid.containsKey(streamID)) {
            owner.liveLog("mRemoteStreamidList no containsKey");
            return;
        }
        String uid = owner.streamToUid.get(streamID);
        if (!owner.mRemoteDataList.containsKey(uid)) {
            owner.liveLog("mRemoteViewEnabled no containsKey");
            return;
        }

        owner.mRemoteDataList.get(uid).setGetVideoData(true);

        // isReport stays true only until LoginCallback's 10 s task clears it, so first-frame flags
        // and the pulled count update only in that window.
        if (owner.isReport.get()) {
            if (owner.mVcallPlayData.containsKey(uid))
                owner.mVcallPlayData.get(uid).isFirstFrame = true;
            if (owner.vcallReportPullData != null)
                owner.vcallReportPullData.setPulledStreamCount(owner.getPlayRealNum());
        }
        // 首帧到达时只回调一次
        if (owner.mRemoteDataList.containsKey(uid) && !owner.mRemoteDataList.get(uid).isCallBack()) {
            // Posted to the front of mHandler's queue, so these calls run before tasks already
            // waiting; the frame size is read when the task runs.
            owner.mHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    owner.remoteVideoBegin(uid);

                    if (owner.mRoomType != 6) {
                        owner.remoteStreamUrl(uid, streamID);
                    }
                    owner.remoteAdd(uid, videoFrame.width, videoFrame.height);

                    // A mix request follows unless this user is mRemotePreviewId or the room type
                    // is 6 or 11.
                    if (uid != null) {
                        if (!uid.equals(owner.mRemotePreviewId)) {
                            if (owner.mRoomType != 6 && owner.mRoomType != 11) {
                                owner.mixStreamRequest(0, true);
                            }
                        }
                    }
                }
            });

            // A caller that is neither host nor viewer also announces its own video, through
            // postCommand.
            if (!owner.mIsHost && !owner.mIsViewer) {
                owner.postCommand(new Runnable() {
                    @Override
                    public void run() {
                        owner.remoteVideoBegin(owner.myUid);
                    }
                });
            }

            // Set right after posting, so later frames skip this block until a 2001 stream update
            // or a login resets callBack to false.
            owner.mRemoteDataList.get(uid).setCallBack(true);
        }
        if (!owner.mIsHost) {
            // Cleared after firing, so the init callback runs only once.
            if (owner.mInitLiveCallback != null) {
                owner.callActionCallback(owner.mInitLiveCallback, true, 0, null);
                owner.mInitLiveCallback = null;
            }

        }
        // The timestamp is taken at receipt, not read from the frame.
        long mCurrentTimeStampNanos = Frame.currentTimeStampNanos();
        I420Frame frame = new I420Frame();
        // Only the first byte buffer is wrapped, as a planar frame rotated 180 degrees, format 4,
        // indexed by the user's RemoteInfoData.
        frame.update(videoFrame.byteBuffers[0]);
        frame.width(videoFrame.width);
        frame.height(videoFrame.height);
        frame.semiPlanar(false);
        frame.rotationDegrees(180);
        frame.timeStamp(mCurrentTimeStampNanos);
        frame.index(owner.mRemoteDataList.get(uid).getIndex());
        frame.id(uid);
        frame.format(4);
        owner.sendToCameraEncoder2RemoteVideo(frame);
    }

    @Override
    public void setRotation(String streamID, int rotation) {

    }

    @Override
    public void setFlipMode(String streamID, int flipMode) {

    }
}
