/*
 * Finishes a requestHostInvite mute toggle on the main handler: it frees the in-flight flag and,
 * only for result code 1, applies the flipped mute state.
 */
package app.live.vcall.audience;

import app.api.UserSession;

public class MicRequestRunnable implements Runnable {
    public final MicRequestCallback callback;
    public final int resultCode;

    public MicRequestRunnable(MicRequestCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        SevenVcallAudienceControl.setMicRequesting(callback.control, false);
        if (resultCode == 1) {
            // muted is the state before the toggle, so true becomes unmuted.
            callback.control.setUserAudio(UserSession.instance.getUid(), callback.seatIndex, !callback.muted);
            if (callback.control.userListener != null) {
                callback.control.userListener.onSpeakingChanged(!callback.muted);
            }
        }
    }

}
