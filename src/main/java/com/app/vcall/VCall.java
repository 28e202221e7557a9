package com.app.vcall;

/**
 * A multi-guest call session's shared types: why a call stopped and the callbacks of one session.
 */
public class VCall {

    /**
     * Constants keep their declared order, so inserting one shifts the ordinal of every later
     * constant.
     */
    public enum StopReason {
        UNKNOWN, CONTEXT, USER_QUIT, HOST_QUIT, HOST_LAGGY
        , ENTER_ROOM_FAIL, CAMERA_FAIL, UI_FAIL
    }

    /**
     * Callbacks for one call session; onStopped carries a StopReason, and onStats passes a
     * duration plus receive and transmit bit rates as strings.
     */
    public interface IVCallCallback {
        enum InfoType {
            EnterRoom, QuitRoom, OpenCamera, EnableSpeakerOK, EnableMicOK
        }
        void onStart();
        void onReady();
        void onHostJoined();
        void onPlayerPlayingTick(String playerUid, String userid, Double timesecond);
        void onRemoteAudioVolume(String uid, int volume, int state);
        void onAudioVolume(int vol);
        void onJoined(String uid);
        void onLeft(String uid);
        void onLefAllRoom();
        void onStopped(StopReason reason);
        void onError(int errorType, Exception exception);
        void onSendPowerinfoMessage(String str);
        void onRoomDisconnect(int uid, String mess);
        void onStats(int duration, String rxKBitRate, String txKBitRate, long ts1, long ts2, long ts3);
    }
}
