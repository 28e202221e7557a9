/*
 * Applies a mute or unmute of a PK participant when a request's result arrives, using the target
 * state and user id given at construction. The result is posted to the host's main handler. That
 * handler records the state on the host, updates the game view, sets the record client's playback
 * mute for that user, and shows a toast.
 */
package app.game.pk.host;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.game.pkgame.PKHostControl;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.core.KsyRecordClient;

public class PkMuteCallback implements ResultCallback {
    public final PKHostControl host;
    public final boolean mute;
    public final String userId;

    public PkMuteCallback(PKHostControl control, boolean toMute, String uid) {
        host = control;
        mute = toMute;
        userId = uid;
    }

    @Override
    public void onResult(int id, Object args) {
        // Every event id applies the change, and the work is posted to host.mainHandler.
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                host.muted = mute;
                if (host.gameView != null) {
                    host.gameView.setMuteState(host.muted);
                }
                // Any link from session to record client may be null. That step is then skipped,
                // but the toast still shows.
                if (host.pkSession != null) {
                    PkStreamDelegate delegate = host.pkSession.streamDelegate;
                    if (delegate != null) {
                        KsyRecordClient recordClient = delegate.recordClient;
                        if (recordClient != null) {
                            recordClient.setPlayMute(userId, mute);
                        }
                    }
                }
                ToastUtils.showToastRes(AppState.getAppContext(),
                        mute ? R.string.host_pk_mute_other : R.string.host_pk_unmute_other, 1);
            }
        });
    }
}
