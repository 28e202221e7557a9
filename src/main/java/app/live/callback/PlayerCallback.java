/*
 * Handles playback events for a ZegoVcallRoom. Start and stop are logged, and a stop is reported
 * as a viewer error; if the host stream stops while this side is a viewer, the room is
 * disconnected. Quality updates pass the decoded frame rate to the session delegate. At intervals
 * gated by a per-stream counter, a quality update also adds audio and video bitrate and packet
 * loss to the per-user report data held in session.vcallReportPullData.
 */
package app.live.callback;

import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.VcallReportDataForOther;
import com.ralviria.recordlib.service.model.processor.VcallReportPullData;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

import vcall.report.VcallReporter;

public class PlayerCallback implements IZegoLivePlayerCallback {
    public final ZegoVcallRoom session;

    public PlayerCallback(ZegoVcallRoom session) {
        this.session = session;
    }

    @Override
    public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

    }

    @Override
    public void onPlayStateUpdate(int stateCode, String streamId) {
        // State code 0 is treated as playback started, and any other code as a stop.
        if(stateCode == 0) {
            session.liveLog("onPlayStateUpdate streamID:" + streamId + " start");
        } else {
            session.liveLog("onPlayStateUpdate streamID:" + streamId + " stop   stateCode  : " + stateCode );
            // Only a stop of the host stream, and only for a viewer, closes the room; other stops
            // are just logged and reported.
            if(streamId.equalsIgnoreCase(session.hostStreamID)){

                if(session.mIsViewer) {
                    session.roomDisconnect(-10012, session.roomId);
                }
            }
            VcallReporter.reportViewerStatsWithError(false, session.roomId, 21, session.sdk_type, false, stateCode + "");

        }
    }

    @Override
    public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

    }

    @Override
    public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality quality) {

        // Updates that arrive while the session is not working are dropped, so no counter or
        // statistic moves.
        if(!session.isWorking()) {
            return;
        }

        VcallReportPullData  data = session.vcallReportPullData;

        // Both the report data and the quality sample may be absent, and stream IDs with no report
        // entry are ignored.
        if(data != null && quality != null){
            VcallReportDataForOther pullDataForOther = data.getOtherInfoForStreamID(streamId);
            if(pullDataForOther != null){

                // The delegate is read once into a local, so the null check and the call use the
                // same reference.
                CommonIMLive.Delegate delegate = session.mDelegate;
                if (delegate != null) delegate.onPlayerPlayingTick(pullDataForOther.getBeamUserID(),streamId,quality.vdecFps);

                int num = pullDataForOther.getStatisticsNum();
                session.liveLog("onPlayQualityUpdate staNum: " + num
                        + "   streamID:" + streamId + " quality:" + quality.quality
                        + " videoFPS:" + quality.vdecFps
                        + "videoBitrate" +quality.vkbps
                        +"  Thread:  " + Thread.currentThread());

                // The count read through the stream-ID lookup gates sampling. At 5, one sample is
                // added to the user-keyed record and its counter is reset to 0; below 5, that
                // record's counter is set to the count plus one. If both lookups return the same
                // record, one sample is taken every sixth update.
                if(num == 5){
                    VcallReportDataForOther pullData = session.vcallReportPullData.getOtherInfoForKey(pullDataForOther.getBeamUserID());
                    if(pullData != null){
                        int totalNum = pullData.getTotalNum();

                        // A minimum of 0.0 means not yet set, so the first recorded sample seeds
                        // it; after that it is lowered whenever a smaller sample arrives.
                        if(pullData.getPullAudioBitrateMin() == 0.0 || quality.akbps < pullData.getPullAudioBitrateMin()){
                            pullData.setPullAudioBitrateMin(quality.akbps);
                        }
                        if(quality.akbps > pullData.getPullAudioBitrateMax()){
                            pullData.setPullAudioBitrateMax(quality.akbps);
                        }

                        if(pullData.getPullVideoBitrateMin() == 0.0 || quality.vkbps < pullData.getPullVideoBitrateMin()){
                            pullData.setPullVideoBitrateMin(quality.vkbps);
                        }
                        if(quality.vkbps > pullData.getPullVideoBitrateMax()){
                            pullData.setPullVideoBitrateMax(quality.vkbps);
                        }

                        // Running sums are kept together with totalNum; for example, akbps samples
                        // of 64 and 48 leave a total of 112 with totalNum 2.
                        pullData.setPullAudiobitrateTotal(pullData.getPullAudiobitrateTotal() + quality.akbps);
                        pullData.setPullVideobitrateTotal(pullData.getPullVideobitrateTotal() + quality.vkbps);
                        pullData.setTotalNum(++totalNum);
                        pullData.setStatisticsNum(0);

                        // pktLostRate is divided by 255 to get a fraction and counted in one of
                        // four buckets: up to 1%, up to 5%, up to 10%, or above 10%. For example,
                        // a pktLostRate of 10 gives about 0.039, which falls in the second bucket.
                        float level = quality.pktLostRate/255f;
                        if (level <= 0.01f) {
                            int level0 = pullData.getPullPktLostRate0();
                            pullData.setPullPktLostRate0 (++level0);
                        }else if (level <= 0.05f && level > 0.01f ) {
                            int level1 = pullData.getPullPktLostRate1();
                            pullData.setPullPktLostRate1 (++level1);
                        }
                        else if (level <= 0.1f && level> 0.05f) {
                            int level2 = pullData.getPullPktLostRate2();
                            pullData.setPullPktLostRate2 (++level2);
                        }
                        else if (level> 0.1f){
                            int level3 = pullData.getPullPktLostRate3();
                            pullData.setPullPktLostRate3 (++level3);
                        }
                    }
                }
                else{
                    VcallReportDataForOther pullData = session.vcallReportPullData.getOtherInfoForKey(pullDataForOther.getBeamUserID());
                    if(pullData != null) {
                        // inum starts as a copy of num, so the value written is the count read
                        // through the stream ID plus one.
                        int inum = num;
                        pullData.setStatisticsNum(++inum);
                    }
                }
            }
        }
    }

    @Override
    public void onVideoSizeChangedTo(String streamId, int width, int height) {
        session.liveLog("onVideoSizeChangedTo streamID:" + streamId + " w:" + width+ " h:" + height);
    }

}
