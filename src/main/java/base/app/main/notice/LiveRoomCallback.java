package base.app.main.notice;

/**
 * The live room the chat fragment reports to (set through setLiveRoomCallback).
 */
public interface LiveRoomCallback {
}
