/*
 * Carries the result of an invite or cancel request back to the caller. The constructor keeps the
 * listener, the invite flag and the target uid, and onResult passes the error code to an
 * InviteResultTask run through BackgroundExecutor.
 */
package chat.vcall.cheezbeam.room;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

import com.torrovex.video.chat.vcall.cheezbeam.CheezVcallHostControl;

public class InviteResultCallback implements ResultCallback {
    public final CheezVcallHostControl.VcallEventListener listener;
    public final boolean isInvite;
    public final String uid;

    public InviteResultCallback(CheezVcallRoomControl cheezVcallRoomControl, CheezVcallHostControl.VcallEventListener openVcallListener, boolean sendToRemote, String uid) {
        this.listener = openVcallListener;
        this.isInvite = sendToRemote;
        this.uid = uid;
    }

    @Override
    public void onResult(int errCode, Object object) {
        BackgroundExecutor.execute(new InviteResultTask(this, errCode));
    }
}
