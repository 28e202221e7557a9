/*
 * A Runnable queued by InviteResultCallback that passes the result code, invite flag and uid to
 * the stored listener. It does nothing when no listener was given.
 */
package chat.vcall.cheezbeam.room;

import com.torrovex.video.chat.vcall.cheezbeam.CheezVcallHostControl;

public class InviteResultTask implements Runnable {
    public final InviteResultCallback callback;
    public final int resultCode;

    public InviteResultTask(InviteResultCallback inviteResultCallback, int errcode) {
        this.callback = inviteResultCallback;
        this.resultCode = errcode;
    }

    @Override
    public void run() {
        CheezVcallHostControl.VcallEventListener listener = callback.listener;
        if (listener != null) {
            listener.onVcallEvent(resultCode, callback.isInvite, callback.uid);
        }
    }
}
