package app.live.vcall.audience;

import app.api.UserSession;
import app.net.callback.ResultCallback;

import com.torrovex.video.chat.vcall.cheezbeam.CheezVcallHostControl;

/**
 * Answer to the host's microphone switch in a multi-guest call, handled on the main thread: the
 * pending flag is cleared whatever the answer, and only an accepted switch (code 1) turns the
 * host's audio to the opposite of the state that was sent.
 */
public class AudioToggleCallback implements ResultCallback {
    public final CheezVcallHostControl control;
    public final boolean muted;

    public AudioToggleCallback(CheezVcallHostControl control, boolean muted) {
        this.control = control;
        this.muted = muted;
    }

    @Override
    public void onResult(final int resultCode, Object resultObj) {
        control.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                control.isAudioEnabled = false;
                if (resultCode == 1) {
                    String uid = UserSession.instance.getUid();
                    if (control.hostStream != null && control.hostStream.vCallUser != null) {
                        control.hostStream.vCallUser.mute = !muted;
                    }
                    control.setUserAudio(uid, control.findUserIndex(uid), !muted);
                }
            }
        });
    }
}
