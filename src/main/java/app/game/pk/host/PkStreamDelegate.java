/*
 * Receives the video SDK's callbacks for a PK link. It records progress in a static state value,
 * passes selected events to a PkStreamListener, reports remote quality figures, and posts
 * power-info messages on EventBus. The state goes to 1 on link-room success, 2 when remote video
 * begins, 3 on mix success and 0 in stopPk. stopPk also unlinks the room, restores the saved beam
 * type, clears the remote view and shuts down the remote stream. Every call to the listener is
 * null-checked.
 */
package app.game.pk.host;

import app.chat.room.DialogStatsReporter;

import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.vcall.PowerInfoMessage;
import com.live.immsgmodel.BaseContent;

import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

/**
 * Handles PK mixed streaming callbacks from the video SDK.
 */
public class PkStreamDelegate implements CommonIMLive.Delegate {

    /**
     * Static, so every instance reads and writes one shared value.
     */
    public static int sdkState = 0;

    public KsyRecordClient recordClient = null;
    public PkStreamListener listener = null;
    /**
     * Written by PkHostSession.onPkStateChanged with the room type before the SDK type changes;
     * stopPk passes it back to the client.
     */
    public int beamType = 0;
    /**
     * Becomes true when remote video begins and false in stopPk.
     */
    public AtomicBoolean linked = new AtomicBoolean(false);

    public PkStreamDelegate(KsyRecordClient client, PkStreamListener listener) {
        this.recordClient = client;
        this.listener = listener;
    }

    public void clearRemoteView() {
        if (this.recordClient != null) {
            this.recordClient.setRemoteView(null);
            this.recordClient.setRemotePreviewId(null);
        }
    }

    @Override
    public void onForWardqCloudUrl(String url, String url2, String streamId,
                                   CommonIMLive.ReSendNetCallBack reSendCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append("onForWardqCloudUrl: ");
        sb.append(url);
    }

    @Override
    public void onLinkRoomSuccess() {
        sdkState = 1;
    }

    @Override
    public void onAudioVolume(int volume) {
    }

    /**
     * PkHostSession's listener uses this callback to send its one-time ready request.
     */
    @Override
    public void onMixStreamSuccess() {
        StringBuilder sb = new StringBuilder();
        sb.append("PKHostControl   onMixStreamSuccess: ");
        KewlLiveLogger.log(sb.toString());
        sdkState = 3;
        if (listener != null) {
            listener.onMixStreamSuccess();
        }
    }

    @Override
    public void onLefAllRoom() {
    }

    @Override
    public void onPlayerPlayingTick(String streamId, String uid, Double position) {
    }

    @Override
    public void onRemoteAudioVolume(String streamId, int volume, int volume2) {
    }

    @Override
    public void onRemoteQualityReport(int type, String streamId, String uid, long bitrate, long delay,
                                      long totalBits) {
        // Each long figure is narrowed to int, so values above Integer.MAX_VALUE keep only their
        // low 32 bits.
        DialogStatsReporter.reportQuality((int) bitrate, (int) delay, (int) totalBits, streamId, uid, 6,
                type);
    }

    @Override
    public void onRemoteStreamRecvd(String streamId, boolean recv) {
    }

    @Override
    public void onRemoteStreamUrl(String streamId, String uid) {
        StringBuilder sb = new StringBuilder();
        sb.append("onRemoteStreamUrl: ");
        sb.append(streamId);
        if (listener != null) {
            listener.onRemoteStreamUrl(streamId, uid);
        }
    }

    @Override
    public boolean onRemoteVideoBegin(String streamId) {
        StringBuilder sb = new StringBuilder();
        sb.append("PKHostControl   onRemoteVideoBegin: ");
        sb.append(streamId);
        KewlLiveLogger.log(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("onRemoteVideoBegin: ");
        sb2.append(streamId);
        sb2.append("     mVcallQavCallBack:  ");
        sb2.append(listener);
        String sb3 = sb2.toString();
        // The mix-stream message is sent before the listener hears of the video, and linked is set
        // afterwards. The method returns true in every case.
        sdkState = 2;
        if (recordClient != null) {
            recordClient.sendMixStreamMessage();
        }
        if (listener != null) {
            listener.onRemoteVideoBegin(streamId);
        }
        linked.compareAndSet(false, true);
        return true;
    }

    @Override
    public void onRemoteVideoEnd(String streamId) {
        StringBuilder sb = new StringBuilder();
        sb.append("PKHostControl   onRemoteVideoEnd: ");
        sb.append(streamId);
        KewlLiveLogger.log(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("onRemoteVideoEnd: ");
        sb2.append(streamId);
        sb2.toString();
        if (listener != null) {
            listener.onRemoteVideoEnd(streamId);
        }
    }

    @Override
    public void onRoomDisconnect(int reason, String msg) {
        if (listener != null) {
            listener.onRoomDisconnect(reason, msg);
        }
    }

    @Override
    public void onSendPowerinfoMessage(String msg) {
        // The message is marked as the user's own and posted to the default bus as a BaseContent.
        PowerInfoMessage message = new PowerInfoMessage(msg, true);
        message.setIsMine(true);
        EventBus.getDefault().post((BaseContent) message);
    }

    /**
     * Resets the state to 0, unlinks the room, restores the saved beam type, and clears the remote
     * view and preview id. It then sets linked to false and shuts down the remote video for
     * streamId. Without a client, only the state, the linked flag and the remote-view step apply,
     * and that step checks the client itself.
     */
    public void stopPk(String streamId) {
        sdkState = 0;
        if (recordClient != null) {
            recordClient.unlinkRoom();
            recordClient.setBeamType(beamType);
        }
        clearRemoteView();
        linked.compareAndSet(true, false);
        if (recordClient != null) {
            recordClient.shutdownRemoteVideo(streamId);
            recordClient.unlinkRoom();
        }
    }

    public interface PkStreamListener {
        void onMixStreamSuccess();

        void onRemoteStreamUrl(String streamId, String uid);

        void onRemoteVideoBegin(String streamId);

        void onRemoteVideoEnd(String streamId);

        void onRoomDisconnect(int reason, String msg);
    }
}
