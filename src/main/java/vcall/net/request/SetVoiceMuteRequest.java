package vcall.net.request;

import app.api.SessionManager;
import app.net.callback.ResultCallback;

/**
 * Mutes or unmutes a user's voice in a PK (PKHostControl's mute icon). The code names no path for
 * it, so it gives no URL and nothing is sent: the dispatcher reports the send error to the
 * callback.
 */
public class SetVoiceMuteRequest extends SessionManager.BaseSessionMsg {

    /** The user whose voice is switched. */
    public final String targetUid;
    /** Whose voice it is, e.g. "other" for the PK opponent. */
    public final String target;
    /** 1 mutes, 0 unmutes. */
    public final int mute;

    public SetVoiceMuteRequest(String targetUid, String target, int mute, ResultCallback callback) {
        super(true);
        this.targetUid = targetUid;
        this.target = target;
        this.mute = mute;
        setCallback(callback);
    }
}
