/*
 * Wraps one BeamClient for a video-call room: it starts and stops the local beam, plays remote
 * streams, and forwards layout, mute and encode settings. It also serves as the client's
 * IVCallCallback, turning video-ready, error, disconnect, SEI and volume events into player,
 * loading, ready and volume callbacks. state tracks progress: 1 after startBeam, 3 once video
 * shows or the beam stops, -1 after an error, and 0 after releasePlayer. startTime, set by the
 * first startPlay, is the base for the first-frame, host-frame and play-duration figures written
 * to the client's report data.
 */
package vcall.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.api.UserSession;
import app.game.pkgame.listener.PkStatusChangeListener;
import app.log2.CommonStrings;
import app.media.proxy.MuteControl;
import app.media.proxy.PlaybackStats;
import app.media.proxy.PlayerEventListener;
import app.net.callback.ScreenUtils2;
import app.util.LiveConfig;
import app.vcall.layout.VcallDimens;

import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeamCallback implements VCall.IVCallCallback {
    public Activity activity;
    public BeamClient beamClient;
    public ViewGroup container;
    /**
     * Uids whose video has come up, appended in onStart and onLeft with no duplicate check;
     * switchRoomType clears it.
     */
    public List<String> playedUsers = new ArrayList();
    public PlayerEventListener playerCallback;
    public MuteControl loadingCallback;
    public static Map<String, Object> extras = new HashMap();
    /**
     * Values are 0 idle or released, 1 beaming, 3 video shown or beam stopped, and -1 after
     * onError. isPlaying is true only for 3, and releasePlayer tears the client down only when
     * this is not 0.
     */
    public int state = 0;
    public VolumeListener volumeListener = null;
    public int roomType = -1;
    /**
     * releasePlayer reports the play as OK when its render start time is later than its start
     * time.
     */
    public PlaybackStats stats = new PlaybackStats();
    /**
     * Base for every duration reported; 0 means no play has started since the last releasePlayer.
     */
    public long startTime = 0;
    /**
     * Count of zero-fps host ticks that makes onPlayerPlayingTick report a stall; 0 turns the
     * check off.
     */
    public int maxRetry = 0;
    /**
     * Consecutive zero-fps host ticks so far, counted against maxRetry.
     */
    public int retryCount = 0;
    public ReadyListener readyListener;
    /**
     * Static, so it is shared by every instance; releasePlayer and releaseSdk clear it.
     */
    public static boolean sdkActive = false;
    /**
     * When false, onJoined ignores host SEI.
     */
    public boolean seiEnabled = true;
    public String hostId;
    /** The host's stream id as the room lists it (sdkstreamid), set before the host's stream plays. */
    public String streamId;
    /**
     * Set when SEI changes the layout; lastBtype and lastNtype hold the last pair applied, -1
     * meaning none yet, so SEI repeating the same pair changes nothing.
     */
    public boolean modeChanged = false;
    public int lastBtype = -1;
    public int lastNtype = -1;
    /**
     * Read once at construction; setPlayIndex compares uids against it to tell the local slot from
     * remote ones.
     */
    public String localUid = UserSession.instance.getUserId();

    public static class InitPlayConfig {
        public String roomId;
        public int roomType;
        public int sdkType;
        public String vid;
        public String hostId;
        public boolean isPullServer;
        public boolean isViewer;
        public int qosLevel;
        public int ijkDecode;
        public int lineType;
        public int holderMode;
        public String userId;
        public boolean solutionFlag;
        public String lastError;
        public int beautyType;

        @Override
        public String toString() {
            // Prints only some fields: qosLevel, lineType, holderMode, userId, solutionFlag,
            // lastError and beautyType are left out.
            return "InitPlayConfig{" + "roomID='" + this.roomId + '\'' + ", roomType=" + this.roomType + ", sdkType=" + this.sdkType + ", vid='" + this.vid + '\'' + ", hostId='" + this.hostId + '\'' + ", isPullServer=" + this.isPullServer + ", isIJKDecode=" + this.ijkDecode + ", isViewer=" + this.isViewer + '}';
        }
    }

    /**
     * onStart and onLeft call this through a cast to PkStatusChangeListener, so an instance must
     * also be of that type.
     */
    public interface ReadyListener {
        void onHostVideoReady(String uid);
    }

    /**
     * Receives remote volume levels forwarded from onRemoteAudioVolume; it is set through
     * startSoundMonitor.
     */
    public interface VolumeListener {
        void onRemoteAudioVolume(String userId, int index, int volume);
    }

    public BeamCallback(String userId) {
        this.hostId = userId;
        if (this.beamClient != null) {
            this.beamClient.setHostId(userId);
        }
    }

    public static void log(String msg) {
        String str = "AudienceVcallPlayer";
        KewlLiveLogger.log(str, "  log:   " + msg);
    }

    /**
     * Does nothing without a client. Encode settings come from the push config for the client's
     * room type, and frame rate is fixed at 15. SDK type 3 takes recVbrSlow instead of recVbrMin.
     * The caller's callback then replaces this object as the client's callback until stopBeam
     * hands it back.
     */
    public void startBeam(VCall.IVCallCallback callback, boolean isViewer, Beam9DimensUtils.NineBeamMode mode, Processor.QosManager.StatsInfoListener listener) {
        log("startBeam");
        if (this.beamClient != null) {
            LiveConfig.LivePushConfigData config = LiveConfig.getInstance().getPushConfig(this.beamClient.getRoomType(), false, false);
            if (config != null) {
                boolean isVote = false;
                // Example: room type 9 in TWO_MODE gives twoWidth by twoHeight at twoBitrate; room
                // type 9 in FOUR_MODE falls back to recWidth, recHeight and bitrate.
                if ((this.beamClient.getRoomType() == 9 || this.beamClient.getRoomType() == 8) && mode == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
                    isVote = true;
                }
                int width = isVote ? config.twoWidth : config.recWidth;
                int height = isVote ? config.twoHeight : config.recHeight;
                int bitrate = isVote ? config.twoBitrate : config.bitrate;
                int vbr = this.beamClient.getLiveSolution().getSDKtype() == 3 ? config.recVbrSlow : config.recVbrMin;
                setEncodeConfig(config.role, width, height, bitrate, 15, vbr);
            }
            this.beamClient.setIVcallCallBack(callback);
            if (!(this.beamClient == null || listener == null)) {
                this.beamClient.addQosListener(10, listener);
            }
            this.beamClient.startBeam(isViewer);
            this.state = 1;
        }
    }

    public void stopBeam() {
        log("stopBeam");
        if (this.beamClient != null) {
            // Stopping the beam is treated like video shown: the player callback gets onStart3,
            // loading unmutes, state ends at 3, and this object takes back the client's callbacks.
            this.beamClient.stopBeam();
            if (this.playerCallback != null) {
                this.playerCallback.onStart3();
            }
            if (this.loadingCallback != null) {
                this.loadingCallback.setMuted(false);
            }
            this.state = 2;
            this.state = 3;
            this.beamClient.setIVcallCallBack(this);
        }
    }

    public void startPlay(String uid) {
        log("startPlay   ：  " + uid);
        // Plays uid's stream under the current hostId, then starts the client if it is not yet
        // working.
        if (this.beamClient != null) {
            this.beamClient.startPlayOneStream(uid, this.hostId);
        }
        if (this.beamClient != null && !this.beamClient.isWorking()) {
            this.beamClient.start();
        }
        // startTime is set only on the first play since releasePlayer. Frame times and play
        // duration are measured from it.
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        }
        if (this.stats != null) {
            this.stats.startPlayback();
        }
    }

    public void releasePlayer() {
        StringBuilder sb = new StringBuilder();
        sb.append("releasePlayer : ");
        sb.append(this.state);
        sb.append("   ");
        // The stack trace is logged so the caller of each release can be read from the log.
        sb.append(Log.getStackTraceString(new Throwable()));
        log(sb.toString());
        // With state 0 the client is left as it is, neither stopped, released nor set to null; the
        // resets below still run.
        if (this.state != 0) {
            if (this.beamClient != null) {
                this.beamClient.stopSoundMonitor();
            }
            this.volumeListener = null;
            if (!(this.beamClient == null || this.beamClient.getVcallReportPullData() == null)) {
                // Play duration and whether rendering began after playback started are written to
                // the report data before the client stops.
                this.beamClient.getVcallReportPullData().setPlayDra(System.currentTimeMillis() - this.startTime);
                if (this.stats != null) {
                    this.beamClient.getVcallReportPullData().setPlayOK(this.stats.renderStartTime > this.stats.startTime);
                }
            }
            if (this.beamClient != null) {
                this.beamClient.setIVcallCallBack(null);
                this.beamClient.stop(VCall.StopReason.USER_QUIT);
                this.beamClient.release();
                this.beamClient = null;
            }
        }
        // Listeners, counters and SEI tracking go back to their defaults for the next session;
        // hostId, streamId, roomType, playedUsers and stats are kept.
        this.container = null;
        this.playerCallback = null;
        this.loadingCallback = null;
        this.volumeListener = null;
        this.readyListener = null;
        this.activity = null;
        this.retryCount = 0;
        this.maxRetry = 0;
        this.startTime = 0;
        this.state = 0;
        sdkActive = false;
        this.seiEnabled = true;
        this.modeChanged = false;
        this.lastNtype = -1;
        this.lastBtype = -1;
    }

    /**
     * Releases only the SDK; the client reference and state stay, unlike releasePlayer.
     */
    public void releaseSdk() {
        sdkActive = false;
        if (this.beamClient != null) {
            this.beamClient.releaseSDK();
        }
    }

    public void setPlayIndex(String uid, int index) {
        log("setPlayIndex  uid:  " + uid + "  index:  " + index);
        if (this.beamClient != null) {
            // The local user is matched case-insensitively against the uid read at construction;
            // every other uid gets a remote slot.
            if (this.localUid.equalsIgnoreCase(uid)) {
                this.beamClient.setLocalIndex(index);
            } else {
                this.beamClient.setRemoteIndex(uid, index);
            }
        }
    }

    public void switchNineBeamMode(Beam9DimensUtils.NineBeamMode mode) {
        StringBuilder sb = new StringBuilder();
        sb.append("switchNineBeamMode  :  mode :  ");
        sb.append(mode.getModeKey());
        log(sb.toString());
        if (this.beamClient != null) {
            this.beamClient.switchNineBeamMode(mode);
        }
    }

    public void switchRoomType(int roomType) {
        StringBuilder sb;
        if (this.beamClient != null) {
            // The client is switched only when the type differs from the last one applied; the
            // played list below is reset either way.
            if (this.roomType != roomType) {
                sb = new StringBuilder();
                sb.append("switchRoomType : roomType:  ");
                sb.append(roomType);
                sb.append("   +   ");
                sb.append(Log.getStackTraceString(new Throwable()));
                sb.toString();
                log("switchRoomType : roomType:  " + roomType);
                this.beamClient.switchRoomType(roomType);
                this.roomType = roomType;
            }
            // With SDK type 3 in room type 6 the played-user list is left as it is.
            if (this.beamClient.getLiveSolution() == null || this.beamClient.getLiveSolution().getSDKtype() != 3 || roomType != 6) {
                // Example: with played users host, u1 and u2 the list becomes just host; without
                // the host in it the list becomes empty.
                boolean isHostInPlay = this.playedUsers.indexOf(this.hostId) != -1;
                this.playedUsers.clear();
                if (isHostInPlay) {
                    this.playedUsers.add(this.hostId);
                }
                sb = new StringBuilder();
                sb.append("CALLBEACK  :  mPlayedUserList clear");
                log(sb.toString());
            }
        }
    }

    public void setEncodeConfig(String role, int width, int height, int bitrate, int frameRate, int vbr) {
        if (this.beamClient != null) {
            this.beamClient.setEncodeRole(role);
            this.beamClient.setEncodeParams(width, height, bitrate, frameRate, vbr);
        }
    }

    public void setBackground(Bitmap bitmap) {
        log("setBitMap :");
        if (this.beamClient != null) {
            this.beamClient.setBg(bitmap);
        }
    }

    public void setCameraOff(boolean isClose) {
        log("setNormalCameraOpenOrClose  isClose:  " + isClose);
        if (this.beamClient != null) {
            this.beamClient.closeVideoOutput(isClose);
        }
    }

    public void setMute(boolean isClose) {
        log("setMute :  isclose:  " + isClose);
        if (this.beamClient != null) {
            this.beamClient.setMuteOutput(isClose, true);
        }
    }

    public boolean isPlaying() {
        if (this.state == 3) {
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        log("CALLBEACK  :  onVCallHostVideoReady");
        // Host frame time is written only while it is still 0, so only the host's first video
        // after startTime counts.
        if (!(this.beamClient == null || this.beamClient.getVcallReportPullData() == null || this.beamClient.getVcallReportPullData().getHostFrameTime() != 0)) {
            this.beamClient.getVcallReportPullData().setHostFrameTime(System.currentTimeMillis() - this.startTime);
        }
        this.playedUsers.add(this.hostId);
        if (this.state != 2 || this.state != 3) {
            if (this.readyListener != null) {
                ((PkStatusChangeListener) this.readyListener).onHostVideoReady(this.hostId);
            }
            // First frame time is shared with onLeft: whichever video shows first sets it, and
            // stats mark render start at that moment.
            if (!(this.beamClient == null || this.beamClient.getVcallReportPullData() == null || this.beamClient.getVcallReportPullData().getFirstFrameTime() != 0)) {
                this.beamClient.getVcallReportPullData().setFirstFrameTime(System.currentTimeMillis() - this.startTime);
                if (this.stats != null) {
                    this.stats.onVideoRenderStart();
                }
            }
            if (this.playerCallback != null) {
                this.playerCallback.onStart3();
            }
            if (this.loadingCallback != null) {
                this.loadingCallback.setMuted(false);
            }
            this.state = 2;
            this.state = 3;
        }
    }

    @Override
    public void onRoomDisconnect(int errorCode, String tip) {
        log("CALLBEACK  :  onRoomDisconnect :  " + errorCode + "roomID:   " + tip);
        if (this.playerCallback != null) {
            // -10012 is passed through as it is; every other disconnect code is reported as
            // -10021, with the raw code as the second argument.
            if (errorCode == -10012) {
                this.playerCallback.onBufferUpdate(-10012, errorCode);
            } else {
                this.playerCallback.onBufferUpdate(-10021, errorCode);
            }
        }
    }

    @Override
    public void onSendPowerinfoMessage(String message) {
    }

    @Override
    public void onLeft(String tip) {
        // tip is treated as the uid of a video that has come up: it joins playedUsers and is
        // passed to the ready listener.
        log("CALLBEACK  :  onVCallOtherVideoReady  uid:   " + tip);
        this.playedUsers.add(tip);
        if (this.state != 2 || this.state != 3) {
            if (this.readyListener != null) {
                ((PkStatusChangeListener) this.readyListener).onHostVideoReady(tip);
            }
            if (!(this.beamClient.getVcallReportPullData() == null || this.beamClient.getVcallReportPullData().getFirstFrameTime() != 0)) {
                this.beamClient.getVcallReportPullData().setFirstFrameTime(System.currentTimeMillis() - this.startTime);
                if (this.stats != null) {
                    this.stats.onVideoRenderStart();
                }
            }
            // In room type 0 the player and loading callbacks are not told and state is left as it
            // is.
            if (this.roomType != 0) {
                if (this.playerCallback != null) {
                    this.playerCallback.onStart3();
                }
                if (this.loadingCallback != null) {
                    this.loadingCallback.setMuted(false);
                }
                this.state = 2;
                this.state = 3;
            }
        }
    }

    public void setPreviewMode(boolean isOpen, SurfaceView video) {
        log("setPreviewMode:   isOpen:  " + isOpen);
        if (this.beamClient != null) {
            this.beamClient.setPreviewMode(isOpen);
            this.beamClient.setPreviewView(video);
        }
    }

    public void setPlayVoice(boolean open) {
        log("setPlayVoice   ：  " + open);
        if (this.beamClient != null) {
            this.beamClient.setCanSpeake(open);
        }
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setPlayerCallback(PlayerEventListener callback) {
        log("setIPlayerCallback");
        this.playerCallback = callback;
    }

    public void updateSmallView() {
        Rect rect = VcallDimens.getVideoRect(false);
        if (this.beamClient != null) {
            // Converts the small-view rect from dp to px, moving the left edge 2 px right and
            // passing the height as the size; activity must be set for the conversion.
            this.beamClient.setSmallViewPositionAndSize(ScreenUtils2.dpToPx(this.activity, rect.left) + 2, ScreenUtils2.dpToPx(this.activity, rect.top), ScreenUtils2.dpToPx(this.activity, rect.height()), true, true);
        }
    }

    public void setLoadingCallback(MuteControl callback) {
        log("setLoadingCallback");
        this.loadingCallback = callback;
    }

    @Override
    public void onError(int errcode, Exception e) {
        String str = "CALLBEACK  :  onVCallError  : errorCode   ";
        log(str + errcode + "     e:   " + e.toString());
        if (this.playerCallback != null) {
            // The error code goes out as both arguments, and state becomes -1, so isPlaying turns
            // false.
            this.playerCallback.onBufferUpdate(errcode, errcode);
        }
        this.state = -1;
    }

    public void stopRemoteVideo(String uid) {
        log("stopBeam:  uid:  " + uid);
        if (this.beamClient != null) {
            this.beamClient.shutdownRemoteVideo(uid);
        }
    }

    public void startSoundMonitor(int interval, VolumeListener volumeListener) {
        // Only one listener at a time: the call is ignored while one is already set or the client
        // is not working, and releasePlayer clears it.
        if (this.beamClient != null && this.beamClient.isWorking() && volumeListener != null && this.volumeListener == null) {
            this.beamClient.startSoundMonitor(interval);
            this.volumeListener = volumeListener;
        }
    }

    @Override
    public void onRemoteAudioVolume(String currentUserId, int index, int volume) {
        if (this.volumeListener != null) {
            this.volumeListener.onRemoteAudioVolume(currentUserId, index, volume);
        }
    }

    @Override
    public void onStats(int sdkType, String param1, String param2, long param3, long param4, long param5) {
    }

    @Override
    public void onStopped(VCall.StopReason reason) {
    }

    @Override
    public void onHostJoined() {
    }

    // The host's SEI carries the room type (btype) and the number of beam slots (ntype).
    @Override
    public void onJoined(String sei) {
        CommonStrings.logInfo("onGetHostVideoSei: ", sei);
        if (this.seiEnabled) {
            try {
                JSONObject jsonObject = new JSONObject(sei);
                int btype = jsonObject.optInt("btype", -1);
                int ntype = jsonObject.optInt("ntype", -1);
                // Acts only when both fields are present, a client exists and the pair differs
                // from the last one applied. Example: SEI with btype 9 and ntype 4 twice in a row
                // switches once; a later btype 9 with ntype 6 switches again.
                if (btype != -1 && ntype != -1 && this.beamClient != null && (this.lastNtype != ntype || this.lastBtype != btype)) {
                    this.modeChanged = true;
                    switchRoomType(btype);
                    // ntype is matched to a mode by its maxNum; any count matching none of TWO,
                    // FOUR or SIX falls back to NINE_MODE.
                    this.beamClient.switchNineBeamMode(ntype == Beam9DimensUtils.NineBeamMode.TWO_MODE.maxNum ? Beam9DimensUtils.NineBeamMode.TWO_MODE : ntype == Beam9DimensUtils.NineBeamMode.FOUR_MODE.maxNum ? Beam9DimensUtils.NineBeamMode.FOUR_MODE : ntype == Beam9DimensUtils.NineBeamMode.SIX_MODE.maxNum ? Beam9DimensUtils.NineBeamMode.SIX_MODE : Beam9DimensUtils.NineBeamMode.NINE_MODE);
                    this.lastNtype = ntype;
                    this.lastBtype = btype;
                }
            } catch (JSONException e) {
                // SEI that fails to parse is printed and ignored; the last pair stays as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLefAllRoom() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onAudioVolume(int volume) {
    }

    // Reports a stall once the host's stream has shown no video for maxRetry ticks in a row.
    @Override
    public void onPlayerPlayingTick(String streamUrl, String type, Double fps) {
        // Only ticks for the host's stream count, matched case-insensitively, and room type 10 is
        // skipped.
        if (this.hostId.equalsIgnoreCase(streamUrl) && this.roomType != 10) {
            if (this.maxRetry != 0 && fps.doubleValue() == 0.0d) {
                StringBuilder sb = new StringBuilder();
                sb.append("CALLBEACK  :  onPlayerPlayingTick uid: ");
                sb.append(streamUrl);
                sb.append("  streamID:  ");
                sb.append(type);
                sb.append("  videoKbps:  ");
                sb.append(fps);
                sb.append(" TimeOutNum : ");
                sb.append(this.maxRetry);
                sb.append(" videoKbps: ");
                sb.append(fps);
                sb.append(" curRetryNum:  ");
                sb.append(this.retryCount);
                log(sb.toString());
                // Example: with maxRetry 3, three ticks at 0 fps in a row bring retryCount to 3,
                // it resets to 0 and -10011 goes to the player callback; any tick above 0 fps
                // resets the count.
                this.retryCount++;
                if (this.retryCount == this.maxRetry) {
                    this.retryCount = 0;
                    if (this.playerCallback != null) {
                        this.playerCallback.onBufferUpdate(-10011, 0);
                    }
                }
                // Resets if maxRetry was lowered below a count already reached.
                if (this.retryCount > this.maxRetry) {
                    this.retryCount = 0;
                }
            } else {
                this.retryCount = 0;
            }
        }
    }
}
