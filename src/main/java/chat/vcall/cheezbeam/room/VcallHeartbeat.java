package chat.vcall.cheezbeam.room;

/**
 * The heartbeat of an audience member's own call in a watch room: ChatFraWatchLive starts it once
 * the call is up and stops it when the call ends. No file names what a beat sends, to where or how
 * often, so it sends nothing.
 */
public class VcallHeartbeat {

    /** Starts beating once the call is up; nothing is sent (see the class comment). */
    public void start() {
    }

    /** Stops beating when the call ends. */
    public void stop() {
    }
}
