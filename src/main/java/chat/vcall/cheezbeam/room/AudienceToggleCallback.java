package chat.vcall.cheezbeam.room;

import app.net.callback.ResultCallback;

/**
 * Answer of the server to a layout (join type) switch of a multi-guest room: an accepted switch
 * keeps the mode that was set when it was asked for.
 */
public class AudienceToggleCallback implements ResultCallback {
    public final CheezVcallRoomControl control;
    public final int mode;
    public final CheezVcallRoomControl.VcallControlListener listener;

    public AudienceToggleCallback(CheezVcallRoomControl control, int mode,
            CheezVcallRoomControl.VcallControlListener listener) {
        this.control = control;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        if (resultCode == 1) {
            control.setMode(mode, listener, false);
        }
    }
}
