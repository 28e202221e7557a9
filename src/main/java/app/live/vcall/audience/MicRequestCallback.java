/*
 * Keeps the seat index and the mute state from before a mute toggle. On the result it posts a
 * MicRequestRunnable with the result code to the control's main-looper handler.
 */
package app.live.vcall.audience;

import app.net.callback.ResultCallback;

public class MicRequestCallback implements ResultCallback {
    public final SevenVcallAudienceControl control;
    public final int seatIndex;
    public final boolean muted;

    public MicRequestCallback(SevenVcallAudienceControl control, int seatIndex, boolean muted) {
        this.control = control;
        this.seatIndex = seatIndex;
        this.muted = muted;
    }

    @Override
    public void onResult(final int resultCode, Object object) {
        control.handler.post(new MicRequestRunnable(this, resultCode));
    }

}
