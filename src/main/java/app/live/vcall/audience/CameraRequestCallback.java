/*
 * Keeps the seat and its camera-closed state from before a camera toggle. On the result it posts a
 * CameraRequestRunnable with the result code to the control's main-looper handler.
 */
package app.live.vcall.audience;

import app.net.callback.ResultCallback;
import chat.vcall.cheezbeam.room.SevenVcallData;

public class CameraRequestCallback implements ResultCallback {
    public final SevenVcallAudienceControl control;
    public final SevenVcallData seat;
    public final boolean closed;

    public CameraRequestCallback(SevenVcallAudienceControl control, SevenVcallData seat, boolean closed) {
        this.control = control;
        this.seat = seat;
        this.closed = closed;
    }

    @Override
    public void onResult(final int resultCode, Object object) {
        control.handler.post(new CameraRequestRunnable(this, resultCode));
    }

}
