/*
 * Vcall control listener that only stores the audience-list fragment it was built with; it
 * overrides no methods itself.
 */
package app.live.audiencelist.callback;

import chat.vcall.cheezbeam.room.CheezVcallRoomControl;

import com.torrovex.video.chat.audiencelist.LiveWrapDrawerAudienceListFra;

public class InviteFraListener implements CheezVcallRoomControl.VcallControlListener {
    public final LiveWrapDrawerAudienceListFra fra;

    public InviteFraListener(LiveWrapDrawerAudienceListFra audienceListFra) {
        this.fra = audienceListFra;
    }
}
