package app.live.request3;

import app.api.SessionManager;
import app.net.callback.ResultCallback;

/**
 * Polls the status of the live room being watched (ChatFraWatchLive.requestLiveStatus). The code
 * names no path for it, so it gives no URL and nothing is sent: the dispatcher reports the send
 * error to the callback, and the poll is not rescheduled.
 */
public class LiveStatusRequest extends SessionManager.BaseSessionMsg {

    public final String videoId;

    /** The room status the poll answers with. */
    public static class Result {
        /** 1 asks the room to check again 5 s later (message 41). */
        public int state;
        /** Seconds until the next poll; 0 or less stops polling. */
        public int nextPollSeconds;
    }

    public LiveStatusRequest(String videoId, ResultCallback callback) {
        super(false);
        this.videoId = videoId;
        setCallback(callback);
    }
}
