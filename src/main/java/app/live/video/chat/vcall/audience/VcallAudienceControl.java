package app.live.video.chat.vcall.audience;

import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

/**
 * The audience side of a multi-guest call, as the gift ranking of a seat sees it.
 */
public class VcallAudienceControl {

    /** The gift callback of an audience-side call: seat audio, the gift ranking and its users. */
    public interface VcallAudienceCallback extends BaseVcallControl.GiftVcallHostCallback {
        void updateAudioState(String uid);

        void notifyGiftTopUpdate();

        UserListBean getUserListBean();
    }
}
