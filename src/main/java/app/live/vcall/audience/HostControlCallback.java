package app.live.vcall.audience;

import com.torrovex.video.chat.vcall.cheezbeam.CheezVcallHostControl;

/**
 * Receives the result of an audience member declining a call invite from the invite dialog.
 * Nothing follows from it: like the reply sent when the dialog is dismissed, the decline needs no
 * answer.
 */
public class HostControlCallback implements CheezVcallHostControl.VcallEventListener {
    /** The invite dialog's handler that sent the decline. */
    public final SevenVcallAudienceControl.InviteActionHandler handler;

    public HostControlCallback(SevenVcallAudienceControl.InviteActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onVcallEvent(int event, boolean start, String uid) {
    }
}
