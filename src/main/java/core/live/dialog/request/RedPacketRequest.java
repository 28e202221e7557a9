package core.live.dialog.request;

import app.api.SessionManager;
import app.net.callback.ResultCallback;

/**
 * Opens (grabs) a red packet dropped in a live room, for CommonRedPacketDialog's gain button. The
 * code names no path for it, so it gives no URL and nothing is sent: the dispatcher reports the
 * send error to the callback, and the dialog shows its failure toast.
 */
public class RedPacketRequest extends SessionManager.BaseSessionMsg {

    public final String roomId;
    public final String packetId;
    public final String userToken;

    public RedPacketRequest(String roomId, String packetId, String userToken, ResultCallback callback) {
        super(true);
        this.roomId = roomId;
        this.packetId = packetId;
        this.userToken = userToken;
        setCallback(callback);
    }

    /** What the grab won: its status, the kind (1 coins, 2 luck), the amount and the texts shown. */
    public static class Result {
        public int status;
        public int type;
        public int amount;
        public String title = "";
        public String desc = "";
    }
}
