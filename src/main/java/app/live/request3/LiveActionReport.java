package app.live.request3;

import app.api.SessionManager;

/**
 * Reports one action of the viewer in a live room, by name (ChatFraWatchLive sends "livesendmsg"
 * for each chat message handed to the send task). The code names no path for it, so it gives no
 * URL and nothing is sent.
 */
public class LiveActionReport extends SessionManager.BaseSessionMsg {

    public final String action;

    public LiveActionReport(String action) {
        super(false);
        this.action = action;
        setCallback(new NoopCallback(this));
    }
}
