package com.app.vcall;

/**
 * Callbacks for one call session; onStopped carries a VCall$StopReason, and onStats passes a
 * duration plus receive and transmit bit rates as strings.
 */
public interface VCall$IVCallCallback {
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
    void onStopped(VCall$StopReason reason);
    void onError(int errorType, Exception exception);
    void onSendPowerinfoMessage(String str);
    void onRoomDisconnect(int uid, String mess);
    void onStats(int duration, String rxKBitRate, String txKBitRate, long ts1, long ts2, long ts3);
}
